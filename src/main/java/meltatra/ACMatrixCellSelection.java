/*
 * One menu entry of a matrix cell that carries its role, action and decision code, and loads the
 * decision icons that every entry shares.
 */
package meltatra;

import edu.wpi.cetask.guide.Guide;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class ACMatrixCellSelection extends JMenuItem {
	static ImageIcon[] images;
	static String[] decisionStrings = { "undefined", "notapplicable", "permit", "deny" };
	static boolean init = false;
	
	private String mRole;
	private String mAction;
	private int mDecision;
	
	public static final int NOTAPPLICABLE = 1;
    public static final int PERMIT = 2;
    public static final int DENY = 3;
	
	public ACMatrixCellSelection(String role, String action, int decision) {
		super("asdf");
		
		// The icons are loaded once, on the first construction, into a static array indexed like
		// decisionStrings, and later instances reuse it.
		if (!init) {
			images = new ImageIcon[decisionStrings.length];
			for (int i = 0; i < decisionStrings.length; i++) {
				// The classpath is searched first, relative to Guide; a missing resource falls
				// back to a file path relative to the working directory.
				URL imgURL = Guide.class.getResource("/icons/" + decisionStrings[i] + ".gif");
				if (imgURL == null) {
					// fall back to a relative file path
					images[i] = new ImageIcon("icons/" + decisionStrings[i] + ".gif");
				} else
					images[i] = new ImageIcon(imgURL);
				if (images[i] != null) { 
					images[i].setDescription(decisionStrings[i]);
				}
			}
			init = true;
		}
		
		// Each constant equals its icon's index. A code outside 1 to 3 keeps the text given to the
		// superclass and gets no icon.
		switch (decision) {
		case NOTAPPLICABLE:
			setText("Not Applicable");
			setIcon(images[NOTAPPLICABLE]);
			break;
		case PERMIT:
			setText("Permit");
			setIcon(images[PERMIT]);
			break;
		case DENY:
			setText("Deny");
			setIcon(images[DENY]);
			break;
		}
		
		mRole = role;
		mAction = action;
		mDecision = decision;
	}

	public String getMRole() {
		return mRole;
	}

	public String getMAction() {
		return mAction;
	}

	public int getMDecision() {
		return mDecision;
	}
}
