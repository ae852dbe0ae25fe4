/*
 * Prints each matrix cell change to standard output with its decision name; a decision outside the
 * four tested values ends the output with no name or newline.
 */
package meltatra;

public class TestMatrixObserver implements MatrixObserver{

	@Override
	public void update(String role, String action, ACDecision dec) {
		System.out.print("Matrix Gui Event: \n\tRole: "+role +
				"\n\tAction: "+action+"\n\tDecision: ");
		if(dec==ACDecision.UNDEFINED) System.out.println("UNDEFINED");
		else if(dec==ACDecision.PERMIT) System.out.println("PERMIT");
		else if(dec==ACDecision.DENY) System.out.println("DENY");
		else if(dec==ACDecision.NOTAPPLICABLE) System.out.println("NOTAPPLICABLE");
	}

}
