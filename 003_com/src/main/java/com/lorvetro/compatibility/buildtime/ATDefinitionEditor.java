/*
 * Provides a Swing editor for one ATDefinition, covering its columns, its indexes, the columns of
 * the selected index, and a tree of the definition with its dependent definitions. Toolbar buttons
 * and drops call the do* methods, which change m_object through the three table model adapters;
 * those adapters fire table events so the tables repaint. Selecting a tree node runs _valueChanged
 * and then setObject. setObject moves the listeners to the new object and rebuilds all three
 * models, because each model reads m_object, m_currIndexDef and m_hasData directly. Edit and
 * select events go to listeners registered through the two addEventListener overloads.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.ATColumnDefinition;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATDefinitionFilter;
import com.lorvetro.compatibility.client.ATIndexColumnInfo;
import com.lorvetro.compatibility.client.ATIndexDefinition;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueControl;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.client.UoMConversionControl;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.property.PropertyTableModel;
import com.lorvetro.shopflow.property.util.DescriptorComparator;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This <code>ATDefinitionEditor</code> class is used to edit Application Table
 * Definitions: their columns, indexes, index columns and dependent definitions.
 *
 * @see ATDefinition
 * @see ATColumnDefinition
 * @see ATIndexDefinition
 * @see ATIndexColumnInfo
 */
class ATDefinitionEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener,
    AccessControlListener {

    /**
     * Maps the display name of each supported column object type to its Short type code. The
     * static block fills it once per class load. canDrop and toObjectTypeString read it, and
     * doNewColumn works on a clone so that per-dialog entries stay out of the shared map.
     */
    private static Hashtable objectTypeMap = new Hashtable();
    /**
     * Prefix of the combo entries that addATRow builds for stand-alone tables. The same prefixed
     * string is the key in both the type map and appTableMap, which is how doNewColumn links a
     * chosen entry to its referenced table key.
     */
    private final String ATROW_PREFIX = "ATRow-StandAlone: ";
    private final String PARENTATROW_PREFIX = "ATRow-Parent: ";
    /**
     * The definition being edited. Every table model reads it on each call, so replacing it
     * without building new models would leave the tables showing stale row counts.
     */
    private ATDefinition m_object = null;
    /**
     * The index selected in the indexes table, which is the source of every row in the index
     * column table. setObject and doDeleteIndex reset it to null. rowSelectedForATIndex sets it,
     * and leaves it unchanged when the selection is cleared.
     */
    private ATIndexDefinition m_currIndexDef;
    /**
     * Maps a table name to its Long key. It stays null until populateAppTableMap runs for a
     * non-master object or addATRow runs, and each of those replaces it with a new map of its own
     * kind of names.
     */
    private Hashtable appTableMap = null;
    /**
     * Starts as true and is refreshed from m_object by populateAppTableMap. While it is true,
     * appTableMap is not rebuilt there, and doDrop refuses to add application table columns.
     */
    private boolean isMaster = true;
    // IEditEvent interface
    private EventListenerList m_listeners = new EventListenerList();
    /**
     * True when the edited definition is saved and the server reports stored data. It limits which
     * columns can be deleted and which cells can be edited in all three tables.
     */
    private boolean m_hasData = false;
    /**
     * When true, the next setObject discards the tree and builds a new one rooted at the new
     * object. objectRefreshed and doClose set it, and setObject clears it. Switching between nodes
     * of one tree therefore keeps that tree and only moves the selection.
     */
    private boolean isUpdateTree = true;

    static {
        // Each supported type code is turned into its class and then into that class's display
        // name, which becomes the key the user sees in the object type combo.
        short[] types = ATColumnDefinition.SUPPORTED_TYPES;
        for (int i = 0; i < types.length; i++) {
            objectTypeMap.put(ClassUtility.getDisplayName(ClassUtility.toClass(types[i])), new Short(types[i]));
        }
    }

    /**
     * Default Constructor
     */
    public ATDefinitionEditor() {
        // Only the components are built here. The tables get their models on the first call to
        // setObject.
        initForm();
    }

    /**
     * Refreshes isMaster from the edited object and, for a non-master object, rebuilds appTableMap
     * from the manager's cached definitions. For a master object the map keeps whatever it held
     * before.
     */
    private void populateAppTableMap() {
        if (m_object != null) {
            try {
                // If the check throws, the exception is logged and isMaster keeps its previous
                // value.
                isMaster = m_object.isMaster();
            } catch (MESException e) {
                EventLog.logException(e, this, "populateAppTableMap()");
            }
        }
        if (!isMaster) {
            appTableMap = new Hashtable();
            ATDefinitionFilter filter = new ATDefinitionFilter(getServer());
            try {
                // Reads the cached definitions, not the database. It skips the edited object
                // itself, details tables and unsaved definitions. Example: a cache of A (the
                // edited one), B (details), C (new) and D gives a map holding only D.
                List atDefs = getServer().getATDefinitionManager().getCachedObjects();
                Iterator i = atDefs.iterator();
                ATDefinition atDef;
                while (i.hasNext()) {
                    atDef = (ATDefinition)i.next();
                    if ( atDef != m_object && !atDef.isDetails() && !atDef.isNew()) {
                        appTableMap.put(atDef.getName(), new Long(atDef.getKey()));
                    }
                }
            } catch (Exception x) {
                EventLog.logException(x, this, "populateAppTableMap()");
            }
        }
    }

    /**
     * Every server access in the editor goes through this default server.
     */
    private ServerImpl getServer() {
        return ServerImpl.getDefaultServer();
    }

    /**
     * Handles a client object event by reloading the edited object
     */
    public void dispatch(ClientObjectEvent e) {
        // Reloading the same object rebuilds the three table models and re-registers the
        // listeners. The tree is rebuilt only if isUpdateTree is already set.
        setObject(getObject());
    }

    /**
     * Called when an object has been successfully saved
     */
    public void objectSaved(KeyedStatusEvent e) {
        // After a save the same object is reloaded, so m_hasData is asked of the server again and
        // cell editability is recomputed.
        setObject(getObject());
    }

    /**
     * Called when an object has been successfully refreshed
     */
    public void objectRefreshed(KeyedStatusEvent e) {
        // Forces a new tree. For a dependent it switches to the parent, so the refreshed tree is
        // rooted at the top-level definition.
        isUpdateTree = true;
        setObject(m_object != null && m_object.isDependent() ? m_object.getParentATDefinition() : m_object);
    }

    /**
     * Called when an object has been successfully deleted
     */
    public void objectDeleted(KeyedStatusEvent e) {
        // Passing null unhooks the listeners from the deleted object and leaves every table with
        // zero rows.
        setObject(null);
    }

    /**
     * Access change event handler
     */
    public void accessChanged(AccessControlEvent e) {
        // Actions 2 and 4 reload the object only when the event asks for a refresh. Action 8
        // always reloads, because the case falls through to the shared reload. Any other action is
        // ignored.
        switch (e.getAction()) {
        case 2:
        case 4:
            if (!e.getRefresh()) {
                break;
            }
        case 8:
            setObject(getObject());
        }
    }

    /**
     * Add EditEventListener to listener_list
     */
    public void addEventListener(IEditEventListener listener) {
        // Edit listeners are stored under their interface class in the shared listener list.
        m_listeners.add(IEditEventListener.class, listener);
    }

    /**
     * Remove EditEventListener from listener_list
     */
    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener);
    }

    /**
     * invoker of event. this edit event refers to changes being made in this
     * selected object in the Edit View
     */
    private void invoke(EditEvent e) {
        // getListeners returns only the listeners registered under this class. The loop runs
        // backwards, so the listener added last hears the event first.
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
        for (int i = listeners.length - 1; i >= 0; i--) {
            ((IEditEventListener)listeners[i]).onEditEvent(e);
        }
    }

    // IEditor interface
    /**
     * Returns the object being edited
     *
     * @return the object being edited
     */
    public Object getObject() {
        return m_object;
    }

    /**
     * Sets the object to edit
     *
     * @param object the object to edit
     */
    public void setObject(Object object) {
        // Steps run in order: unhook the old object, assign the new one, rebuild the tree if
        // requested, select its node, refresh appTableMap, build new models, resize columns, hook
        // the listeners, then compute m_hasData. The old object is unhooked first so that it and
        // its parent stop calling back into this editor.
        if (m_object instanceof ATDefinition) {
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
            m_object.removeAccessControlListener(this);
            // A dependent's parent is listened to as well, so saves, refreshes and access changes
            // on the parent reload this editor. The removal mirrors the additions made further
            // down.
            if (m_object.isDependent()) {
                m_object.getParentATDefinition().removeClientObjectListener(this);
                m_object.getParentATDefinition().removeKeyedStatusListener(this);
                m_object.getParentATDefinition().removeAccessControlListener(this);
            }
            // The index column selection and the current index belong to the old object, so both
            // are dropped before its models are replaced.
            indexColumnInfoTable.clearSelection();
            m_currIndexDef = null;
        }
        // A non-ATDefinition argument throws ClassCastException here, after the old listeners have
        // already been removed.
        m_object = (ATDefinition)object;
        if (isUpdateTree) {
            // Clearing the old root makes each node of the old tree remove its listeners from its
            // client object before the model is replaced.
            Object root = (tree.getModel() != null ? tree.getModel().getRoot() : null);
            if (root instanceof TreeNodeAdapter) {
                ((TreeNodeAdapter)root).clear();
            }
            tree.setModel(m_object != null ? new TreeModelAdapter(new TreeNodeAdapter(m_object)) : null);
            isUpdateTree = false;
        }
        // m_object is already assigned, so the tree selection event fired here reaches
        // _valueChanged with the same object and returns without a second setObject. When the tree
        // was kept, this moves the selection to the dependent being edited.
        TreePath tPath = ((TreeModelAdapter)tree.getModel()).getTreePath(m_object);
        if (tPath != null) {
            tree.setSelectionPath(tPath);
        }
        // Find all of the available and master application tables
        populateAppTableMap();
        // Assign model to ata column table
        columnsTable.setModel(new ColumnsTableModelAdapter());
        // New models are built instead of firing change events, so every table re-reads the row
        // count and descriptors of the new object. The new index column model is empty because
        // m_currIndexDef was reset.
        indexesTable.setModel(new IndexesTableModelAdapter());
        indexColumnInfoTable.setModel(new IndexColumnInfoTableModelAdapter());

        // Column widths are fitted to the content of the new models.
        UIUtilities.resizeColumnsToFit(columnsTable, 4);
        UIUtilities.resizeColumnsToFit(indexesTable, 4);
        UIUtilities.resizeColumnsToFit(indexColumnInfoTable, 4);
        // Listeners are added only after the models exist, so a callback that reloads the editor
        // finds consistent tables.
        if (m_object instanceof ATDefinition) {
            m_object.addAccessControlListener(this);
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
            if (m_object.isDependent()) {
                m_object.getParentATDefinition().addClientObjectListener(this);
                m_object.getParentATDefinition().addKeyedStatusListener(this);
                m_object.getParentATDefinition().addAccessControlListener(this);
            }
            try {
                // A new definition counts as having no data without asking the server. If the
                // query throws, it is logged and m_hasData keeps its previous value.
                m_hasData = (m_object.isNew() ? false : m_object._hasData());
            } catch (Exception x) {
                EventLog.logException(x, this, new StringBuilder().append("setObject(").append(m_object.toString()).append(")").toString());
            }
        }
    }

    /**
     * Enables the column delete button only for a new column or when the definition holds no data,
     * the same rule doDeleteColumn applies. No selection, passed as -1, disables it.
     */
    private void rowSelectedForATColumn(int row) {
        boolean enabled = false;
        if (row != -1) {
            // Column index -1 makes the columns model return the row's ATColumnDefinition itself
            // instead of a property value.
            ATColumnDefinition item = (ATColumnDefinition)columnsTable.getModel().getValueAt(row, -1);
            enabled = item.isNew() || !m_hasData;
        }
        tbDelete.setEnabled(enabled);
    }

    /**
     * The type is the data type code passed by a toolbar button. Code 8, shown as Object by
     * toTypeString, opens a dialog to choose an object type or application table. Every other code
     * adds a plain data column of that type.
     */
    private void doNewColumn(short type) {
        short subType = 0;
        long referedKey = -1;
        // work on a copy of the object type map
        Hashtable hmap = (Hashtable)objectTypeMap.clone();
        if (m_object == null) {
            return;
        }
        if (type == 8) {
            // Adds a prefixed entry for every stand-alone and parent table from the database to
            // the clone, and replaces appTableMap with the same prefixed names mapped to their
            // keys.
            addATRow(hmap);
            // Sort the map by named so the object type selection dialog is easily navigable.
            Object[] objectTypes = Utility.sort(hmap.keySet().toArray());
            Arrays.sort(objectTypes);
            JComboBox cbTypes = new JComboBox(objectTypes);
            // A message array makes the dialog show the label and the combo together. Cancel or
            // closing the dialog adds nothing.
            int rc = JOptionPane.showOptionDialog(this, new Object[] {
                    "Type: ", cbTypes
                }, "Add Column", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (rc != JOptionPane.OK_OPTION) {
                return;
            }
            // Prefixed application table names exist only in the clone and appTableMap, so their
            // code comes from the clone. Example: choosing "ATRow-StandAlone: Orders" gives code
            // 64, and the table key comes from appTableMap. Plain type names are looked up in the
            // static map.
            if (appTableMap.containsKey(cbTypes.getSelectedItem())) {
                subType = ((Short)hmap.get(cbTypes.getSelectedItem())).shortValue();
            } else {
                subType = ((Number)objectTypeMap.get(cbTypes.getSelectedItem())).shortValue();
            }
            // Only application table row types carry a referenced table key. Every other object
            // type keeps -1.
            if (ATRowTypeHelper.isAnyATRowObjectType(subType)) {
                referedKey = ((Long)appTableMap.get(cbTypes.getSelectedItem())).longValue();
            }
            short objectType = subType;
            ((ColumnsTableModelAdapter)columnsTable.getModel()).addObject(objectType, referedKey);
        } else {
            ((ColumnsTableModelAdapter)columnsTable.getModel()).addDataType(type);
        }
        // Selecting the last row runs rowSelectedForATColumn, which updates the delete button for
        // the selected column.
        int rowCount = ((ColumnsTableModelAdapter)columnsTable.getModel()).getRowCount();
        if (rowCount > 0) {
            columnsTable.setRowSelectionInterval(rowCount - 1, rowCount - 1);
        }
    }

    /**
     * Lists existing application tables by plain name, sorted, and adds a column that references
     * the chosen table's key. appTableMap is refreshed first from the cached definitions.
     */
    private void doNewColumnApplicationTable() {
        if (m_object == null) {
            return;
        }
        populateAppTableMap();
        // With no tables to offer, an information message is shown and no column is added.
        if (appTableMap.size() == 0) {
            JOptionPane.showMessageDialog(this, "There are no master application tables available.", "No master application tables.", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        Object[] appTableTypes = appTableMap.keySet().toArray();
        Arrays.sort(appTableTypes);
        JComboBox cbTypes = new JComboBox(appTableTypes);
        int rc = JOptionPane.showOptionDialog(this, new Object[] {
                "Application Table: ", cbTypes
            }, "Add Column", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
        if (rc != JOptionPane.OK_OPTION) {
            return;
        }
        // The key is looked up by the name the user chose, which is always one of the map's own
        // keys.
        long refKey = ((Number)appTableMap.get(cbTypes.getSelectedItem())).longValue();
        ((ColumnsTableModelAdapter)columnsTable.getModel()).addAppTable(refKey);
        int rowCount = ((ColumnsTableModelAdapter)columnsTable.getModel()).getRowCount();
        if (rowCount > 0) {
            columnsTable.setRowSelectionInterval(rowCount - 1, rowCount - 1);
        }
    }

    /**
     * Deletes the selected column after three checks: the product prefix rule, the new-or-no-data
     * rule and an index warning. It also removes the column from the selected index's column list,
     * then reselects a neighbouring row.
     */
    private void doDeleteColumn() {
        if (m_object == null) {
            return;
        }
        int row = columnsTable.getSelectedRow();
        if (row != -1) {
            // get the ATColumnDefinition.
            ATColumnDefinition item = (ATColumnDefinition)columnsTable.getModel().getValueAt(row, -1);
            // if the ATColumnDefinition is not new and 
            // the ProductColumnPrefix of the ATDefinition exist then 
            // we should not delete and column if it starts with prefix
            if (!item.isNew() && m_object.getProductColumnPrefix() != null && !m_object.getProductColumnPrefix().isEmpty()) {
                // check for System variable, if it is true then allow column deletion
                if (System.getProperty("java.at.prefix") == null || !System.getProperty("java.at.prefix").equalsIgnoreCase("true")) {
                    String columnName = item.getName();
                    if (columnName != null && !columnName.isEmpty()) {
                        // check to see the column name start with prefix
                        if (columnName.startsWith(m_object.getProductColumnPrefix())) {
                            JOptionPane.showMessageDialog(this, "The Column can not be deleted for the name start with prefix " + m_object.getProductColumnPrefix());
                            return;
                        }
                    }
                }
            }

            // This is the same rule rowSelectedForATColumn uses for the delete button. A saved
            // column of a definition holding data is left in place without any message.
            if (item.isNew() || !m_hasData) {
                // if column is in index then give a warning before delete and on ok delete it from the index also.
                if (m_object.isATColumnDefinitionIndexed(item)) {
                    int rc = JOptionPane.showOptionDialog(this, "Deleting this column will also delete it from the indexes.  Do you still want to continue?", "Delete Column", JOptionPane.OK_CANCEL_OPTION,
                                                          JOptionPane.QUESTION_MESSAGE, null, null, null);
                    if (rc != JOptionPane.OK_OPTION) {
                        return;
                    }
                }
                // If index table is populated with indexes the we need to check the index column table
                // if column is selected in colum table and the column table has the column that is deleted 
                // then remove the column info from the index column table.
                if (m_currIndexDef != null) {
                    // get the indexed column info row that the column is selected in index table 
                    int idxColInfoRow = m_currIndexDef.getIndexForATColumnDefinition(item);
                    // A result of -1 means the column is not in the selected index, so its column
                    // table stays as it is.
                    if (idxColInfoRow != -1) {
                        // remove the selected column info from the index column table.
                        removeIndexCol(idxColInfoRow);
                    }
                }
                ((ColumnsTableModelAdapter)columnsTable.getModel()).removeColumn(row);
                // Keeps the same row position, or the previous row when the last row was deleted.
                // Example: with 3 rows, deleting row 2 leaves 2 rows, so row 1 is selected.
                // Deleting row 0 selects the new row 0. With no rows left, nothing is selected.
                int rowCount = ((ColumnsTableModelAdapter)columnsTable.getModel()).getRowCount();
                if (rowCount > 0) {
                    if (rowCount > row) {
                        columnsTable.setRowSelectionInterval(row, row);
                    } else {
                        columnsTable.setRowSelectionInterval(row - 1, row - 1);
                    }
                }
            }
        }
    }

    /**
     * Sends EditEvent code 16 for the top-level definition, which is the parent when a dependent
     * is being edited. It also marks the tree for a rebuild on the next setObject.
     */
    private void doClose() {
        Object obj = m_object;
        if (m_object != null && m_object.isDependent()) {
            obj = m_object.getParentATDefinition();
        }
        invoke(new EditEvent(obj, 16));
        isUpdateTree = true;
    }

    /**
     * Makes the selected index current and builds a new index column model for it, then updates
     * the delete and add buttons. A cleared selection only disables index deletion.
     */
    private void rowSelectedForATIndex(int row) {
        boolean enabled = false;
        if (row != -1) {
            m_currIndexDef = (ATIndexDefinition)indexesTable.getModel().getValueAt(row, -1);
            indexColumnInfoTable.setModel(new IndexColumnInfoTableModelAdapter());
            enabled = true;
        }
        itbDelete.setEnabled(enabled);
        enableAddColumnInfo();
    }

    /**
     * Enables adding an index column while the index has fewer columns than the definition and
     * fewer than 5. Example: 8 definition columns and 2 indexed columns enables it. 3 and 3
     * disables it, and so do 8 and 5.
     */
    private void enableAddColumnInfo() {
        int numATColumns = 0;
        if (m_object != null) {
            numATColumns = m_object.getATColumnDefinitions().size();
        }
        int numColumns = 0;
        if (m_currIndexDef != null) {
            numColumns = m_currIndexDef.getNumIndexedColumns();
        }

        // an index holds at most 5 columns
        if (numColumns < numATColumns && numColumns < 5) {
            ictbAdd.setEnabled(true);
        } else {
            ictbAdd.setEnabled(false);
        }
    }

    /**
     * Adds an empty index to the definition and selects the last row, which makes that index
     * current through rowSelectedForATIndex.
     */
    private void doNewIndex() {
        if (m_object == null) {
            return;
        }
        ((IndexesTableModelAdapter)indexesTable.getModel()).addIndex();
        int rowCount = ((IndexesTableModelAdapter)indexesTable.getModel()).getRowCount();
        if (rowCount > 0) {
            indexesTable.setRowSelectionInterval(rowCount - 1, rowCount - 1);
        }
    }

    /**
     * Move buttons by selected row: row 0 disables Up and enables Down only when there are at
     * least two columns. The last row enables Up and disables Down. Middle rows enable both.
     * Example: with 3 columns, row 1 enables both.
     */
    private void rowSelectedForATIndexColumnInfo(int row) {
        if (row != -1) {
            ictbDelete.setEnabled(true);
        } else {
            ictbDelete.setEnabled(false);
        }
        if (m_currIndexDef == null) {
            ictbMoveUp.setEnabled(false);
            ictbMoveDown.setEnabled(false);
        } else {
            int numColInfo = m_currIndexDef.getNumIndexedColumns();
            if (row == 0) {
                ictbMoveUp.setEnabled(false);
                if (numColInfo > 1) {
                    ictbMoveDown.setEnabled(true);
                } else {
                    ictbMoveDown.setEnabled(false);
                }
            } else if (row == (numColInfo - 1)) {
                ictbMoveUp.setEnabled(true);
                ictbMoveDown.setEnabled(false);
            } else {
                ictbMoveUp.setEnabled(true);
                ictbMoveDown.setEnabled(true);
            }
        }
    }

    /**
     * removeIndex ignores -1. The current index is dropped and the column table emptied before a
     * neighbour is reselected, and that reselection makes the neighbour current.
     */
    private void doDeleteIndex() {
        if (m_object == null) {
            return;
        }
        int row = indexesTable.getSelectedRow();
        ((IndexesTableModelAdapter)indexesTable.getModel()).removeIndex(row);
        m_currIndexDef = null;
        indexColumnInfoTable.setModel(new IndexColumnInfoTableModelAdapter());
        int rowCount = ((IndexesTableModelAdapter)indexesTable.getModel()).getRowCount();
        if (rowCount > 0) {
            if (rowCount > row) {
                indexesTable.setRowSelectionInterval(row, row);
            } else {
                indexesTable.setRowSelectionInterval(row - 1, row - 1);
            }
        }
    }

    /**
     * Refuses when there is no object or no current index, and reports the 5-column cap. Otherwise
     * it offers the indexable columns not yet in the index and adds the chosen one by name.
     */
    private void doIndexColNew() {
        if (m_object == null) {
            return;
        }
        if (m_currIndexDef == null) {
            return;
        }
        int numATColumns = m_object.getATColumnDefinitions().size();
        int numColumns = m_currIndexDef.getNumIndexedColumns();

        if (numColumns == 5) {
            JOptionPane.showMessageDialog(this,
                                          "The maximum number of columns in an index is 5.  You must delete a column from the index before adding another column.",
                                          "Maximum number of columns in index exceeded", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // Keys are column names, so two columns with the same name would show as one entry.
        Hashtable availColMap = getIndexableColumnsNotInIndex();
        Object[] columnNames = availColMap.keySet().toArray();
        Arrays.sort(columnNames);
        JComboBox cbTypes = new JComboBox(columnNames);
        int rc = JOptionPane.showOptionDialog(this, new Object[] {
                "Column:", cbTypes
            }, "Input", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
        if (rc != JOptionPane.OK_OPTION) {
            return;
        }
        // The index definition is given only the column name and resolves the column from it.
        String columnName = (String)cbTypes.getSelectedItem();
        ((IndexColumnInfoTableModelAdapter)indexColumnInfoTable.getModel()).addIndexCol(columnName);
        int rowCount = ((IndexColumnInfoTableModelAdapter)indexColumnInfoTable.getModel()).getRowCount();
        if (rowCount > 0) {
            indexColumnInfoTable.setRowSelectionInterval(rowCount - 1, rowCount - 1);
        }
        // The column count has grown, so the add button is checked again against the limit.
        enableAddColumnInfo();
    }

    /**
     * Collects the definition's columns that are not binary and not already in the current index,
     * keyed by name. The caller must make sure m_currIndexDef is set.
     */
    private Hashtable getIndexableColumnsNotInIndex() {
        Hashtable availColMap = new Hashtable();
        List colDefs = m_object.getATColumnDefinitions();
        Iterator i = colDefs.iterator();
        ATColumnDefinition atColDef;
        while (i.hasNext()) {
            atColDef = (ATColumnDefinition)i.next();
            // binary columns cannot be indexed
            if (atColDef.getDataType() != 7 && !m_currIndexDef.contains(atColDef)) {
                availColMap.put(atColDef.getName(), atColDef);
            }
        }
        return availColMap;
    }

    /**
     * The selection follows the column only when the index definition reports a move. Example:
     * moving row 2 up selects row 1.
     */
    private void doMoveUpIndexCol() {
        if (m_object == null) {
            return;
        }
        if (m_currIndexDef == null) {
            return;
        }
        int row = indexColumnInfoTable.getSelectedRow();
        if (row != -1) {
            if (((IndexColumnInfoTableModelAdapter)indexColumnInfoTable.getModel()).moveUpIndexCol(row)) {
                indexColumnInfoTable.setRowSelectionInterval(row - 1, row - 1);
            }
        }
    }

    /**
     * The mirror of the move up action. Example: moving row 0 down selects row 1.
     */
    private void doMoveDownIndexCol() {
        if (m_object == null) {
            return;
        }
        if (m_currIndexDef == null) {
            return;
        }
        int row = indexColumnInfoTable.getSelectedRow();
        if (row != -1) {
            if (((IndexColumnInfoTableModelAdapter)indexColumnInfoTable.getModel()).moveDownIndexCol(row)) {
                indexColumnInfoTable.setRowSelectionInterval(row + 1, row + 1);
            }
        }
    }

    /**
     * A selection of -1 is passed on and ignored by removeIndexCol.
     */
    private void doRemoveIndexCol() {
        if (m_object == null) {
            return;
        }
        int row = indexColumnInfoTable.getSelectedRow();
        removeIndexCol(row);
    }

    /**
     * Shared by the toolbar delete button and column deletion. It removes the row and reselects
     * the same position, or the previous row when the last row was removed.
     */
    private void removeIndexCol(int row) {
        if (row != -1) {
            ((IndexColumnInfoTableModelAdapter)indexColumnInfoTable.getModel()).removeIndexCol(row);
            int rowCount = ((IndexColumnInfoTableModelAdapter)indexColumnInfoTable.getModel()).getRowCount();
            if (rowCount > 0) {
                if (rowCount > row) {
                    indexColumnInfoTable.setRowSelectionInterval(row, row);
                } else {
                    indexColumnInfoTable.setRowSelectionInterval(row - 1, row - 1);
                }
            }
        }
    }

    /**
     * Instance field initialisers run before the constructor body, so every component below
     * already exists when initForm is called.
     */
    JToolBar toolBar = new JToolBar();
    JButton tbString = new ToolBarButton("images/btnString.gif");
    JButton tbLong = new ToolBarButton("images/btnInteger.gif");
    JButton tbFloat = new ToolBarButton("images/btnFloat.gif");
    JButton tbDateTime = new ToolBarButton("images/btnDateTime.gif");
    JButton tbBinary = new ToolBarButton("images/btnBinary.gif");
    JButton tbBoolean = new ToolBarButton("images/btnBoolean.gif");
    JButton tbBigDecimal = new ToolBarButton("images/btnDecimal.gif");
    JButton tbObject = new ToolBarButton("images/btnObject.gif");
    JButton tbMeasuredValue = new ToolBarButton("images/btnMeasuredValue.gif");
    JButton tbUoMConversionValue = new ToolBarButton("images/btnUoMConversion.gif");
    JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
    JButton tbClose = new ToolBarButton("images/btnClose.gif");
    /**
     * The columns table uses the editor subclass so that default value cells get measured value
     * and UoM conversion editors.
     */
    JTable columnsTable = new ATDefinitionEditorTable();
    JTable indexesTable = new PropertyTable();
    JTable indexColumnInfoTable = new PropertyTable();
    JToolBar indexToolBar = new JToolBar();
    JButton itbAdd = new ToolBarButton("images/btnNewIndex.gif");
    JButton itbDelete = new ToolBarButton("images/btnDelete.gif");
    JToolBar indexColToolBar = new JToolBar();
    JButton ictbAdd = new ToolBarButton("images/btnNewIndexColumn.gif");
    JButton ictbMoveUp = new ToolBarButton("images/btnUp.gif");
    JButton ictbMoveDown = new ToolBarButton("images/btnDown.gif");
    JButton ictbDelete = new ToolBarButton("images/btnDelete.gif");
    /**
     * The index tables are wrapped in scroll panes here. initForm places them into the left and
     * right panels.
     */
    JScrollPane leftPane = new JScrollPane(indexesTable);
    JPanel leftPanel = new JPanel();
    JPanel rightPanel = new JPanel();
    JTabbedPane tpIndexes = new JTabbedPane();
    JScrollPane rightPane = new JScrollPane(indexColumnInfoTable);
    /**
     * Holds the indexes panel on one side and the index column panel on the other, and becomes the
     * Indexes tab.
     */
    JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    JPanel topPane = new JPanel();
    /**
     * Top part holds the dependent definition tree panel, bottom part holds bmvSplitPane. initForm
     * fills and sizes both.
     */
    JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    JToolBar atDefinitionToolbar = new JToolBar();
    JButton tbNewDependentATDefinition = new ToolBarButton("Icons/appTable.gif");
    JButton tbDeleteDepedentATDefinition = new ToolBarButton("images/btnDelete.gif");
    JPanel atDefinitionPanel = new JPanel();

    /**
     * Top part holds the column toolbar and table, bottom part holds the index tabs.
     */
    JSplitPane bmvSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    JTree tree = new JTree();
    JScrollPane atDefinitionPane = new JScrollPane(tree);

    public static final int BUTTCON_WIDTH = 28;
    public static final int BUTTCON_HEIGHT = 28;

    /**
     * buttonSize copies this shared Dimension, so each editor sizes its buttons with its own
     * instance.
     */
    public static Dimension buttconPrefSize = new Dimension(BUTTCON_WIDTH, BUTTCON_HEIGHT);

    private Dimension buttonSize = new Dimension(buttconPrefSize);
    private Insets buttonInsets = new Insets(0, 0, 0, 0);

    /**
     * Clears the button text so only the icon shows, removes margins and sets a tooltip. Buttons
     * that need a label get their text after this call.
     */
    private void configureButton(JButton button, String toolTip) {
        button.setText("");
        button.setAlignmentY(CENTER_ALIGNMENT);
        button.setMargin(buttonInsets);
        button.setSize(buttonSize);
        button.setToolTipText(toolTip);
    }

    /**
     * Configures the buttons, sets their initial enabled state, wires actions and selection
     * listeners, then assembles the nested split panes and tabs.
     */
    private void initForm() {
        // toolbar
        configureButton(tbString, "String");
        configureButton(tbLong, "Long");
        configureButton(tbFloat, "Float");
        configureButton(tbDateTime, "DateTime");
        configureButton(tbBinary, "Binary");
        configureButton(tbBoolean, "Boolean");
        configureButton(tbBigDecimal, "Decimal");
        configureButton(tbObject, "Object");
        configureButton(tbMeasuredValue, "MeasuredValue");
        configureButton(tbUoMConversionValue, "UoMConversion");
        configureButton(tbDelete, "Delete");
        configureButton(tbClose, "Close");
        configureButton(itbAdd, "New Index");
        configureButton(itbDelete, "Delete");
        configureButton(ictbAdd, "New Index Column");
        configureButton(ictbMoveUp, "Move Up");
        configureButton(ictbMoveDown, "Move Down");
        configureButton(ictbDelete, "Delete");
        configureButton(tbNewDependentATDefinition, "Add Dependent");
        configureButton(tbDeleteDepedentATDefinition, "Delete Dependent");

        // These labels are set after configureButton because that call clears the text.
        tbNewDependentATDefinition.setText("Add");
        tbDeleteDepedentATDefinition.setText("Delete");
        tbClose.setText("Close");


        // These buttons wait for a selection, and the selection handlers enable them.
        tbDeleteDepedentATDefinition.setEnabled(false);
        tbDelete.setEnabled(false);
        itbDelete.setEnabled(false);
        ictbAdd.setEnabled(false);
        ictbDelete.setEnabled(false);
        ictbMoveUp.setEnabled(false);
        ictbMoveDown.setEnabled(false);

        // Each data type button passes its code, named as in toTypeString: 4 String, 2 Long, 3
        // Float, 6 DateTime, 7 Binary, 9 Boolean, 5 Decimal, 10 MeasuredValue, 13 UoMConversion.
        tbString.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewColumn((short) 4);
                }
            });
        tbLong.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewColumn((short) 2);
                }
            });
        tbFloat.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewColumn((short) 3);
                }
            });
        tbDateTime.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewColumn((short) 6);
                }
            });
        tbBinary.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewColumn((short) 7);
                }
            });
        tbBoolean.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewColumn((short) 9);
                }
            });
        tbBigDecimal.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewColumn((short) 5);
                }
            });
        tbObject.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Code 8 makes doNewColumn open the object type dialog instead of adding a
                    // data column directly.
                    doNewColumn((short) 8);
                }
            });
        tbMeasuredValue.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewColumn((short) 10);
                }
            });
        tbUoMConversionValue.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewColumn((short) 13);
                }
            });
        tbDelete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doDeleteColumn();
                }
            });
        tbClose.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doClose();
                }
            });

        toolBar.setFloatable(false);
        toolBar.add(tbString);
        toolBar.add(tbLong);
        toolBar.add(tbFloat);
        toolBar.add(tbBigDecimal);
        toolBar.add(tbDateTime);
        toolBar.add(tbBinary);
        toolBar.add(tbBoolean);
        toolBar.add(tbObject);
        toolBar.add(tbMeasuredValue);
        toolBar.add(tbUoMConversionValue);
        toolBar.addSeparator();
        toolBar.add(tbDelete);
        toolBar.addSeparator();

        // table
        columnsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Events still adjusting are skipped, so the handler runs once for each finished selection
        // change.
        columnsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (!e.getValueIsAdjusting()) {
                        rowSelectedForATColumn(columnsTable.getSelectedRow());
                    }
                }
            });

        //   top-panel
        topPane.setPreferredSize(new Dimension(0, 0));
        // The columns panel stacks the type toolbar above the scrollable columns table.
        topPane.setLayout(new BorderLayout());
        topPane.add(toolBar, BorderLayout.NORTH);
        topPane.add(new JScrollPane(columnsTable), BorderLayout.CENTER);

        //  Add Drop support
        topPane.setDropTarget(new DropTarget(columnsTable, new DropTargetAdapter() {
                public void drop(DropTargetDropEvent dtde) {
                    ATDefinitionEditor.this.drop(dtde);
                }
            }));

        // Only the top part is set here. The bottom part is set after bmvSplitPane has been
        // assembled.
        vSplitPane.setTopComponent(atDefinitionPanel);

        //   bottom-panel: index and index-column
        indexesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Index selection changes feed rowSelectedForATIndex, which switches the current index.
        indexesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (!e.getValueIsAdjusting()) {
                        rowSelectedForATIndex(indexesTable.getSelectedRow());
                    }
                }
            });

        // index actions
        itbAdd.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewIndex();
                }
            });
        indexColumnInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Index column selection changes feed the button logic for delete and move up and down.
        indexColumnInfoTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (!e.getValueIsAdjusting()) {
                        rowSelectedForATIndexColumnInfo(indexColumnInfoTable.getSelectedRow());
                    }
                }
            });
        itbDelete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doDeleteIndex();
                }
            });
        ictbAdd.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doIndexColNew();
                }
            });
        ictbMoveUp.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doMoveUpIndexCol();
                }
            });
        ictbMoveDown.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doMoveDownIndexCol();
                }
            });
        ictbDelete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doRemoveIndexCol();
                }
            });

        // Dependent definition buttons act on the tree. tbDeleteDepedentATDefinition starts
        // disabled until a dependent is selected.
        tbNewDependentATDefinition.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewDependentATDefinition();
                }
            });

        tbDeleteDepedentATDefinition.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doDeleteDependentATDefinition();
                }
            });

        tpIndexes.setTabPlacement(JTabbedPane.TOP);
        // The indexes and index columns split pane is the only tab.
        tpIndexes.addTab("Indexes", hSplitPane);
        indexToolBar.setFloatable(false);
        indexToolBar.add(itbAdd);
        indexToolBar.addSeparator();
        indexToolBar.add(itbDelete);

        indexColToolBar.setFloatable(false);
        indexColToolBar.add(ictbAdd);
        indexColToolBar.addSeparator();
        indexColToolBar.add(ictbMoveUp);
        indexColToolBar.add(ictbMoveDown);
        indexColToolBar.addSeparator();
        indexColToolBar.add(ictbDelete);

        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(indexToolBar, BorderLayout.NORTH);
        leftPanel.add(leftPane, BorderLayout.CENTER);

        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(indexColToolBar, BorderLayout.NORTH);
        rightPanel.add(rightPane, BorderLayout.CENTER);


        hSplitPane.setTopComponent(leftPanel);
        hSplitPane.setBottomComponent(rightPanel);
        // Divider at the middle and a resize weight of one half, so extra space is shared equally.
        hSplitPane.setDividerLocation(0.5d);
        hSplitPane.setResizeWeight(0.5d);
        hSplitPane.setOneTouchExpandable(true);
        hSplitPane.setPreferredSize(new Dimension(0, 0));

        atDefinitionToolbar.setFloatable(false);
        atDefinitionToolbar.add(tbNewDependentATDefinition);
        atDefinitionToolbar.addSeparator();
        atDefinitionToolbar.add(tbDeleteDepedentATDefinition);
        atDefinitionToolbar.addSeparator();
        atDefinitionToolbar.add(tbClose);


        atDefinitionPanel.setLayout(new BorderLayout());
        atDefinitionPanel.add(atDefinitionToolbar, BorderLayout.NORTH);
        atDefinitionPanel.add(atDefinitionPane, BorderLayout.CENTER);
        atDefinitionPanel.setPreferredSize(new Dimension(0, 0));

        bmvSplitPane.setTopComponent(topPane);
        bmvSplitPane.setBottomComponent(tpIndexes);
        bmvSplitPane.setDividerLocation(0.5d);
        bmvSplitPane.setResizeWeight(0.5d);
        bmvSplitPane.setOneTouchExpandable(true);
        bmvSplitPane.setPreferredSize(new Dimension(0, 0));
        // Single tree selection, with each change handled by _valueChanged, which may switch the
        // edited definition.
        tree.setCellRenderer(new TreeCellRenderer());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    ATDefinitionEditor.this._valueChanged(e);
                }
            });

        vSplitPane.setBottomComponent(bmvSplitPane);
        // The tree panel starts with one third of the height and keeps that share when the editor
        // is resized.
        vSplitPane.setDividerLocation(0.333d);
        vSplitPane.setResizeWeight(0.333d);
        vSplitPane.setOneTouchExpandable(true);
        setLayout(new BorderLayout());
        add(vSplitPane, BorderLayout.CENTER);
    }

    /**
     * Handles a drop onto the columns table
     */
    public void drop(DropTargetDropEvent e) {
        // The transferable is converted to an object, accepted for copy or move only when canDrop
        // agrees, and added by doDrop. Any exception is dispatched to the event log.
        try {
            Object data = TransferableAdapter.toObject(e.getTransferable());
            if (canDrop(data)) {
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                doDrop(data);
                e.dropComplete(true);
            } else {
                e.rejectDrop();
            }
        } catch (Exception x) {
            EventLog.dispatchException(x, this, "drop(...)");
        }
    }

    /**
     * The canDrop method is called to determine if the data object can be
     * dropped on this ATDefinition Maintenance view.
     *
     * @param data the object to test for drop-ability
     */
    protected boolean canDrop(Object data) {
        // Rejects everything when nothing is being edited. For a Vector only the first element is
        // tested. Keyed data must have a positive key and an object type listed in objectTypeMap.
        // Data that is not Keyed is accepted.
        if (m_object == null) {
            return false;
        }

        if (data instanceof Vector && !((Vector)data).isEmpty()) {
            data = ((Vector)data).firstElement();
        }
        if (data instanceof Keyed) {
            if (((Keyed)data).getKey() <= 0) {
                return false;
            }
            // Only object types that are supported as column types can be dropped.
			if (!objectTypeMap.containsValue(new Short(ClassUtility.toObjectType((Keyed)data)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a column for the dropped object
     *
     * @param droppedObject the dropped object
     */
    protected void doDrop(Object droppedObject) {
        // objectType stays -1 for data that is not Keyed, and then nothing is added.
        short objectType = -1;
        Object data = droppedObject;
        if (data instanceof Vector && !((Vector)data).isEmpty()) {
            data = ((Vector)droppedObject).firstElement();
        }
        if (data instanceof Keyed) {
            objectType = ClassUtility.toObjectType((Keyed)data);
        }
        if (objectType != -1) {
            // An application table row type adds a column referencing the dropped definition. It
            // is refused when the dropped definition is the edited one itself, a details table, or
            // when the edited definition is a master.
            if (ATRowTypeHelper.isAnyATRowObjectType(objectType)) {
                ATDefinition atDefDrop = (ATDefinition)data;
                // Don't allow yourself or a details table as a column.
                if (atDefDrop != m_object && !atDefDrop.isDetails() && !isMaster) {
                    m_object.addATColumnDefinitionAppTable(atDefDrop);
                    int numAtCols = m_object.getATColumnDefinitions().size();
                    ((AbstractTableModel)columnsTable.getModel()).fireTableRowsInserted(numAtCols, numAtCols);
                }
            } else {
                // Any other supported object type adds an object column with a referenced key of
                // 1.
                m_object.addATColumnDefinitionObject(objectType, 1L);
                int numAtCols = m_object.getATColumnDefinitions().size();
                ((AbstractTableModel)columnsTable.getModel()).fireTableRowsInserted(numAtCols, numAtCols);
            }
        }
    }

    /**
     * ATDefinitionEditorTable is an extended MixTypePropertyTable. The added
     * behavior is MeasuredValue and UoMConversion cell editors for default values.
     */
    class ATDefinitionEditorTable extends MixTypePropertyTable {

        /**
         * The measured value editor is created once and reused. getUoMConversionCellEditor builds
         * a new editor for each call, using the edited object's server.
         */
        MeasuredValueCellEditor edMeasuredValue;
        UoMConversionCellEditor edUoMConversion;

        private MeasuredValueCellEditor getMeasuredValueCellEditor() {
            if (edMeasuredValue == null) {
                edMeasuredValue = new MeasuredValueCellEditor();
            }
            return edMeasuredValue;
        }

        private UoMConversionCellEditor getUoMConversionCellEditor() {
            return new UoMConversionCellEditor(m_object.getServerImpl());
        }

        /**
         * Only the defaultValue column of the columns model changes the editor, choosing it by the
         * class of the row's column type. Every other cell uses the editor of the superclass.
         */
        public TableCellEditor getCellEditor(int row, int column) {
            TableModel model = this.getModel();
            if (model instanceof ATDefinitionEditor.ColumnsTableModelAdapter) {
                PropertyDescriptor pd = ((ATDefinitionEditor.ColumnsTableModelAdapter)model).getPropertyDescriptor(row, column);
                if ("defaultValue".equals(pd.getName())) {
                    ATColumnDefinition it = (ATColumnDefinition)((ATDefinitionEditor.ColumnsTableModelAdapter)model).getObject(row, column);
                    Object value = it.getDefaultValue();
                    if (Utility.getClass(it.getType()) == MeasuredValue.class) {
                        return getMeasuredValueCellEditor();
                    } else if (Utility.getClass(it.getType()) == UoMConversion.class) {
                        return getUoMConversionCellEditor();
                    }
                }
            }
            return super.getCellEditor(row, column);
        }
    }

    /**
     * ColumnsTableModelAdapter is a specialized PropertyTableModel showing ATColumnDefinition
     * properties.
     */
    class ColumnsTableModelAdapter extends PropertyTableModel {

        /**
         * Constructor
         */
        ColumnsTableModelAdapter() {
            // Descriptors are sorted after filtering, so the index of a descriptor equals the
            // displayed column index used by getPropertyDescriptor.
            init(ATColumnDefinition.class);
            filter(true, true, true);
            if (descriptors != null) {
                Arrays.sort(descriptors, new DescriptorComparator());
            }
        }

        /**
         * Compares by identity, searching from the last row. It returns -1 when the object is not
         * a row.
         */
        int getRowIndex(Object object) {
            for (int i = getRowCount() - 1; i >= 0; i--) {
                if (getValueAt(i, -1) == object) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Overrides super class to use the getATColumnDefinitions() method of
         * the ATDefinition class.
         *
         * @param rowIndex the row index
         * @param columnIndex the index
         */
        protected Object getObject(int rowIndex, int columnIndex) {
            // Rows map directly to the definition's column list. The column index is ignored.
            return (m_object != null ? m_object.getATColumnDefinitions().get(rowIndex) : null);
        }

        /**
         * Returns a PropertyDescriptor for rowIndex and columnIndex
         *
         * @param rowIndex the row index
         * @param columnIndex column index. Use -1 for object.
         */
        protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex) {
            // Only the column index matters. getValueAt returns before calling this when the
            // column is -1.
            return descriptors[columnIndex];
        }

        /**
         * Returns the value for the cell at rowIndex and columnIndex
         *
         * @param rowIndex the row index
         * @param columnIndex column index if -1 then the object is returned
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // The first matching rule decides. Example: textLength on a Long column shows blank, a
            // type value of 4 shows "String", and a defaultValue on a DateTime column shows blank
            // because that type takes no default.
            Object o = (ATColumnDefinition)getObject(rowIndex, columnIndex);
            if (columnIndex < 0) {
                return o;
            }

            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            Object value = super.getValueAt(rowIndex, columnIndex);

            if (isTextProperty(pd) && !isTextType((ATColumnDefinition)o)) {
                return null;
            } else if (isNumberProperty(pd) && !isNumberType((ATColumnDefinition)o)) {
                return null;
            } else if (isTypeProperty(pd) && value instanceof Number) {
                value = toTypeString(((Number)value).shortValue());
            } else if (isDefaultProperty(pd) && !isDefaultableType((ATColumnDefinition)o)) {
                return null;
            } else if (isApplicationTableProperty(pd)) {
                value = (value != null ? value.toString() : value);
            } else if (isObjectTypeProperty(pd)) {
                if (value instanceof Number) {
                    value = toObjectTypeString(((Number)value).shortValue());
                }
            } else if (isDefaultProperty(pd) && isDefaultableType((ATColumnDefinition)o)) {
                // A UoMConversion default is parsed into its typed value and shown with toString.
                // If parsing fails it is logged and shown as an empty string.
                if (((ATColumnDefinition)o).getDataType() == 13) {
                    UoMConversion uomConversion = null;
                    try {
                        uomConversion = (UoMConversion)((ATColumnDefinition)o).getTypedDefaultValue();
                    } catch (Exception e) {
                        EventLog.logException(e,  this, 
                          new StringBuilder().append("formatUoMConversion( ").append(uomConversion).append(")").toString());
                    }
                    value = (uomConversion == null ? "" : uomConversion.toString());
                } else {
                    value = ((ATColumnDefinition)o).getDefaultValue();
                }
            }
            return value;
        }

        /**
         * Sets the value in cell of rowIndex and columnIndex with
         * passed in value.
         *
         * @param aValue the value
         * @param rowIndex
         * @param columnIndex
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Properties other than defaultValue go to the superclass. For defaultValue, a
            // UoMConversion is stored from its inner data, a MeasuredValue from its value, scale
            // and symbol, and a String as it is. Other values, including null, change nothing, and
            // conversion errors are logged.
            Object o = (ATColumnDefinition)getObject(rowIndex, columnIndex);
            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            if (!"defaultValue".equals(pd.getName())) {
                super.setValueAt(aValue, rowIndex, columnIndex);
                return;
            }
            try {
                if (aValue instanceof UoMConversion) {
                    ((ATColumnDefinition)o).setDefaultValue(DataConverter.fromUoMConversion((DUoMConversion)((UoMConversion)aValue).getInnerData()));
                } else if (aValue instanceof MeasuredValue) {
                    ((ATColumnDefinition)o).setDefaultValue(DataConverter.fromMeasuredValue(((MeasuredValue)aValue).getValue(), ((MeasuredValue)aValue).getScale(),
                        ((MeasuredValue)aValue).getSymbol()));
                } else if (aValue instanceof String) {
                    ((ATColumnDefinition)o).setDefaultValue(aValue.toString());
                }
            } catch (Exception x) {
                EventLog.logException(x, this, new StringBuilder().append("setValueAt(..., ").append(rowIndex).append(", ").append(columnIndex).append(")").toString());
            }
        }

        /**
         * Returns the number of columns
         *
         * @return the number of columns in this table
         */
        public int getColumnCount() {
            return descriptors.length;
        }

        /**
         * Returns the Class of Cell value at the given row and column of the
         * descriptors
         *
         * @param columnIndex the column being queried
         * @return the Class at the given column
         */
        public Class getColumnClass(int columnIndex) {
            PropertyDescriptor pd = descriptors[columnIndex];
            // applicationTable reports String because getValueAt displays it through toString.
            return isApplicationTableProperty(pd) ? String.class : pd.getPropertyType();
        }

        /**
         * Returns the display name of the property descriptor
         *
         * @param columnIndex the column that's name is being queried
         * @return the display name of the property descriptor
         */
        public String getColumnName(int columnIndex) {
            return descriptors[columnIndex].getDisplayName();
        }

        /**
         * Returns the number of rows based on the ATDefinition objects
         * getATColumnDefinitions() size.
         *
         * @return the number of rows in this table
         */
        public int getRowCount() {
            // Reads the list size on each call, so adds and removes on m_object show up once the
            // table repaints.
            return (m_object != null ? m_object.getATColumnDefinitions().size() : 0);
        }

        /**
         * Returns true based on the message returned from the cellEditable
         * method
         *
         * @param rowIndex the row index
         * @param columnIndex the column index
         * @return true if the cell is editable
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Read-only cases in order: textLength on non-String columns, type, objectType,
            // applicationTable. Once the definition holds data, saved columns allow only
            // description. A default on a type that takes none is refused. Example: with data, a
            // saved String column's textLength is refused but its description is editable.
            ATColumnDefinition o = (ATColumnDefinition)getObject(rowIndex, columnIndex);
            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            if (o == null || pd == null) {
                return false;
            }

            if (isNumberProperty(pd) && !isNumberType(o)) {
                return false;
            }
            if (isTextProperty(pd) && !isTextType(o)) {
                return false;
            }
            if (isTypeProperty(pd)) {
                return false;
            }
            if (isObjectTypeProperty(pd)) {
                return false;
            }
            if (isApplicationTableProperty(pd)) {
                return false;
            }
            if (m_hasData && !o.isNew()) {
                return "description".equals(pd.getName());
            }
            if (isDefaultProperty(pd) && !isDefaultableType(o)) {
                return false;
            }

            return super.isCellEditable(rowIndex, columnIndex);
        }

        private boolean isNumberProperty(PropertyDescriptor desc) {
            String name = desc.getName();
            return false;
        }

        /**
         * Takes a default for Long, Float, Decimal, String, Boolean, UoMConversion and
         * MeasuredValue, named as in toTypeString. DateTime, Binary and Object columns take none,
         * and a null item returns false.
         */
        private boolean isDefaultableType(ATColumnDefinition item) {
            if (item == null) {
                return false;
            }
            if (item.getColumnType().getDataType() == 2 ||
                item.getColumnType().getDataType() == 3 ||
                item.getColumnType().getDataType() == 5 ||
                item.getColumnType().getDataType() == 4 ||
                item.getColumnType().getDataType() == 9 ||
                item.getColumnType().getDataType() == 13 ||
                item.getColumnType().getDataType() == 10) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Long, Float and Decimal columns count as numeric.
         */
        private boolean isNumberType(ATColumnDefinition item) {
            if (item.getColumnType().getDataType() == 2 ||
                item.getColumnType().getDataType() == 3 ||
                item.getColumnType().getDataType() == 5) {
                return true;
            } else {
                return false;
            }
        }

        private boolean isTextProperty(PropertyDescriptor desc) {
            String name = desc.getName();
            return "textLength".equals(name);
        }

        private boolean isDefaultProperty(PropertyDescriptor desc) {
            String name = desc.getName();
            return "defaultValue".equals(name);
        }

        private boolean isTypeProperty(PropertyDescriptor desc) {
            String name = desc.getName();
            return "type".equals(name);
        }

        /**
         * Only String columns have a meaningful text length.
         */
        private boolean isTextType(ATColumnDefinition item) {
            if (item.getColumnType().getDataType() == 4) {
                return true;
            } else {
                return false;
            }
        }

        private boolean isObjectTypeProperty(PropertyDescriptor desc) {
            return "objectType".equals(desc.getName());
        }

        private boolean isApplicationTableProperty(PropertyDescriptor desc) {
            return "applicationTable".equals(desc.getName());
        }

        /**
         * Gives the display name of a data type code. An unknown code is shown as its number, for
         * example 11 becomes "11".
         */
        private String toTypeString(short type) {
            switch (type) {
            case 2:
                return "Long";
            case 3:
                return "Float";
            case 4:
                return "String";
            case 5:
                return "Decimal";
            case 6:
                return "DateTime";
            case 7:
                return "Binary";
            case 8:
                return "Object";
            case 9:
                return "Boolean";
            case 10:
                return "MeasuredValue";
            case 13:
                return "UoMConversion";

            default:
                return Short.toString(type);
            }
        }

        /**
         * Application table row types show as "Application Table", and code 60 has its own fixed
         * name. Other codes are found by a linear search of objectTypeMap's values, returning the
         * display name or null when none matches.
         */
        private String toObjectTypeString(short type) {
            if (ATRowTypeHelper.isAnyATRowObjectType(type)) {
                return "Application Table";
            } else if (type == 60) {
                return "Application Table Definition";
            } else {
                Enumeration e = objectTypeMap.keys();
                Object key;
                while (e.hasMoreElements()) {
                    key = e.nextElement();
                    if (type == ((Short)objectTypeMap.get(key)).shortValue()) {
                        return (String)key;
                    }
                }
            }
            return null;
        }

        /**
         * Removes the ATColumnDefinition object of the given row
         *
         * @param row the row index
         */
        void removeColumn(int row) {
            // Removes the row's column from the definition. The row count then drops, because
            // getRowCount reads the list size.
            Object item = (ATColumnDefinition)getObject(row, -1);
            m_object.removeATColumnDefinition((ATColumnDefinition)item);
        }

        /**
         * Add a column
         */
        void addObject(short objectType, long refATDefintionKey) {
            // Adds an object column referencing refATDefintionKey, which is -1 for non-table
            // types, and fires an insert event so the table updates.
            m_object.addATColumnDefinitionObject(objectType, refATDefintionKey);
            int numAtCols = m_object.getATColumnDefinitions().size();
            fireTableRowsInserted(numAtCols, numAtCols);
        }

        /**
         * Add a column
         */
        void addDataType(short dataType) {
            // Sets default text lengths: 80 for String and MeasuredValue, 120 for UoMConversion.
            // Other types keep what the definition gave them. The last case needs no break because
            // it ends the switch.
            ATColumnDefinition item = m_object.addATColumnDefinitionData(dataType);
            switch (dataType) {
            case 4:
            case 10:
                item.setTextLength(80);
                break;
            case 13:
                item.setTextLength(120);

            }
            int numAtCols = m_object.getATColumnDefinitions().size();
            fireTableRowsInserted(numAtCols, numAtCols);
        }

        /**
         * Add an Application Table column
         */
        void addAppTable(long refKey) {
            // Unlike the other add methods, this one checks for a missing object itself and does
            // nothing then.
            if (m_object != null) {
                m_object.addATColumnDefinitionAppTable(refKey);
                int numAtCols = m_object.getATColumnDefinitions().size();
                fireTableRowsInserted(numAtCols, numAtCols);
            }
        }
    }

    /**
     * IndexesTableModelAdapter is a specialized PropertyTableModel showing ATIndexDefinition
     * properties.
     */
    class IndexesTableModelAdapter extends PropertyTableModel {

        /**
         * Constructor
         */
        IndexesTableModelAdapter() {
            // Descriptors are sorted the same way as in the columns model, keeping the index of
            // each descriptor equal to the displayed column.
            init(ATIndexDefinition.class);
            filter(true, true, true);
            if (descriptors != null) {
                Arrays.sort(descriptors, new DescriptorComparator());
            }
        }

        /**
         * Overrides super class to use the getATIndexDefinitions() method of
         * the ATDefinition class.
         *
         * @param rowIndex the row index
         * @param columnIndex the index
         */
        protected Object getObject(int rowIndex, int columnIndex) {
            // Rows map to the definition's index list, and null is returned when nothing is being
            // edited.
            ATIndexDefinition currIndexDef = null;
            if (m_object != null) {
                currIndexDef = (ATIndexDefinition)m_object.getATIndexDefinitions().get(rowIndex);
            }
            return currIndexDef;
        }

        /**
         * Returns a PropertyDescriptor for rowIndex and columnIndex
         *
         * @param rowIndex the row index
         * @param columnIndex column index. Use -1 for object.
         */
        protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex) {
            return descriptors[columnIndex];
        }

        /**
         * Returns the value for the cell at rowIndex and columnIndex
         *
         * @param rowIndex the row index
         * @param columnIndex column index if -1 then the object is returned
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Column -1 returns the ATIndexDefinition itself, which rowSelectedForATIndex and
            // removeIndex rely on.
            ATIndexDefinition o = (ATIndexDefinition)getObject(rowIndex, columnIndex);
            if (columnIndex < 0) {
                return o;
            }

            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            return super.getValueAt(rowIndex, columnIndex);
        }

        int getRowIndex(Object object) {
            for (int i = getRowCount() - 1; i >= 0; i--) {
                if (getValueAt(i, -1) == object) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns the number of columns
         *
         * @return the number of columns in this table
         */
        public int getColumnCount() {
            return descriptors.length;
        }

        /**
         * Returns the Class of Cell value at the given row and column of the
         * descriptors
         *
         * @param columnIndex the column being queried
         * @return the Class at the given column
         */
        public Class getColumnClass(int columnIndex) {
            PropertyDescriptor pd = descriptors[columnIndex];
            return pd.getPropertyType();
        }

        /**
         * Returns the display name of the property descriptor
         *
         * @param columnIndex the column that's name is being queried
         * @return the display name of the property descriptor
         */
        public String getColumnName(int columnIndex) {
            return descriptors[columnIndex].getDisplayName();
        }

        /**
         * Returns the number of rows based on the ATDefinition objects
         * getATIndexDefinitions() size.
         *
         * @return the number of rows in this table
         */
        public int getRowCount() {
            return (m_object != null ? m_object.getATIndexDefinitions().size() : 0);
        }

        /**
         * Returns true based on the message returned from the cellEditable
         * method
         *
         * @param rowIndex the row index
         * @param columnIndex the column index
         * @return true if the cell is editable
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Once the definition holds data, saved indexes are fully read-only, and only new
            // indexes fall through to the superclass rules.
            ATIndexDefinition o = (ATIndexDefinition)getObject(rowIndex, columnIndex);
            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            if (o == null || pd == null) {
                return false;
            }

            if (m_hasData && !o.isNew()) {
                return false;
            }

            return super.isCellEditable(rowIndex, columnIndex);
        }

        private boolean isNumberType(ATColumnDefinition item) {
            if (item.getColumnType().getDataType() == 2 ||
                item.getColumnType().getDataType() == 3 ||
                item.getColumnType().getDataType() == 5) {
                return true;
            } else {
                return false;
            }
        }

        private boolean isObjectTypeProperty(PropertyDescriptor desc) {
            return "objectType".equals(desc.getName());
        }

        /**
         * Adds an empty index to the definition and fires an insert event so the table updates.
         */
        void addIndex() {
            m_object.addATIndexDefinition();
            int numAtIndexes = m_object.getATIndexDefinitions().size();
            fireTableRowsInserted(numAtIndexes, numAtIndexes);
        }

        /**
         * A row of -1 is ignored. Otherwise the index is removed from the definition and the table
         * is told that row was deleted.
         */
        void removeIndex(int row) {
            if (row != -1) {
                ATIndexDefinition item = (ATIndexDefinition)getValueAt(row, -1);
                m_object.removeATIndexDefinition(item);
                fireTableRowsDeleted(row, row);   // Fire row being deleted
            }
        }
    }

    /**
     * Shows the column entries of m_currIndexDef, one row per indexed column in index order. It
     * has no rows when no index is current.
     */
    class IndexColumnInfoTableModelAdapter extends PropertyTableModel {

        /**
         * Constructor
         */
        IndexColumnInfoTableModelAdapter() {
            init(ATIndexColumnInfo.class);
            filter(true, true, true);
            if (descriptors != null) {
                Arrays.sort(descriptors, new DescriptorComparator());
            }
        }

        /**
         * Overrides super class to return the column info of the current
         * index definition.
         *
         * @param rowIndex the row index
         * @param columnIndex the index
         */
        protected Object getObject(int rowIndex, int columnIndex) {
            // Returns null when no index is current or when the index has no columns.
            if (m_currIndexDef != null) {
                if (m_currIndexDef.getNumIndexedColumns() != 0) {
                    return m_currIndexDef.getATIndexColumnInfo(rowIndex);
                }
            }
            return null;
        }

        /**
         * Returns a PropertyDescriptor for rowIndex and columnIndex
         *
         * @param rowIndex the row index
         * @param columnIndex column index. Use -1 for object.
         */
        protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex) {
            return descriptors[columnIndex];
        }

        /**
         * Returns the value for the cell at rowIndex and columnIndex
         *
         * @param rowIndex the row index
         * @param columnIndex column index if -1 then the object is returned
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            ATIndexColumnInfo o = (ATIndexColumnInfo)getObject(rowIndex, columnIndex);
            if (columnIndex < 0) {
                return o;
            }

            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            Object value = super.getValueAt(rowIndex, columnIndex);
            // The first sorted column holds an ATColumnDefinition, which is shown by its name.
            if (columnIndex == 0 && value != null) {
                value = ((ATColumnDefinition)value).getName();
            }
            return value;
        }

        int getRowIndex(Object object) {
            for (int i = getRowCount() - 1; i >= 0; i--) {
                if (getValueAt(i, -1) == object) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns the number of columns
         *
         * @return the number of columns in this table
         */
        public int getColumnCount() {
            return descriptors.length;
        }

        /**
         * Returns the Class of Cell value at the given row and column of the
         * descriptors
         *
         * @param columnIndex the column being queried
         * @return the Class at the given column
         */
        public Class getColumnClass(int columnIndex) {
            PropertyDescriptor pd = descriptors[columnIndex];
            return pd.getPropertyType();
        }

        /**
         * Returns the display name of the property descriptor
         *
         * @param columnIndex the column that's name is being queried
         * @return the display name of the property descriptor
         */
        public String getColumnName(int columnIndex) {
            return descriptors[columnIndex].getDisplayName();
        }

        /**
         * Returns the number of rows based on the number of indexed columns
         * of the current index definition.
         *
         * @return the number of rows in this table
         */
        public int getRowCount() {
            return (m_currIndexDef != null ? m_currIndexDef.getNumIndexedColumns() : 0);
        }

        /**
         * Returns true based on the message returned from the cellEditable
         * method
         *
         * @param rowIndex the row index
         * @param columnIndex the column index
         * @return true if the cell is editable
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // The column reference itself is never editable. Once a saved definition holds data,
            // no cell is editable. This rule checks the definition's isNew, not the index's.
            ATIndexColumnInfo o = (ATIndexColumnInfo)getObject(rowIndex, columnIndex);
            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            if (o == null || pd == null) {
                return false;
            }

            if (isNameProperty(pd)) {
                return false;
            }

            if (m_hasData && !m_object.isNew()) {
                return false;
            }

            return super.isCellEditable(rowIndex, columnIndex);
        }

        private boolean isNameProperty(PropertyDescriptor desc) {
            return "column".equals(desc.getName());
        }

        /**
         * Adds the column by name to the current index and announces the insert so the table
         * repaints.
         */
        public void addIndexCol(String columnName) {
            m_currIndexDef.addColumnInfo(columnName);
            int numIdxCols = m_currIndexDef.getNumIndexedColumns();
            fireTableRowsInserted(numIdxCols, numIdxCols);
        }

        /**
         * Removes the entry at this position from the current index and tells the table that row
         * was deleted.
         */
        public void removeIndexCol(int row) {
            m_currIndexDef.removeATIndexColumnInfo(row);
            fireTableRowsDeleted(row, row);   // Fire row being deleted
        }

        /**
         * Both swapped rows are repainted, and the result tells the caller whether to move the
         * selection.
         */
        public boolean moveUpIndexCol(int row) {
            boolean moved = false;
            if (m_currIndexDef.moveUpATIndexColumnInfo(row)) {
                fireTableRowsUpdated(row, row);
                fireTableRowsUpdated(row - 1, row - 1);
                moved = true;
            }
            return moved;
        }

        /**
         * The mirror of moveUpIndexCol, repainting the row and the one below it.
         */
        public boolean moveDownIndexCol(int row) {
            boolean moved = false;
            if (m_currIndexDef.moveDownATIndexColumnInfo(row)) {
                fireTableRowsUpdated(row, row);
                fireTableRowsUpdated(row + 1, row + 1);
                moved = true;
            }
            return moved;
        }
    }

    /**
     * Reads every definition from the database. Stand-alone tables get ATROW_PREFIX and code 64,
     * parent tables get PARENTATROW_PREFIX and code 168, and all others are skipped. Example:
     * stand-alone "Orders" with key 42 gives "ATRow-StandAlone: Orders", mapped to 64 in hmap and
     * to 42 in appTableMap.
     */
    private void addATRow(Hashtable hmap) {
        appTableMap = new Hashtable();
        List list = fetchFromDB(ATDefinition.class);
        for (int i = 0; i < list.size(); i++) {
            ATDefinition def = (ATDefinition)list.get(i);
            if (def.isStandAlone()) {
                hmap.put(new StringBuilder().append(ATROW_PREFIX).append(def.getName()).toString(), new Short((short) 64));
                appTableMap.put(new StringBuilder().append(ATROW_PREFIX).append(def.getName()).toString(), new Long(def.getKey()));
            } else if (def.isParent()) {
                hmap.put(new StringBuilder().append(PARENTATROW_PREFIX).append(def.getName()).toString(), new Short((short) 168));
                appTableMap.put(new StringBuilder().append(PARENTATROW_PREFIX).append(def.getName()).toString(), new Long(def.getKey()));
            }
        }
    }

    /**
     * Builds a filter with a max rows setting of 0 and one search condition, then asks the type's
     * object manager for matching rows. On any error it logs and returns an empty Vector, so
     * callers simply loop zero times.
     */
    private List fetchFromDB(Class type) {
        try {
            Filter filter = FilterSupport.createFilter(type, getServer());
            filter.setMaxRows(0);
            filter.addSearchBy((short) 9, (short) 3, 1);
            return getServer().getObjectManager(type).getObjectsFromDB(filter);
        } catch (Exception x) {
            EventLog.logException(x, this, new StringBuilder().append("fetch(").append(type.getName()).append(")").toString());
            return new Vector();
        }
    }

    /**
     * MeasuredValueCellEditor implements the TableCellEditor interface
     * specifically for the editing of MeasuredValue objects
     */
    class MeasuredValueCellEditor extends AbstractCellEditor implements TableCellEditor {

        private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

        /**
         * Returns the editor component loaded with the cell value
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // A null value clears the control. Any other value type that is not a MeasuredValue
            // leaves the control showing what it held before.
            if (value == null) {
                pMeasuredValue.setValue((MeasuredValue)null);
            } else if (value instanceof MeasuredValue) {
                pMeasuredValue.setValue((MeasuredValue)value);
            }
            return pMeasuredValue;
        }

        /**
         * for getting edited value
         */
        public Object getCellEditorValue() {
            return pMeasuredValue.getValue();
        }

        // stops editing
        public void actionPerformed(ActionEvent evt) {
            fireEditingStopped();
        }
    }

    class UoMConversionCellEditor extends AbstractCellEditor implements TableCellEditor {

        private UoMConversionControl pUoMConversion;

        /**
         * Constructor
         */
        UoMConversionCellEditor(ServerImpl server) {
            // Each editor owns a control bound to the given server, which is why the table builds
            // one per call.
            pUoMConversion = new UoMConversionControl(server);
        }

        /**
         * Returns the editor component loaded with the cell value
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Strings are accepted because the columns model displays UoM conversion defaults as
            // text.
            if (value == null) {
                pUoMConversion.setValue((UoMConversion)null);
            } else if (value instanceof UoMConversion) {
                pUoMConversion.setValue((UoMConversion)value);
            } else if (value instanceof String) {
                pUoMConversion.setValue((String)value);
            }
            return pUoMConversion;
        }

        /**
         * for getting edited value
         */
        public Object getCellEditorValue() {
            return pUoMConversion.getValue();
        }

        // stops editing
        public void actionPerformed(ActionEvent evt) {
            fireEditingStopped();
        }
    }

    /**
     * Adds a new dependent definition, as a sibling when the edited definition is itself a
     * dependent. It then selects the new definition's node if the tree has one, and that selection
     * makes it the edited object through _valueChanged.
     */
    private void doNewDependentATDefinition() {
        if (m_object == null) {
            return;
        }
        ATDefinition item = null;
        if (m_object.isDependent()) {
            // a dependent gets its new sibling from the parent
            item = m_object.getParentATDefinition().addDependentATDefinition();
        } else {
            item = m_object.addDependentATDefinition();
        }
        // Select it.
        TreePath tPath = ((TreeModelAdapter)tree.getModel()).getTreePath(item);
        if (tPath != null) {
            tree.setSelectionPath(tPath);
        }
    }

    /**
     * Acts on the definition selected in the tree. Only a dependent is removed from its parent,
     * and the parent's node is then selected, making the parent the edited object.
     */
    private void doDeleteDependentATDefinition() {
        if (m_object == null) {
            return;
        }
        Object target = getSelected();
        // For a selection that is not a dependent, the edited object's own node is reselected.
        ATDefinition treeObject = m_object;
        if (target instanceof ATDefinition) {
            ATDefinition objDependent = (ATDefinition)target;
            if (objDependent.isDependent()) {
                // remove the dependent from its parent and select the parent
                m_object.getParentATDefinition().removeDependentATDefinition(objDependent);
                treeObject = m_object.getParentATDefinition();
            }
        }
        // Select it.
        TreePath tPath = ((TreeModelAdapter)tree.getModel()).getTreePath(treeObject);
        if (tPath != null) {
            tree.setSelectionPath(tPath);
        }
    }

    /**
     * Returns the selected node's user object, or the raw selection when it is not a
     * TreeNodeAdapter, or null when nothing is selected.
     */
    private Object getSelected() {
        Object selected = null;
        selected = tree.getLastSelectedPathComponent();
        if (selected instanceof TreeNodeAdapter) {
            selected = ((TreeNodeAdapter)selected).getUserObject();
        }
        return selected;
    }


    //--------------------------------------------------
    // tree aux classes
    //--------------------------------------------------
    /**
     * TreeModelAdapter
     */
    class TreeModelAdapter extends DefaultTreeModel {

        /**
         * The root wraps the top-level definition, and its children are built lazily by
         * TreeNodeAdapter.
         */
        TreeModelAdapter(TreeNodeAdapter root) {
            super(root);
        }

        /**
         * Find the tree node whose userObject is the target.
         *
         * @param parent the TreeNode parent
         * @param target the userObject to look for in the tree.
         */
        Object find(Object parent, Object target) {
            // Depth-first search comparing user objects by identity, visiting children from last
            // to first. getChildCount builds lazy child lists, so a search builds nodes for every
            // subtree it visits.
            if (parent instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)parent).getUserObject() == target) {
                return parent;
            }
            for (int i = getChildCount(parent) - 1; i >= 0; i--) {
                Object object = find(getChild(parent, i), target);
                if (object != null) {
                    return object;
                }
            }
            return null;
        }

        /**
         * Find a valid TreeNodeAdapter object given a userObject and return the
         * corresponding TreePath.
         *
         * @param object the userObject to look for in the tree.
         */
        TreePath getTreePath(Object object) {
            // Returns the path from the root to the node holding the object, or null when no node
            // holds it.
            TreeNode target = (TreeNode)find(getRoot(), object);
            return (target != null ? new TreePath(getPathToRoot(target)) : null);
        }
    }

    /**
     * TreeNodeAdapter
     */
    class TreeNodeAdapter extends DefaultMutableTreeNode implements ClientObjectListener, PropertyChangeListener {

        /**
         * Goes through the overridden setUserObject, so the node listens to its client object from
         * the moment it is created.
         */
        TreeNodeAdapter(Object object) {
            setUserObject(object);
        }

        /**
         * Remove itself as a PropertyChangeListener and ClientObjectListener
         * and then add as a listener for the new userObject.
         */
        public void setUserObject(Object userObject) {
            // Moves this node's client object and property listeners from the old user object to
            // the new one. Passing null, as clear does, only unhooks them.
            Object o = getUserObject();
            if (o instanceof AbstractClient) {
                ((AbstractClient)o).removeClientObjectListener(this);
                ((AbstractClient)o).removePropertyChangeListener(this);
            }
            super.setUserObject(userObject);
            o = getUserObject();
            if (o instanceof AbstractClient) {
                ((AbstractClient)o).addClientObjectListener(this);
                ((AbstractClient)o).addPropertyChangeListener(this);
            }
        }

        /**
         * Listen to the user object's "name" property
         */
        public void propertyChange(PropertyChangeEvent e) {
            // Only a name change repaints the node, since that is what the tree shows.
            if ("name".equals(e.getPropertyName())) {
                // Update the display name by issuing a node changed event.
                ((TreeModelAdapter)ATDefinitionEditor.this.tree.getModel()).nodeChanged(this);
            }
        }

        /**
         * Resets the children of this TreeNode object when the user object
         * has been changed. The resulting changes to the tree will be cascaded
         * automatically to any listeners.
         */
        public void dispatch(ClientObjectEvent e) {
            // Drops the children so they are rebuilt from the user object's current dependents,
            // then tells the tree the structure below this node changed.
            clearAllChildren();
            ((TreeModelAdapter)ATDefinitionEditor.this.tree.getModel()).nodeStructureChanged(this);
        }

        /**
         * Builds the children of this node from the dependent AT definitions
         * of the user object.
         */
        private void init(Object object) {
            // Builds the children once, one node per dependent definition. A user object that is
            // not an ATDefinition gets an empty list, which still marks the node as built.
            if (children == null) {
                List objects = new Vector();
                if (object instanceof ATDefinition) {
                    objects = ((ATDefinition)object).getDependentATDefinitions();
                }
                children = new Vector(objects.size());
                ListIterator e = objects.listIterator();
                while (e.hasNext()) {
                    TreeNodeAdapter child = new TreeNodeAdapter(e.next());
                    child.setParent(this);
                    children.addElement(child);
                }
            }
        }

        /**
         * Clears this tree node and recursively all children.
         */
        protected void clearAllChildren() {
            // Clears each child recursively so every descendant unhooks its listeners. The list is
            // then set back to null so it is rebuilt on the next access.
            if (children == null) { // not initted yet
                return;
            }
            // Remove all children
            ListIterator e = children.listIterator();
            while (e.hasNext()) {
                ((TreeNodeAdapter)e.next()).clear();
            }
            removeAllChildren();
            children = null;
        }

        /**
         * Clears this tree node and all child nodes and removes all event
         * listeners.
         */
        protected void clear() {
            // Used on the old root by setObject, so the whole old tree stops listening.
            clearAllChildren();
            setUserObject(null); // This will remove itself as listener
        }

        /**
         * Builds the child list on first use, so a node's dependents are read only when the tree
         * asks for them.
         */
        public int getChildCount() {
            if (children == null) { // not initted yet
                init(getUserObject());
            }
            return super.getChildCount();
        }

        /**
         * Same lazy build as getChildCount, for access by index.
         */
        public TreeNode getChildAt(int index) {
            if (children == null) { // not initted yet
                init(getUserObject());
            }
            return super.getChildAt(index);
        }

        public boolean isLeaf() {
            return super.isLeaf();
        }

        public String toString() {
            return super.toString();
        }
    }

    /**
     * TreeRenderer provides the default icon for client objects.
     */
    class TreeCellRenderer extends DefaultTreeCellRenderer {

        /**
         * Keeps the default rendering and, for a client object, swaps in the default image for its
         * class when one exists.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            if (value instanceof TreeNodeAdapter) {
                value = ((TreeNodeAdapter)value).getUserObject();
            }
            Icon icon = (value instanceof AbstractClient ? IconFactory.getDefaultImage(value.getClass()) : null);
            if (icon != null) {
                setIcon(icon);
            }
            return result;
        }
    }

    /**
     * User has selected an ATDefinition in the tree; it becomes the edited
     * object and select and open events are sent.
     */
    private void _valueChanged(TreeSelectionEvent e) {
        // Only a different ATDefinition is acted on. This check also stops setObject's own tree
        // selection from re-entering. Order: select event, setObject, then EditEvent code 17.
        // Dependent deletion is enabled only for a dependent, and index column adding is disabled
        // because no index is current.
        Object node = tree.getLastSelectedPathComponent();
        Object o = (node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject() : null);

        if (o instanceof ATDefinition) {
            ATDefinition obj = (ATDefinition)o;
            if (obj != m_object) {
                invoke(new SelectEvent(o));
                setObject(o);
                invoke(new EditEvent(obj, 17));
                tbDeleteDepedentATDefinition.setEnabled(m_object.isDependent());
                ictbAdd.setEnabled(false);
            }
        }
    }

    // ISelectEvent interface

    private void invoke(SelectEvent e) {
        // Same backward notification as the edit event invoke, limited to select listeners.
        EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
        for (int i = listeners.length - 1; i >= 0; i--) {
            ((ISelectEventListener)listeners[i]).onSelectEvent(e);
        }
    }

    /**
     * Add SelectEventListener to listener_list
     */
    public void addEventListener(ISelectEventListener listener) {
        // Select listeners share the list with edit listeners and are told apart by their class
        // key.
        m_listeners.add(ISelectEventListener.class, listener);
    }

    /**
     * Remove SelectEventListener from listener_list
     */
    public void removeEventListener(ISelectEventListener listener) {
        m_listeners.remove(ISelectEventListener.class, listener);
    }
} // ATDefinitionEditor
