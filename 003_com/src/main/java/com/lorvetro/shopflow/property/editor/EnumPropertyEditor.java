/*
 * Shows an enumeration property as a combo box of named entries and passes the chosen entry's
 * value to setValue. Both init methods fill the box from the descriptor's "enumerationValues"
 * array. The array is read in groups of three: slot 0 is the display name, slot 1 is the value and
 * slot 2 is skipped. setValue selects the matching entry while the action listener is detached, so
 * selecting it in code does not call back into setValue. The PropertyDescriptor form also adds
 * key, focus and popup handlers, so that moving through the list with the arrow keys commits only
 * on Enter, on focus loss or when the popup closes.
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

/**
 * Enum property editor
 */
public class EnumPropertyEditor extends EditorSupport implements ActionListener
{
	/**
	 * Holds EnumeratedItem entries; each one's toString is the text shown in the list.
	 */
	private JComboBox combobox = new JComboBox ();
	/**
	 * Same listener reference that the key handler detaches and reattaches; init sets it to this.
	 */
	private ActionListener aLister;

	public EnumPropertyEditor() {
		this.combobox.setPreferredSize( new Dimension( 0, 0 ) );
		
		this.borderStyle = 0;
		
		panel = new JPanel ();
		panel.setLayout (new BoxLayout (panel, BoxLayout.X_AXIS));
		panel.add (combobox);
	}
	
	/**
	 * An editable box also lets setValue select a raw value that matches no entry.
	 */
	public EnumPropertyEditor( boolean editable ) {
		this();
		this.combobox.setEditable( editable );
	}

	public void setFont (Font font) {
		this.combobox.setFont (font);
		this.panel.setFont (font);
	}

	/**
	 * Stores the value first, then unwraps the current selection to compare values rather than
	 * entries. A null value, or one already selected, leaves the box untouched. Example: entries
	 * Low→1 and High→2 with Low selected; setValue(2) finds High and selects it.
	 */
	public void setValue(Object value) {
		super.setValue(value);
		Object selected = this.combobox.getSelectedItem();
		if (selected instanceof EnumeratedItem) {
			selected = ((EnumeratedItem) selected).getValue();
		}
		if (value != null && !this.equals(value, selected)) {
			for (int i = 0; i < this.combobox.getItemCount(); i++) {
				EnumeratedItem item = (EnumeratedItem) combobox.getItemAt(i);
				if (this.equals(value, item.getValue() )) {
					combobox.removeActionListener(this);
					combobox.setSelectedItem(item);
					combobox.addActionListener(this);
					return;
				}
			}
			// No entry matched, so the raw value is tried; on a non-editable JComboBox a value not
			// in the list leaves the selection unchanged.
			combobox.removeActionListener (this);
			combobox.setSelectedItem (value);
			combobox.addActionListener (this);
		}
	}

