/*
 * Shows the current tag name in a label, with an ellipsis button that opens a modal dialog listing
 * tag definitions in a read-only two-column table of names and descriptions. The list comes from
 * setTagDefinitions and is held in a static field, so all instances share it. Set stores the
 * selected row's name, Unset stores null, and Cancel leaves the value as it is. Every button then
 * hides the dialog.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.LDTagDefinition;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class ASVariableLDTagEditor extends EditorSupport implements ActionListener {
    private JLabel label;
    private JButton button;

    /**
     * Static, so calling setTagDefinitions on any editor replaces the list every editor shows.
     */
    private static Vector tagDefinitions;

    public ASVariableLDTagEditor() {
        label = new JLabel();
        button = new JButton(UIConstants.ellipsisButtonText);
        button.setMargin(BUTTON_MARGIN);
        button.addActionListener(this);

        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
    }

    public void setTagDefinitions(Vector tagDefinitions) {
        ASVariableLDTagEditor.tagDefinitions = tagDefinitions;
    }

    public void setValue(Object value) {
        super.setValue(value);
        if (value != null) {
            // The label shows the value's toString; null shows as empty text.
            label.setText(value.toString());
        } else {
            label.setText("");
        }
    }

    public void actionPerformed(ActionEvent evt) {
        Object obj = evt.getSource();
        // Until a list has been supplied the button does nothing, because the dialog constructor
        // reads the list's size and contents.
        if (obj instanceof JButton && tagDefinitions != null) {
            TagDefinitionSelector dialog = new TagDefinitionSelector(button);
            // The dialog is modal, so this call blocks until one of its buttons hides it.
            dialog.setVisible(true);
        }
    }

    class TagDefinitionSelector extends JDialog implements ActionListener {
        private TagDefinitionTable table;
        private JButton setBt;
        private JButton unsetBt;
        private JButton cancelBt;

        private TagDefinitionSelector(JComponent caller) {
            // The owner is the nearest Frame that contains the button, or no owner if there is
            // none; true makes the dialog modal.
            super((Frame)SwingUtilities.getAncestorOfClass(Frame.class, caller), "", true);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setTitle("Tag Property Editor");

            table = new TagDefinitionTable();
            table.populateContent(tagDefinitions);

            setBt = new JButton("Set");
            // Set starts disabled when the list is empty, because there is no row to take a name
            // from.
            setBt.setEnabled(tagDefinitions.size() > 0);
            setBt.setToolTipText("Set the variable's tag to the selected TagDefinition");
            setBt.addActionListener(this);
            unsetBt = new JButton("Unset");
            unsetBt.setToolTipText("Clear the variable's tag setting");
            unsetBt.addActionListener(this);
            cancelBt = new JButton("Cancel");
            cancelBt.setToolTipText("Cancel the property editing");
            cancelBt.addActionListener(this);

            JPanel buttonPn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPn.add(setBt);
            buttonPn.add(unsetBt);
            buttonPn.add(cancelBt);

            Container pane = getContentPane();
            pane.add(new JScrollPane(table), BorderLayout.CENTER);
            pane.add(buttonPn, BorderLayout.SOUTH);

            pack();
            setLocationRelativeTo(caller);
        }

        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource().equals(setBt)) {
                int selRow = table.getSelectedRow();
                if (selRow >= 0) {
                    // Column 0 holds the definition's name, so the editor value becomes that name,
                    // not the definition object.
                    Object selTagDef = table.getValueAt(selRow, 0);             // the name
                    ASVariableLDTagEditor.this.setValue(selTagDef);
                }
            } else if (evt.getSource().equals(unsetBt)) {
                ASVariableLDTagEditor.this.setValue(null);
            }

            // Every button path ends here, which also unblocks the modal setVisible(true) call in
            // the outer actionPerformed.
            setVisible(false);
        }
    }

    /**
     * inner class for TagDefinition browser.
     */
    class TagDefinitionTable extends JTable {
        private Vector<String> colNames;

        TagDefinitionTable() {
            createDefaultColumnsFromModel();
            getTableHeader().setReorderingAllowed(false);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setRowSelectionAllowed(true);

            colNames = new Vector<String>();
            colNames.add(0, "NAME");
            colNames.add(1, "DESCRIPTION");
        }

        /**
         * No cell can be edited, so the table works only as a picker.
         */
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public Class getColumnClass(int column) {
            return String.class;
        }

        /**
         * Builds one row per definition, holding its name and description, and replaces the whole
         * table model under the NAME and DESCRIPTION headers. Every element must be an
         * LDTagDefinition, or the cast fails.
         */
        private void populateContent(Vector tagDefinitions) {
            // setup the content
            Vector<Vector> content = new Vector<Vector>();
            for (int aa = 0; aa < tagDefinitions.size(); aa++) {
                LDTagDefinition tagDef = (LDTagDefinition)tagDefinitions.get(aa);
                Vector arow = new Vector();
                arow.add(0, tagDef.getName());
                arow.add(1, tagDef.getDescription());
                content.add(arow);
            }

            // The cast holds because the table keeps the DefaultTableModel that JTable's
            // no-argument constructor creates.
            DefaultTableModel tbModel = (DefaultTableModel)getModel();
            tbModel.setDataVector(content, colNames);

            // select the first row by default
            if (content.size() > 0) {
                // Selecting the first row lets Set work at once, without a click.
                getSelectionModel().addSelectionInterval(0, 0);
            }
        }
    }
}
