/*
 * Edits a boolean property through one checkbox in a horizontal panel. Ticking or clearing the box
 * sends Boolean.TRUE or Boolean.FALSE through setValue. setValue then relabels the box with the
 * value's text and syncs its check state, so box and value follow each other in both directions.
 * getValue reads the checkbox itself, not what was last stored.
 */
package com.lorvetro.shopflow.property.editor;

import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class BooleanPropertyEditor extends EditorSupport {
	private JCheckBox checkbox = new JCheckBox();
	
public BooleanPropertyEditor() {
	
	checkbox.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			if (evt.getStateChange() == ItemEvent.SELECTED)
				setValue(Boolean.TRUE);
			else
				setValue(Boolean.FALSE);
		}
	});

	/**
	 * create the edit panel
	 */
	panel = new JPanel();
	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	panel.add(checkbox);

}
public void setFont(Font font) {
	checkbox.setFont(font);
	panel.setFont(font);
}
public void setValue(Object value) {
	super.setValue(value);
	
	if (value != null) {
		try {
			checkbox.setText(value.toString());
			Boolean bool = false;
			// A String is parsed so that "true" in any case gives true and any other text gives
			// false; a non-Boolean, non-String value throws ClassCastException, caught below,
			// after the label has already been changed.
			if (value instanceof String)
				bool = Boolean.parseBoolean((String)value);
			else
				bool = (Boolean)value;
			
			// The box is only touched when its state differs, so a call that came from the item
			// listener does not set the same state again.
			if (checkbox.isSelected() != bool)
				checkbox.setSelected(bool);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
public Object getValue() {
	return new Boolean(checkbox.isSelected());
}
public void addMouseListener(MouseListener ml) {
	checkbox.addMouseListener(ml);
}
public void addFocusListener(FocusListener fl) {
	checkbox.addFocusListener(fl);
}

}
