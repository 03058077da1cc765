/*
 * Edits a ConsumptionPlan in two tabs: a headerless one-row table whose value cell picks the route
 * step, and a UDA control. setObject installs a table model bound to the plan and the custom cell
 * editor. The cell editor asks getEditor for an editor for its row, and an edited value goes back
 * through the model's setValueAt into setStep.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ConsumptionPlanCustomizer extends AbstractCustomizer {
    JTable table = new JTable();
    UDAControl udas = new UDAControl();
    ReferenceStepEditor objectEditor;

    public ConsumptionPlanCustomizer() {
        table.setTableHeader(null);
        table.setRowHeight(22);
        // Makes the table stop editing when it loses focus, so a chosen step is committed rather
        // than left in an open editor.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }

    public void setObject(Object bean) {
        super.setObject(bean);
        if ( bean instanceof ConsumptionPlan) {
            table.setModel(new TableModelAdapter((ConsumptionPlan)bean));
            // Set after setModel, because installing a model rebuilds the table's columns and
            // would drop an editor set earlier.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            udas.setObject(bean);
        }
    }
    protected EditorSupport getEditor(int row) {
        // Only row 0 has an editor. It is created once and reused for later edits, and any other
        // row gets null.
        EditorSupport result = null;
        switch ( row ) {
            case 0: if (objectEditor == null) objectEditor = new ReferenceStepEditor();
                    result = objectEditor;
        }
        return result;
    }

    class TableModelAdapter extends ReferenceTableModel {
        ConsumptionPlan object;
        TableModelAdapter(ConsumptionPlan object) {
            super(new String[] {"Step"});
            this.object = object;
        }
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Column 0 shows the row label from keys, and column 1 shows the plan's current step
            // for row 0.
            if ( columnIndex == 0 ) return keys[rowIndex];

            switch ( rowIndex ) {
                case 0: return object.getStep();
                default: return null;
            }
        }
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Writes happen only for editable cells. Row 0 goes to setStep, which throws
            // IllegalArgumentException for a null value.
            if ( isCellEditable(rowIndex,columnIndex) )
                switch ( rowIndex ) {
                    case 0: object.setStep((Step)aValue); break;
                }
        }
    }
    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
        protected EditorSupport editor = null;

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The editor is fetched for each row and loaded with the cell's current value before
            // its component is shown.
            editor = getEditor(row);
            editor.setValue(value);
            return editor instanceof EditorSupport ? editor.getComponent() : null;
        }
        public Object getCellEditorValue() {
            // The instanceof test is false when no editor was obtained, so null is returned
            // instead of an exception.
            return editor instanceof EditorSupport ? editor.getValue() : null;
        }
    }
}
