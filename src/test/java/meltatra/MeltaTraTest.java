/*
 * Walks one policy through every stage of authoring, checking the task in focus after each stage.
 * The stages are roles and actions, two constraints, the four cells, finding and resolving
 * conflicts, a hand change, and creating the policy. Each command acts on the plan tree and script
 * variables left by the ones before it, so the steps only pass in this order.
 */
package meltatra;

import static org.junit.Assert.assertEquals;

import meltatra.MatrixObserver.ACDecision;
import meltatra.conflict.Conflict;
import meltatra.conflict.ConflictList;
import meltatra.conflict.ConflictResolver;

import org.junit.Test;

/**
 * Authors a policy with the commands MeltaTra's windows send, in the order a user drives them.
 */
public class MeltaTraTest {
	
	private final MeltaTra meltatra = MeltaTra.getInstance();
	
	/**
	 * Gives the id of the task type of the focus plan, which is the step expected next.
	 */
	private String focus() {
		return meltatra.getEngine().getFocus().getGoal().getType().getId();
	}
	
	/**
	 * Sends the commands in order, then reads $conflicts into a new ConflictList, so the count is
	 * that of the latest conflict search.
	 */
	private ConflictList findConflicts(String... commands) throws Exception {
		for (String command : commands) meltatra.processCommand(command);
		ConflictList conflicts = new ConflictList();
		conflicts.setListData("$conflicts", meltatra.getEngine());
		return conflicts;
	}
	
	@Test
	public void authorPolicy() throws Exception {
		meltatra.executeSource("models/meltatra/policyauthorinit");
		meltatra.next("");
		meltatra.processCommand("task AuthorPolicy");
		meltatra.next("");
		assertEquals("DefineRoles", focus());
		
		meltatra.processCommand("task DefineRoles / ['owner','group']");
		meltatra.processCommand("done DefineRoles");
		meltatra.processCommand("task DefineActions / ['read','write']");
		meltatra.processCommand("done DefineActions");
		// The constraints are set straight into the script scope. One forbids owner and group both
		// writing, and the other forbids owner both reading and writing.
		meltatra.eval("$constraints = [new ConflictOfInterestConstraint(\"owner\",\"group\",\"write\"),"
				+ "new SeparationOfDutiesConstraint(\"owner\",\"read\",\"write\")]");
		meltatra.processCommand("done DefineConstraints");
		meltatra.processCommand("yes");
		meltatra.processCommand("next");
		assertEquals("Initialize", focus());
		
		meltatra.processCommand("next");
		meltatra.processCommand("yes");
		meltatra.next("");
		assertEquals("FillInCell", focus());
		TaskMatrixObserver cells = new TaskMatrixObserver();
		cells.update("owner", "read", ACDecision.PERMIT);
		cells.update("owner", "write", ACDecision.PERMIT);
		cells.update("group", "read", ACDecision.DENY);
		// Only three of the four cells have a decision, so FillInCell is still unfinished.
		assertEquals("FillInCell", focus());
		cells.update("group", "write", ACDecision.PERMIT);
		meltatra.next("");
		assertEquals("FindConflicts", focus());
		
		// Owner and group both write, and owner both reads and writes, so both constraints are
		// broken, giving 2 conflicts.
		ConflictList conflicts = findConflicts("next", "yes");
		assertEquals(2, conflicts.getModel().getSize());
		Conflict conflict = (Conflict)conflicts.getModel().getElementAt(0);
		assertEquals("owner/group", conflict.getRole());
		assertEquals("write", conflict.getAction());
		assertEquals("owner and group may not both write.", conflict.getConstraint().getPrintString());
		// Resolver 1 acts on the group row; running it is expected to leave one conflict.
		ConflictResolver resolver = conflict.getConflictResolvers()[1];
		assertEquals("group", resolver.getRow());
		// The resolver goes in as its retrieval script, an expression evaluated as the task's
		// input; FindConflicts is then started again by name.
		conflicts = findConflicts("task ResolveConflict / " + resolver.getRetrievalScript(), "next", "yes",
				"task FindConflicts", "yes");
		assertEquals(1, conflicts.getModel().getSize());
		
		// a cell changed by hand is checked again
		new ConstraintFixMatrixObserver().update("owner", "read", ACDecision.DENY);
		meltatra.next("");
		assertEquals("FindConflicts", focus());
		// With owner read now denied, the separation of duties holds as well, so no conflicts
		// remain.
		assertEquals(0, findConflicts("next", "yes").getModel().getSize());
		meltatra.next("");
		assertEquals("CreatePolicy", focus());
		meltatra.processCommand("next");
		meltatra.processCommand("yes");
		// One line per cell, role by role in the order defined. Owner read was denied by hand and
		// group write by the resolver.
		assertEquals("deny owner read\npermit owner write\ndeny group read\ndeny group write\n",
				meltatra.getEngine().evalGlobal("$policy", "test"));
	}
}
