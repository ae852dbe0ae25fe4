/*
 * Swing list that shows each ConflictResolver as a bordered panel whose text depends on the
 * resolver type string. addConstraint and remConstraint show the constraint's print string;
 * changeDec shows the row, column and new decision. setListData(String, TaskEngine) builds one
 * resolver per element of a script array and swaps the list contents. Any script or type error
 * during rendering is printed and the default renderer is used instead.
 */
package meltatra.conflict;

import edu.wpi.cetask.TaskEngine;
import edu.wpi.cetask.guide.Guide;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.script.ScriptException;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.border.LineBorder;

import meltatra.ACMatrixCellSelection;

public class ConflictResolverList extends JList {
	private static final long serialVersionUID = 7907435225070092844L;

	private class ConflictResolverListRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
			try {
				if (value instanceof ConflictResolver) {
					JPanel ret = new JPanel();
					ret.setBorder(new LineBorder(Color.BLACK, 2));
					if (isSelected) {
						ret.setForeground(list.getSelectionForeground());
						ret.setBackground(list.getSelectionBackground());
					} else {
						ret.setForeground(list.getForeground());
						ret.setBackground(list.getBackground());
					}
					
					ConflictResolver cr = (ConflictResolver)value;
					
					// Only these three crType strings produce labels; the getters used in each
					// branch throw ConflictResolverTypeException for any other type.
					if (cr.getCrType().equals("addConstraint")) {
						ret.add(new JLabel("Add a constraint: "));
						ret.add(new JLabel(cr.getConstraint().getPrintString()));
					} else if (cr.getCrType().equals("remConstraint")) {
						ret.add(new JLabel("Remove a constraint: "));
						ret.add(new JLabel(cr.getConstraint().getPrintString()));
					} else if (cr.getCrType().equals("changeDec")) {
						ret.add(new JLabel("Change a cell in the matrix: "));
						// getRow, getCol and getNewDec each evaluate a script, so one changeDec
						// cell runs several engine calls per render.
						String s  = "Change (" + cr.getRow() + "," + cr.getCol() + ") to ";
						int dec = cr.getNewDec();
						// A decision value other than these three constants leaves the text ending
						// in "to " with nothing after it.
						if (dec == ACMatrixCellSelection.PERMIT) {
							s += "PERMIT";
						} else if (dec == ACMatrixCellSelection.DENY) {
							s += "DENY";
						} else if (dec == ACMatrixCellSelection.NOTAPPLICABLE) {
							s += "NOT APPLICABLE";
						}
						ret.add(new JLabel(s));
						
					} else {
						// For an unknown resolver type the returned panel has a border but no
						// labels.
						super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					}
					return ret;
				} else {
					return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
			} catch (ScriptException e) {
				e.printStackTrace();
			} catch (ConflictResolverTypeException e) {
				e.printStackTrace();
			}
			// Reached after a script or type error was printed; the value is drawn by the default
			// renderer as plain text.
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}

	public ConflictResolverList() {
		super();
		setCellRenderer(new ConflictResolverListRenderer());
	}

	public ConflictResolverList(ListModel dataModel) {
		super(dataModel);
		setCellRenderer(new ConflictResolverListRenderer());
	}

	public ConflictResolverList(Object[] listData) {
		super(listData);
		setCellRenderer(new ConflictResolverListRenderer());
	}
	
	public ConflictResolverList(Vector listData) {
		super(listData);
		setCellRenderer(new ConflictResolverListRenderer());
	}
	
	public void setListData(String clistScript, TaskEngine e) throws ScriptException, ConflictException {
		// The length comes back from the engine as a Double and is truncated to an int.
		int length = ((Double)e.evalGlobal(clistScript + ".length", "ConflictList.setListData()")).intValue();
		ConflictResolver[] clist = new ConflictResolver[length];
		for (int i = 0; i < length; i++) {
			// The ConflictResolver constructor evaluates crType at once, so an element without a
			// usable crType stops the load with a ScriptException.
			clist[i] = new ConflictResolver(clistScript + "[" + i + "]", e);
		}
		// Installs a new model built from the array, replacing any model given to the constructor.
		setListData(clist);
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame("ConflictList test");
		frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.PAGE_AXIS));
		
		Guide g = new Guide(null);
		g.verbose("true");
		g.executeSource("test/policytaskmodelBAD1");
		
		ConflictResolverList crl = new ConflictResolverList();
		try {
			// Loads the resolvers of the first conflict only, reached through the script path
			// $conflicts[0].cresolvers.
			crl.setListData("$conflicts[0].cresolvers", g.getEngine());
		} catch (ScriptException e) {
			e.printStackTrace();
		} catch (ConflictException e) {
			e.printStackTrace();
		}
		
		frame.getContentPane().add(crl);
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
