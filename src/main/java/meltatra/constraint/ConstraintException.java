/*
 * Unchecked error for unknown constraint types or untyped template arguments.
 */
package meltatra.constraint;

public class ConstraintException extends RuntimeException {
	
	private static final long serialVersionUID = -6774973243695586966L;
	
	public ConstraintException(String message) {
		super(message);
	}
	
}
