/*
 * Edits a string property with an editable combo box. Its choices are the sorted values of a
 * server-side list named by the descriptor's enumerationList attribute. The editor listens to its
 * own combo box. setValue and init detach that listener while they change the box, so their
 * changes are not fed back into setValue.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

@SuppressWarnings("unchecked")
public class ListPropertyEditor extends EditorSupport implements ActionListener {

	private JComboBox combobox;
	
	public ListPropertyEditor() {
		combobox = new JComboBox();
		
		combobox.setEditable(true);
		// With a zero preferred size, the box's width comes from the space the layout gives it and
		// not from its longest item.
		combobox.setPreferredSize(new Dimension(0,0));

		borderStyle = 0;
		
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(combobox);
	}
	
	public void setFont(Font font) {
		combobox.setFont(font);
	}
	
	/**
	 * Set the property value (a String).
	 */
	public void setValue(Object value) {
		super.setValue(value);
		combobox.removeActionListener(this);
		combobox.setSelectedItem(value);
		combobox.addActionListener(this);
	}
	
	public void init(PropertyDescriptor descriptor) {
		String[] values = null;
		try {
			String name = (String)descriptor.getValue("enumerationList");
			// Any failure while fetching or converting the list is logged, and the box keeps its
			// current model.
			DsList object = (DsList)getServer().getListManager().getObject(name);
			if (object != null) {
				values = Utility.toArray(String.class, object.getValues());
				if (values != null) {
					Arrays.sort(values);
				}
			}
		} catch (Exception x) {
			EventLog.logException(x,this,"init("+descriptor.getName()+")");
		}
		
		if (values != null) {
			combobox.removeActionListener(this);
			combobox.setModel(new DefaultComboBoxModel(values));
			combobox.addActionListener(this);
		}
		
		combobox.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() { 
			public void focusGained(FocusEvent e) {
				// Opens the drop-down when the text area gains focus, but only while the box is
				// displayable and has items.
				if (combobox.isDisplayable() && combobox.getItemCount() != 0) {
					combobox.showPopup();
				}
			}
		});
	}
	
	public void actionPerformed(ActionEvent evt) {
		
		Object value = combobox.getSelectedItem();
		// An empty string clears a non-empty value to null; an empty string while the value is
		// already null or empty changes nothing; any other item, or null, becomes the value. With
		// value "A", choosing "" gives null and choosing "B" gives "B".
		if (value != null && value.equals("") && 
			getValue() != null && !getValue().equals("")) {
			setValue(null);
		} else if (value == null || !value.equals("")) {
			setValue(value);
		} 
		
	}
	
	public void stopCellEditingCallback() {
		// Runs the combo box's own action handling, which commits the text typed in its editor as
		// the selected item and fires an action event that reaches actionPerformed here.
		combobox.actionPerformed(new ActionEvent(this,0,""));
	}
	
	public void addFocusListener(FocusListener fl) {
		combobox.getEditor().getEditorComponent().addFocusListener(fl);
	}
	
	public void addKeyListener(KeyListener kl) {
		combobox.addKeyListener(kl);
	}
	
	public void addMouseListener(MouseListener ml) {
		combobox.addMouseListener(ml);
	}
	
	public void setBorderStyle(int borderStyle) {
		
	}
	
	public void selectAll() {
		combobox.getEditor().selectAll();
	}
	
}
