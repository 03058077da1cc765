/*
 * Edits a Station in two tabs: a headerless table of its references and a UDA control. setObject
 * installs a TableModelAdapter whose four rows read and write the station's form, location, work
 * center and work instructions. It also puts a ReferenceCellEditor on column 1, which asks
 * getEditor for the editor that fits the row. The labels passed to the model, the switch in
 * getEditor and the switches in the adapter all use the bare row index, so their order must stay
 * the same.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class StationCustomizer extends AbstractCustomizer {

    JTable table = new JTable();
    UDAControl udas = new UDAControl();
    ReferenceObjectEditor objectEditor;
    ReferenceListEditor listEditor;
    
    public StationCustomizer() {
        table.setTableHeader(null);
        table.setRowHeight(22);
        // This Swing client property makes the table stop an open edit when it loses focus, so a
        // chosen reference is written to the station instead of being left pending.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        tabPane.add("References", new JScrollPane(table)); 
        tabPane.add("UDAs", udas); 
    }

    public void setObject(Object bean) 
    {        
        super.setObject(bean);
        
        if (bean instanceof Station) {
            table.setModel(new TableModelAdapter((Station) bean));
            // The editor is set after setModel because a new model rebuilds the column model by
            // default, which would drop an editor installed earlier; column 0 shows the row labels
            // and gets no editor.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());        
            udas.setObject(bean);
        }
    }

    /**
     * Rows 0, 1 and 2 share one lazily created single-object editor, re-initialised on every call
     * with the available forms, locations or work centers. Row 3 gets the list editor with the
     * available work instructions. Any other row gives null.
     */
    protected EditorSupport getEditor(int row) {
        EditorSupport result = null;
        switch (row) {
            case 0:
                if (objectEditor == null) objectEditor = new ReferenceObjectEditor(); 
                objectEditor.init(getAvailable(DeAnzaForm.class));
                result = objectEditor;
                break;
            case 1:
                if (objectEditor == null) objectEditor = new ReferenceObjectEditor(); 
                objectEditor.init(getAvailable(Location.class));
                result = objectEditor;
                break;
            case 2:
                if (objectEditor == null) objectEditor = new ReferenceObjectEditor();
                objectEditor.init(getAvailable(WorkCenter.class));
                result = objectEditor;
                break;
            case 3:
                if (listEditor == null) listEditor = new ReferenceListEditor(); 
                listEditor.init(getAvailable(WorkInstruction.class));
                result = listEditor;
                break;
            default: break;
        }
        return result;
    }

    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {

        protected EditorSupport editor = null;

        public Component getTableCellEditorComponent(
                        JTable table, 
                        Object value, 
                        boolean isSelected,
                        int row, 
                        int column) 
        {
            editor = getEditor(row);
            editor.setValue(value);
            return editor instanceof EditorSupport ? editor.getComponent() : null; 
        }

        public Object getCellEditorValue() {
            return editor instanceof EditorSupport ? editor.getValue() : null;
        }

    }
    
    class TableModelAdapter extends ReferenceTableModel {

        Station object;

        TableModelAdapter(Station object) {
            super(
            new String[] { 
                "Form",
                "Location",
                "Work Center",
                "Work Instructions"
            });
            this.object = object;
        }            

        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) return keys[rowIndex];
            switch (rowIndex) {
                case 0: return object.getForm();
                case 1: return object.getLocation();
                case 2: return object.getWorkCenter();
                case 3: return object.getWorkInstructions();
                default: break;
            }
            return null;
        }

        /**
         * A value of the wrong type, including null, is passed on as null and so clears that
         * reference on the station; nothing is written when isCellEditable refuses the cell.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (isCellEditable(rowIndex, columnIndex)) {
                switch (rowIndex) {
                    case 0: object.setForm(aValue instanceof DeAnzaForm ? (DeAnzaForm) aValue : null); break;
                    case 1: object.setLocation(aValue instanceof Location ? (Location) aValue : null); break;
                    case 2: object.setWorkCenter(aValue instanceof WorkCenter ? (WorkCenter) aValue : null); break;
                    case 3: object.setWorkInstructions(aValue instanceof List ? (List) aValue : null); break;
                    default: break;
                }
            }
        }

    }
	
}
