/*
 * Swing panel that edits an FSMConfiguration as a three-column table of relationship name,
 * relationship type and FSM, one row per FSMConfigurationItem. setObject subscribes the editor to
 * the configuration's client-object and keyed-status events and loads its items into the table
 * model, and those event callbacks reload or detach by calling setObject again. Cell edits pass
 * through the model's setValueAt, which writes back to the matching FSMConfigurationItem and tells
 * the configuration it changed. Toolbar buttons add or remove items through the inner table, and
 * Close notifies registered IEditEventListeners. The relationship names offered for editing live
 * in a static list shared by every editor instance.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.FSMConfigurationItem;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.utility.VersioningRulesCheckingUtil;
import com.lorvetro.shopflow.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class FSMConfigurationEditor extends JPanel implements IEditor, IEditEvent,
		ClientObjectListener, KeyedStatusListener {

    /**
     * Names offered in the relationship-name combo; it starts with the reserved versioning name,
     * grows as names are typed in column 0, and setObject adds or removes the reserved name
     * depending on whether the object type is versioned.
     */
    private static Vector relationshipNames = new Vector();
    static
    {
	relationshipNames.add(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME);
    }

    private FSMConfiguration fsmConfiguration = null;

    private EventListenerList m_listeners = new EventListenerList();
    private JToolBar toolBar = new JToolBar();

    private JButton tbClose, addNewRowBt, removeRowBt;

    private static final String[] COLUMN_NAMES = new String[] { "Relationship Name",
	    "Relationship Type", "FSM" };

    private static final String[] RELATIONSHIP_TYPES = new String[] { "Automatic", "Manual" };

    private FSMConfigurationTable configTb;

    public FSMConfigurationEditor() {
	super();

	initForm();
    }

    private void initForm() {
	configTb = new FSMConfigurationTable();

	tbClose = new ToolBarButton("Close", "images/btnClose.gif");
	tbClose.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Close only hands an EditEvent for the current object to each registered listener; the
		// editor itself does not hide or dispose anything here.
		invoke(new EditEvent(getObject(), 16));
	    }
	});

	addNewRowBt = new ToolBarButton("Add Item", "images/btnNewClass.gif");
	addNewRowBt.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Adding, and removing with a row selected, call into the current configuration, so
		// setObject must have been given a non-null configuration first.
		configTb.addConfigurationItem();
	    }
	});
	removeRowBt = new ToolBarButton("Remove Item", "images/btnDelete.gif");
	removeRowBt.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		configTb.removeConfigurationItem();
	    }
	});
	toolBar.setFloatable(false);
	toolBar.add(addNewRowBt);
	toolBar.add(removeRowBt);
	toolBar.addSeparator();
	toolBar.add(tbClose);

	JPanel panel = new JPanel();
	panel.setLayout(new BorderLayout(0, 11));
	panel.add(new JScrollPane(configTb), BorderLayout.CENTER);

	setLayout(new BorderLayout());
	add(toolBar, BorderLayout.NORTH);
	add(panel, BorderLayout.CENTER);
    }

    public void propertyChange(PropertyChangeEvent evt) {
	EventLog.Write("FSMConfigurationEditor.propertyChange " + evt.getPropertyName());
    }

    public void dispatch(ClientObjectEvent evt) 
    {
	
	// Both branches test the same thing, so any child event other than a FSMConfigurationItem with
	// id CLIENTOBJECT_ADDED reloads the table from the current object.
	if ((evt.getID() == ClientObjectEvent.CLIENTOBJECT_ADDED) &&
	    ((evt.getChild() instanceof FSMConfigurationItem)))
	{
	    // Do nothing.
	}
	else if ((evt.getID() == ClientObjectEvent.CLIENTOBJECT_ADDED) &&
		 ((evt.getChild() instanceof FSMConfigurationItem)))
	{
	    // Do nothing.
	}
	else
	{
	    // Passing the same object back detaches and reattaches the listeners and rebuilds every
	    // row from the configuration's current items.
	    setObject(getObject());
	}
    }

    public void objectSaved(KeyedStatusEvent evt) {
	// After a save or refresh the table is rebuilt from the configuration's current items.
	setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent evt) {
	setObject(getObject());
    }

    public void objectDeleted(KeyedStatusEvent evt) {
	// setObject(null) removes the listeners but leaves the existing rows on screen, since rows are
	// only reloaded for a non-null object.
	setObject(null);
    }

    public void addEventListener(IEditEventListener listener) {
	m_listeners.add(IEditEventListener.class, listener);
    }

    public void removeEventListener(IEditEventListener listener) {
	m_listeners.remove(IEditEventListener.class, listener);
    }

    private void invoke(EditEvent editEvt) {
	EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
	// Iterating from the end notifies the most recently added listener first.
	for (int i = listeners.length - 1; i >= 0; i--)
	    ((IEditEventListener) listeners[i]).onEditEvent(editEvt);
    }

    /**
     * Return edited object.
     */
    public Object getObject() {
	return fsmConfiguration;
    }

    /**
     * Set edited object.
     */
    public void setObject(Object object) {
	// Listeners are removed from the old configuration before the field is replaced, so the editor
	// stays subscribed only to the object it shows.
	if (fsmConfiguration instanceof FSMConfiguration) {
	    fsmConfiguration.removeClientObjectListener(this);
	    fsmConfiguration.removeKeyedStatusListener(this);
	}

	fsmConfiguration = (FSMConfiguration) object;

	if (fsmConfiguration != null) {
	    // The model keeps a reference to this Vector and adds to and removes from it as rows are
	    // added and removed.
	    Vector configItems = fsmConfiguration.getConfigurationItems();
	    ((FSMConfigurationTbModel) configTb.getModel()).setData(configItems);

        // Offer the versioning relationship name only for versioned object types
        if(VersioningPlatformTab.isVersionedObject(fsmConfiguration.getObjectType()))
        {
            // The contains check is needed because the list is static and shared, so repeated
            // loads of versioned types would otherwise add the name again.
            if(!relationshipNames.contains(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME))
                relationshipNames.add(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME);
        }
        else
        {
            relationshipNames.remove(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME);
        }
	}

	if (fsmConfiguration instanceof FSMConfiguration) {
	    fsmConfiguration.addKeyedStatusListener(this);
	    fsmConfiguration.addClientObjectListener(this);
	}
    }

    /**
     * Model mirroring configurationItems row for row; table row i must stay at index i of the
     * Vector, which setValueAt and remConfigItem rely on when they index the Vector by row.
     */
    class FSMConfigurationTbModel extends DefaultTableModel {

	Vector configurationItems;

	FSMConfigurationTbModel(String columnNames[]) {
	    super(columnNames, 0);
	}

	public void setValueAt(Object aValue, int row, int column) {
	    if (aValue == null)
		return;
	    
	    // For non-versioned object types the reserved versioning name, compared ignoring case, is
	    // rejected without any change to the cell or the item.
	    if ((column==0) && !VersioningPlatformTab.isVersionedObject(fsmConfiguration.getObjectType()) && 
		    aValue.toString().equalsIgnoreCase(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME))
	    {
	        return;
	    }
	    
	    super.setValueAt(aValue, row, column);

	    // A typed name joins the shared suggestion list, so later name edits in any editor offer
	    // it.
	    if (column == 0) 
	    {
		// Relationship Name
		addRelationshipName(aValue.toString());
	    }

	    fsmConfiguration.configurationItemModified();
	    
        // Repaint the FSM configuration view of the enclosing Buildtime, if any
        try
        {
            // Repainting needs the frame's first content component to be a Buildtime; any
            // exception along the way is ignored so the item update below still runs.
            JFrame parentFrame = CommonUI.getParentFrame(FSMConfigurationEditor.this);
            Component mustBeBuildtime = parentFrame.getContentPane().getComponent(0);
            if(mustBeBuildtime instanceof Buildtime)
            {
                Buildtime buildTime = (Buildtime)mustBeBuildtime;
                buildTime.tFSMConfiguration.repaint();
            }
        }
        catch(Exception ex){}
	    
	    FSMConfigurationItem configItem = (FSMConfigurationItem) configurationItems.get(row);
	    switch (column) 
	    {
		case 0 :
		    configItem.setFSMRelationshipName(aValue.toString()); // Relationship Name
		    break;
		case 1 : // Relationship Type
		    // Display text maps to the stored short: "Automatic" gives 1 and any other value gives
		    // 2; setData reverses this by indexing RELATIONSHIP_TYPES with type - 1.
		    if (aValue.equals(RELATIONSHIP_TYPES[0]))
			configItem.setFSMRelationshipType((short) 1);
		    else
			// Manual
			configItem.setFSMRelationshipType((short) 2);
		    break;
		case 2 : // FSM
		    // The chosen FSM is stored by key, looked up from its string form through the server's
		    // state-model manager.
		    long fsmKey = fsmConfiguration.getServerImpl().getFlexibleStateModelManager()
			    .getFSMKeyByFSMName(aValue.toString());
		    configItem.setFSMKey(fsmKey);
		    break;
	    }

	    fireTableRowsUpdated(row, row);
	}

	void addRelationshipName(String relName) {
	    if (!relationshipNames.contains(relName))
		relationshipNames.add(relName);
	}

	/**
	 * Sorting a fresh array lets the combo list names alphabetically without reordering the shared
	 * Vector.
	 */
	Object[] getRelationshipNames() {
	    Object[] relNames = relationshipNames.toArray();
	    Arrays.sort(relNames);
	    return relNames;
	}

	void setData(Vector data) {
	    for (int rr = 0; rr < this.getRowCount(); rr++) {
		this.removeRow(rr);
	    }
	    // setRowCount(0) makes sure the table is empty before the rows are rebuilt from data.
	    this.setRowCount(0);
	    this.configurationItems = data;

	    Object[] arow;
	    for (int rr = 0; rr < data.size(); rr++) {
		arow = new Object[3];
		FSMConfigurationItem configItem = (FSMConfigurationItem) data.get(rr);
		arow[0] = configItem.getFSMRelationshipName();

		short relType = configItem.getFSMRelationshipType();
		// For example type 1 gives index 0, "Automatic", and type 2 gives index 1, "Manual"; the
		// stored type must be 1 or 2 to stay inside the array.
		arow[1] = RELATIONSHIP_TYPES[relType - 1];
		arow[2] = fsmConfiguration.getServerImpl().getFlexibleStateModelManager()
			.getFSMNameByFSMKey(configItem.getFSMKey());

		this.addRow(arow);
	    }
	    this.fireTableDataChanged();
	}

	void addConfigItem(FSMConfigurationItem newItem) {
	    // New items start as Automatic (1) with empty name and FSM cells; the row and the item are
	    // appended together to keep indexes aligned.
	    newItem.setFSMRelationshipType((short) 1);
	    Object[] newRow = new Object[] { "", RELATIONSHIP_TYPES[0], "" };
	    addRow(newRow);
	    configurationItems.add(newItem);
	}

	FSMConfigurationItem remConfigItem(int row) {
	    // The item and the row are removed at the same index to keep model and Vector aligned; the
	    // item is returned so the caller can also drop it from the configuration.
	    FSMConfigurationItem removedItem = (FSMConfigurationItem) configurationItems.remove(row);
	    removeRow(row);
	    fireTableRowsDeleted(row, row);
	    return removedItem;
	}
    }

    /**
     * JTable that gives each column its own combo editor and routes item add and remove to both
     * the model and the current configuration.
     */
    class FSMConfigurationTable extends JTable {

	private DefaultCellEditor relationshipNameCE, relationshipTypeCE, fsmCE;
	private JComboBox relationshipNameCombo, relationshipTypeCombo, fsmCombo;

	FSMConfigurationTable() {
	    super(new FSMConfigurationTbModel(COLUMN_NAMES));
	    createDefaultColumnsFromModel();
	    getTableHeader().setReorderingAllowed(false);
	    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    setRowHeight(22);
	    setRowSelectionAllowed(true);

	    // used for DefaultCellEditor instances
	    this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	/**
	 * Adds new row, which corresponds to a new FSMConfigurationItem.
	 */
	void addConfigurationItem() {
	    // The configuration creates the item first, then the model shows it as a new last row.
	    FSMConfigurationItem newItem = fsmConfiguration.addConfigurationItem();
	    FSMConfigurationTbModel tbModel = (FSMConfigurationTbModel) this.getModel();
	    tbModel.addConfigItem(newItem);
	}

	/**
	 * Deletes the selected row and its FSMConfigurationItem.
	 */
	void removeConfigurationItem() {
	    int selRow = this.getSelectedRow();
	    // getSelectedRow returns -1 when nothing is selected, in which case nothing is removed.
	    if (selRow >= 0) {
		FSMConfigurationTbModel tbModel = (FSMConfigurationTbModel) this.getModel();
		FSMConfigurationItem removedItem = tbModel.remConfigItem(selRow);
		fsmConfiguration.removeConfigurationItem(removedItem);
	    }
	}

	public TableCellEditor getCellEditor(int row, int column) {

	    switch (column) {
		case 0 :
		    return getRelationshipNameEditor();
		case 1 :
		    return getRelationshipTypeEditor();
		case 2 :
		    return getFSMCellEditor();

		default :
		    return super.getCellEditor(row, column);
	    }

	}

	private TableCellEditor getRelationshipNameEditor() {
	    // Each editor is created once and reused; the combo's model is rebuilt on every call so
	    // names added since the last edit appear.
	    if (relationshipNameCE == null) {
		relationshipNameCombo = new JComboBox();
		// Editable so the user can type a name not yet in the list.
		relationshipNameCombo.setEditable(true);
		relationshipNameCE = new DefaultCellEditor(relationshipNameCombo);
	    }

	    FSMConfigurationTbModel tbModel = (FSMConfigurationTbModel) this.getModel();
	    relationshipNameCombo.setModel(new DefaultComboBoxModel(tbModel.getRelationshipNames()));

	    return relationshipNameCE;
	}

	private TableCellEditor getRelationshipTypeEditor() {
	    if (relationshipTypeCE == null) {
		relationshipTypeCombo = new JComboBox();
		relationshipTypeCombo.setModel(new DefaultComboBoxModel(RELATIONSHIP_TYPES));
		relationshipTypeCE = new DefaultCellEditor(relationshipTypeCombo);
	    }
	    return relationshipTypeCE;
	}

	private Vector getAvailableFSMs() {
	    try {
		Vector result = fsmConfiguration.getServerImpl().getFlexibleStateModelManager()
			.getFSMs();
		return result;
	    } catch (Exception x) {
		EventLog.logException(x, this, "getAvailableFSM()");
		// On failure the error is logged and an empty list returned, so the FSM combo opens empty
		// instead of the edit failing.
		return new Vector();
	    }
	}

	private TableCellEditor getFSMCellEditor() {
	    if (fsmCE == null) {
		fsmCombo = new JComboBox();
		fsmCE = new DefaultCellEditor(fsmCombo);
	    }

	    Vector availableFSMObjects = getAvailableFSMs();
	    // Reloaded on each edit so the combo lists the FSMs the server's manager returns at that
	    // moment.
	    fsmCombo.setModel(new DefaultComboBoxModel(availableFSMObjects));

	    return fsmCE;
	}
    }

}
