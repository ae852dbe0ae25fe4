/*
 * Forwards each decision picked in the matrix to the MeltaTra instance as a command that sets that
 * cell, then marks the step done.
 */
package meltatra;

public class ConstraintFixMatrixObserver implements MatrixObserver {
	private MeltaTra pa;
	
	public ConstraintFixMatrixObserver() {
		pa = MeltaTra.getInstance();
	}

	public void update(String role, String action, ACDecision dec) {
		try {
			// For owner, read and PERMIT this gives eval
			// $matrix.set('owner','read',ACDecision.PERMIT); a null or UNDEFINED decision becomes
			// NOTAPPLICABLE.
			String command = "eval $matrix.set('" + role + "','" + action + "',";
			if (dec == ACDecision.DENY) {
				command += "ACDecision.DENY";
			} else if (dec == ACDecision.PERMIT) {
				command += "ACDecision.PERMIT";
			} else {
				command += "ACDecision.NOTAPPLICABLE";
			}
			command += ")";
			
			pa.processCommand(command);
			pa.doneStep();
		} catch (Throwable e) {
			// Failures are printed and swallowed.
			e.printStackTrace();
		}
	}

}
