package meltatra;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * Finds the widgets of a panel for the tests, as a user would see them.
 */
public class Components {
	
	/**
	 * Depth first, in getComponents order, each parent before its children; tests rely on that
	 * order for get(0). A matching container is both added and searched.
	 */
	public static <T> List<T> find(Container parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(find((Container)c, type));
		}
		return found;
	}
	
	/**
	 * The first button whose text matches exactly; otherwise the test fails.
	 */
	public static JButton button(Container parent, String text) {
		for (JButton b : find(parent, JButton.class)) {
			if (b.getText().equals(text)) return b;
		}
		throw new AssertionError("No button " + text);
	}
}
