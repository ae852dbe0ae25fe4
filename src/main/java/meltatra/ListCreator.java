/*
 * A panel that pairs an element editor with the list of entries built so far. The editor is
 * attached in the constructor and pushes new entries through addEntry, which skips any entry
 * already present by equals. Edit hands the single selected entry to the editor and drops it from
 * the list when edit returns true. Remove deletes every selected entry.
 */
package meltatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A general purpose GUI element for the writing of a list of any type.
 *
 *
 */
public class ListCreator extends JPanel {

	private static final long serialVersionUID = -2007615896032228656L;
	protected JList list;
	protected DefaultListModel contents;
	protected String listName;
	
	protected ElementEditor editor;
	
	public DefaultListModel getContents() {
		return contents;
	}
	
	/**
	 * The editor and the model must be set before initializePanel, which adds the editor and
	 * builds the list on the model; attach comes last.
	 */
	public ListCreator(String list, ElementEditor elementEditor) {
		listName = list;
		editor = elementEditor;
		
		contents = new DefaultListModel<Object>();
		
		initializePanel();
		
		elementEditor.attach(this);
	}
	
	private void initializePanel() {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		JPanel listEditPanel = new JPanel();
		listEditPanel.setLayout(new BoxLayout(listEditPanel, BoxLayout.PAGE_AXIS));
		listEditPanel.add(new JLabel("Current " + listName + ":"));
		
		list = new JList(contents);
		listEditPanel.add(new JScrollPane(list));
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		
		JButton editButton = new JButton("Edit");
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				int[] toEdit = list.getSelectedIndices();
				// Acts only when exactly one entry is selected; no selection or several selected
				// entries do nothing.
				if (toEdit.length == 1) {
					if (editor.edit(contents.get(toEdit[0]))) {
						contents.remove(toEdit[0]);
					}
				}
			}
		});
		
		JButton remButton = new JButton("Remove");
		remButton.addActionListener(new ActionListener() {		
			public void actionPerformed(ActionEvent event) {
				int[] toRemove = list.getSelectedIndices();
				
				// delete back-to-front
				for (int i = toRemove.length - 1; i >= 0; i--) {
					// The indices come in ascending order, so removing from the end keeps the
					// earlier ones valid: with [1, 3] selected, removing 1 first would shift the
					// entry at 3 down to 2.
					contents.remove(toRemove[i]);
				}
			}
		});
		
		buttonPanel.add(editButton);
		buttonPanel.add(remButton);
		listEditPanel.add(buttonPanel);
		
		add(editor);
		add(listEditPanel);
	}
	
	public void addEntry(Object newEntry) {
		// The list's model is contents, so this check covers every entry, including any added
		// through addItem.
		if (!((DefaultListModel)list.getModel()).contains(newEntry)) {
			contents.addElement(newEntry);
		}
	}
	
	public static void main(String[] args) {
		JFrame frame = new JFrame("ListCreator test");
		
		ListCreator lc = new ListCreator("Roles", new TextElementEditor("Role"));
		
		frame.getContentPane().add(lc);
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * note that this addItem method will *not* check to see if the item is in
	 * the list--BE CAREFUL.  Items should only be added through this method
	 * if verified to be unique
	 * 	
	 * @param item	the item to add
	 */
	public void addItem(Object item) {
		contents.addElement(item);
	}
}
