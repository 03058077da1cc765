/*
 * Builds a Swing editor for an Equipment bean with two tabs: a headerless table of five reference
 * properties and a UDA panel. setObject gives the table a model that reads and writes the bean's
 * properties by row. It also gives column 1 a cell editor that asks getEditor for the editor
 * matching the edited row. getEditor creates two editors lazily and reuses them: a list editor for
 * rows 0 and 3 and an object editor for rows 1, 2 and 4. Each is reinitialised with the available
 * objects of that row's type before every edit.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A customizer for editing Equipment beans.
 */
public class EquipmentCustomizer extends AbstractCustomizer {

    //--- Attributes
    JTable table = new JTable();
    UDAControl udas = new UDAControl();
    ReferenceObjectEditor objectEditor;
    ReferenceListEditor listEditor;

    /**
     * Creates an Equipment customizer.
     */
    public EquipmentCustomizer() {
        table.setTableHeader(null);
        table.setRowHeight(22);

        // Commits a pending cell edit when the table loses focus, so a value chosen just before
        // switching tabs is still written to the bean.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }

    //*****************************************************************

    /**
     * Sets the bean instance to be used by this Customizer.
     */
    public void setObject(Object bean) {
        super.setObject(bean);
        
        if ( bean instanceof Equipment ) {
            // A new model is built on each call, so the table always reads from the bean most
            // recently passed in.
            table.setModel(new TableModelAdapter((Equipment)bean));
            // The editor is installed after setModel because the new model can rebuild the table's
            // columns, which would drop an editor set earlier. Column 0 holds the row labels and
            // is not given this editor.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            
            udas.setObject(bean);
        }
    }

    //*****************************************************************

    protected EditorSupport getEditor(int row) {
        EditorSupport result = null;

        // Row numbers follow the label order given in TableModelAdapter; any row outside 0 to 4
        // gets null.
        switch ( row ) {
            case 0 :
                if (listEditor == null ) listEditor = new ReferenceListEditor();
                
                listEditor.init(getAvailable(Equipment.class));
                result = listEditor;
                break;
            case 1 :
                // The object editor is shared by rows 1, 2 and 4, so each case calls init again
                // with its own candidates; for example, row 2 offers the available ResourceRoute
                // objects.
                if (objectEditor == null ) objectEditor = new ReferenceObjectEditor();
                
                objectEditor.init(getAvailable(Location.class));
                result = objectEditor;
                break;
            case 2 :
                if (objectEditor == null ) objectEditor = new ReferenceObjectEditor();
                
                objectEditor.init(getAvailable(ResourceRoute.class));
                result = objectEditor;
                break;
            case 3 :
                if (listEditor == null ) listEditor = new ReferenceListEditor();
                
                listEditor.init(getAvailable(WorkInstruction.class));
                result = listEditor;
                break;
            case 4 :
                if (objectEditor == null ) objectEditor = new ReferenceObjectEditor();
                
                objectEditor.init(getAvailable(WorkSchedule.class));
                result = objectEditor;
                break;
        }
        return result;
    }

    //*****************************************************************

    class ReferenceCellEditor extends AbstractCellEditor
        implements TableCellEditor {

        protected EditorSupport editor = null;

        public ReferenceCellEditor() {
        }

        // This method is called when a cell value is edited by the user.
        public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int row, int column) {
            // The editor is kept in a field so that getCellEditorValue later reads from the same
            // editor that this cell used.
            editor = getEditor(row);
            editor.setValue(value);
            return editor instanceof EditorSupport ? editor.getComponent() : null;
        }

        // This method is called when editing is completed.
        public Object getCellEditorValue() {
            return editor instanceof EditorSupport ? editor.getValue() : null;
        }
    }

    //*****************************************************************

    class TableModelAdapter extends ReferenceTableModel {

        Equipment object;

        TableModelAdapter(Equipment bean) {
            super(new String[]{"Equipment", "Location", "Resource Route", "Work Instructions", "Work Schedule"});
            this.object = bean;
        }
        
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) { 
                return keys[rowIndex];
            } else {
                switch(rowIndex) {
                    case 0 : return object.getEquipment();
                    case 1 : return object.getLocation();
                    case 2 : return object.getResourceRoute();
                    case 3 : return object.getWorkInstructions();
                    case 4 : return object.getWorkSchedule();
                    default : break;
                }
            }
            return null;
        }
        
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // A value of the wrong type is passed on as null rather than cast. For example, a
            // String set on row 1 clears the location instead of throwing a ClassCastException.
            if (isCellEditable(rowIndex, columnIndex)) {
                switch(rowIndex) {
                    case 0 : object.setEquipment((List)(aValue instanceof List ? aValue : null)); break;
                    case 1 : object.setLocation((Location)(aValue instanceof Location ? aValue : null)); break;
                    case 2 : object.setResourceRoute((ResourceRoute)(aValue instanceof ResourceRoute ? aValue : null)); break;
                    case 3 : object.setWorkInstructions((List)(aValue instanceof List ? aValue : null)); break;
                    case 4 : object.setWorkSchedule((WorkSchedule)(aValue instanceof WorkSchedule ? aValue : null)); break;
                }
            }
        }
    }
}
