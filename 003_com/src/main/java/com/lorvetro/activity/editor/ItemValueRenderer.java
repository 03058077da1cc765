package com.lorvetro.activity.editor;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an item value as the property editor of its class writes it as text; a value without
 * an editor is shown with toString, and no value as an empty cell. It asks for an editor of its
 * own, so the editor the table model hands to the cell being edited is left alone.
 */
public class ItemValueRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Null stays null, giving an empty cell.
		Object text = value;
		if (value != null) {
			PropertyEditor editor = PropertyEditorManager.findEditor(value.getClass());
			if (editor != null) {
				editor.setValue(value);
				// An editor whose text is null leaves the value itself, which the default renderer
				// shows with toString.
				if (editor.getAsText() != null) {
					text = editor.getAsText();
				}
			}
		}
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
