/*
 * Modal dialog for creating, deleting and choosing named working set definitions, and for editing
 * each one's filter criteria for cached event sheets, forms and subroutines. The definitions and
 * the active one are kept in static fields, so every instance of the dialog shares them and they
 * outlast the dialog itself. show() fills the list and reselects the active definition, and
 * showCurrentWorkingSet copies that definition's fields into the widgets. After that, any
 * checkbox, combo or text change calls updateWorkingSet, which writes every widget straight back
 * into the selected definition. There is no cancel: Done, a double-click on the list and the
 * window close button all just hide the dialog.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One instance is the listener for its own buttons, checkboxes, combos and text documents, so
 * every widget change comes back to the handlers below.
 */
public class WorkingSetSelector extends JBaseDialog
implements ActionListener, ItemListener, DocumentListener {
	/**
	 * Passed to the superclass constructor as the dialog title.
	 */
	private static final String wsTitle = "Working Set Selector";
	/**
	 * Each criterion has a combo whose selected index is stored as an int in the definition, and a
	 * text field whose text is stored as that criterion's value.
	 */
	private JComboBox eventSheetCategoryConstraints;
	private JTextField eventSheetCategoryText;
	private JComboBox eventSheetNameConstraints;
	private JTextField eventSheetNameText;
	private JCheckBox includeEventSheets;
	/**
	 * Each criteria panel is enabled and disabled in setState together with its child widgets.
	 */
	private JPanel eventSheetPanel;
	private JComboBox formCategoryConstraints;
	private JTextField formCategoryText;
	private JComboBox formNameConstraints;
	private JTextField formNameText;
	private JCheckBox includeForms;
	private JPanel formPanel;
	private JComboBox subroutineCategoryConstraints;
	private JTextField subroutineCategoryText;
	private JComboBox subroutineNameConstraints;
	private JTextField subroutineNameText;
	private JCheckBox includeSubroutines;
	private JPanel subroutinePanel;
	/**
	 * Holds the WorkingSetDefinition objects themselves, so the selected value is the definition
	 * being edited, shown through its toString.
	 */
	private JList wsNameList;
	private JButton wsNewBtn;
	private JButton wsDeleteBtn;
	private JButton wsOkBtn;
	/**
	 * True while showCurrentWorkingSet is loading widgets. Each setter fires a listener, so
	 * without this guard updateWorkingSet would write half-loaded widget values back. For example,
	 * after the name combo changes, the old name text would overwrite wsd.eventSheetNameValue
	 * before that value was read.
	 */
	private boolean showing = false;
	/**
	 * Backing list for wsNameList, shared by all instances. The list's data is rebuilt from this
	 * in order after every add and remove.
	 */
	private static ArrayList workingSetDefinitions = new ArrayList();
	/**
	 * The active definition, remembered across show() calls. It is replaced on every selection
	 * change and is null when nothing is selected.
	 */
	private static WorkingSetDefinition currentWsd = null;

	public WorkingSetSelector(Dialog owner) {
		// The true argument makes the dialog modal, so showing it blocks until it is hidden.
		super(owner, wsTitle, true);
		makeWsDialog();
	}

	/**
	 * The only action sources are the three buttons and the three include checkboxes, so the final
	 * branch handles the checkboxes.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == wsOkBtn) {
			setVisible(false);
		} else if (src == wsNewBtn) {
			handleNew();
		} else if (src == wsDeleteBtn) {
			handleDelete();
		} else { // checkbox
			updateWorkingSet();
		}
	}

	/**
	 * All three document event kinds route to the same update, which rereads every widget.
	 */
	public void changedUpdate(DocumentEvent e) {
		updateWorkingSet();
	}

	/**
	 * Wraps an etched, left-aligned titled border around empty padding of 0 top, 8 left, 4 bottom
	 * and 8 right. This keeps the rows inside clear of the frame.
	 */
	private Border createTitleBorder(String title) {
		TitledBorder tb =
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				title,
				TitledBorder.LEFT,
				TitledBorder.TOP);
		Border eb = BorderFactory.createEmptyBorder(0, 8, 4, 8);
		return BorderFactory.createCompoundBorder(tb, eb);
	}

	/**
	 * Returns null when nothing is selected. The cast holds because list data is only ever set
	 * from workingSetDefinitions.
	 */
	protected WorkingSetDefinition getSelectedWorkingSetDefinition() {
		return (WorkingSetDefinition) wsNameList.getSelectedValue();
	}

	/**
	 * Linear scan of the list model, returning the first definition whose name equals the given
	 * one, or null. The match is exact and case-sensitive, so with "Orders" present, "orders" or "
	 * Orders" are not found as duplicates.
	 */
	private WorkingSetDefinition getWorkingSet(String name) {
		WorkingSetDefinition wsd = null;
		for (int i = 0; i < wsNameList.getModel().getSize(); i++) {
			WorkingSetDefinition wsd1 =
				(WorkingSetDefinition) wsNameList.getModel().getElementAt(i);
			if (wsd1.getName().equals(name)) {
				wsd = wsd1;
				break;
			}
		}
		return wsd;
	}

	private void handleDelete() {
		// Removal uses ArrayList.remove(Object), which matches by equals. Rebuilding the list data
		// replaces the JList model and clears the selection, so the selection listener disables
		// and blanks the criteria and sets currentWsd to null.
		WorkingSetDefinition wsd = getSelectedWorkingSetDefinition();
		if (wsd != null) {
			workingSetDefinitions.remove(wsd);
			wsNameList.setListData(workingSetDefinitions.toArray());
		}
	}

	private void handleNew() {
		String s =
			(String) JOptionPane.showInputDialog(
				this,
				"Working Set Name",
				"Create new Working Set",
				JOptionPane.PLAIN_MESSAGE,
				null,
				null,
				null);
		// showInputDialog returns null on cancel. Empty or all-blank input is ignored without a
		// message, while an accepted name is stored untrimmed.
		if (s != null && s.trim().length() > 0) {
			if (getWorkingSet(s) != null) {
				JOptionPane.showMessageDialog(
					this,
					"Duplicate Working Set Name not allowed",
					"Error",
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			WorkingSetDefinition wsd = new WorkingSetDefinition(s);
			// The new definition goes to the end of the list. Selecting it fires the selection
			// listener, which makes it current and loads its initial field values into the
			// widgets.
			workingSetDefinitions.add(wsd);
			wsNameList.setListData(workingSetDefinitions.toArray());
			wsNameList.setSelectedValue(wsd, true);
		}
	}

	public void insertUpdate(DocumentEvent e) {
		updateWorkingSet();
	}

	/**
	 * Combos report through ItemListener, possibly more than once per change. Because
	 * updateWorkingSet rewrites all fields from the widgets, repeated calls are harmless.
	 */
	public void itemStateChanged(ItemEvent e) {
		updateWorkingSet();
	}

	/**
	 * Builds three criteria panels of identical shape, a list with New and Delete, a split pane
	 * and a Done row. The listener registrations here are what drive updateWorkingSet and
	 * showCurrentWorkingSet.
	 */
	private void makeWsDialog() {
		// event sheet selector

		includeEventSheets =
			new JCheckBox("Include Cached Event Sheets in Working Set", true);
		// The checkbox fires ActionEvents, which reach actionPerformed's last branch.
		includeEventSheets.addActionListener(this);
		Box includeEventSheetsBox = new Box(BoxLayout.X_AXIS);
		includeEventSheetsBox.add(includeEventSheets);
		includeEventSheetsBox.add(Box.createHorizontalGlue());

		eventSheetNameConstraints =
			new JComboBox(WorkingSetDefinition.CONSTRAINT_STRINGS);
		eventSheetNameConstraints.addItemListener(this);
		eventSheetNameText = new JTextField(20);
		eventSheetNameText.getDocument().addDocumentListener(this);
		Box eventSheetNameFilterBox = new Box(BoxLayout.X_AXIS);
		// An 18-pixel strut indents the name row, while the category row has none.
		eventSheetNameFilterBox.add(Box.createHorizontalStrut(18));
		eventSheetNameFilterBox.add(
			new JLabel(
				"Event Sheet Name Constraint",
				SwingConstants.RIGHT));
		eventSheetNameFilterBox.add(Box.createHorizontalStrut(4));
		eventSheetNameFilterBox.add(eventSheetNameConstraints);
		eventSheetNameFilterBox.add(Box.createHorizontalStrut(4));
		eventSheetNameFilterBox.add(eventSheetNameText);
		eventSheetNameFilterBox.add(Box.createHorizontalGlue());

		eventSheetCategoryConstraints =
			new JComboBox(WorkingSetDefinition.CONSTRAINT_STRINGS);
		eventSheetCategoryConstraints.addItemListener(this);
		eventSheetCategoryText = new JTextField(20);
		eventSheetCategoryText.getDocument().addDocumentListener(this);
		Box eventSheetCategoryFilterBox = new Box(BoxLayout.X_AXIS);
		eventSheetCategoryFilterBox.add(
			new JLabel(
				"Event Sheet Category Constraint",
				SwingConstants.RIGHT));
		eventSheetCategoryFilterBox.add(Box.createHorizontalStrut(4));
		eventSheetCategoryFilterBox.add(eventSheetCategoryConstraints);
		eventSheetCategoryFilterBox.add(Box.createHorizontalStrut(4));
		eventSheetCategoryFilterBox.add(eventSheetCategoryText);
		eventSheetCategoryFilterBox.add(Box.createHorizontalGlue());

		// GridLayout with zero rows and one column stacks any number of rows with a 5-pixel
		// vertical gap, giving each row equal height.
		eventSheetPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		eventSheetPanel.setBorder(createTitleBorder("Event Sheet Criteria"));
		eventSheetPanel.add(includeEventSheetsBox);
		eventSheetPanel.add(eventSheetNameFilterBox);
		eventSheetPanel.add(eventSheetCategoryFilterBox);

		// form selector

		includeForms = new JCheckBox("Include Cached Forms in Working Set", true);
		includeForms.addActionListener(this);
		Box includeFormsBox = new Box(BoxLayout.X_AXIS);
		includeFormsBox.add(includeForms);
		includeFormsBox.add(Box.createHorizontalGlue());

		formNameConstraints = new JComboBox(WorkingSetDefinition.CONSTRAINT_STRINGS);
		formNameConstraints.addItemListener(this);
		formNameText = new JTextField(20);
		formNameText.getDocument().addDocumentListener(this);
		Box formNameFilterBox = new Box(BoxLayout.X_AXIS);
		formNameFilterBox.add(Box.createHorizontalStrut(18));
		formNameFilterBox.add(
			new JLabel("Form Name Constraint", SwingConstants.RIGHT));
		formNameFilterBox.add(Box.createHorizontalStrut(4));
		formNameFilterBox.add(formNameConstraints);
		formNameFilterBox.add(Box.createHorizontalStrut(4));
		formNameFilterBox.add(formNameText);
		formNameFilterBox.add(Box.createHorizontalGlue());

		formCategoryConstraints =
			new JComboBox(WorkingSetDefinition.CONSTRAINT_STRINGS);
		formCategoryConstraints.addItemListener(this);
		formCategoryText = new JTextField(20);
		formCategoryText.getDocument().addDocumentListener(this);
		Box formCategoryFilterBox = new Box(BoxLayout.X_AXIS);
		formCategoryFilterBox.add(
			new JLabel(
				"Form Category Constraint",
				SwingConstants.RIGHT));
		formCategoryFilterBox.add(Box.createHorizontalStrut(4));
		formCategoryFilterBox.add(formCategoryConstraints);
		formCategoryFilterBox.add(Box.createHorizontalStrut(4));
		formCategoryFilterBox.add(formCategoryText);
		formCategoryFilterBox.add(Box.createHorizontalGlue());

		formPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		formPanel.setBorder(createTitleBorder("Form Criteria"));
		formPanel.add(includeFormsBox);
		formPanel.add(formNameFilterBox);
		formPanel.add(formCategoryFilterBox);

		// subroutine selector

		includeSubroutines =
			new JCheckBox("Include Cached Subroutines in Working Set", true);
		includeSubroutines.addActionListener(this);
		Box includeSubroutinesBox = new Box(BoxLayout.X_AXIS);
		includeSubroutinesBox.add(includeSubroutines);
		includeSubroutinesBox.add(Box.createHorizontalGlue());

		subroutineNameConstraints =
			new JComboBox(WorkingSetDefinition.CONSTRAINT_STRINGS);
		subroutineNameConstraints.addItemListener(this);
		subroutineNameText = new JTextField(20);
		subroutineNameText.getDocument().addDocumentListener(this);
		Box subroutineNameFilterBox = new Box(BoxLayout.X_AXIS);
		subroutineNameFilterBox.add(Box.createHorizontalStrut(18));
		subroutineNameFilterBox.add(
			new JLabel(
				"Subroutine Name Constraint",
				SwingConstants.RIGHT));
		subroutineNameFilterBox.add(Box.createHorizontalStrut(4));
		subroutineNameFilterBox.add(subroutineNameConstraints);
		subroutineNameFilterBox.add(Box.createHorizontalStrut(4));
		subroutineNameFilterBox.add(subroutineNameText);
		subroutineNameFilterBox.add(Box.createHorizontalGlue());

		subroutineCategoryConstraints =
			new JComboBox(WorkingSetDefinition.CONSTRAINT_STRINGS);
		subroutineCategoryConstraints.addItemListener(this);
		subroutineCategoryText = new JTextField(20);
		subroutineCategoryText.getDocument().addDocumentListener(this);
		Box subroutineCategoryFilterBox = new Box(BoxLayout.X_AXIS);
		subroutineCategoryFilterBox.add(
			new JLabel(
				"Subroutine Category Constraint",
				SwingConstants.RIGHT));
		subroutineCategoryFilterBox.add(Box.createHorizontalStrut(4));
		subroutineCategoryFilterBox.add(subroutineCategoryConstraints);
		subroutineCategoryFilterBox.add(Box.createHorizontalStrut(4));
		subroutineCategoryFilterBox.add(subroutineCategoryText);
		subroutineCategoryFilterBox.add(Box.createHorizontalGlue());

		subroutinePanel = new JPanel(new GridLayout(0, 1, 0, 5));
		subroutinePanel.setBorder(createTitleBorder("Subroutine Criteria"));
		subroutinePanel.add(includeSubroutinesBox);
		subroutinePanel.add(subroutineNameFilterBox);
		subroutinePanel.add(subroutineCategoryFilterBox);

		// working set selector

		wsNameList = new JList();
		// Single selection means getSelectedValue always names at most one definition to edit.
		wsNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		wsNameList
			.getSelectionModel()
			.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are skipped, so widgets reload once per finished selection
				// change rather than during a drag.
				if (!e.getValueIsAdjusting())
					showCurrentWorkingSet();
			}
		});
		wsNameList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double-click hides the dialog like Done, leaving the clicked definition
				// current.
				if (e.getClickCount() > 1) {
					setVisible(false);
				}
			}
		});

		wsNewBtn = new JButton("New...");
		wsNewBtn.addActionListener(this);
		wsDeleteBtn = new JButton("Delete");
		wsDeleteBtn.addActionListener(this);

		JPanel leftCenterPanel = new JPanel();
		leftCenterPanel.setLayout(new BorderLayout(0, 2));
		leftCenterPanel.add(new JLabel("Working Set:"), BorderLayout.NORTH);
		leftCenterPanel.add(new JScrollPane(wsNameList), BorderLayout.CENTER);

		JPanel leftBottomPanel = new JPanel();
		leftBottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		leftBottomPanel.add(wsNewBtn);
		leftBottomPanel.add(wsDeleteBtn);

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout(0, 11));
		leftPanel.add(leftCenterPanel, BorderLayout.CENTER);
		leftPanel.add(leftBottomPanel, BorderLayout.SOUTH);
		leftPanel.setBorder(UIConstants.dialogBorder);

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		rightPanel.add(eventSheetPanel);
		rightPanel.add(Box.createRigidArea(new Dimension(0, 11)));
		rightPanel.add(formPanel);
		rightPanel.add(Box.createRigidArea(new Dimension(0, 11)));
		rightPanel.add(subroutinePanel);
		rightPanel.setBorder(UIConstants.dialogBorder);

		JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		hSplitPane.setLeftComponent(leftPanel);
		hSplitPane.setRightComponent(rightPanel);
		hSplitPane.setDividerLocation(0.618);
		// The resize weight gives the left side 61.8% of any extra width when the dialog is
		// resized.
		hSplitPane.setResizeWeight(0.618);
		hSplitPane.setOneTouchExpandable(true);

		wsOkBtn = new JButton("Done");
		wsOkBtn.addActionListener(this);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 6, 8));
		buttonPanel.add(wsOkBtn);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(hSplitPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		// The fixed 703 by 435 size overrides the packed preferred size.
		setSize(703, 435);

		// closing via close button is same as pressing done
		addWindowListener(new WindowAdapter() {
			// Hiding instead of disposing keeps the built widgets for the next show().
			public void windowClosing(WindowEvent E) {
				setVisible(false);
			}
		});
	}

	public void removeUpdate(DocumentEvent e) {
		updateWorkingSet();
	}

	/**
	 * JComponent.setEnabled does not cascade to children, so each widget is switched on its own,
	 * as well as its panel.
	 */
	private void setState(boolean state) {
		eventSheetPanel.setEnabled(state);
		includeEventSheets.setEnabled(state);
		eventSheetNameConstraints.setEnabled(state);
		eventSheetNameText.setEnabled(state);
		eventSheetCategoryConstraints.setEnabled(state);
		eventSheetCategoryText.setEnabled(state);
		formPanel.setEnabled(state);
		includeForms.setEnabled(state);
		formNameConstraints.setEnabled(state);
		formNameText.setEnabled(state);
		formCategoryConstraints.setEnabled(state);
		formCategoryText.setEnabled(state);
		subroutinePanel.setEnabled(state);
		includeSubroutines.setEnabled(state);
		subroutineNameConstraints.setEnabled(state);
		subroutineNameText.setEnabled(state);
		subroutineCategoryConstraints.setEnabled(state);
		subroutineCategoryText.setEnabled(state);
	}

	public void show() {
		// When this dialog pops up, show the working set that is active
		// at the time that it appears
		//
		// everytime the they update the working set with this dialog, they would be
		// updating the active working set
		//
		WorkingSetDefinition activeWsd = currentWsd;
		// The local copy above is needed because setListData clears the selection, which fires the
		// listener that sets currentWsd to null. setSelectedValue then reselects the saved
		// definition, or selects nothing if it is null or no longer in the list.
		wsNameList.setListData(workingSetDefinitions.toArray());
		wsNameList.setSelectedValue(activeWsd, true);
		// Called directly so the widgets are loaded even when no selection event fires, for
		// example when the list was and stays empty.
		showCurrentWorkingSet();
		super.show();
	}

	private void showCurrentWorkingSet() {
		showing = true;
		WorkingSetDefinition wsd = getSelectedWorkingSetDefinition();
		//
		// the input working set definition is now the new active
		// working set.
		//
		currentWsd = wsd;

		// Stored constraint ints must be valid indexes into CONSTRAINT_STRINGS, because
		// JComboBox.setSelectedIndex rejects an out-of-range index.
		if (wsd != null) {
			setState(true);
			includeEventSheets.setSelected(wsd.eventSheets);
			eventSheetNameConstraints.setSelectedIndex(wsd.eventSheetNameConstraint);
			eventSheetNameText.setText(wsd.eventSheetNameValue);
			eventSheetCategoryConstraints.setSelectedIndex(wsd.eventSheetCategoryConstraint);
			eventSheetCategoryText.setText(wsd.eventSheetCategoryValue);

			includeForms.setSelected(wsd.forms);
			formNameConstraints.setSelectedIndex(wsd.formNameConstraint);
			formNameText.setText(wsd.formNameValue);
			formCategoryConstraints.setSelectedIndex(wsd.formCategoryConstraint);
			formCategoryText.setText(wsd.formCategoryValue);

			includeSubroutines.setSelected(wsd.subroutines);
			subroutineNameConstraints.setSelectedIndex(wsd.subroutineNameConstraint);
			subroutineNameText.setText(wsd.subroutineNameValue);
			subroutineCategoryConstraints.setSelectedIndex(wsd.subroutineCategoryConstraint);
			subroutineCategoryText.setText(wsd.subroutineCategoryValue);
		} else {
			// With no selection, every criterion is disabled and reset to unchecked, constraint
			// index 0 and empty text. The reset cannot write into any definition, because wsd is
			// null.
			setState(false);

			includeEventSheets.setSelected(false);
			eventSheetNameConstraints.setSelectedIndex(0);
			eventSheetNameText.setText("");
			eventSheetCategoryConstraints.setSelectedIndex(0);
			eventSheetCategoryText.setText("");

			includeForms.setSelected(false);
			formNameConstraints.setSelectedIndex(0);
			formNameText.setText("");
			formCategoryConstraints.setSelectedIndex(0);
			formCategoryText.setText("");

			includeSubroutines.setSelected(false);
			subroutineNameConstraints.setSelectedIndex(0);
			subroutineNameText.setText("");
			subroutineCategoryConstraints.setSelectedIndex(0);
			subroutineCategoryText.setText("");
		}
		showing = false;
	}

	/**
	 * Copies all widgets into the selected definition, not only the one that changed, so any call
	 * leaves the object matching the screen. Edits are live on the shared object and stay even if
	 * the dialog is closed.
	 */
	private void updateWorkingSet() {
		WorkingSetDefinition wsd = getSelectedWorkingSetDefinition();
		// Skipped while widgets are being loaded, and when no definition is selected and the
		// widgets are disabled.
		if (!showing && wsd != null) {
			wsd.eventSheets = includeEventSheets.isSelected();
			wsd.eventSheetNameConstraint =
				eventSheetNameConstraints.getSelectedIndex();
			wsd.eventSheetNameValue = eventSheetNameText.getText();
			wsd.eventSheetCategoryConstraint =
				eventSheetCategoryConstraints.getSelectedIndex();
			wsd.eventSheetCategoryValue = eventSheetCategoryText.getText();

			wsd.forms = includeForms.isSelected();
			wsd.formNameConstraint = formNameConstraints.getSelectedIndex();
			wsd.formNameValue = formNameText.getText();
			wsd.formCategoryConstraint =
				formCategoryConstraints.getSelectedIndex();
			wsd.formCategoryValue = formCategoryText.getText();

			wsd.subroutines = includeSubroutines.isSelected();
			wsd.subroutineNameConstraint =
				subroutineNameConstraints.getSelectedIndex();
			wsd.subroutineNameValue = subroutineNameText.getText();
			wsd.subroutineCategoryConstraint =
				subroutineCategoryConstraints.getSelectedIndex();
			wsd.subroutineCategoryValue = subroutineCategoryText.getText();
		}

	}

	protected void closeDialog() {
		// Hides the dialog as Done does, leaving the selection and currentWsd unchanged.
		setVisible(false);
	}
}
