/*
 * Lays out an access-control grid with one row per role and one column per action, where each cell
 * is a menu from which a decision is picked. A pick reaches actionPerformed, which forwards it to
 * the observer, if one is set, and then shows the decision icon in the cell. Callers can tint
 * cells, rows and columns by name or by index. getMatrixVals fills every cell from the script
 * engine's matrix, and replacing the role or action names rebuilds the whole grid.
 */
package meltatra;

import edu.wpi.cetask.TaskEngine;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.script.ScriptException;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class ACMatrixPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 961915437647614184L;
	/**
	 * The axes run in parallel: roleNames gives the row order and actionNames the column order for
	 * guiMatrix, roleLabels and actionLabels.
	 */
	private String[] actionNames, roleNames;
	private ACMatrixCell[][] guiMatrix;
	private JPanel[] actionLabels, roleLabels;
	/**
	 * May be null, in which case picks in the grid change nothing.
	 */
	private MatrixObserver obs;
	
	public ACMatrixPanel() {
		actionNames = new String[0];
		roleNames = new String[0];
		
		initializePanel();
		obs = null;
	}
	
	public ACMatrixPanel(MatrixObserver observer) {
		actionNames = new String[0];
		roleNames = new String[0];
		
		initializePanel();
		obs = observer;
	}

	public ACMatrixPanel(String[] roles, String[] actions) {
		// The arrays are copied, so later changes to the caller's arrays do not reach the grid.
		actionNames = new String[actions.length];
		System.arraycopy(actions, 0, actionNames, 0, actions.length);
		
		roleNames = new String[roles.length];
		System.arraycopy(roles, 0, roleNames, 0, roles.length);
		
		initializePanel();
		
		obs = null;
	}

	public ACMatrixPanel(String[] roles, String[] actions, MatrixObserver observer) {
		actionNames = new String[actions.length];
		System.arraycopy(actions, 0, actionNames, 0, actions.length);
		
		roleNames = new String[roles.length];
		System.arraycopy(roles, 0, roleNames, 0, roles.length);
		
		initializePanel();
		
		obs = observer;
	}
	
	/**
	 * Components must be added in row-major order, because makeCompactGrid places them by index: a
	 * blank corner, the action headers, then each role label followed by its cells. With three
	 * roles and three actions that is 1 + 3 + 3 × 4 = 16 components on a 4 × 4 grid.
	 */
	private void initializePanel() {
		// Clearing first keeps a rebuild after a name change from stacking a new grid on the old
		// one.
		removeAll();
		setLayout(new SpringLayout());
		
		add(new JLabel(""));
		
		guiMatrix = new ACMatrixCell[roleNames.length][];
		for (int i = 0; i < guiMatrix.length; i++) {
			guiMatrix[i] = new ACMatrixCell[actionNames.length];
		}
		actionLabels = new JPanel[actionNames.length];
		roleLabels = new JPanel[roleNames.length];
		
		for (int i = 0; i < actionNames.length; i++) {
			JPanel nextLabel = new JPanel();
			
			nextLabel.add(new RotatedLabel(actionNames[i]));
			
			add(nextLabel);
			
			actionLabels[i] = nextLabel;
		}
		
		for (int i = 0; i < roleNames.length; i++) {
			JPanel nextLabel = new JPanel();
			nextLabel.add(new JLabel(roleNames[i]));
			add(nextLabel);
			
			roleLabels[i] = nextLabel;
			
			for (int j = 0; j < actionNames.length; j++) {
				// Each cell gets its own menu bar, which is what the cell's highlight methods
				// tint.
				JMenuBar jmb = new JMenuBar();
				ACMatrixCell nextMatrixSquare = new ACMatrixCell(roleNames[i], actionNames[j],
						this, jmb);
				nextMatrixSquare.addActionListener(this);
				jmb.add(nextMatrixSquare);
				
				add(jmb);
				
				guiMatrix[i][j] = nextMatrixSquare;
			}
		}
		
		SpringUtilities.makeCompactGrid(this, roleNames.length + 1, actionNames.length + 1, // rows, cols
		        5, 5,        //initX, initY
		        5, 5);       //xPad, yPad
	}
	
	/**
	 * A linear search using equals, so the first of any duplicates wins. The kind of exception
	 * depends on whether itemlist is the roleNames array itself, compared by reference.
	 */
	private int getIndex(String item, String[] itemlist) throws NotInMatrixException {
		for (int i = 0; i < itemlist.length; i++) {
			if (itemlist[i].equals(item)) {
				return i;
			}
		}
		
		if (itemlist == roleNames) {
			throw new NotInMatrixException(NotInMatrixException.ROLE, item);
		} else {
			throw new NotInMatrixException(NotInMatrixException.ACTION, item);
		}
	}
	
	public void highlightCell(String role, String action) {
		highlightCell(role, action, ACMatrixCell.HIGHBACKGROUND);
	}
	
	public void highlightCell(int ri, int ai) {
		highlightCell(ri, ai, ACMatrixCell.HIGHBACKGROUND);
	}
	
	/**
	 * An unknown name throws NotInMatrixException; the index forms do no check, and an
	 * out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public void highlightCell(String role, String action, Color hcolor) {
		int ri = getIndex(role, roleNames);
		int ai = getIndex(action, actionNames);
		
		highlightCell(ri, ai, hcolor);
	}
	
	public void highlightCell(int ri, int ai, Color hcolor) {
		guiMatrix[ri][ai].setHighlight(hcolor);
		
		repaint();
	}

	public void highlightRow(String role) {
		highlightRow(role, ACMatrixCell.HIGHBACKGROUND);
	}
	
	public void highlightRow(int ri) {
		highlightRow(ri, ACMatrixCell.HIGHBACKGROUND);
	}
	
	public void highlightRow(String role, Color hcolor) {
		int ri = getIndex(role, roleNames);
		highlightRow(ri, hcolor);
	}
	
	public void highlightRow(int ri, Color hcolor) {
		// The role label always takes the default highlight background whatever hcolor is; only
		// the cells use hcolor.
		roleLabels[ri].setBackground(ACMatrixCell.HIGHBACKGROUND);
		for (int i = 0; i < guiMatrix[ri].length; i++) {
			guiMatrix[ri][i].setHighlight(hcolor);
		}
		
		repaint();
	}
	
	public void unhighlightRow(String role) {
		int ri = getIndex(role, roleNames);
		unhighlightRow(ri);
	}
	
	public void unhighlightRow(int ri) {
		// The label is reset to the panel's background, and each cell to the colors it had when it
		// was built.
		roleLabels[ri].setBackground(getBackground());
		for (int i = 0; i < guiMatrix[ri].length; i++) {
			guiMatrix[ri][i].setHighlight(false);
		}
		
		repaint();
	}
	
	public void highlightCol(String action) {
		highlightCol(action, ACMatrixCell.HIGHBACKGROUND);
	}
	
	public void highlightCol(int ai) {
		highlightCol(ai, ACMatrixCell.HIGHBACKGROUND);
	}
	
	public void highlightCol(String action, Color hcolor) {
		int ai = getIndex(action, actionNames);
		highlightCol(ai, hcolor);
	}
	
	public void highlightCol(int ai, Color hcolor) {
		actionLabels[ai].setBackground(ACMatrixCell.HIGHBACKGROUND);
		for (int i = 0; i < guiMatrix.length; i++) {
			guiMatrix[i][ai].setHighlight(hcolor);
		}
		
		repaint();
	}
	
	public void unhighlightCol(String action) {
		int ai = getIndex(action, actionNames);
		unhighlightCol(ai);
	}
	
	public void unhighlightCol(int ai) {
		actionLabels[ai].setBackground(getBackground());
		for (int i = 0; i < guiMatrix.length; i++) {
			guiMatrix[i][ai].setHighlight(false);
		}
		
		repaint();
	}
	
	public void unhighlightAll() {
		for (int i = 0; i < guiMatrix.length; i++) {
			// guiMatrix has one row per role, so this index also covers every role label.
			roleLabels[i].setBackground(getBackground());
			for (int j = 0; j < guiMatrix[i].length; j++) {
				guiMatrix[i][j].setHighlight(false);
			}
		}
		
		for (int i = 0; i < actionLabels.length; i++) {
			actionLabels[i].setBackground(getBackground());
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		// an action has been taken with regard to the matrix
		if (obs != null) {
			// The class is compared exactly, so only menu-entry events pass; events whose source
			// is a cell menu itself are ignored.
			if (e.getSource().getClass() == ACMatrixCellSelection.class) {
				ACMatrixCellSelection acmcs = (ACMatrixCellSelection)e.getSource();
				
				// Codes map one-to-one onto the observer's enum; any other code leaves dec null.
				MatrixObserver.ACDecision dec = null;
				switch (acmcs.getMDecision()) {
				case ACMatrixCellSelection.NOTAPPLICABLE:
					dec = MatrixObserver.ACDecision.NOTAPPLICABLE;
					break;
				case ACMatrixCellSelection.PERMIT:
					dec = MatrixObserver.ACDecision.PERMIT;
					break;
				case ACMatrixCellSelection.DENY:
					dec = MatrixObserver.ACDecision.DENY;
					break;
				}
				
				// The observer is told first and the cell's icon is set afterwards; the entry's
				// role and action are looked up again to find its cell.
				obs.update(acmcs.getMRole(), acmcs.getMAction(), dec);
				guiMatrix[getIndex(acmcs.getMRole(), roleNames)]
				          [getIndex(acmcs.getMAction(), actionNames)]
				           .setToDecision(acmcs.getMDecision());
			}
		}
	}
	
	public void setObs(MatrixObserver obs) {
		this.obs = obs;
	}

	public String[] getActionNames() {
		return actionNames;
	}

	/**
	 * Stores the caller's array without copying and rebuilds the grid, which discards all cell
	 * decisions and highlights.
	 */
	public void setActionNames(String[] actionNames) {
		this.actionNames = actionNames;
		
		initializePanel();
	}

	public String[] getRoleNames() {
		return roleNames;
	}

	public void setRoleNames(String[] roleNames) {
		this.roleNames = roleNames;
		
		initializePanel();
	}
	
	/**
	 * A demo with three roles and three actions: the owner row gets the default highlight and the
	 * group/read cell is tinted red.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("Matrix test");
		String[] roles = new String[3];
		roles[0] = "owner";
		roles[1] = "group";
		roles[2] = "all";
		
		String[] actions = new String[3];
		actions[0] = "read";
		actions[1] = "write";
		actions[2] = "execute";
		
		ACMatrixPanel ac = new ACMatrixPanel(roles, actions, new TestMatrixObserver());
		frame.getContentPane().add(ac);
		
		ac.highlightRow("owner");
		ac.highlightCell("group", "read", Color.RED);
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Set the matrix components based on the current value for AC matrix
	 * 
	 * @param engine the engine for the scripting
	 * 
	 * @throws ScriptException 
	 */
	public void getMatrixVals(TaskEngine engine) throws ScriptException {
		// do every cell in the matrix
		for (int i = 0; i < roleNames.length; i++) {
			// For role owner and action read, the first script is $matrix.get('owner','read') ==
			// ACDecision.PERMIT. Its result is cast to boolean, so the expression must yield a
			// Boolean.
			for (int j = 0; j < actionNames.length; j++) {
				// check to see if permit
				boolean dec = (boolean)engine.evalGlobal("$matrix.get('" + roleNames[i] + "','"
						+ actionNames[j] + "') == ACDecision.PERMIT", "getMatrixVals");
				// Permit is tested first, then deny; any other value, undefined included, is shown
				// as not applicable.
				int intdec;
				if (dec) {
					intdec = ACMatrixCellSelection.PERMIT;
				} else {
					// check to see if deny
					dec = (boolean)engine.evalGlobal("$matrix.get('" + roleNames[i] + "','"
						+ actionNames[j] + "') == ACDecision.DENY", "getMatrixVals");
					if (dec) {
						intdec = ACMatrixCellSelection.DENY;
					} else {
						intdec = ACMatrixCellSelection.NOTAPPLICABLE;
					}
				}
				
				// set this cell in the matrix
				guiMatrix[i][j].setToDecision(intdec);
			}
		}
	}
}
