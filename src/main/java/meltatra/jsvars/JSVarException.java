/*
 * A ScriptException subtype for failed retrieval scripts.
 */
package meltatra.jsvars;

import javax.script.ScriptException;

public class JSVarException extends ScriptException {
	private static final long serialVersionUID = -733619000858104460L;
	public JSVarException(Exception e) { super(e); }
	public JSVarException(String message) { super(message); }
	public JSVarException(String extraMessage, ScriptException e) { 
		// The cause's message is folded into this message and its stack trace is copied, but the
		// cause itself is not attached.
		super(extraMessage + ": " + e.getMessage()); 
		this.setStackTrace(e.getStackTrace());
	}
}
