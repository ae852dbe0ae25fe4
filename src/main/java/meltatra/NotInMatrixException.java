/*
 * Unchecked error for a role or action name that is absent from the matrix; any cause code other
 * than ROLE is reported as an action.
 */
package meltatra;

public class NotInMatrixException extends RuntimeException {
	public static final int ROLE = 0;
	public static final int ACTION = 1;
	
	private boolean roleCause;
	
	public NotInMatrixException(int cause, String item) {
		// For ROLE and the item x, the message reads: Role "x" not found in access control matrix.
		super((cause == ROLE ? "Role" : "Action") + " \"" + item + "\"" + " not found in access control matrix.");
		roleCause = (cause == ROLE);
	}
	
	public boolean isRoleCause() {
		return roleCause;
	}
}
