package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Description: The frame shared by the dialogs of the tracking script functions (adjust, create,
 * checklist, test, data collection, carrier): a column of labelled fields, an optional table
 * below them, and OK/Cancel buttons. OK runs the dialog's transaction through apply(); the dialog
 * closes only when apply succeeds, otherwise the error is shown and the user may correct the
 * entries or cancel. A read-only dialog has a single Close button.
 */
public abstract class DlgTransactionBase extends JBaseDialog {

	protected ServerImpl server;

	/** True once apply succeeded; false when the dialog was cancelled or closed. */
	protected boolean rc = false;

	private boolean editable;
	private JPanel pFields = new JPanel(new GridBagLayout());
	private JPanel pCenter = new JPanel(new BorderLayout(0, 11));
	private int rows = 0;

	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();

	/**
	 * The owner is parent when it is a Frame, else its nearest Frame ancestor, which is null if
	 * there is none. The dialog is always modal.
	 */
	protected DlgTransactionBase(Component parent, ServerImpl server, String title, boolean editable) {
		super((parent instanceof Frame) ? (Frame) parent
				: (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), true);
		this.server = server;
		this.editable = editable;
		setTitle(title);
		initForm();
	}

	/**
	 * Runs the dialog's transaction from the entered values. Returns true when it succeeded and
	 * the dialog may close; on failure it has reported the error itself.
	 */
	protected abstract boolean apply();

	private void initForm() {
		btnOK.setText(editable ? UIConstants.okButtonText : "Close");
		// A read-only Close button gets mnemonic 0, which sets no mnemonic key.
		btnOK.setMnemonic(editable ? UIConstants.okButtonMnemonic : 0);
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// In a read-only dialog the button only closes; apply is never run.
				if (!DlgTransactionBase.this.editable) {
					close(false);
				} else if (apply()) {
					close(true);
				}
			}
		});

		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		});

		JPanel pBottom = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 0));
		pBottom.add(btnOK);
		// Only an editable dialog has Cancel; a read-only one closes through its single button or
		// the window.
		if (editable) {
			pBottom.add(btnCancel);
		}

		// The fields in NORTH keep their preferred height, and the component given to setContent
		// in CENTER takes the remaining space.
		pCenter.add(pFields, BorderLayout.NORTH);

		JPanel panel = new JPanel(new BorderLayout(0, 11));
		panel.add(pCenter, BorderLayout.CENTER);
		panel.add(pBottom, BorderLayout.SOUTH);
		panel.setBorder(UIConstants.dialogBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		// Enter presses OK, so in an editable dialog it runs apply.
		getRootPane().setDefaultButton(btnOK);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window counts as Cancel: rc is false.
				close(false);
			}
		});
	}

	/** Adds a labelled field below the previous ones. */
	protected void addRow(String label, JComponent field) {
		GridBagConstraints c = new GridBagConstraints();
		// Each call takes the next grid row, so rows appear in the order they are added.
		c.gridy = rows++;
		c.gridx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 0, 2, 8);
		pFields.add(new JLabel(label), c);
		c.gridx = 1;
		// Only the field column grows when the dialog is widened.
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 0, 2, 0);
		pFields.add(field, c);
	}

	/** Adds a read-only text field showing value; it takes no focus, so tabbing skips it. */
	protected JTextField addInfoRow(String label, Object value) {
		JTextField tf = new JTextField(value == null ? "" : value.toString(), 20);
		tf.setEditable(false);
		tf.setFocusable(false);
		addRow(label, tf);
		return tf;
	}

	/** Adds an entry field, editable only when the dialog is. */
	protected JTextField addEditRow(String label, Object value) {
		JTextField tf = new JTextField(value == null ? "" : value.toString(), 20);
		tf.setEditable(editable);
		addRow(label, tf);
		return tf;
	}

	/** Places a component (a table) under the fields, taking the remaining space. */
	protected void setContent(JComponent c) {
		// A component that is already a scroll pane is used as it is, so it is not wrapped twice.
		pCenter.add(c instanceof JScrollPane ? c : new JScrollPane(c), BorderLayout.CENTER);
	}

	protected boolean isEditable() {
		return editable;
	}

	/** Shows the first error of a failed response; returns whether the response is OK. */
	protected boolean checkResponse(Response r) {
		// A null response is treated as success.
		if (r != null && r.isError()) {
			showError(r.getFirstErrorMessage());
			return false;
		}
		return true;
	}

	protected void showError(String message) {
		JOptionPane.showMessageDialog(this, message, UIConstants.errorText, JOptionPane.ERROR_MESSAGE);
	}

	/** The text of a field, or null when it is blank. */
	protected static String text(JTextField tf) {
		// The text is trimmed, so a field holding only spaces counts as blank.
		String s = tf.getText().trim();
		return s.length() == 0 ? null : s;
	}

	/**
	 * The whole number in a field; a blank field gives dflt. Text that is not a number is reported
	 * and gives null.
	 */
	protected Integer intValue(JTextField tf, String label, int dflt) {
		String s = text(tf);
		if (s == null) {
			return Integer.valueOf(dflt);
		}
		try {
			// Values outside the int range, such as "3000000000", throw NumberFormatException as
			// well and are reported like any other text that is not a number.
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
			showError(label + " must be a whole number: " + s);
			tf.requestFocus();
			return null;
		}
	}

	/** The decimal number in a field; blank or invalid text is reported and gives null. */
	protected BigDecimal decimalValue(JTextField tf, String label) {
		String s = text(tf);
		try {
			// A blank field gives null here, and new BigDecimal(null) throws; the catch reports
			// that as "must be a number: ".
			return new BigDecimal(s);
		} catch (RuntimeException e) {
			showError(label + " must be a number: " + (s == null ? "" : s));
			tf.requestFocus();
			return null;
		}
	}

	/** A required text field; a blank one is reported and gives null. */
	protected String required(JTextField tf, String label) {
		String s = text(tf);
		if (s == null) {
			showError(label + " is required.");
			tf.requestFocus();
		}
		// Returns null after the error is reported; the caller must stop on null.
		return s;
	}

	/**
	 * Shows the dialog and blocks until it is closed; returns whether apply succeeded.
	 */
	protected boolean runDialog(Component parent) {
		pack();
		setLocationRelativeTo(parent);
		// Reset so a dialog shown again does not report an earlier success.
		rc = false;
		// The dialog is modal, so this call returns only after close() has hidden it.
		show();
		return rc;
	}

	/**
	 * rc must be set before hiding, because hiding releases the blocked runDialog, which reads it.
	 */
	protected void close(boolean rc) {
		this.rc = rc;
		setVisible(false);
	}

	protected void closeDialog() {
		close(false);
	}
}
