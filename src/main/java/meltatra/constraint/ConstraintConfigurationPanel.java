/*
 * Builds a one-row editor for a ConstraintTemplate, with the template's text pieces as labels and
 * a role or action combo box for each argument slot. Selectors push choices into the template
 * through VSListener. The template pushes changes back to every selector attached to the same
 * argument, so slots that repeat an argument stay in step.
 */
package meltatra.constraint;

import edu.wpi.cetask.guide.Guide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConstraintConfigurationPanel extends JPanel {

	private static final long serialVersionUID = -5917133157963910360L;
	
	private ConstraintTemplate ct;
	
	/**
	 * Reads the outer field ct on each event, so after setConstraintTemplate the choices go to the
	 * new template.
	 */
	class VSListener implements ActionListener {
		private int argNum;
		private JComboBox cb;
		
		public VSListener(int argNum, JComboBox cb) {
			this.argNum = argNum;
			this.cb = cb;
		}
		
		@Override
		public void actionPerformed(ActionEvent event) {
			ct.setArg(argNum, cb.getSelectedItem().toString());
		}
		
	};
		
	
	public ConstraintConfigurationPanel(ConstraintTemplate template) {
		ct = template;
		initializePanel();
	}
	
	private void initializePanel() {
		super.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		String[] fspieces = ct.getFormatStringPieces();
		int numargs = ct.getNumArgs();
		// Components alternate label, selector, then a closing label, so the selector for slot i
		// sits at index 2*i+1, which setConstraintTemplate relies on.
		for(int i=0; i<numargs; i++) {
			add(new JLabel(fspieces[i]));
			if (ct.getArgType(i) == ConstraintTemplate.ArgType.ACTION) {
				ActionSelector as = new ActionSelector();
				as.addActionListener(new VSListener(i,as));
				// Seeds the slot with the selector's first entry in place of the empty initial
				// value. The observer is attached after this, so earlier slots sharing the
				// argument follow the seed but this selector is not told its own value.
				ct.setArg(i, (String) as.getSelectedItem());
				ct.attachArgObserver(as, i);
				add(as);
			} else {
				RoleSelector rs = new RoleSelector();
				rs.addActionListener(new VSListener(i,rs));
				ct.setArg(i, (String) rs.getSelectedItem());
				ct.attachArgObserver(rs, i);
				add(rs);
			}
		}
		add(new JLabel(fspieces[fspieces.length-1]));
	}
	
	public ConstraintTemplate getConstraintTemplate() {
		return ct;
	}
	
	/**
	 * Expects newCT to have the same slots and argument types as the first template, because the
	 * existing selectors are reused by position.
	 */
	public void setConstraintTemplate(ConstraintTemplate newCT) {
		ConstraintTemplate oldCT = ct;
		ct = newCT;
		for (int i = 0; i < ct.getNumArgs(); i++) {
			// Moves each selector from the old template's observer list to the new one.
			JComboBox selector = (JComboBox)getComponent(2 * i + 1);
			oldCT.detachArgObserver((ArgObserver)selector, i);
			ct.attachArgObserver((ArgObserver)selector, i);
			// a new template takes what its selectors show, an edited one shows its own values
			if (ct.getArg(i).isEmpty()) {
				ct.setArg(i, (String)selector.getSelectedItem());
			} else {
				// setSelectedItem fires the listener, which writes the same value back, and setArg
				// ignores it.
				selector.setSelectedItem(ct.getArg(i));
			}
		}
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame("Constraint Config test");
		
		String[] roles = new String[3];
		roles[0] = "owner";
		roles[1] = "group";
		roles[2] = "all";
		String[] actions = new String[3];
		actions[0] = "read";
		actions[1] = "write";
		actions[2] = "execute";
		
		frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
		
		// Selectors read these static arrays when constructed, so they must be set before any
		// panel is built.
		ActionSelector.setActions(actions);
		RoleSelector.setRoles(roles);
		
		Guide g = new Guide(null);
		g.load("models/policytaskmodel.xml");
		
		ConstraintTemplate ct = new ConstraintTemplate("ConflictOfInterestConstraint", g.getEngine());
		
		ConstraintConfigurationPanel ccp = new ConstraintConfigurationPanel(ct);
		frame.getContentPane().add(ccp);

		ct = new ConstraintTemplate("SeparationOfDutiesConstraint", g.getEngine());
		
		ccp = new ConstraintConfigurationPanel(ct);
		frame.getContentPane().add(ccp);

		ct = new ConstraintTemplate("TestConstraint", g.getEngine());
		
		ccp = new ConstraintConfigurationPanel(ct);
		frame.getContentPane().add(ccp);

		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);

	}

}
