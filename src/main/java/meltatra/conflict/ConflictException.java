/*
 * Checked exception that carries only a message describing a conflict failure.
 */
package meltatra.conflict;

public class ConflictException extends Exception {
	public ConflictException(String message) {
		super(message);
	}
}
