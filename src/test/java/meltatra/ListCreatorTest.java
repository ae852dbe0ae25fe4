/*
 * Types three names into a ListCreator, the third repeating the first, and checks that the repeat
 * is refused. It then checks that Edit moves the selected item back into the text field and out of
 * the list.
 */
package meltatra;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

public class ListCreatorTest {
	
	@Test
	public void duplicateRefusedAndEditHandsItemBack() {
		ListCreator roles = new ListCreator("Roles", new TextElementEditor("Role"));
		JTextField field = Components.find(roles, JTextField.class).get(0);
		for (String role : new String[] {"owner", "group", "owner"}) {
			field.setText(role);
			Components.button(roles, "Add Role").doClick();
		}
		assertEquals("[owner, group]", roles.getContents().toString());
		
		roles.list.setSelectedIndex(1);
		Components.button(roles, "Edit").doClick();
		assertEquals("group", field.getText());
		assertEquals("[owner]", roles.getContents().toString());
	}
}
