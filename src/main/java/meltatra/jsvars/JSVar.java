/*
 * Pairs a script expression with the TaskEngine that evaluates it, and every read evaluates it
 * again. After the no-argument constructor, the script and engine can be set in either order.
 */
package meltatra.jsvars;

import edu.wpi.cetask.TaskEngine;

import javax.script.ScriptException;

public class JSVar {
	TaskEngine engine;
	String retrievalScript;
	
	public JSVar() {
		engine = null;
		retrievalScript = null;
	}
	
	public JSVar(String script, TaskEngine e) throws JSVarException {
		retrievalScript = script;
		engine = e;
		checkRetrievalScript();
	}
	
	/**
	 * The result is discarded, so this only checks that the script evaluates without error.
	 */
	private void checkRetrievalScript() throws JSVarException {
		try {
			engine.evalGlobal(retrievalScript, "");
		} catch (ScriptException e) {
			throw new JSVarException("Retrieval Script '" + retrievalScript + "' Failed",e);
		}
	}
	public String getRetrievalScript() {
		return retrievalScript;
	}
	public void setRetrievalScript(String retrievalScript) throws JSVarException {
		this.retrievalScript = retrievalScript;
		// The script is checked only once both the engine and the script are present.
		if (engine != null)
			checkRetrievalScript();
	}
	public void setEngine(TaskEngine engine) throws JSVarException {
		this.engine = engine;
		if (retrievalScript != null)
			checkRetrievalScript();
	}
	
	//This is intended to be used by JSObject and JSArray, so it's protected 
	protected String baseWhere() {
		// Subclasses pass this label as the location in evalGlobal calls, which identifies the
		// variable in error messages.
		return "JSVar '" + retrievalScript + "'";
	}
	
	public Object get() throws ScriptException {
		// A null engine makes this throw NullPointerException.
		return engine.evalGlobal(retrievalScript, baseWhere() + "get()");
	}
}
