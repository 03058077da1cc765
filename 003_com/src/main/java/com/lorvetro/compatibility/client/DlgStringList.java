package com.lorvetro.compatibility.client;

import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Modal dialog that edits a list of strings as text, one value per line.
 */
class DlgStringList extends JBaseDialog {
	boolean rc = false;

	DlgStringList(Component parent, String[] values) {
		this((Frame) (parent instanceof Frame ? parent : SwingUtilities
				.getAncestorOfClass(Frame.class, parent)), true);

		// Positioned before the text is set; the size is already fixed in initForm.
		setLocationRelativeTo(parent);
		textArea.setText(fromArray(values));
		// Moves the caret to the start so the view opens on the first line rather than the last.
		textArea.setCaretPosition(0);
	}

	/**
	 * Constructor for the dialog
	 */
	private DlgStringList(Frame parent, boolean modal) {
		super(parent, modal);
		initForm();
	}

	/**
	 * Get the result of this dialog
	 */
	public String[] getResult() {
		return toArray(textArea.getText());
	}

	/**
	 * This shows the dialog as modal. When it returns true, it means that the
	 * user performed a desired action. Otherwise, the operation should be
	 * ignored.
	 */
	public boolean showDialog() {
		// Blocks until hidden, because the dialog is modal; rc is true only after OK.
		show();
		return rc;
	}

	/**
	 * Each value is followed by a line feed, so values a and b become "a\nb\n"; a null array gives
	 * empty text.
	 */
	private String fromArray(String[] values) {
		StringBuffer result = new StringBuffer();

		if (values != null) {
			for (int i = 0; i < values.length; i++)
				result.append(values[i] + LINEFEED);
		}

		return result.toString();
	}

	/**
	 * Splits on line feeds and keeps empty lines as empty strings; a trailing line feed adds no
	 * extra item, so "a\n\nb\n" gives a, an empty string, b.
	 */
	private String[] toArray(String value) {
		Vector result = new Vector();
		StringTokenizer st = new StringTokenizer(value, LINEFEED, true);

		// start as if a line feed preceded the text
		boolean wasToken = true;

		while (st.hasMoreTokens()) {
			String item = (String) st.nextElement();

			if (LINEFEED.equals(item)) {
				// no text since the previous line feed, so the line is empty
				if (wasToken)
					result.addElement(EMPTY);
				wasToken = true;
				continue;
			}

			wasToken = false;
			result.addElement(item);
		}

		return Utility.toArray(String.class, result);
	}

	/**
	 * Stores the result and hides the dialog.
	 */
	private void close(boolean rc) {
		this.rc = rc;
		DlgStringList_windowClosing();
	}

	/**
	 * Hides the dialog when it is closed.
	 */
	private void DlgStringList_windowClosing() {
		setVisible(false);
	}

	// Class members
	private static final String LINEFEED = "\n"; //$NON-NLS-1$
	private static final String EMPTY = ""; //$NON-NLS-1$

	// Window components
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	JTextArea textArea = new JTextArea();
	JPanel pButton = new JPanel();
	JPanel panel = new JPanel();

	/**
	 * This method initializes this dialog.
	 */
	private void initForm() {
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				close(true);
			}
		});

		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				close(false);
			}
		});

		// button panel
		pButton.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		pButton.add(btnOK);
		pButton.add(btnCancel);

		panel.setLayout(new BorderLayout(0, 11));
		panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		panel.add(pButton, BorderLayout.SOUTH);
		panel.setBorder(UIConstants.dialogBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getRootPane().setDefaultButton(btnOK);
		setTitle("List"); //$NON-NLS-1$
		setVisible(false);
		setSize(250, 405);

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				DlgStringList_windowClosing();
			}
		});
	}

	/**
	 * Closes the dialog without accepting the changes.
	 */
	protected void closeDialog() {
		close(false);
	}
}
