/*
 * Edits a property through a combo box of labeled values, where each entry shows a label but
 * commits its paired value through setValue. The entries come from one of three init methods, and
 * the combo's action listener commits a selection only when it differs from the stored value. In
 * the PropertyDescriptor form, the arrow keys detach that listener so browsing commits nothing;
 * Enter, losing focus or closing the popup reattach it and commit the current item. setValue
 * selects the matching entry with the listener detached, so a programmatic change is never echoed
 * back as a commit.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.activity.ItemDescriptor;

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
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A <code>PropertyEditor</code> for providing a list of labeled values.
 */

public class ValueLabelPropertyEditor extends EditorSupport
							  implements ActionListener {

	/** class data */	
	private JComboBox combobox = new JComboBox();
	/**
	 * Kept so the key, focus and popup listeners can detach and reattach the same listener that
	 * init registered.
	 */
	private ActionListener aLister;

	/**
	 * Constructor
	 */
	 
	public ValueLabelPropertyEditor() {
		// Border styles are ignored here, so the stored style stays at 0 (none).
		this.borderStyle = 0;
		this.panel = new JPanel();
		this.panel.setLayout (new BoxLayout (this.panel, BoxLayout.X_AXIS));
		this.panel.add (this.combobox);
	}

	public void setFont (Font font) {
		this.combobox.setFont(font);
		this.panel.setFont(font);
	}

	// override
	public void setValue (Object value) {
		// Stored first; the combo then selects the first item whose value is equal, and with no
		// match its selection is left as it was.
		super.setValue(value);
		EnumeratedItem ei = (EnumeratedItem) combobox.getSelectedItem();

		for (int i=0; i<combobox.getItemCount(); i++) {
			ei = (EnumeratedItem) combobox.getItemAt(i);
			if (equals(value, ei.getValue())) {
				// Detached around the selection change so setSelectedItem does not fire
				// actionPerformed and commit the same value again.
				combobox.removeActionListener(this);
				combobox.setSelectedItem(ei);
				combobox.addActionListener(this);
				return;
			}
		}
	}

	public void init (PropertyDescriptor descriptor) {

		// The array is read in triples of label, value and an unused third element, e.g. {"Low",
		// 1, x, "High", 2, y} gives Low→1 and High→2; the last triple needs at least its label and
		// value.
		Object[] e = (Object[]) descriptor.getValue("enumerationValues");

		if (e != null) {
			combobox.removeActionListener(this);
			combobox.removeAllItems();
			for (int i=0; i<e.length; i+=3) {
				combobox.addItem(new EnumeratedItem(e[i+1], (String) e[i]));
			}
			aLister = this;
			combobox.addActionListener(aLister);
			combobox.addKeyListener(new KeyAdapter() {
	            public void keyPressed(KeyEvent ae) {
	        		// The up (38) and down (40) arrow keys detach the action listener, so browsing
	        		// does not commit each item. Enter commits the selection and reattaches the
	        		// listener; leaving the field or closing the popup does too.
	        		if(ae.getKeyCode()==KeyEvent.VK_UP) {
	                	combobox.removeActionListener(aLister);
	                }
	        		if(ae.getKeyCode()==KeyEvent.VK_DOWN) {
	        			combobox.removeActionListener(aLister);
	        		}

	        		if(ae.getKeyCode()==KeyEvent.VK_ENTER) {
	        			EnumeratedItem ei = (EnumeratedItem) combobox.getSelectedItem();
	        			if ( ei != null ) {
	        				setValue(ei.getValue());
	        			}
						combobox.addActionListener(aLister);
	        		}
	            };
	        });
			
            combobox.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    // show the popup when the combo box receives focus
                    if (combobox.isDisplayable()) {
                        JComboBox editor = (JComboBox) e.getSource();
                        editor.showPopup();
                    }
                };

                public void focusLost(FocusEvent e) {
                    // Leaving the combo commits whatever was browsed to with the arrow keys.
                    restoreActionListener();
                }
            });
            combobox.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    restoreActionListener();
                }

                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
		}
	}

	/**
	 * Each row is {value, label}, the reverse of the order used by the triples.
	 */
	public void init (Object[][] s) {
		if (s != null) {
			combobox.removeActionListener(this);
			combobox.removeAllItems();
			for (int i=0; i<s.length; i++) {
				combobox.addItem(new EnumeratedItem(s[i][0], (String) s[i][1]));
			}
			combobox.addActionListener(this);
		}
	}
	
	/**
	 * Same triple layout as the PropertyDescriptor form, but with no key, focus or popup handling,
	 * so arrow keys commit each item they reach.
	 */
	public void init (ItemDescriptor itemDescriptor) {
		Object[] e = (Object[]) itemDescriptor.getValue("enumerationValues");

		if (e != null) {
			combobox.removeActionListener(this);
			combobox.removeAllItems();
			for (int i=0; i<e.length; i+=3) {
				combobox.addItem(new EnumeratedItem(e[i+1], (String) e[i]));
			}
			combobox.addActionListener(this);
		}
	}
	
	public void actionPerformed(ActionEvent ae) {
		EnumeratedItem ei = (EnumeratedItem) combobox.getSelectedItem();
		// Comparing with the stored value first skips a setValue that would change nothing.
		if (ei != null && !equals(ei.getValue(), getValue())) {
			setValue(ei.getValue());
			
		}
	}
	
	private void restoreActionListener() {
		// Called only from listeners added in init(PropertyDescriptor), after aLister is set;
		// reattaching happens once, and the commit that follows uses the selection, so the null
		// event is never read.
		if (!Arrays.asList(combobox.getActionListeners()).contains(aLister)) {
			combobox.addActionListener(aLister);
			actionPerformed(null);
		}
	}

	private boolean equals (Object i, Object j) {
		// Null-safe: two nulls are equal, and a null never equals a non-null value.
		return i == null ? j == null : i.equals(j);
	}

	//
	// Mirror up the Component interface
	//

	public void addMouseListener (MouseListener ml)  { combobox.addMouseListener(ml);  }
	/**
	 * Forwarded to the combo box because it is the component that receives the input.
	 */
	public void addKeyListener   (KeyListener   kl)  { combobox.addKeyListener(kl);    }
	public void addFocusListener (FocusListener fl)  { combobox.addFocusListener(fl);  }

    	
	/**
	 * Border styles are ignored by this editor.
	 *
	 * @param type border type
	 */
	
	public void setBorderStyle (final int type) {
		// ignore this: (type)
	}
	
	/**
	 * Enumeration item of label and value
	 */

	private class EnumeratedItem {

		/**
		 * The object committed through setValue when this entry is chosen.
		 */
		private Object value;
		private String name;

		public EnumeratedItem (Object value, String name) {
			this.value = value;
			this.name = name;
		}

		public Object getValue() {
			return this.value;
		}

		/**
		 * The combo's default renderer shows toString, so the label is what appears in the list.
		 */
		public String toString() {
			return this.name;
		}
	}
}
