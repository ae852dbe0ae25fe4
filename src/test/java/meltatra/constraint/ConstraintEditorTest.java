/*
 * Before each test the role and action lists that selectors offer are set and the task model is
 * loaded, so constraint types resolve in the engine. One test adds two conflicts of interest in a
 * row, changing only the first role, then edits the first. The other checks that selectors for a
 * repeated argument stay equal.
 */
package meltatra.constraint;

import static org.junit.Assert.assertEquals;

import edu.wpi.cetask.TaskEngine;
import edu.wpi.cetask.guide.Guide;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;

import meltatra.Components;
import meltatra.MeltaTra;

import org.junit.Before;
import org.junit.Test;

public class ConstraintEditorTest {
	
	private TaskEngine engine;
	
	@Before
	public void loadModel() {
		// These lists are static, so each setup sets them again before any widget is built.
		RoleSelector.setRoles(new String[] {"owner", "group", "all"});
		ActionSelector.setActions(new String[] {"read", "write"});
		Guide guide = new Guide(null);
		guide.load(MeltaTra.PATASKMODEL);
		engine = guide.getEngine();
	}
	
	@Test
	public void addTwoInARowThenEdit() {
		ConstraintMaker maker = new ConstraintMaker(engine);
		// the type, then r1, r2 and a1 of a conflict of interest
		List<JComboBox> selectors = Components.find(maker, JComboBox.class);
		selectors.get(2).setSelectedItem("group");
		selectors.get(3).setSelectedItem("write");
		Components.button(maker, "Add Constraint").doClick();
		// Only r1 changes; r2 and a1 keep group and write from the first add.
		selectors.get(1).setSelectedItem("all");
		Components.button(maker, "Add Constraint").doClick();
		// R1 was never set for the first constraint, and the test expects owner, the first role
		// offered.
		assertEquals("owner and group may not both write.", print(maker, 0));
		assertEquals("all and group may not both write.", print(maker, 1));
		
		Components.find(maker, JList.class).get(0).setSelectedIndex(0);
		// Edit loads the selected constraint back into the selectors, so r1 returns from all to
		// owner.
		Components.button(maker, "Edit").doClick();
		assertEquals("owner", selectors.get(1).getSelectedItem());
	}
	
	private String print(ConstraintMaker maker, int i) {
		return ((ConstraintTemplate)maker.getContents().get(i)).getPrintString();
	}
	
	@Test
	public void repeatedArgumentSelectorsKeepInStep() {
		ConstraintConfigurationPanel panel = new ConstraintConfigurationPanel(new ConstraintTemplate("TestConstraint", engine));
		// The selectors are looked up after setConstraintTemplate, so they belong to the template
		// now shown.
		panel.setConstraintTemplate(new ConstraintTemplate("TestConstraint", engine));
		List<JComboBox> selectors = Components.find(panel, JComboBox.class);
		selectors.get(0).setSelectedItem("all");
		// Selectors 0 and 2 are one argument, so choosing all in one sets the other, and the print
		// string uses all in both places.
		assertEquals("all", selectors.get(2).getSelectedItem());
		assertEquals("all may read only if all may read.", panel.getConstraintTemplate().getPrintString());
	}
}
