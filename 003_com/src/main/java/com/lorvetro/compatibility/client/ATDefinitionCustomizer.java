/*
 * Adds a headerless "References" table tab to the inherited customizer. When the bean is an
 * ATDefinition, the table is filled through TableModelAdapter, with a ReferenceCellEditor on
 * column 1. That cell editor asks getEditor for a per-row editor, and only row 0 gets one. The
 * model shows row keys in column 0 and null in column 1, and its setValueAt stores nothing.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

//-------------------------------------------------------------------------------
// ATDefinitionCustomizer
//-------------------------------------------------------------------------------

/**
 * Customizer for atDefinition in beanBrowser
 *  -- used only for display purposes
 *  
 */
public class ATDefinitionCustomizer extends AbstractCustomizer
{
    /**
     * Built with the customizer so the constructor can configure it; setObject replaces its model
     * for each ATDefinition.
     */
    JTable table = new JTable();
    /**
     * Created lazily on the first request for row 0, then reused.
     */
    ReferenceListEditor listEditor;

    public ATDefinitionCustomizer()
    {
        table.setTableHeader(null);
        table.setRowHeight(22);
        // This client property makes JTable end an active edit when focus leaves the table.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        tabPane.add("References", new JScrollPane(table));
    }

    public void setObject(Object bean)
    {
        super.setObject(bean);

        // Any other bean type keeps the previous model. The column 1 editor is set after setModel
        // because a new model rebuilds the default column model, which would drop an earlier
        // editor.
        if (bean instanceof ATDefinition)
        {
            table.setModel(new TableModelAdapter((ATDefinition) bean));
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
        }
    }

    /**
     * Row 0 yields the reference list editor; every other row yields null.
     */
    protected EditorSupport getEditor( int row )
    {
        EditorSupport result = null;
        switch (row)
        {
            case 0:
                if (listEditor == null)
                    listEditor = new ReferenceListEditor();

                // init runs on each call, so the choices are refreshed every time the cell is
                // edited.
                listEditor.init(getAvailable(WorkInstruction.class));
                result = listEditor;
                break;
	    default:
		break;
        }

        return result;
    }

    //-------------------------------------------------------------------------------
    // ReferenceCellEditor
    //-------------------------------------------------------------------------------

    class ReferenceCellEditor
        extends AbstractCellEditor
        implements TableCellEditor
    {
        protected EditorSupport editor = null;

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            // Kept in a field so getCellEditorValue reads from the same editor that produced the
            // component.
            editor = getEditor(row);
            editor.setValue(value);
            return editor instanceof EditorSupport ? editor.getComponent() : null;
        }

        public Object getCellEditorValue()
        {
            // Before any edit has started, editor is still null and the check returns null.
            return editor instanceof EditorSupport ? editor.getValue() : null;
        }
    }

    //-------------------------------------------------------------------------------
    // TableModel
    //-------------------------------------------------------------------------------
    class TableModelAdapter
        extends ReferenceTableModel
    {
        ATDefinition object;

        TableModelAdapter(ATDefinition object)
        {
            super(new String[]{"Constraint Definitions"});
            this.object = object;
        }


        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // Column 0 shows the row label from keys. Every other column returns null for every
            // row, since case 0 falls through to default.
            if (columnIndex == 0)
                return keys[rowIndex];
            else
                switch (rowIndex)
                {
                    case 0:

                    default:
                        return null;
                }
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            // Even for editable cells both branches only break, so no value is written.
            if (isCellEditable(rowIndex, columnIndex))
                switch (rowIndex)
                {
                    case 0:
                        break;
		    default:
			break;
                }
        }
    }
}
