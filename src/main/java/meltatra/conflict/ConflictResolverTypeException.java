/*
 * Checked exception for resolver getters called on the wrong type.
 */
package meltatra.conflict;

public class ConflictResolverTypeException extends Exception {
	public ConflictResolverTypeException(String message) {
		super(message);
	}
}
