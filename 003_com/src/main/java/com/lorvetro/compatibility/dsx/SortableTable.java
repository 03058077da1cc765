/*
 * Shows a fixed two-dimensional array in a Swing table and sorts its rows when a column header is
 * clicked. A header mouse listener calls headerClicked, which updates the shared sortCol and
 * sortAsc fields, refreshes the header labels, then has the inner model reorder rows; the model
 * reads the same fields to mark the sorted column.
 */
package com.lorvetro.compatibility.dsx;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class SortableTable extends JTable {

    /**
     * Model index of the sorted column, -1 until the first header click; sortAsc keeps its
     * direction when the user switches to another column.
     */
    int sortCol = -1;
    boolean sortAsc = true;

    
    SortableTable(Object[][] rowData, Object[] columnNames) {
        
        setModel(new TableModelAdapter(rowData, columnNames));
        setRowHeight(22);
        
        // set up the ability to sort the tables
        getTableHeader().addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    headerClicked(e);
                }
            }
        );
        
    }
    

    private void headerClicked(MouseEvent e) {

        TableColumnModel tcm = getColumnModel();
        int colIndex = tcm.getColumnIndexAtX(e.getX());
        if (colIndex < 0) return;

        int modelIndex = tcm.getColumn(colIndex).getModelIndex();
        if (modelIndex < 0) return;

        // Clicking column 2 first sorts it ascending, clicking it again flips to descending, and
        // then clicking column 0 stays descending, because only a repeated click toggles.
        if (sortCol != modelIndex) {
            sortCol = modelIndex;
        } else {
            // change the sort order
            sortAsc = !sortAsc;
        }
        if (sortCol == -1) return;

        // Header values are reset from getColumnName so the old column loses its marker and the
        // new one gains it; null headers are left alone.
        for (int i = 0; i < tcm.getColumnCount(); i++) {
            TableColumn tc = tcm.getColumn(i);
            Object oldValue = tc.getHeaderValue();
            Object newValue = getModel().getColumnName(tc.getModelIndex());
            if (oldValue != null && !oldValue.equals(newValue)) {
                tc.setHeaderValue(newValue);
            }
        }

        TableModelAdapter model = (TableModelAdapter) getModel();
        model.sort(sortCol, sortAsc);
    }
    
    
    /**
     * Table model over a fixed array of rows that can be sorted by column.
     */
    class TableModelAdapter extends AbstractTableModel {

        Object rowData[][];
        Object columnNames[];

        TableModelAdapter(Object[][] rowData, Object[] columnNames) {
            this.rowData = rowData;
            this.columnNames = columnNames;
        }

        private void sort(final int col, final boolean sortAsc) {

            Arrays.sort(rowData, new Comparator() {

                private String toString(Object obj) {

                    // A row shorter than the column is compared by its own string form; null cells
                    // become empty strings and sort first when ascending.
                    if (obj instanceof Object[] && ((Object[]) obj).length > col) {
                        obj = ((Object[]) obj)[col];
                    }

                    return (obj != null) ? String.valueOf(obj) : "";
                }

                public int compare(Object o1, Object o2) {
                    // Cells are compared as text, ignoring case, so ascending order puts 10 before
                    // 9 and apple before Banana.
                    int value = String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2));
                    return sortAsc ? value : -value;
                }

            });

            fireTableDataChanged();
        }

        public int getColumnCount() {
            return columnNames.length;
        }
        public String getColumnName(int column) {
            
            String result = columnNames[column].toString();

            if (column == sortCol) {
                result = "<html>" + result + " <font color=\"red\">"
                    + (sortAsc ? "&#x25BC;" : "&#x25B2;")
                    + "</font></html>";
            }

            return result;
        }
        public int getRowCount() {
            return rowData.length;
        }

        public Object getValueAt(int row, int col) {
            return rowData[row][col];
        }
        
    }

}
