/*
 * A single cell of the role-by-action matrix: a drop-down menu that offers the not-applicable,
 * permit and deny choices and shows the chosen decision as an icon. The owning panel is registered
 * as listener on each choice. Highlighting colors the enclosing menu bar rather than the menu
 * itself, so the cell must be given the bar it is placed in.
 */
package meltatra;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class ACMatrixCell extends JMenu {
	private static final long serialVersionUID = 7094311856807058489L;
	/**
	 * Same order as the list in ACMatrixCellSelection, so a position here matches a decision
	 * constant and an icon index.
	 */
	String[] decisionStrings = { "undefined", "notapplicable", "permit", "deny" };
	public static final Color HIGHBACKGROUND = new Color(250, 250, 100);
	public static final Color HIGHFOREGROUND = Color.BLACK;
	public static final Color HIGHANDSELECTBACKGROUND = new Color(125, 125, 50);
	public static final Color HIGHANDSELECTFOREGROUND = Color.BLACK;
	
	private Color defaultBackground, defaultForeground;
	private String matrixRole, matrixAction;
	private JMenuBar menubar;
	
	public ACMatrixCell(String role, String action, ACMatrixPanel parent, JMenuBar menuBar) {
		super("choose");
		matrixRole = role;
		matrixAction = action;
		
		// Starting at 1 skips "undefined", so three entries are built, with decisions 1, 2 and 3.
		for (int i = 1; i < decisionStrings.length; i++) {
			ACMatrixCellSelection sel = new ACMatrixCellSelection(role, action, i);
			sel.addActionListener(parent);
			add(sel);
		}
		
		menubar = menuBar;
		
		// These colors are read from the menu but are restored onto the menu bar by
		// setHighlight(false).
		defaultBackground = getBackground();
		defaultForeground = getForeground();
		
		setHorizontalAlignment(JLabel.CENTER);
	}
	
	public void setHighlight(boolean highlight) {
		if (highlight) {
			menubar.setBackground(HIGHBACKGROUND);
			menubar.setForeground(HIGHFOREGROUND);
		} else {
			menubar.setBackground(defaultBackground);
			menubar.setForeground(defaultForeground);
		}
	}
	
	public String getMatrixRole() {
		return matrixRole;
	}

	public String getMatrixAction() {
		return matrixAction;
	}

	/**
	 * @param decision	the integer "enum" of the decision taken from
	 * 					ACMatrixCellSelection
	 */
	public void setToDecision(int decision) {
		// decision indexes the shared icon array, so it must lie in 0 to 3; clearing the text
		// leaves only the icon showing.
		setIcon(ACMatrixCellSelection.images[decision]);
		setText("");
		repaint();
	}

	public void setHighlight(Color hcolor) {
		menubar.setBackground(hcolor);
		menubar.setForeground(HIGHFOREGROUND);
	}
}
