package com.lorvetro.shopflow.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * A list whose entries each have a check box: column 0 holds the check state (a Boolean the user
 * can toggle), column 1 the entry's value. The entries are CheckItems.
 */
public class JCheckBoxList extends JTable {

    /** An entry of the list: a value and whether it is checked. */
    public static class CheckItem {
        private final Object value;
        private boolean checked;

        CheckItem(Object value, boolean checked) {
            this.value = value;
            this.checked = checked;
        }

        public Object getValue() {
            return value;
        }
    }

    public static CheckItem createCheckItem(Object value, boolean checked) {
        return new CheckItem(value, checked);
    }

    private final List items;

    /** @param items the CheckItems, in the order shown */
    public JCheckBoxList(List items) {
        // The list is copied, so later changes to the caller's list don't show. The CheckItems are
        // shared, so toggling a box changes the caller's items.
        this.items = new ArrayList(items);
        setModel(new CheckModel());
        setTableHeader(null);
        setShowGrid(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The check-box column is at most 24 px wide; the value column takes the rest.
        getColumnModel().getColumn(0).setMaxWidth(24);
    }

    /** The value of the selected entry, or null. */
    public Object getSelectedValue() {
        int row = getSelectedRow();
        // The row is the list index, because the rows are the items in list order.
        return row < 0 ? null : ((CheckItem) items.get(row)).getValue();
    }

    /** The values of the checked entries, in list order. */
    public Object[] getCheckedValues() {
        List values = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            CheckItem item = (CheckItem) items.get(i);
            if (item.checked)
                values.add(item.getValue());
        }
        return values.toArray();
    }

    private class CheckModel extends AbstractTableModel {
        public int getRowCount() {
            return items.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public Class getColumnClass(int column) {
            // A Boolean column class makes JTable render and edit column 0 as check boxes.
            return column == 0 ? Boolean.class : Object.class;
        }

        public Object getValueAt(int row, int column) {
            CheckItem item = (CheckItem) items.get(row);
            return column == 0 ? Boolean.valueOf(item.checked) : item.getValue();
        }

        public boolean isCellEditable(int row, int column) {
            // Only the check state can be edited; the values are read-only.
            return column == 0;
        }

        public void setValueAt(Object value, int row, int column) {
            if (column == 0) {
                ((CheckItem) items.get(row)).checked = Boolean.TRUE.equals(value);
                // Fires an update so the table repaints the cell.
                fireTableCellUpdated(row, column);
            }
        }
    }
}
