/*
 * Reads and writes members of a script object by appending "." plus the member name to the
 * retrieval script.
 */
package meltatra.jsvars;

import javax.script.ScriptException;

public class JSObject extends JSVar {
	public JSObject() {
		super();
	}
	
	public Object getMember(String mname) throws ScriptException {
		return engine.evalGlobal(retrievalScript + "." + mname, baseWhere() + " JSObject.getMember('" + mname + "')");
	}
	
	public JSVar getMemberAsJSVar(String mname) throws ScriptException {
		// The new JSVar's constructor evaluates the member path once and throws JSVarException if
		// that fails.
		return new JSVar(retrievalScript + "." + mname, engine);
	}
	
	public void setMember(String mname, String valueScript) throws ScriptException {
		// valueScript is evaluated as script source, not stored as a literal value.
		engine.evalGlobal(retrievalScript + "." + mname + " = " + valueScript, baseWhere() + " JSObject.setMember('" + mname + "','" + valueScript +"')");
	}
}
