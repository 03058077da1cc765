/*
 * Edits a locale variant string with a non-editable combo box whose choices come from the server's
 * locale manager. init fills the list with a leading blank entry followed by the server's
 * variants. A user selection is written back through setValue. The action listener is detached
 * around programmatic updates so that those updates do not re-enter actionPerformed.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.core.eventlog.EventLog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class LocaleVariantPropertyEditor extends EditorSupport implements ActionListener {

	/**
	 * Holds a single blank-space item until init replaces the model.
	 */
	private javax.swing.JComboBox combobox = new JComboBox(new String[] {" "});
	
	public LocaleVariantPropertyEditor() {
		super();
    	
		combobox.setEditable(false);
		combobox.setPreferredSize(new Dimension(0, 0));
		borderStyle = 0;
		
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(combobox);
	}

	public void setFont(java.awt.Font fnt) {
		combobox.setFont(fnt);
		panel.setFont(fnt);
	}

	public void setValue(Object value) {
		super.setValue(value);
		combobox.removeActionListener(this);
		combobox.setSelectedItem(value);
		combobox.addActionListener(this);
	}

	public void init(PropertyDescriptor descriptor) {
		String[] valuesWithBlank = null;
		try {
			String[] values = getServer().getLocaleManager().getVariants();
			// One extra slot for the blank entry; for example, two server variants give a
			// three-entry array with "" at position 0 and the variants at 1 and 2.
			valuesWithBlank = new String[values.length + 1];
			valuesWithBlank[0] = "";
			for (int vv = 0, bb = 1; vv < values.length; vv++, bb++)
				valuesWithBlank[bb] = values[vv];
		}
		catch (Exception x) {
			// If the lookup fails, valuesWithBlank stays null and the existing model is kept.
			EventLog.logException(x, this, "init(" + descriptor.getName() + ")");
		}
		if (valuesWithBlank != null) {
			combobox.removeActionListener(this);
			combobox.setModel(new DefaultComboBoxModel(valuesWithBlank));
			combobox.addActionListener(this);
		}
	}

	public void actionPerformed(ActionEvent evt) {
		Object value = combobox.getSelectedItem(); 
        // Only a non-null selection that differs from the stored value is written back.
        if (value != null && !value.equals(this.getValue())) this.setValue(value);
	}

    public void stopCellEditingCallback() {
    }
    
	public void setBorderStyle(int value) {
	}
}
