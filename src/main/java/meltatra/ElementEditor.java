package meltatra;

import javax.swing.JPanel;

/**
 * An item to support the editing of list elements
 *
 */
public abstract class ElementEditor extends JPanel {
	/**
	 * Stays null until attach; ListCreator attaches itself in its constructor.
	 */
	private ListCreator listener;
	
	public ElementEditor() {
		listener = null;
	}
	
	public void attach(ListCreator l) {
		listener = l;
	}
	
	/**
	 * The method to be called by the ListCreator when editing of an item is
	 * requested
	 * 
	 * @param item	the item to be edited; it will be removed if edit returns true
	 * 				(indicating completion of edit)
	 * 
	 * @return	true if the editing is complete and ready for removal or item
	 * 			is not yet appropriate for editing, false if the item will not
	 * 			be changed in any way
	 */
	abstract public boolean edit(Object item);

	/**
	 * Does nothing until a ListCreator is attached.
	 */
	public void addEntry(Object item) {
		if (listener != null) { 
			listener.addEntry(item);
		}
	}
	
}
