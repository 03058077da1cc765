/*
 * Modal dialog listing each FSMConfigurationItem's relationship name and the name of its flexible
 * state model in a read-only, single-selection table. showDialog blocks until OK or Cancel hides
 * the dialog and then returns the selected row's relationship name, or null when nothing was
 * chosen.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.FSMConfigurationItem;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class FSMRelationshipNameSelectorDlg extends JBaseDialog implements ActionListener {
    
    private JButton okBt, cancelBt;
    private JTable table;
    private String selectedValue;
    
    public FSMRelationshipNameSelectorDlg(Frame owner, Vector fsmConfigItems) 
    {
	super(owner, "Select Relationship Name", true);
	
	// One row per item in Vector order; column 0 holds the name returned on OK, and column 1 needs
	// every item to have a non-null flexible state model.
	String[][] rowData = new String[fsmConfigItems.size()][2];
	for (int ss=0; ss<fsmConfigItems.size(); ss++)
	{
	    FSMConfigurationItem configItem = (FSMConfigurationItem)fsmConfigItems.get(ss);
	    rowData[ss][0] = configItem.getFSMRelationshipName();
	    rowData[ss][1] = configItem.getFlexibleStateModel().getName();
	}
	String[] colNames = new String[] { "Relationship Name", "FSM" };
	
	table = new JTable(rowData, colNames) {
	    // All cells are read-only, so the table serves only for picking a row.
	    public boolean isCellEditable(int rowIndex, int colIndex) {
		return false;
	    }
	};
	
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	table.setRowSelectionAllowed(true);
	
	okBt = new JButton();
	okBt.setText(UIConstants.okButtonText);
	okBt.setMnemonic(UIConstants.okButtonMnemonic);
	okBt.addActionListener(this);

	cancelBt = new JButton();
	cancelBt.setText(UIConstants.cancelButtonText);
	cancelBt.setMnemonic(UIConstants.cancelButtonMnemonic);
	cancelBt.addActionListener(this);

	JPanel btPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	btPanel.add(okBt);
	btPanel.add(cancelBt);
	
	setSize (200, 300);
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
	getContentPane().add(btPanel, BorderLayout.SOUTH);
	
	this.setLocationRelativeTo(owner);
	pack();
    }

    public void actionPerformed(ActionEvent evt) 
    {
	if (evt.getSource().equals(okBt)) 
	{
	    int selectedRow = table.getSelectedRow();
	    // OK without a selected row leaves selectedValue unchanged, null for a new dialog, which
	    // the cell editor treats like Cancel.
	    if (selectedRow >= 0)
	    {
	        selectedValue = table.getValueAt(selectedRow, 0).toString();
	    }
	}
	
	setVisible(false);
    }

    public String showDialog() {
	setVisible(true);
	// Returns only after a button or closeDialog has hidden the modal dialog.
	return selectedValue;
    }

    protected void closeDialog() {
	setVisible(false);
    }
}
