/*
 * Builds a dialog for entering a live data group's settings: its name, update rate and active
 * flag, plus a Data Change, Read Complete and Write Complete tab, each with a function name and
 * auto-acknowledge options. Both public constructors go through the private one, which builds the
 * form. They then fill the fields, either from explicit values or from an existing LiveDataGroup,
 * and call setButtonState so the auto-acknowledge fields match their checkboxes. The caller runs
 * showDialog, which returns rc once close or the window close hides the dialog. If it returns
 * true, the caller passes a group to getResult, which copies the trimmed field values into it.
 */
package com.lorvetro.compatibility.ui.livedata;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.livedata.FTException;
import com.lorvetro.livedata.LiveDataGroup;
import com.lorvetro.livedata.LiveDataItem;
import com.lorvetro.shopflow.common.exceptions.MESException;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * <p>Dialog for getting information for the AddGroup method</p>
 */
public class DlgAddGroup extends JBaseDialog
{

	/**
	 * <p>Constructor that accepts the name of the group, the update rate, and
	 * whether the group is active</p>
	 * @param parent The parent component
	 * @param title The name for the title bar of the dialog
	 * @param name The name of the new group
	 * @param updateRate The update rate of the new group
	 * @param active Whether the new group should be active initially
	 */
	public DlgAddGroup(Component parent, String title, String name, int updateRate, boolean active)
	{
		// Uses the parent itself if it is a Frame, otherwise its nearest Frame ancestor; a parent
		// with no Frame ancestor gives a null owner.
		this((parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent)), title, true);
		edName.setText(name);
		// The formatted field holds a Number from here on, which close() and getResult() both test
		// for with instanceof.
		edUpdateRate.setValue(new Integer(updateRate));
		cbActive.setSelected(active);
		// No ItemEvent fires for the auto-acknowledge checkboxes, which stay at their default
		// unselected state, so this explicit call is what disables their item and value fields at
		// start.
		setButtonState();
	}

	/**
	 * <p>Constructor for configuring an existing group</p>
	 * @param parent The parent component
	 * @param title The name for the title bar of the dialog
	 * @param group An existing group to configure
	 */
	public DlgAddGroup(Component parent, String title, LiveDataGroup group)
	{
		this((parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent)), title, true);
		// setValues fills each auto-acknowledge item list before selecting an item in it.
		setValues(group);
		// A setSelected call that does not change a checkbox fires no ItemEvent, so the enabled
		// states are synced here explicitly.
		setButtonState();
	}

	/**
	 * <p>Constructs the dialog</p>
	 * @param parent The parent frame
	 * @param title The name for the title bar of the dialog
	 * @param modal Whether the dialog should be modal or not
	 */
	private DlgAddGroup(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		initForm();
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnOK, btnCancel});
		// initForm has already set the size (575x355), which centering relative to the parent
		// depends on.
		setLocationRelativeTo(parent);
	}

	/**
	 * Copies every setting of the group into the form, first giving each item combo the group's
	 * item names as choices.
	 */
	private void setValues(LiveDataGroup group)
	{
		LiveDataItem[] items = group.getItems().getItems();
		// A leading null slot makes "no item" selectable; for items A and B the list is [null, A,
		// B], and a null item array gives just [null].
		String[] values = new String[1 + (items != null ? items.length : 0)];
		values[0] = null;
		for (int i = 1; i < values.length; i++) values[i] = items[i - 1].getName();
		// Each combo gets its own model, so a selection in one tab does not change the others.
		cbAutoAckDataChangeItem.setModel(new DefaultComboBoxModel(values));
		cbAutoAckReadCompleteItem.setModel(new DefaultComboBoxModel(values));
		cbAutoAckWriteCompleteItem.setModel(new DefaultComboBoxModel(values));

		edName.setText(group.getName());
		edUpdateRate.setValue(new Integer(group.getUpdateRate()));
		cbActive.setSelected(group.isActive());
		cbFullGroupDataChange.setSelected(group.isFullGroupDataChange());
		edDataChange.setText(group.getDataChangeFunctionName());
		edReadComplete.setText(group.getReadCompleteFunctionName());
		edWriteComplete.setText(group.getWriteCompleteFunctionName());
		cbAutoAckDataChange.setSelected(group.isAutoAcknowledgeDataChange());
		// The combo is editable, so a saved item name that is not among the group's items is still
		// shown rather than ignored.
		cbAutoAckDataChangeItem.setSelectedItem(group.getAutoAcknowledgeDataChangeItem());
		edAutoAckDataChangeValue.setText(group.getAutoAcknowledgeDataChangeValue());
		cbAutoAckReadComplete.setSelected(group.isAutoAcknowledgeReadComplete());
		cbAutoAckReadCompleteItem.setSelectedItem(group.getAutoAcknowledgeReadCompleteItem());
		edAutoAckReadCompleteValue.setText(group.getAutoAcknowledgeReadCompleteValue());
		cbAutoAckWriteComplete.setSelected(group.isAutoAcknowledgeWriteComplete());
		cbAutoAckWriteCompleteItem.setSelectedItem(group.getAutoAcknowledgeWriteCompleteItem());
		edAutoAckWriteCompleteValue.setText(group.getAutoAcknowledgeWriteCompleteValue());
	}

	/**
	 * <p>Returns the user-specified group name</p>
	 * @return The name of the group
	 */
	@Override
    public String getName()
	{
		// Overrides the AWT component name with the trimmed group name field, or null when it is
		// blank.
		return getText(edName);
	}

	/**
	 * <p>Configures the passed-in group to the parameters specified by the user</p>
	 * @param group The group to configure
	 * @throws FTException Thrown if an error occurred while reconfiguring the group
	 */
	public void getResult(LiveDataGroup group) throws FTException
	{
		// Setters run in this order; if one throws FTException, the ones before it have already
		// changed the group. Blank text fields and combos are passed as null.
		group.setName(getText(edName));
		// If the field holds no Number, the group's update rate is left as it was.
		if (edUpdateRate.getValue() instanceof Number) group.setUpdateRate(((Number) edUpdateRate.getValue()).intValue());
		group.setActive(cbActive.isSelected());
		group.setFullGroupDataChange(cbFullGroupDataChange.isSelected());
		group.setDataChangeFunctionName(getText(edDataChange));
		group.setReadCompleteFunctionName(getText(edReadComplete));
		group.setWriteCompleteFunctionName(getText(edWriteComplete));
		group.setAutoAcknowledgeDataChange(cbAutoAckDataChange.isSelected());
		group.setAutoAcknowledgeDataChangeItem(getText(cbAutoAckDataChangeItem));
		group.setAutoAcknowledgeDataChangeValue(getText(edAutoAckDataChangeValue));
		group.setAutoAcknowledgeReadComplete(cbAutoAckReadComplete.isSelected());
		group.setAutoAcknowledgeReadCompleteItem(getText(cbAutoAckReadCompleteItem));
		group.setAutoAcknowledgeReadCompleteValue(getText(edAutoAckReadCompleteValue));
		group.setAutoAcknowledgeWriteComplete(cbAutoAckWriteComplete.isSelected());
		group.setAutoAcknowledgeWriteCompleteItem(getText(cbAutoAckWriteCompleteItem));
		group.setAutoAcknowledgeWriteCompleteValue(getText(edAutoAckWriteCompleteValue));
	}

	/**
	 * <p>Displays the dialog to the user</p>
	 * @return true if the user presses the OK button, false otherwise
	 */
	public boolean showDialog()
	{
		show();
		// rc holds whatever the last close() stored; closing with the window control does not
		// change it.
		return rc;
	}

	/**
	 * Starts false, so the dialog reports a cancel unless OK passes validation.
	 */
	boolean rc = false;

	/**
	 * <p>Closes the dialog, indicating success or cancellation</p>
	 * @param rc true to indicate successful completion of the dialog, false otherwise
	 */
	private void close(boolean rc)
	{
		// Validation runs only for OK; Cancel closes with no checks.
		if (rc)
		{
			try
			{
				final Object value = edUpdateRate.getValue();
				// An empty or unparsed field counts as 0 and so fails the range check below.
				int updateRate = value instanceof Number ? ((Number) value).intValue() : 0;
				// Accepted range is 1 to 60,000 inclusive: 60000 passes, while 0 and 60001 are
				// rejected.
				if (updateRate < 1 || updateRate > 60000) throw new MESException("Please enter an integer between 1 and 60,000.");
			}
			catch (final Exception x)
			{
				// The error goes to EventLog with this dialog and "close(true)" as its context.
				// Focus returns to the rate field, and the early return keeps the dialog open with
				// rc unchanged.
				EventLog.dispatchException(x, DlgAddGroup.this, "close(" + rc + ')');
				edUpdateRate.requestFocus();
				return;
			}
		}
		// rc is stored only after validation, so a rejected OK never reports success.
		this.rc = rc;
		// Hiding the dialog is what lets show() in showDialog return.
		_windowClosing();
	}

	/**
	 * <p>Handles a user response to close the dialog</p>
	 */
	private void _windowClosing()
	{
		setVisible(false);
	}

	/**
	 * Trims the field's text; "  PLC1 " gives "PLC1", and whitespace-only or empty text gives
	 * null.
	 */
	private String getText(JTextField tf)
	{
		String result = tf.getText();
		if (result != null) result = result.trim();
		return result != null && result.length() > 0 ? result : null;
	}

	private String getText(JComboBox cb)
	{
		// The combos hold either item names from setValues or text typed into the editable editor,
		// and both are read as a String.
		String result = (String) cb.getSelectedItem();
		if (result != null) result = result.trim();
		return result != null && result.length() > 0 ? result : null;
	}

	/**
	 * Each auto-acknowledge checkbox enables its own item combo and value field, tab by tab.
	 */
	private void setButtonState()
	{
		cbAutoAckDataChangeItem.setEnabled(cbAutoAckDataChange.isSelected());
		edAutoAckDataChangeValue.setEnabled(cbAutoAckDataChange.isSelected());
		cbAutoAckReadCompleteItem.setEnabled(cbAutoAckReadComplete.isSelected());
		edAutoAckReadCompleteValue.setEnabled(cbAutoAckReadComplete.isSelected());
		cbAutoAckWriteCompleteItem.setEnabled(cbAutoAckWriteComplete.isSelected());
		edAutoAckWriteCompleteValue.setEnabled(cbAutoAckWriteComplete.isSelected());
	}

	/**
	 * Builds one constraint per cell, placing cell [i][j] at column j and row i. For the 3x2 group
	 * grid this gives six constraints.
	 */
	private GridBagConstraints[][] getGridBagConstraints(Component[][] c)
	{
		GridBagConstraints[][] result = new GridBagConstraints[c.length][];
		for (int i = 0; i < c.length; i++)
		{
			result[i] = new GridBagConstraints[c[i].length];
			for (int j = 0; j < c[i].length; j++)
			{
				result[i][j] = new GridBagConstraints();
				result[i][j].fill = GridBagConstraints.HORIZONTAL;
				result[i][j].gridx = j;	// column
				result[i][j].gridy = i; // row
				// Column 1 holds the editors and takes all extra width. Other columns hold the
				// labels, which get an 8-pixel gap on their right instead.
				if (j == 1)
				{
					result[i][j].weightx = 1.0;
				}
				else
				{
					result[i][j].insets = new Insets(0, 0, 0, 8);
				}
				// Every row gets the same vertical weight, so spare height is shared among the
				// rows.
				result[i][j].weighty = 1.0;
			}
		}
		return result;
	}

	JTextField edName = new JTextField();
	/**
	 * The integer format makes a committed value a Number, which the instanceof checks rely on.
	 */
	JFormattedTextField edUpdateRate = new JFormattedTextField(NumberFormat.getIntegerInstance());
	JCheckBox cbActive = new JCheckBox();
	JCheckBox cbFullGroupDataChange = new JCheckBox();
	JTextField edDataChange = new JTextField();
	JTextField edReadComplete = new JTextField();
	JTextField edWriteComplete = new JTextField();
	JCheckBox cbAutoAckDataChange = new JCheckBox();
	JComboBox cbAutoAckDataChangeItem = new JComboBox();
	JTextField edAutoAckDataChangeValue = new JTextField();
	JCheckBox cbAutoAckReadComplete = new JCheckBox();
	JComboBox cbAutoAckReadCompleteItem = new JComboBox();
	JTextField edAutoAckReadCompleteValue = new JTextField();
	JCheckBox cbAutoAckWriteComplete = new JCheckBox();
	JComboBox cbAutoAckWriteCompleteItem = new JComboBox();
	JTextField edAutoAckWriteCompleteValue = new JTextField();
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();

	/**
	 * Wires OK and Cancel to close(), lays out the group fields above a tabbed pane with the
	 * buttons to the right, and sets the size and close handling.
	 */
	private void initForm()
	{
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new ActionListener()
		{
			@Override
            public void actionPerformed(ActionEvent e)
			{
				close(true);
			}
		});
		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new ActionListener()
		{
			@Override
            public void actionPerformed(ActionEvent e)
			{
				close(false);
			}
		});

		JPanel pRight = new JPanel();
		pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
		pRight.add(btnOK);
		pRight.add(Box.createRigidArea(new Dimension(0, 8)));
		pRight.add(btnCancel);

		// Toggling any auto-acknowledge checkbox re-runs setButtonState, so all three tabs stay in
		// sync.
		cbAutoAckDataChange.addItemListener(new ItemListener()
		{
			@Override
            public void itemStateChanged(ItemEvent e)
			{
				setButtonState();
			}
		});
		// The item combo is editable, so a name not in the group's item list can be typed in.
		cbAutoAckDataChangeItem.setEditable(true);
		cbAutoAckReadComplete.addItemListener(new ItemListener()
		{
			@Override
            public void itemStateChanged(ItemEvent e)
			{
				setButtonState();
			}
		});
		cbAutoAckReadCompleteItem.setEditable(true);
		cbAutoAckWriteComplete.addItemListener(new ItemListener()
		{
			@Override
            public void itemStateChanged(ItemEvent e)
			{
				setButtonState();
			}
		});
		cbAutoAckWriteCompleteItem.setEditable(true);

		Component[][] cGroup = new Component[][]
		{
			{new JLabel("Name:", SwingConstants.RIGHT), edName},
			{new JLabel("Update Rate:", SwingConstants.RIGHT), edUpdateRate},
			{new JLabel("Active:", SwingConstants.RIGHT), cbActive}
		};
		GridBagConstraints[][] c = getGridBagConstraints(cGroup);
		JPanel pGroup = new JPanel();
		pGroup.setLayout(new GridBagLayout());
		// The panel sits in BorderLayout.NORTH, where its width is stretched anyway, so only the
		// 95-pixel height matters.
		pGroup.setPreferredSize(new Dimension(0, 95));
		for (int i = 0; i < cGroup.length; i++) for (int j = 0; j < cGroup[i].length; j++)
		{
			pGroup.add(cGroup[i][j], c[i][j]);
		}

		Component[][] cDataGroup = new Component[][]
		{
			{new JLabel("Data Change Function:", SwingConstants.RIGHT), edDataChange},
			{new JLabel("Auto Acknowledge:", SwingConstants.RIGHT), cbAutoAckDataChange},
			{new JLabel("Auto Acknowledge Item:", SwingConstants.RIGHT), cbAutoAckDataChangeItem},
			{new JLabel("Auto Acknowledge Value:", SwingConstants.RIGHT), edAutoAckDataChangeValue},
			{new JLabel("Full Group Data Change:", SwingConstants.RIGHT), cbFullGroupDataChange}
		};
		// The same c variable is reused for each tab's grid, since every panel is filled before
		// the next grid is built.
		c = getGridBagConstraints(cDataGroup);
		JPanel pDataChange = new JPanel();
		pDataChange.setLayout(new GridBagLayout());
		pDataChange.setBorder(UIConstants.dialogBorder);
		for (int i = 0; i < cDataGroup.length; i++) for (int j = 0; j < cDataGroup[i].length; j++)
		{
			pDataChange.add(cDataGroup[i][j], c[i][j]);
		}

		Component[][] cReadComplete = new Component[][]
		{
			{new JLabel("Read Complete Function:", SwingConstants.RIGHT), edReadComplete},
			{new JLabel("Auto Acknowledge:", SwingConstants.RIGHT), cbAutoAckReadComplete},
			{new JLabel("Auto Acknowledge Item:", SwingConstants.RIGHT), cbAutoAckReadCompleteItem},
			{new JLabel("Auto Acknowledge Value:", SwingConstants.RIGHT), edAutoAckReadCompleteValue}
		};
		c = getGridBagConstraints(cReadComplete);
		JPanel pReadComplete = new JPanel();
		pReadComplete.setLayout(new GridBagLayout());
		pReadComplete.setBorder(UIConstants.dialogBorder);
		for (int i = 0; i < cReadComplete.length; i++) for (int j = 0; j < cReadComplete[i].length; j++)
		{
			pReadComplete.add(cReadComplete[i][j], c[i][j]);
		}

		Component[][] cWriteComplete = new Component[][]
		{
			{new JLabel("Write Complete Function:", SwingConstants.RIGHT), edWriteComplete},
			{new JLabel("Auto Acknowledge:", SwingConstants.RIGHT), cbAutoAckWriteComplete},
			{new JLabel("Auto Acknowledge Item:", SwingConstants.RIGHT), cbAutoAckWriteCompleteItem},
			{new JLabel("Auto Acknowledge Value:", SwingConstants.RIGHT), edAutoAckWriteCompleteValue}
		};
		c = getGridBagConstraints(cWriteComplete);
		JPanel pWriteComplete = new JPanel();
		pWriteComplete.setLayout(new GridBagLayout());
		pWriteComplete.setBorder(UIConstants.dialogBorder);
		for (int i = 0; i < cWriteComplete.length; i++) for (int j = 0; j < cWriteComplete[i].length; j++)
		{
			pWriteComplete.add(cWriteComplete[i][j], c[i][j]);
		}

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setTabPlacement(SwingConstants.BOTTOM);
		// Tab order Data Change, Read Complete, Write Complete matches the order of the three
		// auto-acknowledge groups in setValues and getResult.
		tabbedPane.add(pDataChange, "Data Change");
		tabbedPane.add(pReadComplete, "Read Complete");
		tabbedPane.add(pWriteComplete, "Write Complete");

		JPanel pCenter = new JPanel();
		pCenter.setLayout(new BorderLayout());
		pCenter.add(pGroup, BorderLayout.NORTH);
		pCenter.add(tabbedPane, BorderLayout.CENTER);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(11, 0));
		panel.add(pCenter, BorderLayout.CENTER);
		panel.add(pRight, BorderLayout.EAST);
		panel.setBorder(UIConstants.dialogBorder);

		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().add(panel);
		// Pressing Enter triggers OK, which goes through the same validation as a click.
		getRootPane().setDefaultButton(btnOK);

		setVisible(false);
		// Fixed size; the constructor's setLocationRelativeTo relies on it being set here.
		setSize(575, 355);
		// The window close control only hides the dialog, skipping close(), so showDialog returns
		// the stored rc.
		addWindowListener(new WindowAdapter()
		{
			@Override
            public void windowClosing(WindowEvent e)
			{
				_windowClosing();
			}
		});
	}

	/**
	 * <p>Handles cancellation of the dialog</p>
	 */
	@Override
    protected void closeDialog()
	{
		// Routes this cancel path through close(false), so rc becomes false and no validation
		// runs.
		close(false);
	}
}
