/*
 * Provides a Swing editor panel for the relationships in one versioning configuration. The top
 * table has one row per configuration item, reading "configuration class uses item class" plus an
 * editable relationship name. The bottom table shows two rows for the selected item's child and
 * parent scripts. setObject loads the items into the top model, and a selection change there
 * pushes the selected item into the bottom model. The toolbar adds or removes items in the
 * configuration and the model together, and edits write back to the items before calling
 * configurationItemModified and refreshTree. allowEditing gates every edit path, and the
 * configurationItems vector must stay index-aligned with the top table's rows.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.ClassUtility;
import com.lorvetro.compatibility.client.VPVersionConfigItem;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * This editor is to configure the versioning relationships between class types
 * of a versioning configuration
 */
public class VPHierachyConfig extends JPanel implements IEditor, IEditEvent,
		ClientObjectListener, KeyedStatusListener, ListSelectionListener,
		ActionListener {
	/**
	 * Padded with spaces because they are placed between two class names in the script table's
	 * first column; USES also fills the top table's relationship column.
	 */
	private static final String USES = " uses ";
	private static final String IS_USED_BY = " is used by ";
	/**
	 * Only the last column, index 3, is editable in the top table; the model's setValueAt detects
	 * it by comparing against length - 1.
	 */
	private static final String[] TOP_TB_COLUMN_NAMES = { "Class", "Relationship", "Class", "Relationship Name" };
	/**
	 * The bottom table keeps exactly two rows: row 0 for the child function and row 1 for the
	 * parent function.
	 */
	private static final String[] BOTTOM_TB_COLUMN_NAMES = { "Relationship", "Action Script" };
	private ScriptInfoTable scriptTb;
	private RelationshipTable relationshipTb;
	private JButton addRowBt;
	private JButton removeRowBt;
	private JButton tbClose;
	/**
	 * Consulted by both tables' isCellEditable on every call and used to enable the buttons and
	 * combo.
	 */
	private boolean allowEditing;
	private EventListenerList m_listeners = new EventListenerList();
	/**
	 * The configuration being edited; the table models and the cell editor read it directly, so
	 * they assume an object has been set.
	 */
	private VPVersionConfiguration vpVersionConfiguration = null;
	private JComboBox classNamesCombo;

	/**
	 * Default constructor
	 * 
	 */
	public VPHierachyConfig() {
		super();
		// Editing is allowed only while the versioning status is false.
		allowEditing = !VersioningPlatformTab.getVersioningStatus();
		buildView();
	}

	/**
	 * Build the look and feel for this panel
	 * 
	 */
	private void buildView() {
		// Lists the names from VERSIONED_CLASS_NAMES; the chosen name is converted back to an
		// object type when a relationship is added.
		classNamesCombo = new JComboBox();
		classNamesCombo
				.setModel(new DefaultComboBoxModel(
						VersioningPlatformTab.VERSIONED_CLASS_NAMES));
		classNamesCombo.setEnabled(allowEditing);

		// The anonymous override gives the content a fixed 10-pixel margin on every side.
		JPanel holder = new JPanel(new BorderLayout()) {
			public Insets getInsets() {
				return new Insets(10, 10, 10, 10);
			}
		};

		relationshipTb = new RelationshipTable();
		DefaultListSelectionModel listSelModel = (DefaultListSelectionModel) relationshipTb
				.getSelectionModel();
		// Registering here makes valueChanged refill the script table whenever the top selection
		// moves.
		listSelModel.addListSelectionListener(this);
		scriptTb = new ScriptInfoTable();

		// build the split pane
		JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// The divider starts at half height, and weight 0.5 splits any extra space evenly between
		// the two tables.
		vSplitPane.setDividerLocation(0.5);
		vSplitPane.setResizeWeight(0.5);
		vSplitPane.setOneTouchExpandable(false);
		vSplitPane.setTopComponent(new JScrollPane(relationshipTb));
		vSplitPane.setBottomComponent(new JScrollPane(scriptTb));

		addRowBt = new ToolBarButton("Add Relationship",
				"images/btnNewProperty.gif");
		addRowBt.setToolTipText("Add Versioning Relationship for Class types");
		addRowBt.addActionListener(this);
		addRowBt.setEnabled(allowEditing);

		removeRowBt = new ToolBarButton("Delete Relationship",
				"images/btnDelete.gif");
		removeRowBt.addActionListener(this);
		removeRowBt.setEnabled(allowEditing);

		tbClose = new ToolBarButton("Close", "images/btnClose.gif");
		tbClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Notifies the edit listeners with code 16 and the current configuration.
				invoke(new EditEvent(getObject(), 16));
			}
		});

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(classNamesCombo);
		toolBar.add(addRowBt);
		toolBar.add(removeRowBt);
		toolBar.addSeparator();
		toolBar.add(tbClose);

		holder.add(toolBar, BorderLayout.NORTH);
		holder.add(vSplitPane, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(holder, BorderLayout.CENTER);
	}

	/**
	 * Implemention of the actionListener interface
	 * 
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		if (src.equals(null))
			return;

		// The combo's display name is resolved to an object type. Any lookup failure yields 0,
		// which is shown as "Invalid object type (0)" instead of creating an item.
		if (src.equals(addRowBt)) {
			Object selClass = classNamesCombo.getSelectedItem();
			if (selClass != null) {
				short objType = displayedNameToObjectType(selClass.toString());
				if (objType > 0)
					relationshipTb.addRelationship(objType);
				else
					JOptionPane.showMessageDialog(this,
							"Invalid object type (" + objType + ")");
			}
		} else if (src.equals(removeRowBt)) {
			// Acts on the top table's selected row; with no selection it does nothing.
			relationshipTb.removeRelationShip();
		}
	}

	/**
	 * Ignores a lead index of -1 or one beyond the row count. Column 0, which holds the
	 * configuration's class name, is passed as the parent name together with the item at the same
	 * index.
	 */
	public void valueChanged(ListSelectionEvent evt) {
		Object src = evt.getSource();
		int selRow = ((DefaultListSelectionModel) src).getLeadSelectionIndex();
		RelationshipTableTbModel tbModel = (RelationshipTableTbModel) relationshipTb.getModel();
		int rowCount = tbModel.getRowCount();
		if ((selRow >= 0) && (selRow < rowCount))
			if (tbModel.configurationItems.size() > 0) {
				scriptTb.updateContent(tbModel.getValueAt(selRow, 0).toString(), tbModel.getConfigItemAtRow(selRow));
			}
	}

	/**
	 * Set the editing status
	 * 
	 * @param allow
	 */
	public void setAllowEditing(boolean allow) {
		allowEditing = allow;
		allowEditing = allow;
		// The buttons and combo follow the flag directly, while the tables read it on each
		// isCellEditable call and need no update.
		addRowBt.setEnabled(allow);
		removeRowBt.setEnabled(allow);
		classNamesCombo.setEnabled(allow);
		repaint();
	}

	/**
	 * Logs the name of a changed property
	 * 
	 * @param evt
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		EventLog.Write("VPHierachyConfig.propertyChange "
				+ evt.getPropertyName());
	}

	/**
	 * Implementation of the ClientObjectListener
	 * 
	 * @param evt
	 */
	public void dispatch(ClientObjectEvent evt) {
		// Refresh happens for every event except ID CLIENTOBJECT_ADDED carrying a VPVersionConfigItem; such
		// item events are already reflected in the tables by this editor.
		if (!(evt.getID() == ClientObjectEvent.CLIENTOBJECT_ADDED
				&& evt.getChild() instanceof VPVersionConfigItem)
				&& !(evt.getID() == ClientObjectEvent.CLIENTOBJECT_ADDED
						&& evt.getChild() instanceof VPVersionConfigItem))
			setObject(getObject());
	}

	/**
	 * Implementation of KeyedStatusListerner
	 * 
	 * @param evt
	 */
	public void objectSaved(KeyedStatusEvent evt) {
		// Re-applying the current object reloads both tables from the configuration's current
		// items.
		setObject(getObject());
	}

	public void objectRefreshed(KeyedStatusEvent evt) {
		setObject(getObject());
	}

	public void objectDeleted(KeyedStatusEvent evt) {
		// Detaches the listeners and drops the reference; the tables keep their last content
		// because setObject only reloads for a non-null object.
		setObject(null);
	}

	public void addEventListener(IEditEventListener l) {
		m_listeners.add(IEditEventListener.class, l);
	}

	public void removeEventListener(IEditEventListener l) {
		m_listeners.remove(IEditEventListener.class, l);
	}

	private void invoke(EditEvent e) {
		EventListener[] listeners = m_listeners
				.getListeners(IEditEventListener.class);
		// Walks from last to first, so the most recently added listener is notified first.
		for (int i = listeners.length - 1; i >= 0; i--)
			((IEditEventListener) listeners[i]).onEditEvent(e);
	}

	/**
	 * Returns the edited object referenced by the editor
	 * 
	 * @return the Object referenced by the editor
	 */
	public Object getObject() {
		return vpVersionConfiguration;
	}

	/**
	 * Listeners are removed from the previous configuration before the switch and added to the new
	 * one afterwards. A non-null object that is not a VPVersionConfiguration fails at the cast.
	 */
	public void setObject(Object object) {
		if (vpVersionConfiguration instanceof VPVersionConfiguration) {
			vpVersionConfiguration.removeClientObjectListener(this);
			vpVersionConfiguration.removeKeyedStatusListener(this);
		}
		vpVersionConfiguration = (VPVersionConfiguration) object;

		if (vpVersionConfiguration != null) {
			Vector configItems = vpVersionConfiguration.getConfigurationItems();
			 ((RelationshipTableTbModel) relationshipTb.getModel()).setData(configItems);
			if ((configItems != null) && (configItems.size() > 0)) {
				// Selecting row 0 fires valueChanged, which fills the script table; an empty or
				// null list clears it instead.
				relationshipTb.setRowSelectionInterval(0, 0);
			} else {
				scriptTb.updateContent();
			}
			// Only the flag is refreshed here; the buttons and combo change only through
			// setAllowEditing.
			allowEditing = !VersioningPlatformTab.getVersioningStatus(); 
		}

		// instanceof is also false for null, so a cleared editor registers nothing.
		if (vpVersionConfiguration instanceof VPVersionConfiguration) {
			vpVersionConfiguration.addKeyedStatusListener(this);
			vpVersionConfiguration.addClientObjectListener(this);
		}
	}

	class RelationshipTable extends JTable {
		RelationshipTable() {
			// The model starts with the four top columns and zero rows.
			super(new RelationshipTableTbModel(TOP_TB_COLUMN_NAMES));
			this.createDefaultColumnsFromModel();
			getTableHeader().setReorderingAllowed(false);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setRowHeight(22);
			setRowSelectionAllowed(true);
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}

		public boolean isCellEditable(int row, int column) {
			// Only the relationship-name column accepts edits, and only while editing is allowed.
			if (column == 3 && allowEditing) {
				return true;
			}
			return false;
		}

		/**
		 * Creates the item in the configuration first, then appends its row, so items and rows
		 * grow together. The new last row is selected; with 3 rows after the add, rowIndex is 2.
		 */
		void addRelationship(short childObjectType) {
			VPVersionConfigItem verConfigItem = vpVersionConfiguration.addConfigurationItem();
			verConfigItem.setObjectType(childObjectType);

			RelationshipTableTbModel tbModel=((RelationshipTableTbModel)getModel());
			tbModel.addConfigItem(verConfigItem);
			int rowIndex = tbModel.getRowCount() -1;
			setRowSelectionInterval(rowIndex, rowIndex);		
			// Uses the configuration's class as the parent name, the same value valueChanged reads
			// from column 0.
			scriptTb.updateContent(objTypeToDisplayedName(vpVersionConfiguration.getObjectType()), verConfigItem);
		}

		void removeRelationShip() {

			int selRow = getSelectedRow();
			if (selRow >= 0) {
				RelationshipTableTbModel tbModel = (RelationshipTableTbModel) getModel();
				// The item leaves the model and then the configuration. If rows remain, row 0 is
				// selected, which refreshes the script table through valueChanged.
				VPVersionConfigItem removedItem = tbModel.remConfigItem(selRow);
				vpVersionConfiguration.removeConfigurationItem(removedItem);
				if (tbModel.getRowCount() > 0){
					setRowSelectionInterval(0,0);
				}
				else{
					scriptTb.updateContent();
				}
			}
		}
	}

	class RelationshipTableTbModel extends DefaultTableModel {
		/**
		 * Holds the items in row order, so row i of the table shows item i; getConfigItemAtRow and
		 * setValueAt depend on this.
		 */
		Vector configurationItems;
		RelationshipTableTbModel(String[] columnNames) {
			super(columnNames, 0);
		}
		public void setValueAt(Object aValue, int row, int column) {
			super.setValueAt(aValue,row,column);
			if (aValue == null)
				return;
			// Only relationship-name edits reach the item. The table is updated first, then the
			// configuration is marked modified, the item at the same index gets the name, and the
			// tree repaints. A null value stays in the table only.
			if (column == TOP_TB_COLUMN_NAMES.length - 1) {
				vpVersionConfiguration.configurationItemModified();
				VPVersionConfigItem item = (VPVersionConfigItem) configurationItems.get(row);
				item.setRelationshipName(aValue.toString());
				refreshTree();
			}
		}
		/**
		 * Clears the rows and replaces the item vector. Each item is re-added through
		 * addConfigItem so rows and items are built together, and null data leaves an empty table.
		 */
		void setData(Vector data){
			for(int rr=0; rr<getRowCount(); rr++)
				removeRow(rr);
			setRowCount(0);
			this.fireTableChanged(new TableModelEvent(this));
			configurationItems = new Vector();
			if (data != null) {
				for (int rr = 0; rr < data.size(); rr++) {
					VPVersionConfigItem configItem = (VPVersionConfigItem)data.get(rr);
					addConfigItem(configItem);
				}
			}
			fireTableDataChanged();
		}

		VPVersionConfigItem getConfigItemAtRow(int row){
			return (VPVersionConfigItem)configurationItems.get(row);
		}

		void addConfigItem(VPVersionConfigItem configItem){
			// Display names come from objTypeToDisplayedName, so an unresolvable type shows as
			// "ERROR" instead of failing the row.
			Object[] newRow = { 
					objTypeToDisplayedName(vpVersionConfiguration.getObjectType()), 
					USES,
					objTypeToDisplayedName(configItem.getObjectType()), 
					configItem.getRelationshipName() };
			addRow(newRow);
			configurationItems.add(configItem);
		}

		VPVersionConfigItem remConfigItem(int row){			
			// Vector.remove(int) returns the element it removed; that element is what
			// removeRelationShip deletes from the configuration.
			VPVersionConfigItem removedItem = (VPVersionConfigItem)configurationItems.remove(row);
			removeRow(row);
			configurationItems.remove(removedItem);
			this.fireTableRowsDeleted(row,row);
			return removedItem;
		}
	}

	class ScriptInfoTable extends JTable {
		ScriptInfoTable() {
			super(new ScriptInfoTableModel());
			createDefaultColumnsFromModel();
			getTableHeader().setReorderingAllowed(false);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setRowHeight(22);
			setRowSelectionAllowed(true);
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}

		public boolean isCellEditable(int row, int column) {
			if (column == 1 && allowEditing)
				return true;
			return false;
		}

		/**
		 * A fresh ExpressionCellEditor is built for every edit and holds this table so it can read
		 * the editing row.
		 */
		public TableCellEditor getCellEditor(int row, int column) {
			return new ExpressionCellEditor(VPHierachyConfig.this, this);
		}

		void updateContent(String useName, VPVersionConfigItem configItem){
			ScriptInfoTableModel tbModel = (ScriptInfoTableModel)getModel();
			tbModel.setEditingItem(useName, configItem);
		}

		void updateContent(){
			ScriptInfoTableModel tbModel = (ScriptInfoTableModel)getModel();
			tbModel.clearContent();
		}
	}

	class ScriptInfoTableModel extends DefaultTableModel {
		VPVersionConfigItem configItem;
		ScriptInfoTableModel() {
			// Two fixed rows; later content overwrites these cells rather than adding rows.
			super(BOTTOM_TB_COLUMN_NAMES, 2);
		}

		public void setValueAt(Object aValue, int row, int column) {
			super.setValueAt(aValue, row, column);
		}

		/**
		 * With parent X and item class Y, row 0 reads "X uses Y" with the child function and row 1
		 * reads "Y is used by X" with the parent function.
		 */
		void setEditingItem(String parentClassName, VPVersionConfigItem cfg){
			configItem = cfg;
			String usedByName = objTypeToDisplayedName(configItem
					.getObjectType());
			setValueAt(parentClassName + USES + usedByName, 0, 0);
			setValueAt(configItem.getChildFunction(), 0, 1);
			setValueAt(usedByName + IS_USED_BY + parentClassName, 1, 0);
			setValueAt(configItem.getParentFunction(), 1, 1);
		}

		/**
		 * Clears only the visible text; configItem still refers to the last item shown.
		 */
		void clearContent(){
			setValueAt("", 0, 0);
			setValueAt("", 0, 1);
			setValueAt("", 1, 0);
			setValueAt("", 1, 1);
		}
	}

	/**
	 * Any exception from the lookup yields "ERROR" rather than propagating, so rows still render
	 * for unknown types.
	 */
	private String objTypeToDisplayedName(short objType) {
		String name = null;
		try {
			name = ClassUtility.getDisplayName(ClassUtility.toClass(objType));
		}
		catch (Exception any) {
			return "ERROR";
		}
		return name;
	}

	/**
	 * Returns 0 on any failure, which actionPerformed treats as an invalid type.
	 */
	private short displayedNameToObjectType(String displayedName) {
		short objectType = 0;
		try {
			objectType = ClassUtility.toObjectType(VersioningPlatformTab.displayedNameToClass(displayedName));
		}
		catch (Exception any) {
			return 0;
		}
		return objectType;
	}

	/**
	 * Finds the enclosing frame, takes the first content-pane component, and repaints its version
	 * platform tree if that component is a Buildtime. Any exception, such as having no parent
	 * frame, is swallowed so the edit still completes.
	 */
	private void refreshTree() {
		try {
			JFrame parentFrame = CommonUI.getParentFrame(this);
			Component mustBeBuildtime = parentFrame.getContentPane().getComponent(0);
			if (mustBeBuildtime instanceof Buildtime) {
				Buildtime buildTime = (Buildtime) mustBeBuildtime;
				buildTime.tVersionPlatform.repaint();
			}
		} catch (Exception any) {
		}
	}

	/**
	 * Shows the current script in a label beside a "..." button. The button opens an expression
	 * dialog, and the result is stored on the item according to the editing row.
	 */
	class ExpressionCellEditor extends AbstractCellEditor
	                                  implements TableCellEditor, ActionListener {
		private JButton dotBt;
		private JLabel  label;
		private JPanel  panel;
		private final Frame ancestor;
		private String expressionStr = "";
		ScriptInfoTable table;

		ExpressionCellEditor(Component parent, ScriptInfoTable table) {
			// The owning Frame of the outer panel becomes the dialog owner; it is looked up at
			// creation and is null if the panel has no Frame ancestor.
			ancestor = (Frame)SwingUtilities.getAncestorOfClass( Frame.class, parent );
			this.table=table;
			dotBt = new JButton("...");
			dotBt.addActionListener(this);
			dotBt.setMargin(new Insets(0,0,0,0));
			label = new JLabel();
			label.setText(expressionStr);

			panel = new JPanel(new BorderLayout());
			panel.add(label, BorderLayout.CENTER);
			panel.add(dotBt, BorderLayout.EAST);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// Captures the cell's value at the start of the edit; it is the fallback when the
			// dialog returns nothing usable.
			expressionStr = value == null ? "" : value.toString();
			label.setText(expressionStr == null ? "" : expressionStr);
			return panel;
		}

		public Object getCellEditorValue()
		{
			return expressionStr;
		}

		public void actionPerformed(ActionEvent evt)
		{
			String valueBeforeEditing = expressionStr; 
			if(valueBeforeEditing == null)
				valueBeforeEditing = "";
			FSMExpressionEditor  editor = new FSMExpressionEditor(ancestor, valueBeforeEditing, true);

	  		String newValue = editor.showDialog();
	  		// Only non-blank results are accepted; null or whitespace restores the previous value,
	  		// so a script cannot be cleared through this dialog.
	  		if (newValue != null && newValue.trim().length()>0) {
	  			expressionStr = newValue;
	  			int editingRow = table.getEditingRow();
	  			int editingCol = table.getEditingColumn();
				// Row 0 maps to the child function and row 1 to the parent function, matching the
				// layout from setEditingItem.
				if(editingCol==1){
					ScriptInfoTableModel tbModel = (ScriptInfoTableModel)table.getModel();
					if(editingRow == 0)
						tbModel.configItem.setChildFunction(expressionStr);
					if(editingRow == 1)
						tbModel.configItem.setParentFunction(expressionStr);
				}
				vpVersionConfiguration.configurationItemModified();
				refreshTree();
	  		} else {
				expressionStr = valueBeforeEditing;			
	  		}
			// Called for both outcomes; it ends the edit so the table takes expressionStr from
			// getCellEditorValue.
			stopCellEditing();
		}
	}
}
