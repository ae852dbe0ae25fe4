package meltatra.conflict;

import edu.wpi.cetask.TaskEngine;

import javax.script.ScriptException;

import meltatra.ACMatrixCellSelection;
import meltatra.constraint.ConstraintTemplate;

/**
 * Wraps a script expression for one resolver. crType is read once, at construction. Type-specific
 * getters check it and throw ConflictResolverTypeException for any other type.
 */
public class ConflictResolver {
	private String rs;
	private TaskEngine engine;
	private String baseWhere;
	
	private String crType;
	
	/**
	 * Constructs a ConflictResolver defined by the getStr. 
	 * 
	 * @param getStr
	 * @param engine
	 * @throws ScriptException 
	 */
	public ConflictResolver(String getStr, TaskEngine engine) throws ScriptException {
		rs = getStr;
		this.engine = engine;
		baseWhere = "ConflictResolver '" + rs + "'";
		crType = (String)engine.evalGlobal(rs + ".crType", baseWhere);
	}

	/**
	 * Get the conflict resolver type.
	 */
	public String getCrType() {
		return crType;
	}

	/**
	 * Set the conflict resolver type.
	 * @param crType
	 */
	public void setCrType(String crType) {
		// Only changes which getters are allowed; the script object is not touched.
		this.crType = crType;
	}

	/**
	 * Get the String that engine would use to retrieve a references to this ConflictResolver Object.
	 */
	public String getRetrievalScript() {
		return rs;
	}

	/**
	 * Only addConstraint and remConstraint resolvers carry a constraint.
	 */
	public ConstraintTemplate getConstraint() throws ScriptException, ConflictResolverTypeException {
		ConstraintTemplate ct = new ConstraintTemplate(engine);
		if (crType.equals("addConstraint") || crType.equals("remConstraint")) {
			ct.setToConstraintInstance(rs + ".constraint");
		} else {
			throw new ConflictResolverTypeException("getConstraint() not applicable for ConflictResolver type " + crType);
		}
		return ct;
	}
	
	public String getRow() throws ScriptException, ConflictResolverTypeException {
		// Row, column and new decision apply only to changeDec.
		if (crType.equals("changeDec")) {
			return (String)engine.evalGlobal(rs + ".row", baseWhere + ".getRow()");
		} else {
			throw new ConflictResolverTypeException("getRow() not applicable for ConflictResolver type " + crType);
		}
	}
	
	public String getCol() throws ScriptException, ConflictResolverTypeException {
		if (crType.equals("changeDec")) {
			return (String)engine.evalGlobal(rs + ".col", baseWhere + ".getCol()");
		} else {
			throw new ConflictResolverTypeException("getCol() not applicable for ConflictResolver type " + crType);
		}
	}
	
	/**
	 * Return the new decision as an ACMatrixCellSelection value: PERMIT, DENY, or NOTAPPLICABLE otherwise.
	 */
	public int getNewDec() throws ScriptException, ConflictResolverTypeException {
		if (crType.equals("changeDec")) {
			// The comparison runs in the script, so the result is a Boolean. Any value other than
			// PERMIT or DENY maps to NOTAPPLICABLE.
			if ((Boolean)engine.evalGlobal(rs + ".newDec == ACDecision.PERMIT", baseWhere + ".getCol()")) {
				return ACMatrixCellSelection.PERMIT;
			} else if ((Boolean)engine.evalGlobal(rs + ".newDec == ACDecision.DENY", baseWhere + ".getCol()")) {
				return ACMatrixCellSelection.DENY;
			} else {
				return ACMatrixCellSelection.NOTAPPLICABLE;
			}
		} else {
			throw new ConflictResolverTypeException("getNewDec() not applicable for ConflictResolver type " + crType);
		}
	}
}
