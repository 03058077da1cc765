/*
 * A Swing customizer that edits a UserGroup in two tabs: a one-row reference table for the Shift
 * and a user-defined-attribute control. setObject installs a TableModelAdapter and a
 * ReferenceCellEditor for the value column. When a cell is edited, the cell editor asks getEditor
 * for that row's editor, which for row 0 is a ReferenceObjectEditor loaded with the available
 * Shift objects. The chosen value returns through setValueAt into UserGroup.setShift.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class UserGroupCustomizer
    extends AbstractCustomizer
{
    /**
     * The table and udas field initializers run before this body, even though they are declared
     * below it, so both are already non-null here.
     */
    public UserGroupCustomizer()
    {
        table.setTableHeader(null);
        table.setRowHeight(22);

        // This ends an open edit when focus leaves the table, so the value already chosen still
        // reaches setValueAt.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }

    JTable table    = new JTable();
    UDAControl udas = new UDAControl();

    public void setObject(Object object)
    {
        super.setObject(object);

        if ( object instanceof UserGroup )
        {
            table.setModel(new TableModelAdapter((UserGroup) object));
            // The editor must be installed after setModel because setting a new model recreates
            // the table's columns. Column 0 holds the row labels and keeps no editor.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());

            udas.setObject(object);
        }
    }

    /**
     * The editor is created lazily on the first edit and then reused for later edits.
     */
    AbstractCustomizer.ReferenceObjectEditor objectEditor;

    
    protected AbstractCustomizer.EditorSupport getEditor(int row)
    {
        AbstractCustomizer.EditorSupport result = null;

        // Only row 0, the Shift reference, has an editor; every other row gets null.
        switch (row)
        {
            case 0:
            {
                if (objectEditor == null)
                    objectEditor = new AbstractCustomizer.ReferenceObjectEditor();

                // The Shift list is reloaded on every edit, so the choices reflect the objects
                // available at that moment.
                objectEditor.init(getAvailable(Shift.class));
                result = objectEditor;

                break;
            }
        }

        return result;
    }
    class TableModelAdapter
    	extends AbstractCustomizer.ReferenceTableModel
    {
        UserGroup object;

        TableModelAdapter(UserGroup object)
        {
            super(new String[] {"Shift"});

            this.object = object;
        }
        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // Column 0 shows the label from keys, which holds the names passed to the superclass,
            // here just "Shift".
            if (columnIndex == 0)
                return keys[rowIndex];

            switch (rowIndex)
            {
                case 0: return object.getShift();
            }

            return null;
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            if (isCellEditable(rowIndex, columnIndex))
            {
                switch (rowIndex)
                {
                    // A value that is not a Shift, such as an empty choice, clears the reference
                    // by passing null.
                    case 0: object.setShift(aValue instanceof Shift ? (Shift) aValue : null); break;
                }
            }
        }

    }

    class ReferenceCellEditor
    	extends AbstractCellEditor
    	implements TableCellEditor
    {
        protected AbstractCustomizer.EditorSupport editor = null;

        /* (non-Javadoc)
         * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            editor = getEditor(row);
            editor.setValue(value);

            return (editor instanceof AbstractCustomizer.EditorSupport ? editor.getComponent() : null);
        }

        /* (non-Javadoc)
         * @see javax.swing.CellEditor#getCellEditorValue()
         */
        public Object getCellEditorValue()
        {
            // JTable hands this value to setValueAt when editing stops. It is null if no editor
            // has been set up yet.
            return (editor instanceof AbstractCustomizer.EditorSupport ? editor.getValue() : null);
        }
    }
}
