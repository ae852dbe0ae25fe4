/*
 * List editor for constraints. The inherited list shows each ConstraintTemplate as its filled-in
 * sentence, and a ConstraintElementEditor bound to the given engine creates and edits the entries.
 */
package meltatra.constraint;

import edu.wpi.cetask.TaskEngine;
import edu.wpi.cetask.guide.Guide;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;

import meltatra.ListCreator;

public class ConstraintMaker extends ListCreator {
	
	public ConstraintMaker(TaskEngine engine) {
		super("Constraints", new ConstraintElementEditor(engine));
		list.setCellRenderer(new ConstraintTypeRenderer());
	}
	
	class ConstraintTypeRenderer extends DefaultListCellRenderer {
		
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Builds a new label per cell from the template's print string, with the list's
			// selection or normal colours. Any other value gets the default rendering.
			if (value instanceof ConstraintTemplate) {
				JLabel retval = new JLabel(((ConstraintTemplate) value).getPrintString());
				if (isSelected) {
					retval.setForeground(list.getSelectionForeground());
					retval.setBackground(list.getSelectionBackground());
				} else {
					retval.setForeground(list.getForeground());
					retval.setBackground(list.getBackground());
				}
				// A JLabel paints no background unless it is opaque, so without this the selection
				// colour would not show.
				retval.setOpaque(true);
				return retval;
			} else {
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		}
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame("ConstraintMaker test");
		
		String[] roles = new String[3];
		roles[0] = "owner";
		roles[1] = "group";
		roles[2] = "all";
		String[] actions = new String[3];
		actions[0] = "read";
		actions[1] = "write";
		actions[2] = "execute";
		
		frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
		
		// These must be set before the editor builds its selectors.
		ActionSelector.setActions(actions);
		RoleSelector.setRoles(roles);

		Guide g = new Guide(null);
		g.load("models/policytaskmodel.xml");

		ListCreator lc = new ConstraintMaker(g.getEngine());
		frame.getContentPane().add(lc);


		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);

	}

}
