/*
 * Builds a two-tab customizer panel for report data definitions: one tab shows a single-row table
 * of references and the other a UDA panel. setObject must receive a ReportDataDefinition before
 * the table does anything. It installs a model adapter that reads and writes the definition's
 * message pack, plus a cell editor for the value column. When a cell is edited, the cell editor
 * asks getEditor for an editor by row, and that editor is refreshed with the available DsMessages
 * objects each time.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ReportDataDefinitionCustomizer extends AbstractCustomizer {

    UDAControl udasupport = new UDAControl();
    JTable table = new JTable();
    ReferenceObjectEditor objectEditor;

    public ReportDataDefinitionCustomizer() {
        // setup the tab contents
        table.setTableHeader(null);
        table.setRowHeight(22);
        // This standard Swing client property makes the table stop cell editing when focus leaves
        // it, so a chosen value is committed instead of left in an open editor.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udasupport);
    }

    public void setObject(Object bean) {
        super.setObject(bean);

        // Other bean types only reach the superclass; the table keeps whatever model it had
        // before.
        if (bean instanceof ReportDataDefinition) {

            table.setModel(new TableModelAdapter((ReportDataDefinition)bean));
            // Column 0 shows the row labels from the adapter and column 1 holds the values, so
            // only the value column gets the reference editor.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());

            udasupport.setObject(bean);
        }
    }

    protected EditorSupport getEditor(int row) {
        EditorSupport result = null;
        switch (row) {
            case 0:
                // The editor is created once and kept, but init runs on every call so its choices
                // reflect the objects available when editing starts.
                if (objectEditor == null)
                    objectEditor = new ReferenceObjectEditor();
                objectEditor.init(getAvailable(DsMessages.class));
                result = objectEditor;
                break;
            default:
                break;
        }
        return result;
    }

    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {

        protected EditorSupport editor = null;

        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected,
                                                     int row, int column) {
            editor = getEditor(row);
            editor.setValue(value);
            return editor instanceof EditorSupport ? editor.getComponent() : null;
        }

        public Object getCellEditorValue() {
            // Returns null until an editor has been obtained for a cell.
            return editor instanceof EditorSupport ? editor.getValue() : null;
        }
    }

    class TableModelAdapter extends ReferenceTableModel {

        ReportDataDefinition object;

        TableModelAdapter(ReportDataDefinition object) {
            super(new String[] {"Messages"});
            this.object = object;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {

            if (columnIndex == 0) {
                return keys[rowIndex];
            }

            switch (rowIndex) {
                case 0:
                    return object.getMessagePack();
                default:
                    break;
            }
            return null;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (isCellEditable(rowIndex, columnIndex)) {
                switch (rowIndex) {
                    case 0:
                        // Any value that is not a DsMessages, null included, clears the message
                        // pack.
                        object.setMessagePack(
                                aValue instanceof DsMessages ?
                                        (DsMessages)aValue : null);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
