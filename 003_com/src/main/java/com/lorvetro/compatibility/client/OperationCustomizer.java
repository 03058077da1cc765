/*
 * Edits an Operation's references and UDAs in two tabs added to the inherited tab pane. setObject
 * installs a five-row table model and gives its second column a ReferenceCellEditor. During an
 * edit, getEditor picks an editor by row and loads it with the available objects of the matching
 * type, and setValueAt writes the result back through Operation's setters. getEditor, getValueAt
 * and setValueAt all share the row order Checklist, Form, Image, Data Collections, Work
 * Instructions, so any reordering must be made in all three.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A customizer for editing an <code>Operation</code> client object.
 *
 */
public class OperationCustomizer extends AbstractCustomizer {

    JTable table = new JTable();
    UDAControl udas = new UDAControl();
    /**
     * objectEditor is created lazily and shared by the three single-reference rows (0 to 2), and
     * listEditor likewise by the two list rows (3 and 4).
     */
    ReferenceObjectEditor objectEditor;
    ReferenceListEditor listEditor;
    
    public OperationCustomizer() {
        // The header is hidden because column 0 already shows each row's label.
        table.setTableHeader(null);
        table.setRowHeight(22);
        // This Swing client property makes the table stop the active edit when focus moves
        // elsewhere.
        table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
        //---
        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }
    
    /**
     * Sets and initialize the model of this customizer.
     */
    @Override
    public void setObject(Object bean) {
        super.setObject(bean);
        if (bean instanceof Operation) {
            table.setModel(new TableModelAdapter((Operation) bean));
            // The model has to be set first: with automatic column creation, setModel rebuilds the
            // column model and would drop an editor attached earlier.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            udas.setObject(bean);
        }
    }
    
    /**
     * Each call re-initialises the shared editor with a fresh candidate list. Any row outside 0 to
     * 4 yields null, which ReferenceCellEditor then calls setValue on, so the table must keep
     * exactly five rows.
     */
    protected EditorSupport getEditor(int row) {
        EditorSupport result = null;
        switch (row) {
            case 0:
                if (objectEditor == null) {
                    objectEditor = new ReferenceObjectEditor();
                }
                // Editing row 2 after row 0 re-inits the same objectEditor with DsImage candidates
                // in place of the checklists it showed before.
                objectEditor.init(getAvailable(ChecklistDefinition.class));
                result = objectEditor;
                break;
            case 1:
                if (objectEditor == null) {
                    objectEditor = new ReferenceObjectEditor();
                }
                objectEditor.init(getAvailable(DeAnzaForm.class));
                result = objectEditor;
                break;
            case 2:
                if (objectEditor == null) {
                    objectEditor = new ReferenceObjectEditor();
                }
                objectEditor.init(getAvailable(DsImage.class));
                result = objectEditor;
                break;
            case 3:
                if (listEditor == null) {
                    listEditor = new ReferenceListEditor();
                }
                listEditor.init(getAvailable(DataCollectionSet.class));
                result = listEditor;
                break;
            case 4:
                if (listEditor == null) {
                    listEditor = new ReferenceListEditor();
                }
                listEditor.init(getAvailable(WorkInstruction.class));
                result = listEditor;
                break;
       }
       return result;
    }
    
    /**
     * Rejects a target if the inherited check fails, or if canSetImage throws for a DsImage. For
     * example, a 48x16 image fails because 48 exceeds 32. It also rejects the edited Operation
     * itself, so an operation never references itself.
     */
    @Override
    protected boolean isValid(Object target) {
        if (!super.isValid(target)) {
            return false;
        }
        //---
        try {
            if (target instanceof DsImage) {
                ((Operation) object).canSetImage((DsImage) target);
            }
        } catch (Exception x) {
            return false;
        }
        //---
        return (object != target);
    }
    
    /**
     * Cell editor for this data model.
     */
    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
        
        protected EditorSupport editor = null;
        
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                int row, int column) {
            
            // The editor is kept in a field so getCellEditorValue can read it back once editing
            // ends.
            editor = getEditor(row);
            editor.setValue(value);
            return (editor instanceof EditorSupport) ? editor.getComponent() : null;
        }
        
        @Override
        public Object getCellEditorValue() {
            return (editor instanceof EditorSupport) ? editor.getValue() : null;
        }
    }
    
    /**
     * A table model adapter for this customizer.
     */
    class TableModelAdapter extends ReferenceTableModel {
        
        Operation object;
        
        TableModelAdapter(Operation object) {
            super(new String[] {"Checklist", "Form", "Image", "Data Collections", "Work Instructions"});
            this.object = object;
        }
        
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Column 0 shows the row's entry from keys, and column 1 reads the live reference from
            // the Operation.
            if (columnIndex == 0) {
                return keys[rowIndex];
            }
            switch (rowIndex) {
                case 0:
                    return object.getChecklist();
                case 1:
                    return object.getForm();
                case 2:
                    return object.getImage();
                case 3:
                    return object.getDataCollections();
                case 4:
                    return object.getWorkInstructions();
            }
            return null;
        }
        
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // A value of the wrong type becomes null and clears the reference. For instance, a
            // List given to the Checklist row sets no checklist.
            if (isCellEditable(rowIndex, columnIndex)) {
                switch (rowIndex) {
                    case 0:
                        object.setChecklist((aValue instanceof ChecklistDefinition) ? (ChecklistDefinition) aValue : null);
                        break;
                    case 1:
                        object.setForm((aValue instanceof DeAnzaForm) ? (DeAnzaForm) aValue : null);
                        break;
                    case 2:
                        try {
                            object.setImage((aValue instanceof DsImage) ? (DsImage) aValue : null);
                        } catch (Exception x) {
                            // a rejected image leaves the current one in place
                        }
                        break;
                    case 3:
                        object.setDataCollections((aValue instanceof List) ? (List) aValue : null);
                        break;
                    case 4:
                        object.setWorkInstructions((aValue instanceof List) ? (List) aValue : null);
                        break;
                }
            }
        }
    }
}
