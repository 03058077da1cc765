package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A dialog-type customizer for Location objects
 */
public class LocationCustomizer
    extends AbstractCustomizer
{
    /**
     * The main table for this customizer
     */
    JTable table = new JTable();

    /**
     * User Defined Attribute control
     */
    UDAControl udas = new UDAControl();

    /**
     * An editor for the Reference objects
     */
    ReferenceListEditor listEditor;

    /**
     * Creates a new instance of LocationCustomizer
     */
    public LocationCustomizer() {
        table.setTableHeader(null);
        table.setRowHeight(22);
        // Ends editing when focus leaves, so a value being typed is committed instead of lost.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }

    public void setObject(Object bean) {
        super.setObject(bean);
        if(bean instanceof Location) {
            table.setModel(new TableModelAdapter((Location)bean));
            // Column 1 holds the values; column 0 holds the row labels.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            udas.setObject(bean);
        }
    }

    /**
     * Gets the editor for this row
     * @param row The row to get the editor for
     * @return The editor
     */
    protected EditorSupport getEditor(int row) {
        EditorSupport result = null;
        switch(row) {
            case 0:
            // The list editor is created once and reused, but it is refilled with the locations
            // available for each edit.
            if(listEditor == null)
                listEditor = new ReferenceListEditor();
            listEditor.init(getAvailable(Location.class));
            result = listEditor;
            break;
        }
        return result;
    }

    protected boolean isValid(Object target) {
        if(!super.isValid(target))
            return false;

        try {
            // The candidate is tested against the customized object, so any cycle or existing
            // parent makes it invalid.
            if (target instanceof Location)
               ((Location)object).canAddLocation((Location)target);
        } catch (Exception x) {
               return false;
        }

        // Also excludes the customized location itself from its own child list.
        return object != target;
    }

    /**
     * A cell editor for a Reference object
     */
    class ReferenceCellEditor
        extends AbstractCellEditor
        implements TableCellEditor
    {
        /**
         * The editor for this row
         */
        protected EditorSupport editor = null;

        /**
         * Gets the cell editor component
         * @param table The table that needs this
         * @param value The object to edit
         * @param isSelected True if the component is highlighted
         * @param row The row of the editor
         * @param column The column of the editor
         * @return The gui component
         */
        public Component getTableCellEditorComponent(
                JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column)
        {
            editor = getEditor(row);
            editor.setValue(value);
            // Row 0 is the only row with an editor; for any other row getEditor gives null and the
            // setValue call above fails first.
            return editor instanceof EditorSupport ? editor.getComponent() : null;
        }

        /* (non-Javadoc)
         * @see javax.swing.CellEditor#getCellEditorValue()
         */
        public Object getCellEditorValue() {
            return editor instanceof EditorSupport ? editor.getValue() : null;
        }

    }

    /**
     * A table model for a Locations
     */
    class TableModelAdapter
        extends ReferenceTableModel
    {
        Location object;

        TableModelAdapter(Location object) {
            super(new String[] { "Locations" });
            this.object = object;
        }

        /**
         * Get the Value of a row, given an object and the property
         * @param rowIndex The row to get
         * @param columnIndex The same column for columns 0 or 1
         * @return The value for this cell
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            if(columnIndex == 0)
                return keys[rowIndex];

            switch(rowIndex) {
                case 0:
                    // Row 0 shows only the direct children, not the recursive set.
                    return object.getLocations();
            }
            return null;
        }

        /**
         * Sets the value in the table if the table is editable
         * @param aValue The value
         * @param rowIndex The row
         * @param columnIndex The column
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if(!isCellEditable(rowIndex, columnIndex)) {
                return;
            }

            switch(rowIndex) {
                case 0:
                    // A value that is not a List is passed on as null.
                    object.setLocations(aValue instanceof List ? (List)aValue : null);
                    break;
            }
        }
    }
}
