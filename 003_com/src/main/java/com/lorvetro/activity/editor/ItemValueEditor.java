package com.lorvetro.activity.editor;

import com.lorvetro.shopflow.property.editor.EditorSupport;

import java.awt.Component;
import java.beans.PropertyEditor;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor of the value column of an item table. It edits through the property editor the
 * ItemTableModel finds for the row's item: the editor's own component when it has one, a choice
 * of its tags, or else a text field read back with setAsText.
 */
public class ItemValueEditor extends AbstractCellEditor implements TableCellEditor {
	private PropertyEditor editor;
	private JTextField textField;
	private JComboBox comboBox;

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		ItemTableModel model = (ItemTableModel) table.getModel();
		editor = model.getPropertyEditor(row, column);
		// Cleared on each edit, so stopCellEditing reads only the component made for this row.
		textField = null;
		comboBox = null;
		if (editor instanceof EditorSupport) {
			((EditorSupport) editor).init(model.getItemDescriptor(row, column));
		}
		if (editor != null) {
			// The value goes in first, so the editor's text and selected tag come from this cell's
			// value.
			editor.setValue(value);
			if (editor.supportsCustomEditor() && editor.getCustomEditor() != null) {
				// A custom component is edited directly; stopCellEditing then copies nothing, and
				// the value is whatever the editor holds.
				return editor.getCustomEditor();
			}
			if (editor.getTags() != null) {
				comboBox = new JComboBox(editor.getTags());
				comboBox.setSelectedItem(editor.getAsText());
				return comboBox;
			}
		}
		// Without an editor the text itself is the value.
		textField = new JTextField(editor != null ? editor.getAsText() : (value != null ? value.toString() : ""));
		return textField;
	}

	/**
	 * Text that the editor does not accept keeps the cell in editing.
	 */
	public boolean stopCellEditing() {
		try {
			if (editor instanceof EditorSupport) {
				((EditorSupport) editor).stopCellEditingCallback();
			}
			if (editor != null && textField != null) {
				editor.setAsText(textField.getText());
			} else if (editor != null && comboBox != null) {
				editor.setAsText((String) comboBox.getSelectedItem());
			}
		} catch (IllegalArgumentException e) {
			// Returning before super.stopCellEditing sends no editing-stopped event, so the table
			// keeps the editor open.
			return false;
		}
		return super.stopCellEditing();
	}

	public Object getCellEditorValue() {
		if (editor == null) {
			return textField != null ? textField.getText() : null;
		}
		return editor.getValue();
	}
}
