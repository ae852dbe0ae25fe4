/*
 * Swing list that shows each Conflict as a bordered panel with its cell and constraint text, and
 * fills itself from a script array evaluated by a TaskEngine. Every constructor installs the
 * custom renderer. setListData(String, TaskEngine) reads the array length, wraps each element in a
 * Conflict, and then replaces the list contents.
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

public class ConflictList extends JList {

	private static final long serialVersionUID = 7907435225070092844L;

	private class ConflictListRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
			try {
				if (value instanceof Conflict) {
					JPanel ret = new JPanel();
					ret.setBorder(new LineBorder(Color.BLACK, 2));
					if (isSelected) {
						ret.setForeground(list.getSelectionForeground());
						ret.setBackground(list.getSelectionBackground());
					} else {
						ret.setForeground(list.getForeground());
						ret.setBackground(list.getBackground());
					}
					
					Conflict c = (Conflict)value;
					
					// getRole and getAction are evaluated in the engine on every render, so each
					// repaint of a cell runs scripts again.
					ret.add(new JLabel("Cell: (" + c.getRole() + "," + c.getAction() + ")"));
					ret.add(new JLabel("  " + c.getConstraint().getPrintString()));
					return ret;
				} else {
					return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
			} catch (ScriptException e) {
				e.printStackTrace();
			}
			// Reached only after a ScriptException was printed; the value is then drawn by the
			// default renderer as plain text.
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}

	public ConflictList() {
		super();
		setCellRenderer(new ConflictListRenderer());
	}

	public ConflictList(ListModel dataModel) {
		super(dataModel);
		setCellRenderer(new ConflictListRenderer());
	}

	public ConflictList(Object[] listData) {
		super(listData);
		setCellRenderer(new ConflictListRenderer());
	}
	
	public ConflictList(Vector listData) {
		super(listData);
		setCellRenderer(new ConflictListRenderer());
	}
	
	public void setListData(String clistScript, TaskEngine e) throws ScriptException, ConflictException {
		// The engine returns the array length as a Double, so it is cast and truncated to an int;
		// a length of 0 yields an empty list.
		int length = ((Double)e.evalGlobal(clistScript + ".length", "ConflictList.setListData()")).intValue();
		Conflict[] clist = new Conflict[length];
		for (int i = 0; i < length; i++) {
			// Each Conflict constructor checks that the element and its constraint evaluate to
			// non-null, so one bad element aborts the whole load with ConflictException.
			clist[i] = new Conflict(clistScript + "[" + i + "]", e);
		}
		
		// JList.setListData(Object[]) installs a new model, replacing any model given to the
		// constructor.
		setListData(clist);
		repaint();
		
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame("ConflictList test");
		frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.PAGE_AXIS));
		
		Guide g = new Guide(null);
		g.verbose("true");
		g.executeSource("test/policytaskmodelBAD1");
		
		ConflictList cl = new ConflictList();
		try {
			cl.setListData("$conflicts", g.getEngine());
		} catch (ScriptException e) {
			e.printStackTrace();
		} catch (ConflictException e) {
			e.printStackTrace();
		}
		
		frame.getContentPane().add(cl);
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
