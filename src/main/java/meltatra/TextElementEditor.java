/*
 * Provides a one-line editor for string list items: a label, a text field and an add button.
 * Pressing Enter in the field or clicking the button passes the field text to addEntry and clears
 * the field, and edit loads a String item back into the field.
 */
package meltatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class TextElementEditor extends ElementEditor {
	
	private JTextField newEntryField;
	private String typeName;
	
	/**
	 * @param itemTypeName Used in the labeling in the widgets.
	 * So if this holds "Role", there will be a field labeled
	 * "New Role" and a button "Add Role".  
	 */
	public TextElementEditor(String itemTypeName){
		super();
		typeName = itemTypeName;
		initialize();
	}

	public void initialize() {
		this.setLayout(new BoxLayout(this,BoxLayout.LINE_AXIS));
		this.add(new JLabel("New " + typeName + ": "));
		newEntryField = new JTextField(25);
		newEntryField.addKeyListener(new KeyListener(){

			@Override
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ENTER) addEntryFromField();
			}

			@Override
			public void keyReleased(KeyEvent e) {}

			@Override
			public void keyTyped(KeyEvent e) {}
			
		});
		this.add(newEntryField);
		JButton addButton = new JButton("Add "+typeName);
		addButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				addEntryFromField();
			}
			
		});
		this.add(addButton);
	}
	
	/**
	 * The text is passed as typed, empty text included; the field is cleared only after addEntry
	 * returns.
	 */
	private void addEntryFromField(){
		String toAdd = newEntryField.getText();
		this.addEntry(toAdd);
		newEntryField.setText("");
	}

	@Override
	public boolean edit(Object item) {
		if(item instanceof String){
			newEntryField.setText((String)item);
			return true;
		}
		return false;
	}

}
