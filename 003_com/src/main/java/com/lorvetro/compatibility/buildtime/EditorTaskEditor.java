/*
 * Edits one EditorTask in a scrolling Swing form: two task-level panels on top, then a table of
 * the task's items with a grid of controls that edit whichever row is selected. setObject binds a
 * task, fills the table from its items, fills the task-level panels, resets the item controls and
 * subscribes to the task's events. Selecting a row runs valueChanged, which loads that item into
 * the controls with their listeners detached so the loading writes nothing back. After that,
 * actionPerformed and the two document listeners write user edits straight into the selected
 * TaskItem. Save, refresh and most client object events rebind the same task, and a delete event
 * unbinds it.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.Task;
import com.lorvetro.compatibility.client.TaskItem;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class EditorTaskEditor
	extends JScrollPane
	implements IEditor,
	IEditEvent,
	ISelectEvent,
	ClientObjectListener,
	KeyedStatusListener,
	PropertyChangeListener,
	ActionListener,
	com.lorvetro.compatibility.buildtime.FoundationTaskEditor,
	ListSelectionListener
{
	/**
	 * Task being edited. It is null until setObject runs and again after objectDeleted. New items
	 * and message lookups go through it.
	 */
	private EditorTask editorTask;

	/**
	 * the listeners list
	 */
	private EventListenerList m_listeners = new EventListenerList();

	/**
	 * Task-level panels. They get this editor in their constructors and are filled by setObject.
	 */
	private FoundationBasicConfigPanel basicConfigPn;
	private FoundationImageConfigPanel imageConfigPn;
	/**
	 * Holds one row per task item, and its selection decides which TaskItem the item controls
	 * edit.
	 */
	private EditorTaskItemTable taskItemTb;
	private javax.swing.JPanel taskItemConfigPn;
	private javax.swing.JTextField classNameTf;
	private javax.swing.JComboBox shortDesMsgIDCombo;
	private javax.swing.JComboBox tooltipMsgIDCombo;
	private javax.swing.JComboBox standardImgCombo;
	private javax.swing.JComboBox touchScreenImgCombo;
	private javax.swing.JComboBox createPrivCombo;
	private javax.swing.JComboBox updatePrivCombo;
	private javax.swing.JComboBox deletePrivCombo;
	private javax.swing.JComboBox cbFilter;
	private javax.swing.JLabel shortDescMsgIdTextLb;
	private javax.swing.JLabel tooltipMsgIdTextLb;
	private javax.swing.JLabel standardLb;
	private javax.swing.JLabel touchScreenLb;
	private javax.swing.JButton addBt, addNewClassBt, remBt;
	/**
	 * Sorted list of every NamedFilter on the default server, kept between calls to
	 * getNamedFilters and reloaded only when its size differs from the server's count.
	 */
	private Vector cachedNamedFilters;
	private JTextField tfCategory;
	private JTextField tfMaxRows;
	/**
	 * Radio pair that chooses between filtering by category plus max rows and filtering by a named
	 * filter. valueChanged clicks the right one for the loaded item.
	 */
	private JRadioButton rbCategory;
	private JRadioButton rbFilter;
	
	/**
	 * Writes every change in tfCategory into the selected item's filter category. It is not
	 * attached at construction; the first remove/add pair (in clearFilterCombos or valueChanged)
	 * attaches it, and every programmatic setText is wrapped in a remove/add so loading or
	 * resetting the field does not write back.
	 */
	private DocumentListener dlCategory = new DocumentListener()
	{
		public void insertUpdate(DocumentEvent e){
			setCategory(tfCategory.getText());
		}
		public void removeUpdate(DocumentEvent e){
			setCategory(tfCategory.getText());
		}
		public void changedUpdate(DocumentEvent e){
			setCategory(tfCategory.getText());
		}		
	};
	
	/**
	 * Same pattern as dlCategory for the max-rows field, and setMaxRows does the parsing. Because
	 * the listener is detached while code sets "0" or a loaded value, only typing reaches the
	 * item.
	 */
	private DocumentListener dlMaxRows = new DocumentListener()
	{
		public void insertUpdate(DocumentEvent e){
			setMaxRows(tfMaxRows.getText());
		}
		public void removeUpdate(DocumentEvent e){
			setMaxRows(tfMaxRows.getText());
		}
		public void changedUpdate(DocumentEvent e){
			setMaxRows(tfMaxRows.getText());
		}		
	};
	
	/**
	 * The table must exist before initForm, because build_taskItemConfigPn wraps taskItemTb in its
	 * scroller. The table's own constructor also registers this editor as its selection listener.
	 */
	public EditorTaskEditor()
	{
		super();

		// The model starts with zero rows. Rows are added only through addNewRow, from setObject
		// or addItem.
		DefaultTableModel tbModel = new DefaultTableModel(
			FoundationGUIHelper.EDITOR_TASK_ITEM_TB_COL_NAMES, 0);
		taskItemTb = new EditorTaskItemTable(tbModel);
		initForm();
	}

	/**
	 * Stacks the basic, image and task-item panels in one column. Each gets a horizontal fill and
	 * a 5-pixel top / 4-pixel left inset.
	 */
	private void initForm()
	{
		basicConfigPn = new FoundationBasicConfigPanel(this);
		imageConfigPn = new FoundationImageConfigPanel(this);
		build_taskItemConfigPn();

		javax.swing.JPanel holderPn = new javax.swing.JPanel();
		GridBagLayout holderPnGBL = new GridBagLayout();
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.anchor = GridBagConstraints.NORTH;
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.insets = new java.awt.Insets(5, 4, 0, 0);

		holderPn.setLayout(holderPnGBL);
		FoundationGUIHelper.makeConst(constraint, 0, 0, 1, 1, 1.0, 1.0, 0, 0);
		holderPnGBL.setConstraints(basicConfigPn, constraint);
		holderPn.add(basicConfigPn);

		FoundationGUIHelper.makeConst(constraint, 0, 1, 1, 1, 1.0, 1.0, 0, 0);
		holderPnGBL.setConstraints(imageConfigPn, constraint);
		holderPn.add(imageConfigPn);

		FoundationGUIHelper.makeConst(constraint, 0, 2, 1, 1, 1.0, 1.0, 0, 0);
		holderPnGBL.setConstraints(taskItemConfigPn, constraint);
		holderPn.add(taskItemConfigPn);

		// The stack sits in the NORTH slot of a BorderLayout, so it keeps its preferred height and
		// any extra viewport height stays empty below it instead of stretching the panels.
		JPanel wrapperPn = new JPanel(new BorderLayout())
		{
			public Insets getInsets()
			{
				return new Insets(0, 0, 0, 0);
			}
		};

		wrapperPn.add(holderPn, BorderLayout.NORTH);
		this.setViewportView(wrapperPn);

		// Aligns the first label column of the two task-level panels only; the task-item grid
		// keeps its own label widths.
		FoundationGUIHelper.resizeLabelsAtFirstColumn(
			new JPanel[]
			{
				basicConfigPn,
				imageConfigPn
			},
			GridBagConstraints.NORTH
		);
	}

	/**
	 * Builds the task-item section: the item table with its add / new-class / remove buttons, then
	 * a grid of labels, edit controls and preview labels. Every edit control starts disabled, and
	 * onTaskItemSelectionChanged enables most of them once a row is selected.
	 */
	private void build_taskItemConfigPn()
	{
		JLabel shortDesMsgIDLb			= new JLabel("Short Description Message ID");
		JLabel tooltipMsgIDLb			= new JLabel("Tooltip Message ID");
		JLabel standardImgLb			= new JLabel("Standard Image");
		JLabel touchScreenImgLb			= new JLabel("Touch Screen Image");
		JLabel classNameLb				= new JLabel("Class Name");
		JLabel createPrivLb				= new JLabel("Create Privilege");
		JLabel updatePrivLb				= new JLabel("Update Privilege");
		JLabel deletePrivLb				= new JLabel("Delete Privilege");   
		JLabel lMaxRows					= new JLabel("Max Rows");   
		// The brackets show the resolved message text for the chosen ID, or stay empty "[]" when
		// there is none.
		shortDescMsgIdTextLb			= new JLabel("[]");
		tooltipMsgIdTextLb				= new JLabel("[]");

		// Starts with only the empty entry; setMessagePack or valueChanged later installs the real
		// IDs of the message pack. Index 0 ("") means "no message", and setShortDesMessageID and
		// setTooltipMessageID turn it into null on the item.
		Vector msgIDs = new Vector();
		msgIDs.add(0, "");
		shortDesMsgIDCombo				= new JComboBox(msgIDs);
		shortDesMsgIDCombo.addActionListener(this);
		tooltipMsgIDCombo				= new JComboBox(msgIDs);
		tooltipMsgIDCombo.addActionListener(this);

		Vector dsImages = FoundationGUIHelper.getDsImages();
		// The leading "" is the "no image" entry. It is not a DsImage, so setSmallImage and
		// setLargeImage store null when it is chosen.
		dsImages.add(0, "");
		standardImgCombo				= new JComboBox(dsImages);
		standardImgCombo.addActionListener(this);
		touchScreenImgCombo				= new JComboBox(dsImages);
		touchScreenImgCombo.addActionListener(this);

		Vector privileges = FoundationGUIHelper.getAllPrivileges();
		// The leading null is the "no privilege" entry. clearCombos selects it via index 0, and
		// the setXxxAP methods store null for it because it fails the AccessPrivilege check.
		privileges.add(0, null);
		createPrivCombo					= new JComboBox(privileges);
		createPrivCombo.addActionListener(this);
		updatePrivCombo					= new JComboBox(privileges);
		updatePrivCombo.addActionListener(this);
		deletePrivCombo					= new JComboBox(privileges);
		deletePrivCombo.addActionListener(this);
		
		rbCategory						= new JRadioButton("Filter By Category");
        rbCategory.setBackground(null);
        rbCategory.setEnabled(false);
        // Category mode is the default; valueChanged switches to filter mode per item when the
        // item has a named filter.
        rbCategory.setSelected(true);
        rbCategory.addActionListener(this);
        
		rbFilter						= new JRadioButton("Filter By Filter");
		rbFilter.setBackground(null);
		rbFilter.setEnabled(false);
		rbFilter.addActionListener(this);

		// The ButtonGroup makes the two modes mutually exclusive, so clicking one deselects the
		// other.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(rbCategory);
		buttonGroup.add(rbFilter);
		
		tfCategory = new JTextField();		
		tfCategory.setEnabled(false);
        // The action listeners on the two text fields fire only on Enter. The document listeners,
        // once attached, handle every keystroke.
        tfCategory.addActionListener(this);
        
		tfMaxRows = new JTextField();		
		tfMaxRows.setEnabled(false);
        tfMaxRows.addActionListener(this);
        
        JPanel pMaxRows = new JPanel();
        pMaxRows.setLayout(new BoxLayout(pMaxRows, BoxLayout.X_AXIS));
        pMaxRows.add(lMaxRows);
        pMaxRows.add(Box.createRigidArea(new Dimension(8,0)));
        pMaxRows.add(tfMaxRows);
        
        // Starts with an empty model; valueChanged installs the filters that match the selected
        // item's class.
        cbFilter = new JComboBox();
        cbFilter.setEnabled(false);
        cbFilter.addActionListener(this);

		standardImgCombo.setEditable(false);
		touchScreenImgCombo.setEditable(false);
		createPrivCombo.setEditable(false);
		updatePrivCombo.setEditable(false);
		deletePrivCombo.setEditable(false);
		cbFilter.setEditable(false);
		
		// Read-only; valueChanged fills it with the selected item's class name.
		classNameTf						= new JTextField(20);
		classNameTf.setEditable(false);

		shortDesMsgIDCombo.setEnabled(false);
		tooltipMsgIDCombo.setEnabled(false);
		standardImgCombo.setEnabled(false);
		touchScreenImgCombo.setEnabled(false);
		createPrivCombo.setEnabled(false);
		updatePrivCombo.setEnabled(false);
		deletePrivCombo.setEnabled(false);
		cbFilter.setEnabled(false);

		standardLb						= new JLabel(FoundationGUIHelper.getStandardIcon());
		touchScreenLb					= new JLabel(FoundationGUIHelper.getTouchScreenIcon());
		addBt							= new JButton(FoundationGUIHelper.getAddIcon());
		addBt.setToolTipText("Select from existing list");
		addBt.setMaximumSize(new Dimension(30, 30));
		addBt.setPreferredSize(new Dimension(30, 30));
		// Opens the class selector built by FoundationGUIHelper, which receives this editor as its
		// argument.
		addBt.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				JDialog classSelector = FoundationGUIHelper.getEditableClassSelector(EditorTaskEditor.this);
				classSelector.setVisible(true);
		}});

		addNewClassBt					= new JButton(FoundationGUIHelper.getNewClassIcon());
		addNewClassBt.setToolTipText("Enter class name");
		addNewClassBt.setMaximumSize(new Dimension(30, 30));
		addNewClassBt.setPreferredSize(new Dimension(30, 30));
		// Asks for a class name and adds it as a new item. Cancel (null) and blank input do
		// nothing. An unknown name shows an error dialog, and any other exception from loading or
		// adding is dropped without a message.
		addNewClassBt.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				String fullyQualifiedClassName = JOptionPane.showInputDialog(EditorTaskEditor.this,
					"Enter Fully Qualified Class Name", "Add Class With Supported Editor",
					JOptionPane.PLAIN_MESSAGE);

				if (fullyQualifiedClassName != null
					&& fullyQualifiedClassName.trim().length() > 0)
				{
					try
					{
						// Class.forName loads and initializes the class through this class's
						// loader, so the class must be on that classpath.
						Class clazz = Class.forName(fullyQualifiedClassName);
						EditorTaskEditor.this.addItem(clazz);
					}
					catch (Exception any)
					{
						if (any instanceof ClassNotFoundException)
						{
							JOptionPane.showMessageDialog(EditorTaskEditor.this,
								fullyQualifiedClassName, "Invalid Class Name",
								JOptionPane.ERROR_MESSAGE);
						}
					}
				}
		}});

		remBt							= new JButton(FoundationGUIHelper.getDeleteIcon());
		// Removes the selected item, then puts the section back into its "nothing selected" state:
		// controls disabled, labels back to "[]", and every combo and filter field reset with its
		// listener detached.
		remBt.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				// Must run first, while the row is still selected, because
				// removeTaskItemFromEditorTask reads getSelectedRow to find the item.
				taskItemTb.removeTaskItemFromEditorTask();
				onTaskItemSelectionChanged(-1);
				clearMessageLabels();
				clearMessageCombos();
				clearImageCombos();
				clearPrivilegeCombos();
				clearFilterCombos();
		}});
		// Enabled only while a row is selected, through onTaskItemSelectionChanged, so removal
		// always has a row to read.
		remBt.setEnabled(false);
		remBt.setMaximumSize(new Dimension(30, 30));
		remBt.setPreferredSize(new Dimension(30, 30));

		// Three rows with an 8-pixel vertical gap hold the add, new-class and remove buttons. The
		// 30x90 size matches three 30-pixel buttons.
		JPanel addRemBtPn = new JPanel(new GridLayout(3, 1, 0, 8));
		addRemBtPn.setMaximumSize(new Dimension(30, 90));
		addRemBtPn.setPreferredSize(new Dimension(30, 90));
		addRemBtPn.add(addBt);
		addRemBtPn.add(addNewClassBt);
		addRemBtPn.add(remBt);

		JPanel addRemBtPnWrapper = new JPanel(new BorderLayout())
		{
			public Insets getInsets()
			{
				return new Insets(22, 5, 5, 5);
			}
		};
		addRemBtPnWrapper.add(addRemBtPn, BorderLayout.NORTH);

		JScrollPane tbScroller = new JScrollPane(taskItemTb);

		JPanel tablePn = new JPanel(new BorderLayout())
		{
			public Insets getInsets()
			{
				return new Insets(5, 5, 5, 5);
			}
		};
		// Fixes the table area at 600x180 pixels so the item table does not grow with its row
		// count.
		tablePn.setMaximumSize(new Dimension(600, 180));
		tablePn.setPreferredSize(new Dimension(600, 180));

		tablePn.add(tbScroller, BorderLayout.CENTER);
		tablePn.add(addRemBtPnWrapper, BorderLayout.EAST);

		// Grid layout: column 0 holds the labels (fill NONE), column 1 the controls (horizontal
		// fill), and column 2 the message previews, image previews and the max-rows box.
		JPanel configPn = new JPanel()
		{
			public Insets getInsets()
			{
				return new Insets(5, 5, 5, 5);
			}
		};

		GridBagLayout taskItemConfigPnGBL = new GridBagLayout();
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.anchor = GridBagConstraints.WEST;

		configPn.setLayout(taskItemConfigPnGBL);

		constraint.insets = new java.awt.Insets(8, 4, 0, 0);
		constraint.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraint, 0, 0, 5, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(tablePn, constraint);
		configPn.add(tablePn);

		constraint.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraint, 0, 1, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(shortDesMsgIDLb, constraint);
		configPn.add(shortDesMsgIDLb);

		constraint.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraint, 1, 1, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(shortDesMsgIDCombo, constraint);
		configPn.add(shortDesMsgIDCombo);

		FoundationGUIHelper.makeConst(constraint, 2, 1, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(shortDescMsgIdTextLb, constraint);
		configPn.add(shortDescMsgIdTextLb);

		constraint.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraint, 0, 2, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(tooltipMsgIDLb, constraint);
		configPn.add(tooltipMsgIDLb);

		constraint.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraint, 1, 2, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(tooltipMsgIDCombo, constraint);
		configPn.add(tooltipMsgIDCombo);

		FoundationGUIHelper.makeConst(constraint, 2, 2, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(tooltipMsgIdTextLb, constraint);
		configPn.add(tooltipMsgIdTextLb);

		constraint.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraint, 0, 3, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(standardImgLb, constraint);
		configPn.add(standardImgLb);

		constraint.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraint, 1, 3, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(standardImgCombo, constraint);
		configPn.add(standardImgCombo);

		FoundationGUIHelper.makeConst(constraint, 2, 3, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(standardLb, constraint);
		configPn.add(standardLb);

		constraint.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraint, 0, 4, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(touchScreenImgLb, constraint);
		configPn.add(touchScreenImgLb);

		constraint.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraint, 1, 4, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(touchScreenImgCombo, constraint);
		configPn.add(touchScreenImgCombo);

		FoundationGUIHelper.makeConst(constraint, 2, 4, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(touchScreenLb, constraint);
		configPn.add(touchScreenLb);

		constraint.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraint, 0, 5, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(classNameLb, constraint);
		configPn.add(classNameLb);

		constraint.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraint, 1, 5, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(classNameTf, constraint);
		configPn.add(classNameTf);

		constraint.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraint, 0, 6, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(createPrivLb, constraint);
		configPn.add(createPrivLb);

		constraint.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraint, 1, 6, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(createPrivCombo, constraint);
		configPn.add(createPrivCombo);

		constraint.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraint, 0, 7, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(updatePrivLb, constraint);
		configPn.add(updatePrivLb);

		constraint.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraint, 1, 7, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(updatePrivCombo, constraint);
		configPn.add(updatePrivCombo);

		constraint.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraint, 0, 8, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(deletePrivLb, constraint);
		configPn.add(deletePrivLb);

		constraint.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraint, 1, 8, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(deletePrivCombo, constraint);
		configPn.add(deletePrivCombo);
		
		constraint.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraint, 0, 9, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(rbCategory, constraint);
		configPn.add(rbCategory);
		
		constraint.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraint, 1, 9, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(tfCategory, constraint);
		configPn.add(tfCategory);
		
		FoundationGUIHelper.makeConst(constraint, 2, 9, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(pMaxRows, constraint);
		configPn.add(pMaxRows);
		
		constraint.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraint, 0, 10, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(rbFilter, constraint);
		configPn.add(rbFilter);
		
		constraint.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraint, 1, 10, 1, 1, 1.0, 1.0, 0, 0);
		taskItemConfigPnGBL.setConstraints(cbFilter, constraint);
		configPn.add(cbFilter);

		// Final section with a titled border: the table area in NORTH and the control grid in
		// CENTER.
		taskItemConfigPn = new JPanel(new BorderLayout())
		{
			public Insets getInsets()
			{
				return new Insets(22, 5, 5, 5);
			}
		};

		taskItemConfigPn.setBorder(
			BorderFactory.createTitledBorder("Object Editor Task Item Configuration"));
		taskItemConfigPn.add(tablePn, BorderLayout.NORTH);
		taskItemConfigPn.add(configPn, BorderLayout.CENTER);
	}

	/**
	 * Routes each control event by its source to the matching setter on the selected item. Most
	 * programmatic changes elsewhere detach this listener first, so these branches mostly see user
	 * actions; the radio branches are also reached from valueChanged through doClick.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object source = evt.getSource();

		if (source.equals(shortDesMsgIDCombo))
		{
			// Message combos hold string IDs. The empty string is the "none" entry, which the
			// setter maps to null.
			setShortDesMessageID(
				shortDesMsgIDCombo.getSelectedItem().toString());
		}
		else if (source.equals(tooltipMsgIDCombo))
		{
			setTooltipMessageID(
				tooltipMsgIDCombo.getSelectedItem().toString());
		}
		else if (source.equals(standardImgCombo))
		{
			Object selObj = standardImgCombo.getSelectedItem();
			setSmallImage(selObj);
		}
		else if (source.equals(touchScreenImgCombo))
		{
			Object selObj = touchScreenImgCombo.getSelectedItem();
			setLargeImage(selObj);
		}
		else if (source.equals(createPrivCombo))
		{
			setCreateAP();
		}
		else if (source.equals(updatePrivCombo))
		{
			setUpdateAP();
		}
		else if (source.equals(deletePrivCombo))
		{
			setDeleteAP();
		}
		else if (source.equals(cbFilter))
		{
			// Writes the chosen NamedFilter to the item; the leading null entry clears the item's
			// filter.
			getEditingItem().setFilter((NamedFilter)cbFilter.getSelectedItem());
		}
		else if (source.equals(tfCategory)){
			setCategory(tfCategory.getText());
		}
		else if (source.equals(tfMaxRows)){
			setMaxRows(tfMaxRows.getText());
		}
        else if (source.equals(rbCategory)){
            
            // Each remove/add pair keeps the listener registered exactly once however often the
            // branch runs, because a Swing document's listener list accepts duplicates.
            tfCategory.getDocument().removeDocumentListener(dlCategory);
            tfCategory.setEnabled(true);
            tfCategory.getDocument().addDocumentListener(dlCategory);
            
            tfMaxRows.getDocument().removeDocumentListener(dlMaxRows);
            tfMaxRows.setEnabled(true);
            tfMaxRows.getDocument().addDocumentListener(dlMaxRows);
            
            // The action listener is still attached here, so selecting null fires an action event
            // back into this method, and the cbFilter branch then sets the item's filter to null.
            cbFilter.setSelectedItem(null);
            cbFilter.setEnabled(false);
        }
        else if (source.equals(rbFilter)){
            
            tfCategory.getDocument().removeDocumentListener(dlCategory);
            // In filter mode the category is emptied and max rows shown as "0". Both are set while
            // their listeners are detached, so only the fields change, not the item.
            tfCategory.setText(null);
            tfCategory.setEnabled(false);
            tfCategory.getDocument().addDocumentListener(dlCategory);
            
            tfMaxRows.getDocument().removeDocumentListener(dlMaxRows);
            tfMaxRows.setText("0");
            tfMaxRows.setEnabled(false);
            tfMaxRows.getDocument().addDocumentListener(dlMaxRows);
            
            cbFilter.setEnabled(true);
        }
	}

	/**
	 * A row index below 0 means no selection. The category and max-rows fields are not toggled
	 * here; the radio-button branches of actionPerformed enable or disable them.
	 */
	private void onTaskItemSelectionChanged(int selectedRow)
	{
		boolean state = selectedRow >= 0;
		remBt.setEnabled(state);
		shortDesMsgIDCombo.setEnabled(state);
		tooltipMsgIDCombo.setEnabled(state);
		standardImgCombo.setEnabled(state);
		touchScreenImgCombo.setEnabled(state);
		createPrivCombo.setEnabled(state);
		updatePrivCombo.setEnabled(state);
		deletePrivCombo.setEnabled(state);
        rbCategory.setEnabled(state);
		rbFilter.setEnabled(state);
        cbFilter.setEnabled(state);
	}

	/**
	 * Unwraps the TaskItem from the LocalEditorTaskItem in column 0 of the selected row. It
	 * returns null when no row is selected.
	 */
	private TaskItem getEditingItem()
	{
		if (taskItemTb.getEditingItem() != null)
		{
			return taskItemTb.getEditingItem().taskItem;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Stores the raw text, so an emptied field stores "".
	 */
	private void setCategory(String value){
		getEditingItem().setFilterCategory(value);
	}
	
	/**
	 * Empty text leaves max rows unchanged. "25" stores 25, while "12a" or a number too large for
	 * an int throws NumberFormatException, which is caught and ignored, so the item keeps its
	 * previous value.
	 */
	private void setMaxRows(String value){
		if(value != null && value.length() > 0){
			try{
				getEditingItem().setMaxRows(Integer.parseInt(value));
			}
			catch(Throwable t){
			}
		}
	}

	private void clearMessageLabels()
	{
		shortDescMsgIdTextLb.setText("[]");
		tooltipMsgIdTextLb.setText("[]");
	}

	private void clearMessageCombos()
	{
		JComboBox[] controls =
		{
			shortDesMsgIDCombo, tooltipMsgIDCombo
		};

		clearCombos(controls);
	}

	private void clearImageCombos()
	{
		JComboBox[] controls =
		{
			standardImgCombo, touchScreenImgCombo
		};

		clearCombos(controls);
	}

	private void clearPrivilegeCombos()
	{
		JComboBox[] controls =
		{
			createPrivCombo,
			updatePrivCombo,
			deletePrivCombo
		};

		clearCombos(controls);
	}
	
	private void clearFilterCombos()
	{
		JComboBox[] controls =
		{
			cbFilter
		};

		clearCombos(controls);
		
		// Resets the category to empty and max rows to "0" with their listeners detached. Because
		// each field is re-added after its remove, this is also where the document listeners first
		// become attached.
		tfCategory.getDocument().removeDocumentListener(dlCategory);
		tfCategory.setText(null);
		tfCategory.getDocument().addDocumentListener(dlCategory);
		
		tfMaxRows.getDocument().removeDocumentListener(dlMaxRows);
		tfMaxRows.setText("0");
		tfMaxRows.getDocument().addDocumentListener(dlMaxRows);
	}

	/**
	 * Selects index 0 (the "", null or empty entry) with this editor's action listener detached,
	 * so the reset is not written to the item. Combos with no items are skipped because
	 * setSelectedIndex(0) would throw on an empty model, which is the case for cbFilter before any
	 * row has been selected.
	 */
	private void clearCombos(javax.swing.JComboBox[] controls)
	{
		if (controls != null)
		{
			for (int i = 0; i < controls.length; i++)
			{
				controls[i].removeActionListener(this);
				if (controls[i].getItemCount() > 0)
				{
					controls[i].setSelectedIndex(0);
				}
				controls[i].addActionListener(this);
			}
		}
	}

	/**
	 * Runs on every selection change of the item table. It first enables or disables the controls,
	 * returns on -1, then loads the selected item into each control, detaching that control's
	 * listener around each change.
	 */
	public void valueChanged(ListSelectionEvent evt)
	{
		int selectedRow = taskItemTb.getSelectedRow();
		onTaskItemSelectionChanged(selectedRow);

		if (selectedRow == -1)
		{
			return;
		}

		TaskItem editingItem = getEditingItem();
		// With no message pack the message combos keep their previous models, and the preview
		// labels show empty brackets.
		DsMessages messagePack = editorTask.getMessagePack();

		// get the message IDs stored with this task item
		String shortDesMsgID = editingItem.getShortDescriptionMsgId();
		String ttMsgID = editingItem.getToolTipMsgId();

		String shortDesMsg = "";
		String tooltipMsg = "";
		Vector messageIDs = null;

		if (messagePack != null)
		{
			// get the messages from the message pack for the above two IDs
			shortDesMsg = messagePack.getValue(shortDesMsgID);
			tooltipMsg = messagePack.getValue(ttMsgID);

			// offer all message IDs of the pack in both combos
			messageIDs = FoundationGUIHelper.getMessageIDsForMessagePack(messagePack);

			// The leading "" keeps index 0 as the "no message" entry, which the null branches
			// below select.
			messageIDs.add(0, "");

			shortDesMsgIDCombo.setModel(
				new DefaultComboBoxModel(messageIDs));

			tooltipMsgIDCombo.setModel(
				new DefaultComboBoxModel(messageIDs));
		}

		shortDesMsgIDCombo.removeActionListener(this);
		if (shortDesMsgID == null)
		{
			shortDesMsgIDCombo.setSelectedIndex(0);
			shortDescMsgIdTextLb.setText("[]");
		}
		else
		{
			shortDesMsgIDCombo.setSelectedItem(shortDesMsgID);
			// For example, an ID whose message is "Save" shows "[Save]". A null message shows
			// "[null]".
			shortDescMsgIdTextLb.setText("[" + shortDesMsg + "]");
			
		}
		shortDesMsgIDCombo.addActionListener(this);

		tooltipMsgIDCombo.removeActionListener(this);
		if (ttMsgID == null)
		{
			tooltipMsgIDCombo.setSelectedIndex(0);
			tooltipMsgIdTextLb.setText("[]");
		}
		else
		{
			tooltipMsgIDCombo.setSelectedItem(ttMsgID);
			tooltipMsgIdTextLb.setText("[" + tooltipMsg + "]");
		}
		tooltipMsgIDCombo.addActionListener(this);

		DsImage smallImage = editingItem.getSmallImage();
		standardImgCombo.removeActionListener(this);
		if (smallImage == null)
		{
			standardImgCombo.setSelectedIndex(0);
			standardLb.setIcon(FoundationGUIHelper.getStandardIcon());
		}
		else
		{
			// setSelectedItem matches the item's image by equals against the combo entries.
			standardImgCombo.setSelectedItem(smallImage);
			FoundationGUIHelper.showImage(standardLb, smallImage.getImage(),
				FoundationGUIHelper.getStandardIcon());
		}
		standardImgCombo.addActionListener(this);

		DsImage largeImage = editingItem.getLargeImage();
		touchScreenImgCombo.removeActionListener(this);
		if (largeImage == null)
		{
			touchScreenImgCombo.setSelectedIndex(0);
			touchScreenLb.setIcon(FoundationGUIHelper.getTouchScreenIcon());
		}
		else
		{
			touchScreenImgCombo.setSelectedItem(largeImage);
			FoundationGUIHelper.showImage(touchScreenLb, largeImage.getImage(),
				FoundationGUIHelper.getTouchScreenIcon());
		}
		touchScreenImgCombo.addActionListener(this);

		AccessPrivilege createAP = editingItem.getAccessPrivilege1();
		createPrivCombo.removeActionListener(this);
		if (createAP == null)
		{
			createPrivCombo.setSelectedIndex(0);
		}
		else
		{
			createPrivCombo.setSelectedItem(createAP);
		}
		createPrivCombo.addActionListener(this);

		AccessPrivilege updateAP = editingItem.getAccessPrivilege2();
		updatePrivCombo.removeActionListener(this);
		if (updateAP == null)
		{
			updatePrivCombo.setSelectedIndex(0);
		}
		else
		{
			updatePrivCombo.setSelectedItem(updateAP);
		}
		updatePrivCombo.addActionListener(this);

		AccessPrivilege deleteAP = editingItem.getAccessPrivilege3();
		deletePrivCombo.removeActionListener(this);
		if (deleteAP == null)
		{
			deletePrivCombo.setSelectedIndex(0);
		}
		else
		{
			deletePrivCombo.setSelectedItem(deleteAP);
		}
		deletePrivCombo.addActionListener(this);
		
		// Text is loaded with the document listeners detached, so the item's own values are not
		// written back to it during loading.
		tfCategory.getDocument().removeDocumentListener(dlCategory);
		tfCategory.setText(editingItem.getFilterCategory());
		tfCategory.getDocument().addDocumentListener(dlCategory);
		
		tfMaxRows.getDocument().removeDocumentListener(dlMaxRows);
		tfMaxRows.setText(String.valueOf(editingItem.getMaxRows()));
		tfMaxRows.getDocument().addDocumentListener(dlMaxRows);
		
		cbFilter.removeActionListener(this);
		// The filter list is rebuilt for each selection, narrowed to filters that match the item's
		// class, with a leading null entry.
		cbFilter.setModel(new DefaultComboBoxModel(getNamedFilters(editingItem.getClassName())));
		cbFilter.setSelectedItem(editingItem.getFilter());
		cbFilter.addActionListener(this);
		
		// Chooses the mode from the loaded filter. doClick runs the matching radio branch of
		// actionPerformed, enabling or disabling the fields. It clicks only when the mode changes,
		// because rerunning the filter branch would clear the category text and rerunning the
		// category branch would select null in cbFilter, which clears the item's filter.
		if(cbFilter.getSelectedItem() != null){
			if(!rbFilter.isSelected()){
				rbFilter.doClick();
			}
		}
		else{
			if(!rbCategory.isSelected()){
				rbCategory.doClick();
			}
		}
		
		classNameTf.setText(editingItem.getClassName());
	}

	/**
	 * Any click with a selected item sends a SelectEvent for that TaskItem to the registered
	 * select listeners.
	 */
	private void _mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() > 0)
		{
			TaskItem taskItem = getEditingItem();

			if (taskItem != null)
			{
				invoke(new SelectEvent(taskItem));
			}
		}
	}

	/**
	 * Returns the same task as getObject.
	 */
	public com.lorvetro.compatibility.client.Task getBeingEditedTask()
	{
		return editorTask;
	}
	
	/**
	 * Builds the filter combo list: a copy of the cached named filters, keeping only those whose
	 * inner filter has the same runtime class as the filter the factory builds for className, with
	 * null prepended. Any Throwable is logged and whatever was gathered so far is returned. For
	 * example, if Class.forName fails, the full unnarrowed list is returned; if the server call
	 * fails first, only the null entry is returned.
	 */
	private Vector getNamedFilters(String className){
		Vector result = new Vector();
		
		try{
			Filter filter = FilterFactory.createFilter(ServerImpl.getDefaultServer(), NamedFilter.class, java.lang.Integer.MAX_VALUE);

			// The cache is reloaded and sorted when it is empty or its size differs from the
			// server count. For example, 12 cached filters against 13 on the server causes a
			// reload.
			if((cachedNamedFilters==null) || (cachedNamedFilters.size() != filter.getCount()))
			{
				cachedNamedFilters = filter.exec();
				Utility.sort(cachedNamedFilters);
			}

			if(cachedNamedFilters!=null)
			{
				// The narrowing below removes from this new Vector, so the cache itself stays
				// complete.
				result = new Vector(cachedNamedFilters);
			}
			
			Filter f = null;
			
			if(className != null){
				f = FilterFactory.createFilter(ServerImpl.getDefaultServer(), Class.forName(className));
			}

			if(f!=null)
			{
				// Iterates backwards so each removal does not shift the indices still to be
				// visited.
				for(int i=result.size()-1;i>=0;i--)
				{
					NamedFilter o = (NamedFilter)result.get(i);
					if(o.getFilter().getClass() != f.getClass()){
						result.remove(i);
					}
				}
			}
		}
		catch(Throwable x)
		{
			EventLog.logException(x,this,"getNamedFilters(" + className + ")");
		}
		
		// The leading null is the "no filter" entry, which index 0 in clearCombos and rbCategory's
		// setSelectedItem(null) both select.
		result.add(0, null);
		return result;
	}

	/**
	 * Swaps the task's message pack and clears the message IDs of every item, since they referred
	 * to the old pack. It then offers the new pack's IDs in both combos. With a null pack the old
	 * combo models stay, but the labels and selections are still reset.
	 */
	public void setMessagePack(DsMessages messagePack)
	{
		editorTask.setMessagePack(messagePack);
		taskItemTb.onMsgPackChanged();

		if (messagePack != null)
		{
			Vector msgIDs = FoundationGUIHelper.getMessageIDsForMessagePack(messagePack);
			msgIDs.add(0, "");
			shortDesMsgIDCombo.setModel(new DefaultComboBoxModel(msgIDs));
			tooltipMsgIDCombo.setModel(new DefaultComboBoxModel(msgIDs));
		}

		clearMessageLabels();
		clearMessageCombos();
	}

	/**
	 * A non-empty ID is stored and its message looked up in the task's pack for the label. The
	 * "none" entry stores null and leaves the label text as it was.
	 */
	private void setShortDesMessageID(String msgID)
	{
		TaskItem taskItem = getEditingItem();
		if (msgID.length() > 0)
		{
			taskItem.setShortDescriptionMsgId(msgID);
			String message = editorTask.getMessagePack().getValue(msgID);
			shortDescMsgIdTextLb.setText("[" + message + "]");
		}
		else
		{
			taskItem.setShortDescriptionMsgId(null);
		}
	}

	private void setTooltipMessageID(String msgID)
	{
		TaskItem taskItem = getEditingItem();
		if (msgID.length() > 0)
		{
			taskItem.setToolTipMsgId(msgID);
			String message = editorTask.getMessagePack().getValue(msgID);
			tooltipMsgIdTextLb.setText("[" + message + "]");
		}
		else
		{
			taskItem.setToolTipMsgId(null);
		}
	}

	/**
	 * Accepts only Class objects; anything else, or a class already in the table, is ignored. A
	 * new TaskItem is created by the task from the class name and appended as the last row.
	 */
	public void addItem(Object taskItem)
	{
		if (taskItem != null)
		{
			if (taskItem instanceof Class)
			{
				if (!taskItemTb.classAreadyAdded(taskItem))
				{
					TaskItem editorTaskItem = editorTask.createNewEditorTaskItem(((Class) taskItem).getName());

					taskItemTb.addNewRow(editorTaskItem);

                    int newRowIndex = taskItemTb.getRowCount() - 1;
					try
					{
						// Selecting the new last row fires the table's selection listener, so
						// valueChanged loads the new item into the controls right away.
						taskItemTb.setRowSelectionInterval(newRowIndex,
							newRowIndex);
					}
					catch (Exception any)
					{
						if (any instanceof ClassNotFoundException)
						{
						}
					}
				}
			}
		}
	}

	/**
	 * Any selection that is not a DsImage, namely the leading "" entry, clears the item's image
	 * and restores the default icon.
	 */
	private void setSmallImage(Object selObj)
	{
		TaskItem taskItem = getEditingItem();
		if (selObj instanceof DsImage)
		{
			taskItem.setSmallImage((DsImage) selObj);
			FoundationGUIHelper.showImage(standardLb, ((DsImage) selObj).getImage(),
				FoundationGUIHelper.getStandardIcon());
		}
		else
		{
			taskItem.setSmallImage(null);
			standardLb.setIcon(FoundationGUIHelper.getStandardIcon());
		}
	}

	private void setLargeImage(Object selObj)
	{
		TaskItem taskItem = getEditingItem();
		if (selObj instanceof DsImage)
		{
			taskItem.setLargeImage((DsImage) selObj);
			FoundationGUIHelper.showImage(touchScreenLb, ((DsImage) selObj).getImage(),
				FoundationGUIHelper.getTouchScreenIcon());
		}
		else
		{
			taskItem.setLargeImage(null);
			touchScreenLb.setIcon(FoundationGUIHelper.getTouchScreenIcon());
		}
	}

	/**
	 * The three privilege setters map the combos to privileges 1, 2 and 3 on the item. Any
	 * selection that is not an AccessPrivilege, namely the leading null, stores null.
	 */
	private void setCreateAP()
	{
		TaskItem taskItem = getEditingItem();
		Object selItem = createPrivCombo.getSelectedItem();
		if (selItem instanceof AccessPrivilege)
		{
			taskItem.setAccessPrivilege1((AccessPrivilege) selItem);
		}
		else
		{
			taskItem.setAccessPrivilege1(null);
		}
	}

	private void setUpdateAP()
	{
		TaskItem taskItem = getEditingItem();
		Object selItem = updatePrivCombo.getSelectedItem();
		if (selItem instanceof AccessPrivilege)
		{
			taskItem.setAccessPrivilege2((AccessPrivilege) selItem);
		}
		else
		{
			taskItem.setAccessPrivilege2(null);
		}
	}

	private void setDeleteAP()
	{
		TaskItem taskItem = getEditingItem();
		Object selItem = deletePrivCombo.getSelectedItem();
		if (selItem instanceof AccessPrivilege)
		{
			taskItem.setAccessPrivilege3((AccessPrivilege) selItem);
		}
		else
		{
			taskItem.setAccessPrivilege3(null);
		}
	}
	
	/**
	 * Registered on the task by setObject, but it takes no action.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
	}

	public Object getObject()
	{
		return editorTask;
	}

	/**
	 * Rebinds the editor: it unsubscribes from the previous task, stores the new one and, if it is
	 * not null, rebuilds the table, fills the task-level panels and resets the item controls, then
	 * subscribes to the new task. The instanceof checks also act as null checks, so passing null
	 * only unsubscribes.
	 */
	public void setObject(Object object)
	{
		if (this.editorTask instanceof EditorTask)
		{
			editorTask.removePropertyChangeListener(this);
			editorTask.removeClientObjectListener(this);
			editorTask.removeKeyedStatusListener(this);
		}

		this.editorTask = (EditorTask) object;

		if (object != null)
		{
			// Clearing first keeps rebinding the same task, as dispatch and objectSaved do, from
			// duplicating its rows.
			taskItemTb.clearTable();

			Vector allTaskItems = editorTask.getTaskItems();
			if (allTaskItems.size() > 0)
			{
				for (int rr = 0; rr < allTaskItems.size(); rr++)
				{
					taskItemTb.addNewRow((TaskItem) allTaskItems.get(rr));
				}
			}

			DsMessages messagePack = editorTask.getMessagePack();
			String shortDescMsgId = editorTask.getShortDescriptionMsgId();
			String tooltipMsgId = editorTask.getToolTipMsgId();
			AccessPrivilege taskPermittedPrivilege = editorTask.getTaskPermittedPrivilege();
			basicConfigPn.populateData(messagePack, shortDescMsgId, tooltipMsgId,
				taskPermittedPrivilege);

			DsImage smallImg = editorTask.getSmallImage();
			DsImage largeImg = editorTask.getLargeImage();
			imageConfigPn.populateData(smallImg, largeImg);

			// Item controls go back to their "none" entries, because no item's values are loaded
			// until a row is selected.
			clearImageCombos();
			clearMessageLabels();
			clearMessageCombos();
			clearPrivilegeCombos();
			clearFilterCombos();
		}

		if (this.editorTask instanceof EditorTask)
		{
			editorTask.addPropertyChangeListener(this);
			editorTask.addClientObjectListener(this);
			editorTask.addKeyedStatusListener(this);
		}
	}

	public void addEventListener(IEditEventListener listener)
	{
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class, listener);
	}

	public void addEventListener(ISelectEventListener listener)
	{
		m_listeners.add(ISelectEventListener.class, listener);
	}

	public void removeEventListener(ISelectEventListener listener)
	{
		m_listeners.remove(ISelectEventListener.class, listener);
	}

	/**
	 * Notifies the select listeners from the last registered to the first.
	 */
	private void invoke(SelectEvent e)
	{
		EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);

		for (int i = listeners.length - 1; i >= 0; --i)
		{
			((ISelectEventListener) listeners[i]).onSelectEvent(e);
		}
	}

	public void dispatch(ClientObjectEvent evt)
	{
		evt.getSource();
		// Events with ID CLIENTOBJECT_ADDED are ignored; every other client object event rebinds the same task
		// to reload the view.
		if (evt.getID() == ClientObjectEvent.CLIENTOBJECT_ADDED)
		{
			return;
		}
		// Rebinding reloads everything from the same task object and re-registers this editor's
		// listeners on it.
		setObject(getObject());
	}

	/**
	 * Saving and refreshing both rebuild the view from the current task.
	 */
	public void objectSaved(KeyedStatusEvent e)
	{
		setObject(getObject());
	}

	public void objectRefreshed(KeyedStatusEvent e)
	{
		setObject(getObject());
	}

	public void objectDeleted(KeyedStatusEvent e)
	{
		// The bound task is gone, so the editor unsubscribes and holds no task.
		setObject(null);
	}

	/**
	 * Column 0 holds a LocalEditorTaskItem wrapper. Columns 1 and 2 show the item's short
	 * description and tooltip; they are editable in place and written through to the TaskItem.
	 */
	class EditorTaskItemTable 
		extends FoundationTaskItemTable
	{
		EditorTaskItemTable(DefaultTableModel model)
		{
			super(model);
			// Makes the outer editor react to row selection, which drives valueChanged.
			this.getSelectionModel().addListSelectionListener(EditorTaskEditor.this);
		}

		/**
		 * Builds the three cells for a TaskItem: wrapper, short description and tooltip. It
		 * returns null for any other object.
		 */
		protected Object[] createNewRow(Object taskItem)
		{
			Object[] newRow = null;
			if (taskItem instanceof TaskItem)
			{
				LocalEditorTaskItem localItem = new LocalEditorTaskItem((TaskItem)taskItem);
				newRow = new Object[]
				{
					localItem,
					localItem.taskItem.getShortDescription(),
					localItem.taskItem.getToolTip()
				};
			}

			return newRow;
		}

		/**
		 * Needs a selected row. It removes the item from its parent task first, then removes the
		 * row through the superclass.
		 */
		private void removeTaskItemFromEditorTask()
		{
			DefaultTableModel tbModel = (DefaultTableModel) this.getModel();

			LocalEditorTaskItem taskItem = (LocalEditorTaskItem)tbModel
				.getValueAt(this.getSelectedRow(), 0);

			Task task = (Task)taskItem.taskItem.getParent();

			task.removeTaskItem(taskItem.taskItem);

			super.removeRow();
		}

		/**
		 * Column 0 (the class name) is read-only; every other column can be edited.
		 */
		public boolean isCellEditable(int row, int column)
		{
			if (column > 0) return true;
			return false;
		}

		public Class getColumnClass(int col)
		{
			if (col == 0) 
			{
				return LocalEditorTaskItem.class;
			}
			else if (col == 4)
			{
				return java.lang.Integer.class;
			}
			else 
			{
				return java.lang.String.class;
			}
		}

		/**
		 * Columns 1 and 2 write the value's text (or null) to the TaskItem and then to the model.
		 * Other columns above 0 are neither stored nor applied, and column 0 goes straight to the
		 * model.
		 */
		public void setValueAt(Object value, int row, int column)
		{
				String shortDescription, tooltip;

			if (column > 0)
			{
				LocalEditorTaskItem cellZero = (LocalEditorTaskItem) super.getValueAt(row, 0);
                if (cellZero != null)
                {
                    switch (column)
                    {
                        case 1:
                            // Short Description
                            shortDescription = value == null ? null : value.toString();
                            cellZero.taskItem.setShortDescription(shortDescription);
                            super.setValueAt(value, row, column);
                            break;
                        case 2:
                            // Tooltip
                            tooltip = (value==null?null:value.toString());
                            cellZero.taskItem.setToolTip(tooltip);
                            super.setValueAt(value, row, column);
                            break;
                        default:
                    }
                }
			}
			else
			{
				super.setValueAt(value, row, column);
			}
		}

		/**
		 * Returns true for the first row whose column-0 value equals the argument by its equals
		 * method, and false otherwise, including for an empty table.
		 */
		boolean classAreadyAdded(Object clazz)
		{
			boolean retValue = false;

			DefaultTableModel tbModel = (DefaultTableModel) this.getModel();
			for (int rr = 0; rr < tbModel.getRowCount(); rr++)
			{
				if (clazz.equals(tbModel.getValueAt(rr, 0)))
				{
					retValue = true;
					break;
				}
			}

			return retValue;
		}

		/**
		 * Reads through the outer taskItemTb, which is this same table, and returns the selected
		 * row's wrapper or null.
		 */
		LocalEditorTaskItem getEditingItem()
		{
			LocalEditorTaskItem editingItem = null;

			int selectedRow = taskItemTb.getSelectedRow();
			if (selectedRow >= 0)
			{
				editingItem = (LocalEditorTaskItem) (taskItemTb.getValueAt(selectedRow, 0));
			}

			return editingItem;
		}

		/**
		 * Clears both message IDs on every row's item when the message pack changes. The
		 * description and tooltip cells are not touched.
		 */
		private void onMsgPackChanged()
		{
			int rows = this.getRowCount();
			for (int rr = 0; rr < rows; rr++)
			{
				LocalEditorTaskItem editingItem = (LocalEditorTaskItem) (taskItemTb
					.getValueAt(rr, 0));

				editingItem.taskItem.setShortDescriptionMsgId(null);
				editingItem.taskItem.setToolTipMsgId(null);
			}
		}
	}

	/**
	 * Wraps a TaskItem so column 0 renders the item's class name through toString.
	 */
	class LocalEditorTaskItem
	{
		private TaskItem taskItem;

		private LocalEditorTaskItem(TaskItem taskItem)
		{
			this.taskItem = taskItem;
		}

		public String toString()
		{
			return taskItem.getClassName();
		}
	}
}
