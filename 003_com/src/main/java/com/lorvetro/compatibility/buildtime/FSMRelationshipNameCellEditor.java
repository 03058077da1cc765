/*
 * Table cell editor showing the cell text in a label next to a "..." button that opens
 * FSMRelationshipNameSelectorDlg to pick a relationship name. Column 0 of the edited row is
 * expected to hold an FSMConfiguration, whose items fill the dialog. The button handler decides
 * the new value and always ends with stopCellEditing, so the table reads the result through
 * getCellEditorValue.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.FSMConfiguration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class FSMRelationshipNameCellEditor extends AbstractCellEditor implements TableCellEditor,
	ActionListener {

    private JButton dotBt;
    private JLabel label;
    private JPanel panel;
    /**
     * Used only to find the Frame that owns the dialogs this editor opens.
     */
    private Component parent;
    private String cellValue = "";
    private Object objectTypeCellValue;

    public FSMRelationshipNameCellEditor(Component parent) {
	super();

	this.parent = parent;
	
	dotBt = new JButton("...");
	dotBt.addActionListener(this);
	dotBt.setMargin(new Insets(0, 0, 0, 0));

	label = new JLabel();
	label.setText(cellValue);

	panel = new JPanel(new BorderLayout());
	panel.add(label, BorderLayout.CENTER);
	panel.add(dotBt, BorderLayout.EAST);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
	    int row, int column) {
	cellValue = value == null ? "" : value.toString();
	label.setText(cellValue == null ? "" : cellValue);
	// Column 0 of the same row is read as the object type; the button handler only opens the
	// selector when it is an FSMConfiguration.
	objectTypeCellValue = table.getValueAt(row, 0);

	return panel;
    }

    public Object getCellEditorValue() {
	return cellValue;
    }

    public void actionPerformed(ActionEvent evt) {
	Frame ancestor = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);

	// Kept so a cancelled selection or an empty configuration restores the value shown when
	// editing began.
	String valueBeforeEditing = cellValue;

	if (objectTypeCellValue != null && objectTypeCellValue instanceof FSMConfiguration) 
	{
	    FSMConfiguration fsmConfig = (FSMConfiguration) objectTypeCellValue;
	    Vector fsmConfigItems = fsmConfig.getConfigurationItems();

	    if (fsmConfigItems != null && fsmConfigItems.size() != 0) 
	    {
		FSMRelationshipNameSelectorDlg dialog = new FSMRelationshipNameSelectorDlg(ancestor,
			fsmConfigItems);

		String returnedValue = dialog.showDialog();

		// The selector returns null for Cancel and for OK without a selected row, and both keep
		// the earlier value.
		if (returnedValue != null)
		    cellValue = returnedValue;
		else
		    // "Cancel" kind of operation.
		    cellValue = valueBeforeEditing;

		dialog.dispose();
	    }
	    else {
		// With no configured items there is nothing to choose, so the user is told and the old
		// value is kept.
		JOptionPane.showMessageDialog(ancestor,
			"Please Configure Flexible State Model for "
				+ objectTypeCellValue.toString() + " first.");
		cellValue = valueBeforeEditing;
	    }
	}
	else
	{
	    JOptionPane.showMessageDialog(ancestor, "Please Configure Object Type first.");
	    // Without an FSMConfiguration in column 0 the cell is cleared rather than restored.
	    cellValue = "";
	}

	// Reached on every path, so the table commits cellValue even when it is unchanged.
	stopCellEditing();
    }
}
