/*
 * Each test starts from a newly loaded task model and a 2 by 2 matrix. In it owner may read and
 * write, group may write, and group read is not set. The conflicts helper replaces $constraints,
 * runs FindConflicts and reads the results back, so each test sees only the conflicts of the
 * constraints it passes.
 */
package meltatra.conflict;

import static org.junit.Assert.assertEquals;

import edu.wpi.cetask.guide.Guide;

import meltatra.MeltaTra;

import org.junit.Before;
import org.junit.Test;

/**
 * The task model's rules: when each constraint type is violated, and what each kind of resolver does.
 */
public class PolicyRulesTest {
	
	private Guide guide;
	
	@Before
	public void loadModel() throws Exception {
		guide = new Guide(null);
		guide.load(MeltaTra.PATASKMODEL);
		guide.eval("$matrix = new ACMatrix(['owner','group'], ['read','write'])");
		guide.eval("$matrix.set('owner','read',ACDecision.PERMIT); $matrix.set('owner','write',ACDecision.PERMIT);"
				+ "$matrix.set('group','write',ACDecision.PERMIT)");
	}
	
	private Conflict[] conflicts(String constraints) throws Exception {
		guide.eval("$constraints = [" + constraints + "]");
		guide.processCommand("task FindConflicts");
		guide.processCommand("yes");
		ConflictList list = new ConflictList();
		list.setListData("$conflicts", guide.getEngine());
		Conflict[] ret = new Conflict[list.getModel().getSize()];
		for (int i = 0; i < ret.length; i++) ret[i] = (Conflict)list.getModel().getElementAt(i);
		return ret;
	}
	
	/**
	 * Numbers come back from the engine as Double, which is why a length is compared with 0.0.
	 */
	private Object eval(String script) throws Exception {
		return guide.getEngine().evalGlobal(script, "test");
	}
	
	@Test
	public void violations() throws Exception {
		Conflict[] found = conflicts("new ConflictOfInterestConstraint('owner','group','write'),"
				+ "new ConflictOfInterestConstraint('owner','group','read'),"
				+ "new SeparationOfDutiesConstraint('owner','read','write'),"
				+ "new SeparationOfDutiesConstraint('group','read','write')");
		// Group never reads, so neither the read conflict of interest nor group's separation of
		// duties is broken; two of the four remain.
		assertEquals(2, found.length);
		assertEquals("owner/group", found[0].getRole());
		assertEquals("write", found[0].getAction());
		assertEquals("owner", found[1].getRole());
		assertEquals("owner may not both read and write.", found[1].getConstraint().getPrintString());
		ConflictResolver[] resolvers = found[1].getConflictResolvers();
		// Resolver 1 changes a decision in the write column; resolver 2 removes the constraint.
		assertEquals("changeDec write 3", resolvers[1].getCrType() + " " + resolvers[1].getCol() + " " + resolvers[1].getNewDec());
		assertEquals("remConstraint", resolvers[2].getCrType());
	}
	
	@Test
	public void resolvers() throws Exception {
		conflicts("new ConflictOfInterestConstraint('owner','group','write')");
		// The resolvers act in turn on shared state. The first sets owner write to DENY, the third
		// removes the only constraint, and the last adds one back.
		guide.processCommand("task ResolveConflict / $conflicts[0].cresolvers[0]");
		guide.processCommand("yes");
		assertEquals(true, eval("$matrix.get('owner','write') == ACDecision.DENY"));
		
		guide.processCommand("task ResolveConflict / $conflicts[0].cresolvers[2]");
		guide.processCommand("yes");
		assertEquals(0.0, eval("$constraints.length"));
		
		// A resolver need not come from $conflicts; an object literal with crType and constraint
		// is taken as well.
		guide.processCommand("task ResolveConflict / {crType: 'addConstraint', "
				+ "constraint: new SeparationOfDutiesConstraint('group','read','write')}");
		guide.processCommand("yes");
		assertEquals("SeparationOfDutiesConstraint", eval("$constraints[0].constraintType"));
	}
}
