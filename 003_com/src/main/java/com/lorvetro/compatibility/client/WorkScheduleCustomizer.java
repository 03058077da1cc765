/*
 * Shows a WorkSchedule in a tabbed customizer: a headerless table of reference properties and a
 * UDA panel. setObject installs a model adapter over the schedule and a cell editor on the value
 * column. When editing starts, the cell editor asks getEditor for the row's editor, which for row
 * 0 is a list editor filled with the available Shift objects. The edited value goes back through
 * the adapter's setValueAt into the schedule's shifts. setObject must run before any editing,
 * because the model and editor are installed there.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * <p/>
 * This class is a bean customizer for WorkSchedule. 
 * It uses table view to show editable WorkSchedule 
 * properties.
 *
 */

public class WorkScheduleCustomizer extends AbstractCustomizer {

    //------------------------------------------------------------------------------------
    JTable            table   = new JTable();
    /**
     * Created on first use in getEditor and kept for later edits, but re-initialized each time.
     */
    ReferenceListEditor listEditor;
    UDAControl            udas;

    //------------------------------------------------------------------------------------
    public WorkScheduleCustomizer() {
        super();

        udas = new UDAControl();

        table.setTableHeader(null);
        table.setRowHeight(22);
        // Ends editing when the table loses focus, so an edited list is committed rather than
        // dropped.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }
    //------------------------------------------------------------------------------------
    public void setObject(Object bean) {
        super.setObject(bean);

        // Other beans only reach the base customizer; the table and UDA panel keep their previous
        // content.
        if(bean instanceof WorkSchedule) {
            table.setModel(new TableModelAdapter((WorkSchedule)bean));
            // Set after setModel because replacing the model rebuilds the table's columns, which
            // would discard an editor installed earlier.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            udas.setObject(bean);
        }
    }
    
    protected EditorSupport getEditor(int row) {
        EditorSupport result = null;

        switch(row) {
            case 0:
                if(listEditor == null) {
                    listEditor  = new ReferenceListEditor();
                }
                // Refilled on every request so the choices match what is available when the edit
                // starts.
                listEditor.init(getAvailable(Shift.class));
                result = listEditor;
                break;
        }
        return result;
    }
    
    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
        protected EditorSupport editor = null;

        public Component getTableCellEditorComponent(JTable       table,
                                                     Object       value,
                                                     boolean      isSelected,
                                                     int          row,
                                                     int          column) {
            // Kept in a field so getCellEditorValue reads from the same editor that supplied the
            // component.
            editor = getEditor(row);
            editor.setValue(value);

            return (editor instanceof EditorSupport) ? editor.getComponent() : null;
        }
        public Object getCellEditorValue() {
            return (editor instanceof EditorSupport) ? editor.getValue() : null;
        }
    }    
    
    class TableModelAdapter extends ReferenceTableModel {
        WorkSchedule object;

        TableModelAdapter(WorkSchedule wSchedule) {
            super(new String[] {"Shifts"});
            // The single key "Shifts" gives one row: column 0 shows the label, column 1 the
            // schedule's shift list.
            object	  = wSchedule;
        }
        
        public Object getValueAt(int rowIndex, int columnIndex) {
            if(columnIndex == 0) {
                return keys[rowIndex];
            } else {
                switch(rowIndex) {
                    case 0:
                        return object.getShifts();
                    default:
                        return null;
                }
            }
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Writes only when the base model reports the cell as editable.
            if(isCellEditable(rowIndex, columnIndex)) {
                switch(rowIndex) {
                    case 0:
                        // A value that is not a List clears the shifts by passing null.
                        object.setShifts(aValue instanceof List ? (List)aValue : null);
                        break;
                }
            }
        }
    }
}
