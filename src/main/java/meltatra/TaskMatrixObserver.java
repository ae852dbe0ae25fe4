/*
 * Turns each matrix cell change into engine commands: start FillInMatrix, pick the Random recipe,
 * run FillInCell with role, action and decision, accept, advance, then wake the main loop.
 */
package meltatra;

public class TaskMatrixObserver implements MatrixObserver{
	
	private MeltaTra pa;
	
	public TaskMatrixObserver(){
		pa = MeltaTra.getInstance();
	}

	@Override
	public void update(String role, String action, ACDecision dec) {
		try {
			pa.processCommand("task FillInMatrix");
			pa.processCommand("by Random");
			String command="task FillInCell / '"+role+"' / '"+action+"' / ";
			// Any other decision, UNDEFINED included, is sent as NOTAPPLICABLE.
			if(dec==ACDecision.DENY) command+="ACDecision.DENY";
			else if(dec==ACDecision.PERMIT) command+="ACDecision.PERMIT";
			else command+="ACDecision.NOTAPPLICABLE";
			pa.processCommand(command);
			pa.processCommand("yes");
			pa.processCommand("next");
			pa.doneStep();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
