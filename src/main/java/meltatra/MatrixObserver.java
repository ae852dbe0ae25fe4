package meltatra;

public interface MatrixObserver {
	
	/**
	 * This order differs from the int codes of ACMatrixCellSelection (PERMIT 2, DENY 3), so map by
	 * name, never by ordinal.
	 */
	static enum ACDecision {
		UNDEFINED,
		PERMIT,
		DENY,
		NOTAPPLICABLE
	}
	
	/**
	 * Update from the access matrix of a decided cell
	 * 
	 * @param role	the role matrix cell changed
	 * @param action	the action matrix cell changed
	 * @param decision	the decision taken
	 */
	public void update(String role, String action, ACDecision decision);

}