	public void init(PropertyDescriptor descriptor) {
		// For {"Low", 1, x, "High", 2, y} this gives entries Low→1 and High→2. The length must
		// leave slot i+1 in range for every step of three.
		Object[] enumValues = (Object[])descriptor.getValue("enumerationValues"); //$NON-NLS-1$
		if (enumValues != null) {
			// Detached while the list is rebuilt, because adding the first item selects it and
			// would otherwise run actionPerformed.
			combobox.removeActionListener (this);
			combobox.removeAllItems();
			for (int i = 0; i < enumValues.length; i += 3 ) {
				combobox.addItem(new EnumeratedItem(enumValues[i + 1], (String)enumValues[i]));
			}
			
			aLister = this;
			combobox.addActionListener( aLister );
			
			// Arrow keys suspend value updates until Enter commits the selection
			combobox.addKeyListener( new KeyAdapter() {
				public void keyPressed( KeyEvent event ) {
					
					// Up and Down detach the listener so browsing with arrows does not commit each
					// step; Enter commits and reattaches. Leaving the field or closing the popup also
					// commits and reattaches.
					if( event.getKeyCode( ) == KeyEvent.VK_UP ) {
						combobox.removeActionListener( aLister );
					}
					if( event.getKeyCode( ) == KeyEvent.VK_DOWN ) {
						combobox.removeActionListener( aLister );
					}
					// Enter applies the highlighted entry's value and reattaches the listener that
					// Up or Down removed.
					if( event.getKeyCode( ) == KeyEvent.VK_ENTER ) {
						Object value = combobox.getSelectedItem();
						if (value instanceof EnumeratedItem) {
							value = ((EnumeratedItem)value).getValue();
						}
						if(value != null )
							setValue(value);
						
						combobox.addActionListener( aLister );
					}
				}
			} );
			
			combobox.addFocusListener( new FocusAdapter() {
				public void focusGained(final FocusEvent e) {
				    // The popup opens on focus only when the box is displayable and enabled.
				    boolean showPopup = combobox.isDisplayable();
				    showPopup = showPopup && combobox.isEnabled();
				    if (showPopup)
				        ((JComboBox)e.getSource()).showPopup();
				}
				
				public void focusLost(FocusEvent e) {
					commitSelection();
				}
			} );
			
			combobox.addPopupMenuListener( new PopupMenuListener() {
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
				// Closing the popup, whether by picking or dismissing, applies the current
				// selection.
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					commitSelection();
				}
				public void popupMenuCanceled(PopupMenuEvent e) {}
			} );
		}
		
	}

	
	
	/**
	 * Same triple layout as the PropertyDescriptor form, but only the action listener is
	 * reattached; no key, focus or popup handlers are added.
	 */
	public void init( ItemDescriptor descriptor ) {
		
		Object[] enum_jdk5 = (Object[])descriptor.getValue( "enumerationValues" );
		if (enum_jdk5 != null) {
			combobox.removeActionListener (this);
			combobox.removeAllItems();
			for (int i = 0; i < enum_jdk5.length; i += 3 ) {
				combobox.addItem(new EnumeratedItem(enum_jdk5[i + 1], (String)enum_jdk5[i]));
			}
			combobox.addActionListener (this);
		}
	}
	
	
	
	
	
	/**
	 * Calls setValue only when the unwrapped selection differs from the stored value, so
	 * reselecting the same entry changes nothing. evt is never read, so commitSelection can pass
	 * null.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object value = this.combobox.getSelectedItem();
		if (value instanceof EnumeratedItem) {
			value = ((EnumeratedItem)value).getValue();
		}		
		if (value != null && !this.equals(value, this.getValue())) {
			this.setValue(value);
		}
	}
	
	/**
	 * Removing before adding leaves exactly one registration whether arrow keys had detached the
	 * listener or not; then the current selection is applied.
	 */
	private void commitSelection() {
		combobox.removeActionListener(this);
		combobox.addActionListener(this);
		actionPerformed(null);
	}
	
	/**
	 * Compare two objects which may be null.
	 * @param a first object to compare
	 * @param b second object to compare
	 * @return true if objects are equal else false
	 */
	private boolean equals(Object a, Object b) {
		// Null-safe, but a non-null a decides equality through its own equals.
		if (a == null) return b == null;
		return a.equals(b);		
	}
	
	/**
	 * The listener methods forward to the combo box, so callers receive its events rather than the
	 * panel's.
	 */
	public void addMouseListener(MouseListener ml) {
		this.combobox.addMouseListener(ml);
	}
	
	
	
	public void addKeyListener(KeyListener kl) {
		this.combobox.addKeyListener(kl);
	}
	
	
	

	public void addFocusListener(FocusListener fl) {
		this.combobox.addFocusListener(fl);
	}

	/**
	 * Pairs a stored value with its display name; the combo box renders the name through toString.
	 */
	private class EnumeratedItem {
		private Object value;
		private String name;
		
		public EnumeratedItem(Object value, String name) {
			super();
			this.value = value;
			this.name = name;
		}

		/**
		 * @return the value
		 */
		public Object getValue() {
			return this.value;
		}
		
		public String toString() {
			return this.name;
		}
	}

	/**
	 * Overridden to do nothing, so the combo box keeps its own look.
	 */
	public void setBorderStyle(int value) {
		// border style is not applied to the combo box
	}
}
