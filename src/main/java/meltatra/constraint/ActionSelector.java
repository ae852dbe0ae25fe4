package meltatra.constraint;

import javax.swing.JComboBox;

/**
 * Simple JComboBox with Actions filled in.  Call setActions(String[]) before constructing an ActionSelector.
 * 
 *
 */
public class ActionSelector extends JComboBox implements ArgObserver {

	private static final long serialVersionUID = -7037829043944931156L;

	private static String[] actions;
	
	/**
	 * Sets the array of action names to use in constructing ActionSelectors
	 * 
	 * @param actionNames
	 */
	public static void setActions(String[] actionNames) {
		// Copies the array, so later changes to the caller's array do not reach ActionSelectors
		// built afterwards.
		actions = new String[actionNames.length];
		System.arraycopy(actionNames, 0, actions, 0, actionNames.length);
	}
	
	/**
	 * Constructs the ActionSelector, using the actions array.  Will throw an error if setActions(String[]) has not been called before.
	 */
	public ActionSelector() {
		super(actions);
	}
	
	@Override
	public void update(ConstraintTemplate constraintTemplate, int argNum,
			String newVal) {
		// Selecting fires this box's action listeners; setArg ignores the unchanged value, so the
		// echo stops there.
		setSelectedItem(newVal);
		repaint();
	}

}
