/*
 * Opens a modal dialog for naming a new combo-box entry whenever the MultipleStringCellEditor's
 * combo box fires an action while its "<new ...>" item is selected. The dialog is built once in
 * the constructor and reused for each showing, so the name field keeps whatever text was last
 * typed. OK hands the typed name to the editor's newValueAdded and closes the dialog. Cancel calls
 * newValueCanceled and closes it.
 */
package com.lorvetro.compatibility.buildtime.tablehelper;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class MultipleStringActionListener implements ActionListener {
	private final MultipleStringCellEditor typeCellEditor;
	private final JDialog dlgNewTypeDlg;
	private final JTextField txfNewType;
	/**
	 * Kept as a field so actionPerformed can make it the default button again before each showing,
	 * letting Enter confirm.
	 */
	JButton btnOk = new JButton();

	public MultipleStringActionListener(MultipleStringCellEditor editor, Frame parentDlg) {
		typeCellEditor = editor;

		// Create a new dialog.
		dlgNewTypeDlg = new JDialog(parentDlg, "Create a new " + typeCellEditor.COLUMN_NAME, true);
		dlgNewTypeDlg.setLocationRelativeTo(parentDlg);
		Container pnlMain = dlgNewTypeDlg.getContentPane();
		JLabel lblHeader = new JLabel("Define a new " + typeCellEditor.COLUMN_NAME);
		JLabel lblType = new JLabel("Name:");
		// The name field starts with a suggestion such as "New_Value" for the column "Value".
		txfNewType = new JTextField("New_" + typeCellEditor.COLUMN_NAME);
		txfNewType.setSelectionStart(0);
		GridBagConstraints gbc = new GridBagConstraints();
		pnlMain.setLayout(new GridBagLayout());
		gbc.ipadx = 5;
		gbc.insets = new Insets(5, 2, 5, 2);
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 2;
		gbc.gridx = 0;
		gbc.gridy = 0;
		pnlMain.add(lblHeader, gbc);
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 1;
		pnlMain.add(lblType, gbc);
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridx = 1;
		gbc.gridy = 1;
		// Horizontal fill stays set on the reused constraints, so the button row added below also
		// stretches across the dialog.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlMain.add(txfNewType, gbc);
		gbc.weightx = 1;
		gbc.weighty = 0;
		// The button row spans both grid columns, like the header in row 0.
		gbc.gridwidth = 2;
		gbc.gridx = 0;
		gbc.gridy = 2;
		JPanel pnlButtons = new JPanel();
		FlowLayout flowlayout = new FlowLayout();
		flowlayout.setAlignment(FlowLayout.RIGHT);
		pnlButtons.setLayout(flowlayout);
		btnOk.setText(UIConstants.okButtonText);
		btnOk.setMnemonic(UIConstants.okButtonMnemonic);
		dlgNewTypeDlg.getRootPane().setDefaultButton(btnOk);
		JButton btnCancel = new JButton();
		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnOk, btnCancel });
		pnlMain.add(pnlButtons, gbc);
		pnlButtons.add(btnOk);
		pnlButtons.add(btnCancel);

		// Add action listeners to the OK and Cancel buttons.
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// When doOk throws for the reserved name, the exception is only logged and the
					// dialog stays open for another try.
					doOk();
				} catch (Exception ex) {
					EventLog.dispatchException(ex, this, "MultipleStringActionListener:actionPerformed");
					ex.printStackTrace();
				}
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doClose();
			}
		});

		dlgNewTypeDlg.pack();
	}

	/** OK button event handlers. */
	private void doOk() throws Exception {
		// The check is exact and case-sensitive: for the column "Value", the name "Value" is
		// refused but "value" is accepted.
		if (txfNewType.getText().equals(typeCellEditor.COLUMN_NAME)) {
			throw new Exception("Sorry, the name \"" + typeCellEditor.COLUMN_NAME
			        + "\" is reserved. Please choose another one.");
		} else {
			typeCellEditor.newValueAdded(txfNewType.getText());
			dlgNewTypeDlg.dispose();
		}
	}

	/** Close button event handlers. */
	private void doClose() {
		// Moving the selection off the "<new ...>" entry keeps the cell from holding that
		// placeholder as its value.
		typeCellEditor.newValueCanceled();
		dlgNewTypeDlg.dispose();
	}

	/**
	 * Shows the new value dialog when the "new" entry is selected
	 */
	public void actionPerformed(ActionEvent e) {
		// Null check
		if (typeCellEditor.getCellEditorValue() == null)
			return;
		if (dlgNewTypeDlg == null)
			return;
		// If "New Type" selected ? 
		if (((String) typeCellEditor.getCellEditorValue()).equals(typeCellEditor.ADD_VALUE_STRING)) {
			// If so display new type dialog
			dlgNewTypeDlg.getRootPane().setDefaultButton(btnOk);
			// The dialog is modal, so this call blocks until the dialog is closed.
			dlgNewTypeDlg.setVisible(true);
		}

	}
}
