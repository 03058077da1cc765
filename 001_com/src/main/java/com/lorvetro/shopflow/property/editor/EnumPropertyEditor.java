/*
 * Property editor that offers a fixed set of values in a combo box, each shown by name but
 * standing for an arbitrary value object. init fills the box from the descriptor's
 * enumerationValues array, and the editor itself serves as the box's action listener, turning a
 * selection into setValue. setValue in turn selects the matching item with that listener detached,
 * so a programmatic change is not echoed back. With the PropertyDescriptor form, key, focus and
 * popup handlers decide when a selection is committed.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.activity.ItemDescriptor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class EnumPropertyEditor extends EditorSupport implements ActionListener {
	
	private JComboBox combobox = new JComboBox();
	
	private ActionListener aLister;

	public EnumPropertyEditor() {
		
		combobox.setPreferredSize( new Dimension(0,0) );
		
		// Starts with no border; setBorderStyle below ignores later changes.
		borderStyle = 0;
		
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(combobox);
		
	}
	
	public EnumPropertyEditor(boolean editable){
		
		this();
		combobox.setEditable(editable);
		
	}

	public void setFont(Font font) {
		combobox.setFont(font);
		panel.setFont(font);
	}

	/**
	 * super.setValue fires the property change first, and then the combo box is synced. Nothing
	 * changes for null or for a value that is already selected. A matching item is selected if one
	 * exists, and otherwise the raw value becomes the selected item.
	 */
	public void setValue(Object value) {
		
		super.setValue(value);

		Object selected = combobox.getSelectedItem();
		
		if (selected instanceof EnumeratedItem)
			selected = ((EnumeratedItem)selected).getValue();
			
		
		if (value == null || equals(value, selected))
			return;

		for(int i = 0; i < combobox.getItemCount(); i++) {
			EnumeratedItem item = (EnumeratedItem)combobox.getItemAt(i);
			if (equals(value, item.getValue())) {
				combobox.removeActionListener(this);
				combobox.setSelectedItem(item);
				combobox.addActionListener(this);
				return;
			}
		}
		
		combobox.removeActionListener(this);
		combobox.setSelectedItem(value);
		combobox.addActionListener(this);
		
	}
	
	public void init(PropertyDescriptor descriptor) {
		
		Object[] enumValues = (Object[]) descriptor.getValue("enumerationValues");

		if (enumValues == null)
			return;

		combobox.removeActionListener(this);
		combobox.removeAllItems();
		
		// The array is read in triples: element i is the display name, i+1 is the value, and i+2
		// is skipped. For example, six elements give two items, taken from positions 0,1 and 3,4.
		for (int i = 0; i < enumValues.length; i += 3) 
			combobox.addItem(new EnumeratedItem(enumValues[i + 1], (String) enumValues[i]));

		// aLister is the editor itself; holding it in a field lets the key handler detach and
		// reattach the same listener.
		aLister=this;
		combobox.addActionListener(aLister);
		combobox.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {	
				// Arrow keys detach the listener so browsing items does not commit each one; Enter
				// commits and reattaches. Leaving the field or closing the popup also commits and reattaches.
				if(event.getKeyCode() == KeyEvent.VK_UP) {
					combobox.removeActionListener(aLister);
				} 
				if(event.getKeyCode() == KeyEvent.VK_DOWN) {
					combobox.removeActionListener(aLister);
				}
				if(event.getKeyCode() == KeyEvent.VK_ENTER) {
					Object value = combobox.getSelectedItem();
					if (value instanceof EnumeratedItem)
						value = ((EnumeratedItem)value).getValue();
					if (value != null)
						setValue(value);
					combobox.addActionListener(aLister);
				} 
			}
		});
		// The popup opens as soon as the box gains focus, and losing focus commits whatever is
		// selected.
		combobox.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent e) {
				boolean showPopup = combobox.isDisplayable();
				showPopup = showPopup && combobox.isEnabled();
				if(showPopup){
					((JComboBox) e.getSource()).showPopup();
				}
			}
			
			public void focusLost(FocusEvent e) {
				commitSelection();
			}
			
		});
		// Whenever the popup hides, the current selection is committed.
		combobox.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				commitSelection();
			}
			public void popupMenuCanceled(PopupMenuEvent e) {}
		});
	}
	
	/**
	 * Fills the items the same way but adds none of the key, focus or popup handlers, so only the
	 * action listener commits changes.
	 */
	public void init(ItemDescriptor descriptor) {
		Object[] enumValues = (Object[]) descriptor.getValue("enumerationValues");

		if (enumValues == null)
			return;

		combobox.removeActionListener(this);
		combobox.removeAllItems();
		
		for (int i = 0; i < enumValues.length; i += 3) 
			combobox.addItem(new EnumeratedItem(enumValues[i + 1], (String) enumValues[i]));

		combobox.addActionListener(this);
	}
	
	/**
	 * Also called directly with a null event by commitSelection, since the event is not used. Null
	 * and unchanged values are dropped, so no redundant property change is fired.
	 */
	public void actionPerformed(ActionEvent evt) {
		
		Object value = combobox.getSelectedItem();
		
		if (value instanceof EnumeratedItem)
			value = ((EnumeratedItem)value).getValue();
		
		if (value == null || equals(value, getValue()))
			return;

		setValue(value);

		
	}
	
	/**
	 * Removing before adding re-registers the editor even after an arrow key detached it; the
	 * current selection is then committed directly.
	 */
	private void commitSelection() {
		combobox.removeActionListener(this);
		combobox.addActionListener(this);
		actionPerformed(null);
	}
	
	/**
	 * Two nulls are equal, a null and a non-null are not, and otherwise a.equals(b) decides.
	 */
	private boolean equals(Object a, Object b) {
		if (a == null) {
			if (b == null) 
				return true;
			else 
				return false;
		} else {
			return a.equals(b);
		}
	}
	
	/**
	 * Combo box entry that pairs a value with its display name; toString supplies the text the box
	 * shows.
	 */
	private class EnumeratedItem {
		private Object value;
		private String name;
		
		public EnumeratedItem(Object value, String name) {
			this.value = value;
			this.name = name;
		}

		public Object getValue() {
			return value;
		}
		
		public String toString() {
			return name;
		}
	}
	
	/**
	 * These listeners go to the combo box rather than the panel, because the box is the component
	 * that receives input.
	 */
	public void addMouseListener(MouseListener ml) {
		combobox.addMouseListener(ml);
	}
	
	public void addKeyListener(KeyListener kl) {
		combobox.addKeyListener(kl);
	}

	public void addFocusListener(FocusListener fl) {
		combobox.addFocusListener(fl);
	}

	public void setBorderStyle(int value) {}

}
