package meltatra.conflict;

import edu.wpi.cetask.TaskEngine;

import javax.script.ScriptException;

import meltatra.constraint.ConstraintTemplate;

/**
 * Wraps a script expression that the engine evaluates to reach one conflict object. Every getter
 * evaluates that expression again, so results follow the script state at the time of the call.
 */
public class Conflict {
	private String rs;
	private TaskEngine engine;
	private String baseWhere;
	
	public Conflict(String retrieveString, TaskEngine engine) throws ConflictException {
		rs = retrieveString;
		this.engine = engine;
		baseWhere = "Conflict '" + rs + "'";
		
		// make sure valid
		try {
			// Both the object and its constraint must evaluate to non-null. A script error gets
			// the same message, and its cause is dropped.
			if (engine.evalGlobal(rs, baseWhere) == null ||
					engine.evalGlobal(rs + ".constraint", baseWhere) == null) {
				throw new ConflictException("Script '" + rs + 
						"' does not return a ConflictDesignator object.");
			}
		} catch (ScriptException e) { 
			throw new ConflictException("Script '" + rs + "' does not return a ConflictDesignator object.");
		}
	}
	
	/**
	 * Set the String that engine would use to retrieve a references to a ConflictDesignator object.
	 * @param rs
	 */
	public void setRetrieveString(String rs) {
		// Only the expression changes; baseWhere still names the expression given to the
		// constructor.
		this.rs = rs;
	}
	
	/**
	 * Get the String that engine would use to retrieve a references to a ConflictDesignator object.
	 */
	public String getRetrieveString() {
		return rs;
	}

	/**
	 * Return the role of this conflict
	 * @throws ScriptException
	 */
	public String getRole() throws ScriptException {
		// Script numbers arrive as Double, hence the cast. With an empty roleset, roles[0] below
		// throws ArrayIndexOutOfBoundsException.
		int length = ((Double)engine.evalGlobal(rs + ".roleset" + ".length", "ConflictList.setListData()")).intValue();
		String[] roles = new String[length];
		for (int i = 0; i < length; i++) {
			roles[i] = (String)engine.evalGlobal(rs + ".roleset" + "[" + i + "]", baseWhere + ".getRole()");
		}
		
		// Joins the roles with "/", so ["r1","r2"] gives "r1/r2".
		String ret = roles[0];
		for (int i = 1; i < roles.length; i++) {
			ret += "/";
			ret += roles[i];
		}
		return ret;
	}

	/**
	 * Return the action of this conflict
	 * @throws ScriptException
	 */
	public String getAction() throws ScriptException {
		String action = (String)engine.evalGlobal(rs + ".col", baseWhere + ".getAction()");
		return action;
	}

	public ConstraintTemplate getConstraint() throws ScriptException {
		ConstraintTemplate ct = new ConstraintTemplate(engine);
		ct.setToConstraintInstance(rs + ".constraint");
		return ct;
	}

	public ConflictResolver[] getConflictResolvers() throws ScriptException {
		int len = ((Double) engine.evalGlobal(rs + ".cresolvers" + ".length", 
				baseWhere + ".getConflictResolver()")).intValue();
		ConflictResolver[] ret = new ConflictResolver[len];
		for (int i = 0; i < len; i++) {
			// Each resolver gets its own indexed expression, for example rs + ".cresolvers[2]",
			// and reads its crType immediately.
			ret[i] = new ConflictResolver(rs + ".cresolvers[" + i + "]", engine);
		}
		return ret;
	}
}
