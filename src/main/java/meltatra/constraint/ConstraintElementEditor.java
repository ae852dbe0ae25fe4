/*
 * Lets the user pick a constraint type, fill in its arguments and add the result as an entry. One
 * configuration panel per CTYPES entry is built up front and kept. The type combo box chooses
 * which panel is shown between the selector row and the add button. Editing loads an existing
 * template into the panel for its type.
 */
package meltatra.constraint;

import edu.wpi.cetask.TaskEngine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import meltatra.ElementEditor;

public class ConstraintElementEditor extends ElementEditor {
	
	/**
	 * A type's index here is also its panel's index in ccps and its position in the combo box.
	 */
	private static final String[] CTYPES = {"ConflictOfInterestConstraint","SeparationOfDutiesConstraint"};
	private TaskEngine engine;
	private ConstraintConfigurationPanel[] ccps;
	private JComboBox constraintTypeSelector;
	private int currCCPidx;
	private JPanel selectPanel;
	private JPanel addPanel;

	public ConstraintElementEditor (TaskEngine e) {
		engine = e;
		ccps = new ConstraintConfigurationPanel[CTYPES.length];
		for(int i=0; i<ccps.length; i++) {
			ccps[i] = new ConstraintConfigurationPanel(new ConstraintTemplate(CTYPES[i],engine));
		}
		constraintTypeSelector = new JComboBox(CTYPES);
		constraintTypeSelector.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				changeConstraintType(constraintTypeSelector.getSelectedIndex());				
			}
		});
		currCCPidx = 0;
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		selectPanel = new JPanel();
		selectPanel.setLayout(new BoxLayout(selectPanel, BoxLayout.X_AXIS));
		selectPanel.add(new JLabel("Choose Constraint Type: "));
		selectPanel.add(constraintTypeSelector);
		
		addPanel = new JPanel();
		JButton addButton = new JButton("Add Constraint");
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				addConstraint();
			}
		});
		addPanel.add(addButton);
		
		initPanel();
	}
	
	private void initPanel() {
		// Rebuilds the three rows so the shown panel matches currCCPidx.
		removeAll();
		add(selectPanel);
		add(ccps[currCCPidx]);
		add(addPanel);
		repaint();
		validate();
		
	}
	
	private void addConstraint() {
		addEntry(ccps[currCCPidx].getConstraintTemplate());
		// The fresh template's values are empty, so it takes the selectors' current choices, and
		// the added template is no longer changed by the panel.
		ccps[currCCPidx].setConstraintTemplate(new ConstraintTemplate(CTYPES[currCCPidx],engine));
	}
	
	private void changeConstraintType(int idx) {
		currCCPidx = idx;
		initPanel();
	}

	@Override
	public boolean edit(Object item) {
		try {
			ConstraintTemplate ctitem = (ConstraintTemplate)item;
			int typeidx = 0;
			while (!CTYPES[typeidx].equals(ctitem.getJSType())) typeidx++;
			ccps[typeidx].setConstraintTemplate(ctitem);
			currCCPidx = typeidx;
			initPanel();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
}
