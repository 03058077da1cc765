/*
 * Edits a ResourceCondition in two tabs: References, a headerless JTable, and UDAs. setObject puts
 * a TableModelAdapter over the bean and a ReferenceCellEditor on column 1. When a cell is edited,
 * that cell editor asks getEditor for the editor that matches the row. Committed values flow
 * through TableModelAdapter.setValueAt into the bean's setters. isValid rejects a target that the
 * superclass rejects, an image that canSetImage refuses, or the edited bean itself.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * The customizer for <code>ResourceCondition</code>.
 */
public class ResourceConditionCustomizer extends AbstractCustomizer {

	JTable table = new JTable();
	UDAControl udas = new UDAControl();

	ReferenceObjectEditor objectEditor;
	ReferenceListEditor listEditor;

public ResourceConditionCustomizer() {
	table.setTableHeader(null);
	table.setRowHeight(22); //float the icon
	// This Swing client property makes the table stop editing when focus leaves it, so a value
	// typed into the cell reaches setValueAt.
	table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	tabPane.add("References", new JScrollPane(table));
	tabPane.add("UDAs", udas);
}

public void setObject(Object bean) {
	super.setObject(bean);
	if(bean instanceof ResourceCondition) {
		table.setModel(new TableModelAdapter((ResourceCondition)bean));
		// The editor is set after setModel because a new model can rebuild the table's columns and
		// drop editors installed earlier. Column 0 holds only the row labels.
		table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
		udas.setObject(bean);
	}
}

/**
 * Rows 0 and 1 share one lazily created ReferenceObjectEditor, and rows 2 and 3 share one
 * ReferenceListEditor. Each call re-initializes the editor with the available objects of that
 * row's type. For example, row 1 loads DsImage candidates.
 */
protected EditorSupport getEditor(int row) {
	EditorSupport result = null;
	switch(row) {
		case 0: //form
			if(objectEditor==null) objectEditor = new ReferenceObjectEditor();
			objectEditor.init(getAvailable(DeAnzaForm.class));
			result = objectEditor;
		break;
		case 1: //image
			if(objectEditor==null) objectEditor = new ReferenceObjectEditor();
			objectEditor.init(getAvailable(DsImage.class));
			result = objectEditor;
		break;
		case 2: //DCS Definitions
			if(listEditor==null) listEditor = new ReferenceListEditor();
			listEditor.init(getAvailable(DataCollectionSet.class));
			result = listEditor;
		break;
		case 3: //work instructions
			if(listEditor==null) listEditor = new ReferenceListEditor();
			listEditor.init(getAvailable(WorkInstruction.class));
			result = listEditor;
		break;
	}
	return result;
}

protected boolean isValid( Object target ) {
	if( !super.isValid(target) ) {
		return false;
	}
	try {
		// canSetImage throws when either side of the image icon exceeds 32 pixels, and the catch
		// turns that into false.
		if(target instanceof DsImage) {
			((ResourceCondition)object).canSetImage( (DsImage)target );
		}
	}
	catch( Exception x ) {
		return false;
	}
	// The comparison is by reference, so the edited ResourceCondition is never accepted as its own
	// reference.
	return object!=target;
}

class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {

	protected EditorSupport editor = null;

	public Component getTableCellEditorComponent(
		JTable table, Object value, boolean isSelected, int row, int column
	) {
		// The editor is kept in the field so that getCellEditorValue reads back from the same
		// editor this call configured.
		editor = getEditor(row);
		editor.setValue(value);

		return (editor instanceof EditorSupport) ? editor.getComponent() : null;
	}

	//////////////////////////////////////////
	//	AbstractCellEditor implementation	//
	//////////////////////////////////////////

	public Object getCellEditorValue() {
		return (editor instanceof EditorSupport) ? editor.getValue() : null;
	}
}

class TableModelAdapter extends ReferenceTableModel {

	ResourceCondition object;

	TableModelAdapter(ResourceCondition object) {
		//Keep names in the same order as the rows handled by getEditor, or the cell editors
		//will not match.

		super(new String [] {
			"Form",
			"Image",
            "Data Collections",
            "Work Instructions"
		});
		this.object = object;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Column 0 returns the row label. Otherwise the row picks the bean's current reference, so
		// row 2 returns its data collection Vector.
		if(columnIndex==0) return keys[rowIndex];
		switch(rowIndex) {
			case 0:	return object.getForm();
			case 1:	return object.getImage();
			case 2:	return object.getDataCollections();
			case 3:	return object.getWorkInstructions();
			default: return null;
		}
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Only editable cells are written. A value of the wrong type becomes null, which clears
		// the form or image or passes null to the list setter.
		if(isCellEditable(rowIndex,columnIndex)) {
			switch(rowIndex) {
				case 0: object.setForm((aValue instanceof DeAnzaForm)? (DeAnzaForm)aValue : null); break;
				case 1:
					try {
						// setImage checks the size before storing anything, so when it throws, the
						// exception is ignored and the image stays as it was.
						object.setImage((aValue instanceof DsImage)? (DsImage)aValue : null);
					}catch(Exception x){}
				break;
				case 2: object.setDataCollections((aValue instanceof List)? (List)aValue : null); break;
				case 3: object.setWorkInstructions((aValue instanceof List)? (List)aValue : null); break;
			}
		}
	}

}

}
