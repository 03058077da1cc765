/*
 * Modal dialog that loads one LiveDataItem's name, data type, active flag, default value and
 * validity time into form fields, then hands back the edited values. A caller builds it with an
 * item, calls showDialog, which blocks until OK, Cancel or a window close hides the dialog, then
 * checks the returned flag and reads getResult. The data type combo is filled from
 * DlgAddItems.DATATYPES, so types are matched and returned through that table.
 */
package com.lorvetro.compatibility.ui.livedata;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.livedata.LiveDataItem;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DlgEditItem extends JBaseDialog {

	/**
	 * Set only by close; stays false when the dialog is hidden through the window's close button,
	 * so that path counts as cancel.
	 */
	boolean rc = false;
	
	/**
	 * Construct a DlgEditItem instance for the given item.
	 *
	 * @param parent The parent component.
	 * @param item The item whose values are shown.
	 */
	public DlgEditItem(Component parent, LiveDataItem item) {
		// A parent that is itself a Frame is used directly; otherwise the nearest Frame ancestor
		// is used, which is null when there is none.
		this(
			(parent instanceof Frame) ? (Frame) parent :
				(Frame) SwingUtilities.getAncestorOfClass(
					Frame.class, parent
				),
				true
		);
		// Runs after the private constructor so the fields built in initForm exist before they are
		// filled.
		setValues(item);
	}

	
	/**
	 * Construct a DlgEditItem instance. This constructor is private.
	 *
	 * @param parent The parent frame.
	 */
	private DlgEditItem(Frame parent, boolean modal) {
		super(parent, modal);
		initForm();
		// Gives OK and Cancel the same width, the larger preferred one.
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(
			new JComponent[] {btnOK, btnCancel}
		);
		setLocationRelativeTo(parent);
	}

	private void setValues(LiveDataItem target) {
		if( target != null ) {
			// A "NATIVE" type becomes null, so no combo entry is chosen and the combo keeps its
			// current selection, index 0 on a new dialog; a type absent from DATATYPES has the
			// same effect.
			String t = ("NATIVE".equals(target.getType())) ? null : target.getType();
			Object v = target.getDefaultValue();			
			edItemID.setText( target.getName());
			if (t instanceof String) {
				for (int i = 0; i < DlgAddItems.DATATYPES.length; i++) {
					if (t.equals(DlgAddItems.DATATYPES[i].type)) {
						cbDatatype.setSelectedIndex(i);
						break;
					}
				}
			}
			cbActive.setSelected(target.isActive());
			// A null default value clears the field instead of showing "null".
			edDefaultValue.setText( ((v != null) ? v.toString() : null) );
			edValidityTime.setText( String.valueOf(target.getValidityTime()));
		}
	}
	
	/**
	 * Returns name, type string, Boolean active flag, default-value text and validity time, in
	 * that order. An empty or non-integer validity text such as "12a" yields null for the last
	 * slot; the parse error is logged, not thrown.
	 */
	public Object[] getResult() throws Exception {
		Number value = null;
		if( edValidityTime.getText() != null && edValidityTime.getText().length() > 0 ) {
			try {
				value = new Integer(edValidityTime.getText());
			}catch( Exception x ) {
				EventLog.logException(x, this, "getResult(" + edValidityTime.getText() + ")");
			}
		}
		
		return new Object[] { 
				edItemID.getText(),
				((DlgAddItems.ItemType)cbDatatype.getSelectedItem()).getType(),
				((cbActive.isSelected()) ? Boolean.TRUE : Boolean.FALSE),
				edDefaultValue.getText(),
				value,
				
		};
	}
	
	/*
	 * Open the dialog
	 * 
	 * @return true if the dialog was accepted, else false.
	 */
	public boolean showDialog() {
		// On this modal dialog, show blocks until setVisible(false) is called by close or the
		// window listener.
		show();
		return rc;
	}

	private void close(boolean rc) {
		this.rc = rc;
		_windowClosing();
	}
	
	private void _windowClosing() {
		setVisible(false);
	}

	/**
	 * Builds one constraint per component, with row i and column j as grid position. Column 1
	 * takes all extra width; every other column gets an 8-pixel right gap. For a row {label,
	 * field} at i=2, the label sits at (0,2) with the gap and the field at (1,2) with weightx 1.
	 */
	private GridBagConstraints[][] getGridBagConstraints(Component[][] c) {
		GridBagConstraints[][] result = new GridBagConstraints[c.length][];

		for (int i = 0; i < c.length; i++) {
			result[i] = new GridBagConstraints[c[i].length];
			for (int j = 0; j < c[i].length; j++) {
				result[i][j] = new GridBagConstraints();
				result[i][j].fill = GridBagConstraints.HORIZONTAL;
				result[i][j].gridx = j;
				result[i][j].gridy = i;
				if (j == 1) {
					result[i][j].weightx = 1.0d;
				}
				else {
					result[i][j].insets = new Insets(0, 0, 0, 8);
				}
				result[i][j].weighty = 1.0d;
			}
		}
		return result;
	}

	JTextField edItemID = new JTextField();
	JComboBox cbDatatype = new JComboBox(DlgAddItems.DATATYPES);
	JCheckBox cbActive = new JCheckBox();
	JTextField edDefaultValue = new JTextField();
	JTextField edValidityTime = new JTextField();
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	
	private void initForm() {
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(true);
			}
		});

		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		});

		JPanel pRight = new JPanel();
		pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
		pRight.add(btnOK);
		pRight.add(Box.createRigidArea(new Dimension(0, 8)));
		pRight.add(btnCancel);

		Component[][] cCenter = {
			{new JLabel("Item ID:", SwingConstants.RIGHT), edItemID},
			{new JLabel("Data Type:", SwingConstants.RIGHT), cbDatatype},
			{new JLabel("Active:", SwingConstants.RIGHT), cbActive},
			{new JLabel("Default Value:", SwingConstants.RIGHT), edDefaultValue},	
			{new JLabel("Validity Time:", SwingConstants.RIGHT), edValidityTime},	
		};
		GridBagConstraints[][] c = getGridBagConstraints(cCenter);
		JPanel pCenter = new JPanel();
		pCenter.setLayout(new GridBagLayout());
		for (int i = 0; i < cCenter.length; i++) {
			for (int j = 0; j < cCenter[i].length; j++) {
				pCenter.add(cCenter[i][j], c[i][j]);
			}
		}

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(11, 0));
		panel.add(pCenter, BorderLayout.CENTER);
		panel.add(pRight, BorderLayout.EAST);
		panel.setBorder(UIConstants.dialogBorder);

		this.getContentPane().setLayout(
			new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS)
		);
		this.getContentPane().add(panel);
		// Pressing Enter activates OK, which accepts the dialog.
		this.getRootPane().setDefaultButton(btnOK);

		setTitle("Edit Item");
		setVisible(false);
		setSize(343, 212);

		// Closing from the window frame only hides the dialog and leaves rc unchanged.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				_windowClosing();
			}
		});
	}

	/**
	 * Handled as a cancel, so showDialog returns false.
	 */
	protected void closeDialog() {
		close(false);
	}

}
