/*
 * Drives an ACMatrixPanel through its own widgets and checks three things. A menu choice in one
 * cell reaches the observer and changes that cell's icon. New role names rebuild the grid. Names
 * outside the matrix throw NotInMatrixException, whose flag tells an unknown role from an unknown
 * action.
 */
package meltatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.swing.ImageIcon;

import org.junit.Test;

public class ACMatrixPanelTest {
	
	/**
	 * Set by the anonymous observer, so that after the click the test can read what the panel
	 * reported.
	 */
	private String decided;
	
	@Test
	public void choiceReachesObserverAndSetsCell() {
		ACMatrixPanel panel = new ACMatrixPanel(new String[] {"owner", "group"}, new String[] {"read", "write"},
				new MatrixObserver() {
					public void update(String role, String action, ACDecision decision) {
						// The test expects the decision to print as its constant name, giving
						// "group write DENY".
						decided = role + " " + action + " " + decision;
					}
				});
		for (ACMatrixCell cell : Components.find(panel, ACMatrixCell.class)) {
			// Only the group/write cell is clicked; the other three cells are passed over
			// untouched.
			if (cell.getMatrixRole().equals("group") && cell.getMatrixAction().equals("write")) {
				// the menu holds Not Applicable, Permit, Deny
				cell.getItem(2).doClick();
				assertEquals("deny", ((ImageIcon)cell.getIcon()).getDescription());
			}
		}
		assertEquals("group write DENY", decided);
	}
	
	@Test
	public void newNamesRebuildTheGrid() {
		ACMatrixPanel panel = new ACMatrixPanel(new String[] {"owner", "group"}, new String[] {"read"});
		// Two roles become one, leaving a matrix of one role by one action.
		panel.setRoleNames(new String[] {"all"});
		// the corner, one action label, one role label and one cell
		assertEquals(4, panel.getComponentCount());
		// The rebuilt cell carries the new role, not owner or group.
		assertEquals("all", Components.find(panel, ACMatrixCell.class).get(0).getMatrixRole());
	}
	
	@Test
	public void unknownRoleOrActionThrows() {
		ACMatrixPanel panel = new ACMatrixPanel(new String[] {"owner"}, new String[] {"read"});
		try {
			panel.highlightCell("nobody", "read");
			fail();
		} catch (NotInMatrixException e) {
			// A bad role gives true and a bad action gives false, so callers can tell which name
			// missed.
			assertTrue(e.isRoleCause());
		}
		try {
			panel.highlightCol("fly");
			fail();
		} catch (NotInMatrixException e) {
			assertFalse(e.isRoleCause());
		}
	}
}
