package meltatra.constraint;

import javax.swing.JComboBox;

/**
 * Simple JComboBox with Roles filled in.  Call setRoles(String[]) before constructing a RoleSelector.
 * 
 *
 */
public class RoleSelector extends JComboBox implements ArgObserver {
	
	private static final long serialVersionUID = 6155767008871441304L;
	
	private static String[] roles;
	
	/**
	 * Sets the array of role names to use in constructing RoleSelectors
	 * 
	 * @param roleNames
	 */
	public static void setRoles(String[] roleNames) {
		// Copies the array, so later changes to the caller's array do not reach RoleSelectors
		// built afterwards.
		roles = new String[roleNames.length];
		System.arraycopy(roleNames, 0, roles, 0, roleNames.length);
	}

	/**
	 * Constructs the RoleSelector, using the roles array. Will throw an error if setRoles(String[]) has not been called before.
	 */
	public RoleSelector() {
		super(roles);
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
