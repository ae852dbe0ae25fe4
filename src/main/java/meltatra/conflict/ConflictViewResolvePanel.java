/*
 * Panel that pairs a conflict list with a resolver list so a user can pick a conflict, see its
 * resolvers, and ask for a fix. Selecting conflicts clears the resolver model and refills it with
 * the resolvers of every selected conflict, in selection order. Each selection change reports the
 * current conflicts and resolvers to an optional observer with fix false; the fix button reports
 * them with fix true. Both buttons then run the FindConflicts task through MeltaTra and reload the
 * conflicts from the same script. The constructor wires all listeners before initPanel lays out
 * the components and loads the data.
 */
package meltatra.conflict;

import edu.wpi.cetask.TaskEngine;
import edu.wpi.cetask.guide.Guide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.script.ScriptException;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import meltatra.MeltaTra;

public class ConflictViewResolvePanel extends JPanel {
	private ConflictList conflictList;
	private String conflictScript;
	private TaskEngine engine;
	private ConflictResolverList resolverList;
	private JButton refreshButton;
	private JButton resolveButton;
	private DefaultListModel rlcontents;
	private DefaultListModel clcontents;
	// Observer notified of selections and requested fixes
	private ConflictViewObserver obs;
	
	/**
	 * Construct the ConflictViewResolvePanel, which has a ListView for Conflicts and another for
	 * ConflictResolvers.
	 * 
	 * @param conflictGetScript - script that retrieves the list of conflicts.
	 * @param engine
	 */
	public ConflictViewResolvePanel(String conflictGetScript, TaskEngine engine) {
		conflictScript = conflictGetScript;
		this.engine = engine;
		// rlcontents stays the resolver list's model and is edited directly by the listeners;
		// clcontents is replaced when the conflict list is loaded.
		rlcontents = new DefaultListModel();
		clcontents = new DefaultListModel();
		conflictList = new ConflictList(clcontents);
		conflictList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// empty the list
				rlcontents.clear();
				
				// With several conflicts selected, their resolver lists are appended one after
				// another; clearing first keeps repeated selection events from piling up
				// duplicates.
				Object[] clist = conflictList.getSelectedValues();
				LinkedList<Conflict> csellist = new LinkedList<Conflict>();
				for (int i = 0; i < clist.length; i++) {
					if (clist[i] instanceof Conflict) {
						conflictSelected((Conflict)clist[i]);
						csellist.add((Conflict)clist[i]);
					}
				}
				// let the observer know the conflict has been selected
				if (obs != null) {
					// Resolvers are reported as empty because the resolver list was just cleared
					// and nothing in it can be selected yet.
					obs.update(csellist.toArray(new Conflict[0]), new ConflictResolver[0], false);
				}
			}
		});
		resolverList = new ConflictResolverList(rlcontents);
		resolverList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				Object[] crlist = resolverList.getSelectedValues();
				LinkedList<ConflictResolver> crsellist = new LinkedList<ConflictResolver>();
				for (int i = 0; i < crlist.length; i++) {
					if (crlist[i] instanceof ConflictResolver) {
						resolverSelected((ConflictResolver)crlist[i]);
						crsellist.add((ConflictResolver)crlist[i]);
					}
				}
				// The conflict selection is read again so the observer always receives both
				// selections together.
				Object[] clist = conflictList.getSelectedValues();
				LinkedList<Conflict> csellist = new LinkedList<Conflict>();
				for (int i = 0; i < clist.length; i++) {
					if (clist[i] instanceof Conflict) {
						csellist.add((Conflict)clist[i]);
					}
				}
				if (obs != null) {
					obs.update(csellist.toArray(new Conflict[0]), crsellist.toArray(new ConflictResolver[0]), false);
				}
			}
		});
		
		resolveButton = new JButton("Fix the conflict using this resolver");
		resolveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Same gathering as the selection listeners, but the observer call below passes
				// fix true.
				Object[] crlist = resolverList.getSelectedValues();
				LinkedList<ConflictResolver> crsellist = new LinkedList<ConflictResolver>();
				for (int i = 0; i < crlist.length; i++) {
					if (crlist[i] instanceof ConflictResolver) {
						crsellist.add((ConflictResolver)crlist[i]);
					}
				}
				Object[] clist = conflictList.getSelectedValues();
				LinkedList<Conflict> csellist = new LinkedList<Conflict>();
				for (int i = 0; i < clist.length; i++) {
					if (clist[i] instanceof Conflict) {
						csellist.add((Conflict)clist[i]);
					}
				}
				if (obs != null) {
					obs.update(csellist.toArray(new Conflict[0]), crsellist.toArray(new ConflictResolver[0]), true);
				}
				// rerun the findConflicts task and redraw the list
				try {
					// The task is started, confirmed, the list reloaded, and only then is the step
					// marked done. Reloading installs a new model, which clears the conflict
					// selection and so also empties the resolver list.
					MeltaTra.getInstance().processCommand("task FindConflicts");
					MeltaTra.getInstance().processCommand("yes");
					conflictList.setListData(conflictScript, engine);
					MeltaTra.getInstance().doneStep();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		
		// Runs the same FindConflicts sequence as the fix button but never notifies the observer.
		refreshButton = new JButton("Re-check conflicts");
		refreshButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					MeltaTra.getInstance().processCommand("task FindConflicts");
					MeltaTra.getInstance().processCommand("yes");
					conflictList.setListData(conflictScript, engine);
					MeltaTra.getInstance().doneStep();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
			}
		});
		// If loading the conflicts fails, the error is printed and nothing is added to the panel,
		// so it stays empty.
		try {
			initPanel();
		} catch (ScriptException e1) {
			e1.printStackTrace();
		} catch (ConflictException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Build the panel layout and load the conflict list.
	 * @throws ConflictException 
	 * @throws ScriptException 
	 */
	public void initPanel() throws ScriptException, ConflictException {
		// choose a conflict and a resolver to fix
		JPanel selectConflictPanel = new JPanel();
		selectConflictPanel.setLayout(new BoxLayout(selectConflictPanel, BoxLayout.PAGE_AXIS));
		selectConflictPanel.add(new JLabel("Choose a conflict from the list below:"));
		// Loading happens before layout; a failure here skips all the adding that follows.
		conflictList.setListData(conflictScript, engine);
		selectConflictPanel.add(new JScrollPane(conflictList));
		
		JPanel selectResolverPanel = new JPanel();
		selectResolverPanel.setLayout(new BoxLayout(selectResolverPanel, BoxLayout.PAGE_AXIS));
		selectResolverPanel.add(new JLabel("Choose a way to resolve this conflict:"));
		selectResolverPanel.add(new JScrollPane(resolverList));
		selectResolverPanel.add(resolveButton);
		
		JPanel selectPanel = new JPanel();
		selectPanel.setLayout(new BoxLayout(selectPanel, BoxLayout.LINE_AXIS));
		selectPanel.add(selectConflictPanel);
		selectPanel.add(new JSeparator(JSeparator.VERTICAL));
		selectPanel.add(selectResolverPanel);
		
		// removeAll lets initPanel be called again to rebuild the layout without adding components
		// twice.
		this.removeAll();
		this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		this.add(selectPanel);
		this.add(refreshButton);
	}
	/**
	 * This is the event handler for when a conflict is selected so we can fill in the information
	 * of the conflict resolvers.
	 * 
	 * @param c - the selected conflict. 
	 */
	private void conflictSelected(Conflict c) {
		try {
			// getConflictResolvers builds the whole array before returning, so a script error adds
			// none of this conflict's resolvers.
			ConflictResolver[] newcrs = c.getConflictResolvers();
			for (int i = 0; i < newcrs.length; i++) {
				rlcontents.addElement(newcrs[i]);
			}
		} catch (ScriptException e) {
			e.printStackTrace();
		}
		this.repaint();
	}
	
	/**
	 * This is the event handler for when a conflict resolver is selected.
	 * @param cr
	 */
	private void resolverSelected(ConflictResolver cr) {
	}
	
	public static void main(String[] args) {
		JFrame frame = new JFrame("ConflictViewResolvePanel test");
		frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.PAGE_AXIS));
		
		Guide g = new Guide(null);
		g.verbose("true");
		g.executeSource("test/policytaskmodelBAD1");
		
		// Standalone window that loads a task model source through a Guide and shows the panel for
		// the $conflicts array.
		ConflictViewResolvePanel cvrp = new ConflictViewResolvePanel("$conflicts", g.getEngine());
		
		frame.getContentPane().add(cvrp);
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Returns the current observer, or null when none is set.
	 */
	public ConflictViewObserver getObs() {
		return obs;
	}

	/**
	 * A null observer turns off all notifications, since every call site checks for null first.
	 */
	public void setObs(ConflictViewObserver obs) {
		this.obs = obs;
	}
}
