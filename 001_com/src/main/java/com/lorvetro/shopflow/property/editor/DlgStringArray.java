/*
 * Modal dialog that edits an array of values as a one-column table with no header, one row per
 * element. The table model keeps the caller's array itself rather than a copy, so each committed
 * cell edit is written straight into it. showDialog blocks until OK, Cancel or the close box hides
 * the dialog, then returns whether OK was pressed. getResult hands back that same array.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

class DlgStringArray extends JBaseDialog {
    /**
     * True after OK and false after Cancel or closeDialog; the close box leaves it unchanged.
     */
    boolean rc = false;

    /**Creates a new instance of DlgStringArray*/
    DlgStringArray(Component parent, Object[] values) {
        this((parent instanceof Frame) ? (Frame) parent : (Frame) (SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);
        setLocationRelativeTo(parent);
        // The model is installed after initForm has built the table; a null array gives an empty
        // table.
        table.setModel(new TableModelAdapter(values));
    }

    /** Construct the dialog */
    private DlgStringArray(Frame parent, boolean modal) {
        super(parent, modal);
        initForm();
    }

    public Object[] getResult() {
        // Returns the array passed to the constructor, including any edits committed whether or
        // not OK was pressed.
        return ((TableModelAdapter) table.getModel()).values;
    }

    public boolean showDialog() {
        // Blocks until the modal dialog is hidden, so rc reflects the button that closed it.
        show();
        return rc;
    }

    // -------------------------------------------------------------
    // Event handlers and private methods
    // -------------------------------------------------------------

    private void close(boolean yn) {
        rc = yn;
        DlgStringArray_windowClosing();
    }

    private void DlgStringArray_windowClosing() {
        setVisible(false);
    }

    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();

    JTable table = new JTable();
    JPanel pButton = new JPanel();

    JPanel panel = new JPanel();

    private void initForm() {
        // instantiate sub-components

        btnOK.setText(UIConstants.okButtonText);
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                close(true);
            }
        });
        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                close(false);
            }
        });
        table.setTableHeader(null);
        table.setRowHeight(22);
        // Makes the table stop editing when it loses focus, so a value still being typed is stored
        // when focus moves to a button.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // compose the dialog

        pButton.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        pButton.add(btnOK);
        pButton.add(btnCancel);

        panel.setLayout(new BorderLayout(0, 11));
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(pButton, BorderLayout.SOUTH);
        panel.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);

        getRootPane().setDefaultButton(btnOK);

        setTitle("String[]");
        setVisible(false);
        setSize(250, 405);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                DlgStringArray_windowClosing();
            }
        });
    }
    /**
     * Calls 'close'
     */
    @Override
	protected void closeDialog() {
        close(false);
    }

    class TableModelAdapter extends AbstractTableModel {
        /**
         * Single column whose name is never displayed, because the header was removed in initForm.
         */
        String[] columns = {"Property"};

        Object[] values;

        TableModelAdapter(Object[] values) {
            this.values = values;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // Rows map one-to-one to array elements, and the column index is ignored.
            return values != null ? values[rowIndex] : null;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int columnIndex) {
            return columns[columnIndex];
        }

        public int getRowCount() {
            return values != null ? values.length : 0;
        }

        @Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell can be edited, so any element may be replaced.
            return true;
        }

        @Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Writes into the shared array in place; without an array the edit is dropped.
            if (values != null)
                values[rowIndex] = aValue;
        }
    }
}
