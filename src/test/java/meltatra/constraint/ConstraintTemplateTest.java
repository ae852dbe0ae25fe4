/*
 * Loads the task model before each test and builds templates for the constraint types it defines.
 * The tests cover argument counting, the create script, reading a template back from a live
 * constraint, a template ending in an argument, and the error for an unknown type.
 */
package meltatra.constraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import edu.wpi.cetask.TaskEngine;
import edu.wpi.cetask.guide.Guide;

import meltatra.MeltaTra;

import org.junit.Before;
import org.junit.Test;

public class ConstraintTemplateTest {
	
	private TaskEngine engine;
	
	@Before
	public void loadModel() {
		Guide guide = new Guide(null);
		guide.load(MeltaTra.PATASKMODEL);
		engine = guide.getEngine();
	}
	
	@Test
	public void repeatedArgumentIsOneValue() {
		ConstraintTemplate test = new ConstraintTemplate("TestConstraint", engine);
		// Four argument slots appear in the TestConstraint template, and slot 3 takes an action.
		assertEquals(4, test.getNumArgs());
		assertEquals(ConstraintTemplate.ArgType.ACTION, test.getArgType(3));
		test.setArg(2, "group");
		// Slots 0 and 2 are the same argument, so setting one sets the other. The create script
		// passes each distinct argument once, three in all, with unset ones empty.
		assertEquals("group", test.getArg(0));
		assertEquals("new TestConstraint(\"group\",\"\",\"\")", test.getCreateScript());
	}
	
	@Test
	public void createScriptReadsBack() throws Exception {
		ConstraintTemplate coi = new ConstraintTemplate("ConflictOfInterestConstraint", engine);
		coi.setArg(0, "owner");
		// A double quote in a role checks that the create script escapes it, since the script is
		// evaluated and the value read back unchanged.
		coi.setArg(1, "o\"dd");
		coi.setArg(2, "write");
		engine.evalGlobal("$constraints = [" + coi.getCreateScript() + "]", "test");
		
		ConstraintTemplate back = new ConstraintTemplate(engine);
		// Fills the template from the object the script names, recovering both type and arguments.
		back.setToConstraintInstance("$constraints[0]");
		assertEquals("ConflictOfInterestConstraint", back.getJSType());
		assertEquals("owner and o\"dd may not both write.", back.getPrintString());
	}
	
	@Test
	public void templateEndingInArgument() throws Exception {
		engine.evalGlobal("var EndsInArg = constraintType('EndsInArg', '%r1% may not %a1%', null)", "test");
		ConstraintTemplate t = new ConstraintTemplate("EndsInArg", engine);
		// Two placeholders give two arguments, even with no text after the last one.
		assertEquals(2, t.getNumArgs());
		t.setArg(0, "group");
		t.setArg(1, "write");
		assertEquals("group may not write", t.getPrintString());
	}
	
	@Test
	public void unknownType() {
		try {
			new ConstraintTemplate("NoSuchConstraint", engine);
			fail();
		} catch (ConstraintException e) {
			assertEquals("Constraint type NoSuchConstraint Unknown.", e.getMessage());
		}
	}
}
