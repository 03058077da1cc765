/*
 * Provides a Swing panel for editing one STADefinition. The top table lists its
 * STADefinitionItems, with toolbar buttons to add typed columns, add object columns and delete
 * columns. A lower tab lists the definition's indexes beside the columns of the selected index.
 * The three table models read m_object and m_currIndexDef on every call, so setObject, which swaps
 * the event listeners and revalidates, is enough to refresh them. m_hasData locks existing items
 * and indexes once the definition holds data, and doNewItem can create a new definition through
 * the FlexibleStateModel given by setFSM.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.DlgArrayInput;
import com.lorvetro.compatibility.client.DlgKeyedSelector;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueControl;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.STADefinitionIndex;
import com.lorvetro.compatibility.client.STADefinitionIndexColumn;
import com.lorvetro.compatibility.client.STADefinitionItem;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.client.UoMConversionControl;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.TestDefinitionManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.property.PropertyTableModel;
import com.lorvetro.shopflow.property.util.DescriptorComparator;
import com.lorvetro.shopflow.swing.JDateChooser;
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
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * The <code>StateTransitionAttributesEditor</code> enables the entity to be created, edited or
 * viewed.
 */
class StateTransitionAttributesEditor extends JPanel
	implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener,
                KeyedStatusListener
{
	/**
	 * Static map from display name to object type code, built once in the static block and shared
	 * by every editor instance. It is the source for the "Add Column" combo, and canDrop checks
	 * dropped objects against its values. AT row types are never stored here; doNewItem adds them
	 * to a clone instead.
	 */
	private static Hashtable<Object, Short> objectTypeMap = new Hashtable<Object, Short>();
	/**
	 * Must be set through setFSM before the add-column buttons do anything: doNewItem returns
	 * without adding an item while this is null.
	 */
	private FlexibleStateModel flexibleStateModel = null;
	/**
	 * The definition being edited; each table model reads its items and indexes from it on every
	 * call, so replacing it and revalidating the tables refreshes them.
	 */
	private STADefinition m_object = null;

	/**
	 * The index selected in the indexes table and the row source for IndexColumnTableModelAdapter;
	 * it is set on selection, cleared when an index is deleted, and consulted by doDelete and the
	 * index-column buttons.
	 */
	private STADefinitionIndex m_currIndexDef;
	private EventListenerList m_listeners =  new EventListenerList();
	/**
	 * True when a saved definition reports that it has data, after which only new items and
	 * indexes may be edited or deleted; it keeps its previous value when setObject receives null
	 * or when hasData throws.
	 */
	private boolean m_hasData = false;
	/**
	 * This prefix and the next one start the combo labels and the m_atRowMap keys, so a standalone
	 * and a parent definition with the same name still get separate entries.
	 */
	private final String ATROW_PREFIX = "ATRow-StandAlone: ";
	private final String PARENTATROW_PREFIX = "ATRow-Parent: ";
	//Key to the map is the ATRow-StandAlone: or ATRow-Parent: + name
	private final HashMap<Object, Long> m_atRowMap = new HashMap<Object, Long>();

    /**
     * The same argument that setObject casts to STADefinition, held as a Keyed; fetch takes its
     * server from it, while fetchFromDB uses the default server.
     */
    Keyed object = null;
    
    /**
     * Fills objectTypeMap once per class load, skipping AT row types, because AT rows need one
     * combo entry per ATDefinition rather than one per type.
     */
    static 
	{
    	
    // The valid item object types come from DataObjectUtility; each one is mapped from its class
    // display name to its type code.
    short[] validSTADefinitionItemObjectTypes = DataObjectUtility.getValidSTADefinitionItemObjectTypes();
		for (int i=0; i< validSTADefinitionItemObjectTypes.length; i++ )
		{
			// Each type is tried on its own, so a type whose class lookup fails is logged and the
			// loop goes on with the rest.
			try 
			{
		 		// ATRow types are added separately, one entry per ATDefinition
			 	if(!ATRowTypeHelper.isAnyATRowObjectType(validSTADefinitionItemObjectTypes[i])){
	 				Class c = ClassUtility.toClass(validSTADefinitionItemObjectTypes[i]);
		 			objectTypeMap.put(ClassUtility.getDisplayName(c), 
		 				new Short(validSTADefinitionItemObjectTypes[i]));
		 		}
			}
	 		catch(Exception x) 
	 		{
	 			// The log message names the failing type through its IObjectTypes enum name rather
	 			// than its raw number.
	 			EventLog.dispatchException(x, StateTransitionAttributesEditor.class, "static("+Utility.getEnum(IObjectTypes.class, validSTADefinitionItemObjectTypes[i])+")");
	 		}
		}
	}




 /** 
 * The <code>StateTransitionAttributesEditor</code> entity constructor.
 */
	public StateTransitionAttributesEditor() {

		// Builds the components only; no definition is shown until setObject is called.
		initForm();
	}
	/**
	* Used to filter list per specified criteria...
	* @param list is of type java.util.List.
	* @return java.util.List
	*/
	private List filter(List list)
	{
		// Keeps, in their original order, the elements that pass isValid; a null list gives an
		// empty Vector rather than null.
		List result = new Vector();

		if (list != null)
		{
			for(ListIterator iterator = list.listIterator(); iterator.hasNext(); )
			{
				Object o = iterator.next();

				if (isValid(o))
				{
					result.add(o);
				}
			}
			return result;
		}
		return result;
	}
	/**
	* Entry point for Object specific filtering.
	* @param target is of type java.lang.Object.
	* @return boolean
	*/
	private boolean isValid(Object target)
	{
		// Unsaved AbstractClient objects (isNew) are dropped so they cannot be picked as values;
		// objects of any other class always pass.
		return (target instanceof AbstractClient)
			? !((AbstractClient)target).isNew()
			: true;
	}

	/**
	* Exposes available Objects in card for target Object to parent...
	* @param type is of type java.lang.Class.
	* @return java.lang.Object[]
	*/
	protected Object[] getAvailable(Class type)
	{
		// Loads the candidates with fetch, drops unsaved ones, sorts them, and joins them through
		// Utility.add with a one-element array that holds null; the result fills the combo built
		// in getObjectEditor.
		Object[] result = Utility.toArray(filter(fetch(type)));
		return Utility.add(new Object[1], Utility.sort(result));
	}

	/**
	 * Stores the state model that doNewItem consults to find or create the definition that new
	 * columns are added to.
	 */
	protected void setFSM(FlexibleStateModel fsm)
	{
		flexibleStateModel = fsm;
	}

	protected FlexibleStateModel getFSM()
	{
		return flexibleStateModel;
	}

    /**
	* Template method serves to load available ModelObjects upon request...
	* @param type is of type java.lang.Class.
	* @return java.util.List
	*/
	private List fetch(Class type) {

		// Any failure, such as a missing manager, is logged and turns into an empty Vector, so the
		// combo simply shows no choices.
		try {

			// The manager comes from the server of the object last passed to setObject.
			ObjectManager factory = object.getServerImpl().getObjectManager(type);

			// TestInstance lists are never taken from the cache; a fresh query is limited to 100
			// rows.
			if( type == TestInstance.class)
			{
				// test instances are always loaded fresh rather than from the cache
				Filter filter = FilterSupport.createFilter(type, object.getServerImpl());
				filter.setMaxRows( 100 );	// show maximum of this many instances
				return ( (TestDefinitionManager) factory ).getTestInstances(filter);
			}

			// The cached objects are used unless the cache is empty; UnitOfMeasure is always
			// queried again. For example, an empty cache for some type leads to a filtered query
			// of at most 100 rows.
			List result = factory.getCachedObjects();
           if( result.isEmpty() ||  type == UnitOfMeasure.class ) {
				// Get data the expensive way	
				Filter filter = FilterSupport.createFilter(type, object.getServerImpl() );
				filter.setMaxRows( 100 );	// show maximum of this many instances
                result = factory.getObjects( filter );
			}
            
			return result;
		} catch(Exception x) {
			EventLog.logException(x, this, "fetch("+type.getName()+")");
			return new Vector();
		}
	}
   /**
      * Loads available objects of the given type directly from the database.
      * @param type is of type java.lang.Class.
      * @return java.util.List
      */
  	private List fetchFromDB(Class type) {

  		// Unlike fetch, this ignores any cache and asks the default server's manager for rows
  		// straight from the database, again limited to 100.
  		try {

            Filter filter = FilterSupport.createFilter(type, getServer() );
            filter.setMaxRows( 100 );	// show maximum of this many instances

            return getServer().getObjectManager( type ).getObjectsFromDB( filter );
  		} catch(Exception x) {
  			// Errors are logged and give an empty list, so addATRow then adds no AT row entries.
  			EventLog.logException(x, this, "fetch("+type.getName()+")");
  			return new Vector();
  		}
  	}
  	private ServerImpl getServer() {

  		// The server used by fetchFromDB; the array dialog for UoMConversion values also uses
  		// ServerImpl.getDefaultServer.
  		return ServerImpl.getDefaultServer();
  	}

	/**
	* Implements ClientObjectListener...
	* @param e is of type com.lorvetro.client.event.ClientObjectEvent.
	*/
	public void dispatch(ClientObjectEvent e) {

		// Reload the current object into the form.
					
		setObject(getObject());
	}

	/**
	* Implements KeyedStatusListener...
	* @param e is of type com.lorvetro.client.event.KeyedStatusEvent.
	*/
	public void objectSaved(KeyedStatusEvent e)
	{
		// Load updated object into form...

		setObject(getObject());
	}

	/**
	* Implements KeyedStatusListener...
	* @param e is of type com.lorvetro.client.event.KeyedStatusEvent.
	*/
	public void objectRefreshed(KeyedStatusEvent e)
	{
		// Load refreshed object to form...

		setObject(getObject());
	}

	/**
	* Implements KeyedStatusListener...
	* @param e is of type com.lorvetro.client.event.KeyedStatusEvent.
	*/
	public void  objectDeleted(KeyedStatusEvent e)
	{
		// Clearing the object detaches this editor's listeners from the deleted definition and
		// leaves all three tables with no rows.
		setObject(null);
	}




	/**
	* Adds parent editor edit interface event listener...
	*/
	public void addEventListener(IEditEventListener listener)
	{
		// Edit and select listeners share one EventListenerList, stored under their own class keys
		// so each kind can be looked up separately.
		m_listeners.add(IEditEventListener.class, listener);
	}

	/**
	* Removes parent editor edit interface event listener...
	*/
	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class, listener);
	}

	/**
	* Serves to notify parent editor edit event listeners ...
	*/
	private void invoke(EditEvent  e)
	{
		// Only IEditEventListener entries are fetched, so select listeners in the same list are
		// not called here.
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);

		// Listeners are called from the last registered back to the first.
		for (int i = listeners.length - 1; i >= 0; --i)
		{
			((IEditEventListener)listeners[i]).onEditEvent(e);
		}
	}

	/**
	* Implements IEditor...
	*/
	public Object getObject() {
		// Returns the definition field, which doNewItem can clear or replace without changing the
		// Keyed field set in setObject.
		return m_object;
	}

	/**
	* Implements IEditor...
	* Entry point for StateTransitionAttributesEditor, processes associated Objects.
	* @param object is of type java.lang.Object.
	*/
	public void setObject(Object object) {
		
        // A non-null argument that is not Keyed, or not an STADefinition for the cast further
        // down, throws ClassCastException here.
        this.object=(Keyed)object;
        
        // remove listener, was actually set in previous setObject call
        if( m_object instanceof STADefinition )
        {
	        // The old definition's listeners are removed before the field is replaced; otherwise
	        // the old object would keep reloading this form through dispatch and the status
	        // callbacks.
	        m_object.removeClientObjectListener((ClientObjectListener)this);
            m_object.removeKeyedStatusListener( (KeyedStatusListener)this );
        }

        m_object = (STADefinition) object;

		// Column widths are refitted for all three tables each time an object is loaded.
		UIUtilities.resizeColumnsToFit(table, 5);
		UIUtilities .resizeColumnsToFit(indexesTable, 5);
        UIUtilities.resizeColumnsToFit(indexColumnTable, 5 );

		// Everything up to the revalidate calls is skipped for null, so a cleared editor keeps the
		// previous table name label and m_hasData.
		if(m_object instanceof STADefinition) {

            // Registered listeners call setObject(getObject()) on save, refresh and client events,
            // which reloads the same definition through this method.
            m_object.addKeyedStatusListener( (KeyedStatusListener)this );
			m_object.addClientObjectListener((ClientObjectListener)this);
			
			// A new definition cannot hold data, so hasData is only asked of saved ones.
			try {
			  // existing items limit what may be edited once data exists
			  m_hasData = !m_object.isNew() ?  m_object.hasData() : false;
			   
		    } catch(Exception x) {
		    
				// If hasData fails, the error is logged and m_hasData keeps the value from the
				// previous object.
				EventLog.logException(x, this, "setObject("+m_object.toString()+")");
			}

            // The label is found through the toolbar's component index and shows "Table Name: "
            // followed by the instance table name, or only the prefix when the name is null.
            String staTabelName = m_object.getSTAInstanceTableName();
            if(staTabelName == null )
            {
                // set to empty if no table name
                 ((JLabel) toolBar.getComponentAtIndex(toolBar.getComponentIndex(tableName))).setText("Table Name: ");
            }
            else
            {
                 ((JLabel) toolBar.getComponentAtIndex(toolBar.getComponentIndex(tableName))).setText(
                        new StringBuilder ("Table Name: ").append(staTabelName).toString());
            }

		}

		// The models read the definition directly, so revalidating is enough to show the new
		// object's rows.
		table.revalidate();
		indexesTable.revalidate();
	}
	
	/**
	 * Adds one combo entry per AT definition to the given map and records each entry's definition
	 * key in m_atRowMap. Definitions are read from the database so that attribute tables added
	 * elsewhere are included. m_atRowMap is never cleared, so its entries build up across calls
	 * and are overwritten when a name repeats.
	 */
	private void addATRow(Hashtable hmap) {
		// add ATDef columns for ATRows
		// Fetch from database as some attribute tables may be added from ATDefBrowser
		List list = fetchFromDB(ATDefinition.class);
		// Definitions that are neither standalone nor parent get no entry.
		for (int i = 0; i < list.size(); i++) {
			ATDefinition def = (ATDefinition) list.get(i);
			// ATRowObject (standalone)
			if (def.isStandAlone()) {
				// Add all ATRowObjects to hmap
				hmap.put((Object) (ATROW_PREFIX + def.getName()), (Object) new Short((short) 64));
				// key is typed as ATRow
				m_atRowMap.put((Object)(ATROW_PREFIX + def.getName()), new Long(def.getKey()));
			}
			// ATParentRowObject
			else if (def.isParent()){
				// Add all ATParentRowObjects to hmap
				hmap.put((Object) (PARENTATROW_PREFIX + def.getName()), (Object) new Short((short) 168));
				// Parent definitions are recorded the same way under PARENTATROW_PREFIX, with
				// their own fixed type code.
				m_atRowMap.put((Object)(PARENTATROW_PREFIX + def.getName()), new Long(def.getKey()));
			}
		}
	}
	
	/**
	 * Enables the delete button for the selected column only when it is new or the definition has
	 * no data; -1 means no selection and disables it.
	 */
	private void rowSelected(int row)
	{
		boolean enabled = false;
		
		if(row != -1) 
		{
			// Column index -1 makes the model return the row's STADefinitionItem itself instead of
			// a property value.
			STADefinitionItem item = ((STADefinitionItem)table.getModel().getValueAt(row, -1));
		
			// enable delete on new object or if no data exist yet
			enabled = item.isNew() || !m_hasData;
		}
		
		tbDelete.setEnabled(enabled);
	}

	/**
	 * Adds a column of the given data type. Type 8 asks for an object type first and may add an AT
	 * row reference. The definition is taken from the state model, or created when there is none,
	 * before the row is appended and selected.
	 */
	private void doNewItem(short type) {
		// Defaults for plain data types and for object types that are not AT rows: subtype 0 and
		// no referenced key (-1).
		short subType= 0;
		long referedKey = -1;
		// A clone is used so the AT row entries added next never reach the shared static map.
		Hashtable hmap = (Hashtable)objectTypeMap.clone();
		
		// The database read for AT definitions runs even when the method returns at the next
		// check.
		addATRow(hmap);
		
		if (flexibleStateModel == null){
			return;
		}

		// A definition that the state model does not have, or has marked deleted, is dropped so
		// that a fresh one is created below.
		if (flexibleStateModel.getSTADefinition() == null){
			m_object = null;
		}else if (flexibleStateModel.getSTADefinition().isDeleted()){
			m_object = null;
		}
		
		if(m_object == null)
		{
			// no usable STADefinition, so create a new one
			STADefinition staDefinition = null ;
			try 
			{
				// If creation throws, the error is logged and setObject receives null.
				staDefinition = flexibleStateModel.createSTADefinition_();
			}
			 catch (MESException e) 
			 {
				 EventLog.logException(e,this,"doNewItem");
			}
			// setObject attaches the listeners and refreshes the table name for the created
			// definition.
			setObject(staDefinition);
			
		}
		// 8 is the code that the Object button sends and that toTypeString shows as "Object".
		if (type == 8)
		{	
			Object[] objectTypes = null;
				// Keys are sorted so standard types and the prefixed AT row entries appear
				// alphabetically in the combo.
				objectTypes = Utility.sort(hmap.keySet().toArray());
				Arrays.sort(objectTypes);

			JComboBox cbTypes = new JComboBox(objectTypes);
			int rc = JOptionPane.showOptionDialog(this,
				new Object[]{"Type: ", cbTypes}, "Add Column", JOptionPane.OK_CANCEL_OPTION, 
				JOptionPane.QUESTION_MESSAGE, null, null, null);

			// 0 is the OK option; cancelling or closing the dialog adds nothing.
			if (rc != 0) return;

			// Prefixed AT row labels take their type code from the cloned map; any other label
			// comes from the static map.
			if(m_atRowMap.containsKey(cbTypes.getSelectedItem())) {
				// Standalone or Parent 
				subType = ((Number) hmap.get(cbTypes.getSelectedItem())).shortValue();
			}
			else
			{
				subType = ((Number)objectTypeMap.get(cbTypes.getSelectedItem())).shortValue();
			}
			
			// retrieve reference key associated with ATRows from hash
			if (ATRowTypeHelper.isAnyATRowObjectType(subType))
			{
				referedKey = ((Number)m_atRowMap.get(cbTypes.getSelectedItem())).longValue();
			} 
			
			short objectType = subType;
			((TableModelAdapter)table.getModel()).addObject(objectType, referedKey);
			
		} else
		{
			((TableModelAdapter)table.getModel()).addDataType(type, subType);
		}
		
		// Selecting the new last row fires the selection listener, which updates the delete
		// button.
		int rowCount = ((TableModelAdapter)table.getModel()).getRowCount();
		
		if(rowCount >0)
		{
			table.setRowSelectionInterval(rowCount-1,rowCount-1);
		}
	}

	/**
	 * Deletes the selected column only when it is new or the definition has no data, asking for
	 * confirmation if an index uses it, and then selects a neighbouring row.
	 */
	private void doDelete() 
	{
		if(m_object == null) return;

		int row =table.getSelectedRow();
				
		if(row!=-1)
		{
			// Column -1 returns the row's item object rather than a cell value.
			STADefinitionItem item = ((STADefinitionItem)table.getModel().getValueAt(row, -1));
	
			// allow delete if not data 
			if(item.isNew() || !m_hasData)
			{
				// check to see if this item is indexed
				if(m_object.isSTADefinitionItemIndexed(item))
				{
					// Cancelling this warning leaves both the column and its index entries in
					// place.
					int rc = JOptionPane.showOptionDialog(this,
							"Deleting this column will also delete it from the indexes.  Do you still want to continue?", "Delete Column", JOptionPane.OK_CANCEL_OPTION, 
							JOptionPane.QUESTION_MESSAGE, null, null, null);
		
					if (rc != 0) return;
					
				}
				
				// Only the index currently shown is cleaned up here, through removeIndexCol, so
				// the index column table stays in step with it.
				if(m_currIndexDef!=null)
				{
					// if item is in the current index
					int idxColRow = m_currIndexDef.getIndexForSTADefinitionItem(item);
					
					if(idxColRow !=-1)
					{
						// remove  item index internally
						removeIndexCol(idxColRow);
					} 
				}
				
				((TableModelAdapter) table.getModel()).removeColumn(row);
				
				// Keeps a selection near the deleted row. With four rows, deleting row 3 leaves
				// three rows and selects row 2; deleting row 1 selects row 1, the former row 2.
				int rowCount = ((TableModelAdapter)table.getModel()).getRowCount();
				
				if(rowCount >0)
				{
					if (rowCount > row)
					{
						table.setRowSelectionInterval(row,row);
					} else
					{
						table.setRowSelectionInterval(row-1,row-1);
					}
				}
			}
		} 
		// With no columns left, the label goes back to the bare "Table Name: " prefix.
		if(table.getRowCount() <= 0)
		{
			((JLabel) toolBar.getComponentAtIndex(toolBar.getComponentIndex(tableName))).setText("Table Name: ");
		}

	}

	private void doClose() {

		// Sends the current definition with event code 16 to the registered edit listeners.
		invoke(new EditEvent(getObject(), 16));
	}

	/**
	 * Lists the definition's indexes; selecting one makes it m_currIndexDef.
	 */
	JTable indexesTable =  new PropertyTable();
	/**
	 * Lists the columns of m_currIndexDef; its model is replaced whenever the selected index
	 * changes or an index is deleted.
	 */
	JTable indexColumnTable = new PropertyTable();

  	JToolBar indexToolBar = new JToolBar();
	/**
	 * The index toolbar buttons are wired in initForm; the delete button stays disabled until an
	 * index is selected.
	 */
	JButton itbAdd =  new ToolBarButton("images/btnNewIndex.gif");
	JButton itbDelete =  new ToolBarButton("images/btnDelete.gif");

 	JToolBar indexColToolBar = new JToolBar();
	/**
	 * The index-column buttons start disabled and are switched by enableAddColumn and
	 * rowSelectedForSTADefinitionIndexItem.
	 */
	JButton ictbAdd =    new ToolBarButton("images/btnNewIndexColumn.gif");
	JButton ictbMoveUp = new ToolBarButton("images/btnUp.gif");
   	JButton ictbMoveDown = new ToolBarButton("images/btnDown.gif");
	JButton ictbDelete = new ToolBarButton("images/btnDelete.gif");
	
	JScrollPane leftPane = new JScrollPane(indexesTable);
	JPanel leftPanel = new JPanel();
   JPanel rightPanel = new JPanel();
	JTabbedPane tpIndexes = new JTabbedPane();
	JScrollPane rightPane = new JScrollPane(indexColumnTable);
	
  	/**
  	 * A horizontal split, so the top and bottom components set in initForm are shown left and
  	 * right.
  	 */
  	JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
 	JPanel topPane = new JPanel();
   JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
   	/**
   	 * The main toolbar; setObject and doDelete find the tableName label on it by component index.
   	 */
   	JToolBar toolBar = new JToolBar();
   	
	JButton tbString = new ToolBarButton("images/btnString.gif");

	JButton tbLong = new ToolBarButton("images/btnInteger.gif");
	
	JButton tbFloat = new ToolBarButton("images/btnFloat.gif");
	
	JButton tbDateTime = new ToolBarButton("images/btnDateTime.gif");
	
	JButton tbMeasuredValue = new ToolBarButton("images/btnMeasuredValue.gif");
	
	JButton tbUoMConversionValue = new ToolBarButton("images/btnUoMConversion.gif");
	
	JButton tbObject = new ToolBarButton("images/btnObject.gif");
	
	JButton tbDelete = new ToolBarButton ("images/btnDelete.gif");
	
	JButton tbClose = new ToolBarButton("images/btnClose.gif");
	
	/**
	 * Shows "Table Name: " followed by the definition's instance table name.
	 */
	JLabel  tableName = new JLabel();

   /**
    * The item table uses STAEditorTable, which holds the custom cell editors.
    */
   JTable table = new STAEditorTable();	

	
	/**
	 * Wires the add buttons to doNewItem with the data type codes that toTypeString names, and the
	 * delete and close buttons to their handlers. It builds the item table, then the index and
	 * index-column tables with their toolbars, and nests them in split panes.
	 */
	private void initForm() {
	
		tbString.setToolTipText("String");
		
		tbString.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				// 4 is the code that toTypeString shows as "String"; each button below passes its
				// own code the same way, for example 2 for Long and 13 for UoMConversion.
				doNewItem( (short) 4 );
			}
		});

		tbLong .setToolTipText("Long");
		
		tbLong.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				doNewItem((short) 2);
			}
		});
		
		tbFloat .setToolTipText("Float");
		
		tbFloat.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				doNewItem((short) 3);
			}
		});
		
		tbDateTime .setToolTipText("DateTime");
		
		tbDateTime.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				doNewItem((short) 6);
			}
		});
		
		tbMeasuredValue .setToolTipText("MeasuredValue");
		
		tbMeasuredValue.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				doNewItem((short) 10);
			}
		});

		tbUoMConversionValue .setToolTipText("UoMConversion");
		
		tbUoMConversionValue.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				doNewItem((short) 13);
			}
		});
		
		tbObject .setToolTipText("Object");
		
		tbObject.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				doNewItem((short) 8);
			}
		});
		
		tbDelete.setToolTipText("Delete");
		// Delete stays disabled until rowSelected finds a column that may be removed.
		tbDelete.setEnabled(false);
		
		tbDelete.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				doDelete();
			}
		});
		
		tbClose.setToolTipText("Close");
		
		tbClose.addActionListener(new java.awt.event.ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				doClose();
			}
		});
		
		tableName.setText("Table Name: ");
		tableName.setToolTipText("STAInstance Table Name");
		
		toolBar.setFloatable(false);
		
		toolBar.add(tbString);
		toolBar.addSeparator();
		toolBar.add(tbLong);
		toolBar.addSeparator();
		toolBar.add(tbFloat);
		toolBar.addSeparator();
		toolBar.add(tbDateTime);
		toolBar.addSeparator();
		toolBar.add(tbMeasuredValue);
		toolBar.addSeparator();
		toolBar.add(tbUoMConversionValue);
		toolBar.addSeparator();
		toolBar.add(tbObject);
		toolBar.addSeparator();
		
		// Two separators in a row leave a wider gap before the delete button and the table name
		// label.
		toolBar.addSeparator();
		toolBar.add(tbDelete);
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.add(tableName);

		// The model is created before any definition is loaded and reports zero rows until
		// setObject is called.
		table.setModel(new TableModelAdapter());

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		
			public void valueChanged(ListSelectionEvent e) {
				// Only the final event of a selection change is handled, so rowSelected runs once
				// per change.
				if (!e.getValueIsAdjusting()) {
					rowSelected(table.getSelectedRow());
				}
			}
		});
		
		// A zero preferred size lets the split panes set this pane's size from their divider
		// settings.
		topPane.setPreferredSize(new Dimension(0,0));
		topPane.setLayout(new BorderLayout());
		topPane.add(toolBar, BorderLayout.NORTH);
		topPane.add(new JScrollPane(table), BorderLayout.CENTER);
		
		
		// Objects dropped here go to this editor's drop method.
		topPane.setDropTarget(new DropTarget(table, new DropTargetAdapter() {
		
			public void drop(DropTargetDropEvent dtde) {
				StateTransitionAttributesEditor.this.drop(dtde);
			}
		}));

		indexesTable.setModel(new IndexesTableModelAdapter());
		indexesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		indexesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					// Selecting an index makes it the current index and rebuilds the column table
					// for it.
					rowSelectedForSTADefinitionIndex(indexesTable.getSelectedRow());
				}
			}
		});
		
		itbAdd.setToolTipText("Add Index");
		itbAdd.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				doNewIndex();
			}
		});

		itbDelete.setToolTipText("Delete");
		itbDelete.setEnabled(false);
		
		itbDelete.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				doDeleteIndex();
			}
		});

		indexColumnTable.setModel(new IndexColumnTableModelAdapter());
		indexColumnTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		indexColumnTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					rowSelectedForSTADefinitionIndexItem(indexColumnTable.getSelectedRow());
				}
			}
		});

		ictbAdd .setToolTipText("New Index Column");
		// Enabled only by enableAddColumn, once an index is selected and can take another column.
		ictbAdd.setEnabled(false);
		
		ictbAdd.addActionListener(new java.awt.event.ActionListener() { 
 			public void actionPerformed(ActionEvent e) {
				doIndexColNew();
			}
		});

		ictbMoveUp.setToolTipText("Move Up");
		ictbMoveUp.setEnabled(false);
		
		ictbMoveUp.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				doMoveUpIndexCol();
			}
		});

		ictbMoveDown.setToolTipText("Move Down");
		ictbMoveDown.setEnabled(false);
		
		ictbMoveDown.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) {
					doMoveDownIndexCol();
				}
			});
		
		ictbDelete.setToolTipText("Delete");
		ictbDelete.setEnabled(false);
		
		ictbDelete.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				doRemoveIndexCol();
			}
		});

		tpIndexes.setTabPlacement(JTabbedPane.TOP);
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
		// Starts with the divider in the middle and splits extra width evenly between the two
		// panels.
		hSplitPane.setDividerLocation(0.5d);
		hSplitPane.setResizeWeight(0.5d);
		hSplitPane.setOneTouchExpandable(true);
		hSplitPane.setPreferredSize(new Dimension(0,0));

		vSplitPane.setTopComponent(topPane);
		vSplitPane.setBottomComponent(tpIndexes);
		// The item table starts with 40 percent of the height, and the resize weight gives it 60
		// percent of any later extra height.
		vSplitPane.setDividerLocation(0.40d);
		vSplitPane.setResizeWeight(0.60d);
		vSplitPane.setOneTouchExpandable(true);
		vSplitPane.setPreferredSize(new Dimension(0,0));
		
		setLayout(new BorderLayout());
		add(vSplitPane, BorderLayout.CENTER);
		
	}
	
	/**
	 * Makes the chosen index current and rebuilds the column table for it. A row of -1 disables
	 * index delete but leaves m_currIndexDef unchanged.
	 */
	private void rowSelectedForSTADefinitionIndex(int row)
	{
		boolean enabled = false;
		
		if(row != -1) 
		{
			m_currIndexDef = ((STADefinitionIndex)indexesTable.getModel().getValueAt(row, -1));

			// A new model is installed because the column table's old model gives no signal when
			// m_currIndexDef changes.
			indexColumnTable.setModel(new IndexColumnTableModelAdapter());
			UIUtilities.resizeColumnsToFit(indexColumnTable, 5);
			
			enabled = true;
		}
		itbDelete.setEnabled(enabled);
		enableAddColumn(); // enable new index column button if < 5 columns
	}

	private void doNewIndex()
	{
		// Without a definition there is nowhere to add an index.
		if(m_object == null) return;
			
		((IndexesTableModelAdapter) indexesTable.getModel()).addIndex();

		int rowCount = ((IndexesTableModelAdapter)indexesTable.getModel()).getRowCount();
		
		if(rowCount >0)
		{
			// Selecting the new last index makes it the current index through the selection
			// listener.
			indexesTable.setRowSelectionInterval(rowCount-1,rowCount-1);
		}
	}	
	
	/**
	 * Removes the selected index, clears the current index and column table, and selects a
	 * neighbour. With three indexes, deleting index 2 selects index 1, which becomes current again
	 * through the listener.
	 */
	private void doDeleteIndex()
	{
		if(m_object == null) return;
			
		int row =indexesTable.getSelectedRow();

		((IndexesTableModelAdapter) indexesTable.getModel()).removeIndex(row);

		// Cleared before the column table is rebuilt so it no longer shows the deleted index.
		m_currIndexDef = null;  // set to null

		indexColumnTable.setModel(new IndexColumnTableModelAdapter());
		
		int rowCount = ((IndexesTableModelAdapter)indexesTable.getModel()).getRowCount();
		
		if(rowCount >0)
		{
			if (rowCount > row)
			{
				indexesTable.setRowSelectionInterval(row,row);
			} else
			{
				indexesTable.setRowSelectionInterval(row-1,row-1);
			}
		}
	}	
	
	/**
	 * Adds a column to the current index after the user picks one of the definition's items not
	 * yet in it, refusing once the index holds five columns.
	 */
	private void doIndexColNew()
	{
		if(m_object == null) return;
	
		m_object.getSTADefinitionItems().size();
		
		int numColumns = m_currIndexDef.getNumIndexedColumns();
		
		// Five columns is the limit; the dialog explains it and nothing is added.
		if(numColumns  == 5)
		{
			JOptionPane.showMessageDialog(this, "The maximum number of columns in an index is 5.  You must delete a column from the index before adding another column.",
					"Maximum number of columns in index exceeded", JOptionPane.INFORMATION_MESSAGE);
			return;
		
		}
	
		// present list of columns not already in the index
		Hashtable availColMap = getIndexableColumnsNotInIndex(); 
		
		Object[]  columnNames = availColMap.keySet().toArray();
		
		Arrays.sort(columnNames);
		
		JComboBox  cbTypes =  new JComboBox(columnNames);
		int rc = JOptionPane.showOptionDialog(this,
				new Object[]{"Column:", cbTypes}, "Input", JOptionPane.OK_CANCEL_OPTION, 
				JOptionPane.QUESTION_MESSAGE, null, null, null);

		// Any answer other than OK leaves the index unchanged.
		if (rc != 0) 
		{
			return;
		} 
		
		// The index column is added by name, taken from the selected combo entry.
		String columnName = (String)cbTypes.getSelectedItem();
		
		((IndexColumnTableModelAdapter)indexColumnTable.getModel()).addIndexCol(columnName);
		
		int rowCount = ((IndexColumnTableModelAdapter)indexColumnTable.getModel()).getRowCount();
		
		if(rowCount >0)
		{
			indexColumnTable.setRowSelectionInterval(rowCount-1,rowCount-1);
		}
	
		// Rechecks the add button, which turns off when the index reaches five columns or has
		// every item.
		enableAddColumn(); 
		
	}
	
	/**
	 * Maps name to item for each of the definition's items that the current index does not
	 * contain; when two items share a name, the later one replaces the earlier.
	 */
	private Hashtable getIndexableColumnsNotInIndex()
	{
		Hashtable availColMap = new Hashtable(); 
		
		List colDefs = m_object.getSTADefinitionItems();
		
		Iterator i = colDefs.iterator();
		
		while(i.hasNext())
		{
			STADefinitionItem  staColDef = (STADefinitionItem) i.next();
			
			// TODO - need to check if data type is indexable
			if(!m_currIndexDef.contains(staColDef))
			{
				availColMap.put(staColDef.getName(), staColDef);
			} 
		}
		
		return availColMap;
	}
	
	/**
	 * Enables the add-index-column button only when the current index has fewer columns than the
	 * definition has items and fewer than five. With 8 items and 2 indexed it is enabled; with 3
	 * items and 3 indexed, or 8 and 5, it is disabled. No definition counts as 0 items and no
	 * index as 0 columns.
	 */
	private void enableAddColumn()
	{
		int numSTAColumns = 0;
		
		if(m_object !=null)
		{
			numSTAColumns = m_object.getSTADefinitionItems().size();
		}
		
		int numColumns = 0;
		
		if(m_currIndexDef != null)
		{
			numColumns = m_currIndexDef.getNumIndexedColumns();
		}

		if(numColumns < numSTAColumns && numColumns < 5)
		{
			ictbAdd.setEnabled(true);
		} else
		{
			ictbAdd.setEnabled(false);
		}

	}
	
	/**
	 * Moves the selected index column up one place, and its selection with it, only when the model
	 * reports that it moved.
	 */
	private void doMoveUpIndexCol()
	{
		if(m_object == null) return;
		
		if(m_currIndexDef == null) return;
		
		int row =indexColumnTable.getSelectedRow();
		
		if(row!=-1)
		{
			// row must be greater than zero and maximum of num columns
			if(((IndexColumnTableModelAdapter)indexColumnTable.getModel()).moveUpIndexCol(row))
			{
				indexColumnTable.setRowSelectionInterval(row-1,row-1);
			}
		}	
	}	
	
	/**
	 * Moves the selected index column down one place, and its selection with it, when the move
	 * succeeds.
	 */
	private void doMoveDownIndexCol()
	{

		if(m_object == null) return;
		
		if(m_currIndexDef == null) return;
			
		int row =indexColumnTable.getSelectedRow();
		
		if(row!=-1)
		{
			// row must be less than the last column
			if(((IndexColumnTableModelAdapter)indexColumnTable.getModel()).moveDownIndexCol(row))
			{
				indexColumnTable.setRowSelectionInterval(row+1,row+1);
			}
		}
	}

	private void doRemoveIndexCol()
	{
		if(m_object == null) return;

		// Passes the selection straight on; removeIndexCol ignores -1.
		int row =indexColumnTable.getSelectedRow();
		
		removeIndexCol(row);
		
	}
	
	/**
	 * Removes an index column and then selects its neighbour by the same rule as doDelete: the
	 * same row if it still exists, otherwise the row above.
	 */
	private void removeIndexCol(int row)
	{
		if(row!=-1)
		{
			((IndexColumnTableModelAdapter) indexColumnTable.getModel()).removeIndexCol(row);
	
			int rowCount = ((IndexColumnTableModelAdapter)indexColumnTable.getModel()).getRowCount();
			
			if(rowCount >0)
			{
				if (rowCount > row)
				{
					indexColumnTable.setRowSelectionInterval(row,row);
				} else
				{
					indexColumnTable.setRowSelectionInterval(row-1,row-1);
				}
			}
		}
	}
	
	/**
	 * Sets the index-column buttons from the selected row. With three columns, row 0 allows only
	 * down, row 1 both, and row 2 only up; a single column allows neither. Delete follows the
	 * selection alone.
	 */
	private void rowSelectedForSTADefinitionIndexItem(int row)
	{
		if(row != -1) 
		{
			ictbDelete.setEnabled(true);
		} else
		{
			ictbDelete.setEnabled(false);
		}
		
		if(m_currIndexDef == null) // no index selected
		{
			ictbMoveUp.setEnabled(false);
			
			ictbMoveDown.setEnabled(false);
		} else
		{
		
			int numColInfo = m_currIndexDef.getNumIndexedColumns();
			
			
			if(row == -1)
			{
				ictbMoveUp.setEnabled(false);
				
				ictbMoveDown.setEnabled(false);
			} else if(row == 0){
				ictbMoveUp.setEnabled(false);
				
				if(numColInfo >1)
				{
					ictbMoveDown.setEnabled(true);
				}  else
				{
					ictbMoveDown.setEnabled(false);
				}
			} 
			else if( row == numColInfo-1)
			{
				ictbMoveUp.setEnabled(true);
				ictbMoveDown.setEnabled(false);
			} else
			{
				ictbMoveUp.setEnabled(true);
				ictbMoveDown.setEnabled(true);
			}
		}	
	
	}
	
	/**
	 * Adds a column for an object dropped onto the table via drag-n-drop.
	 */
	public void drop(DropTargetDropEvent e){

		// Accepts the drop only when canDrop approves the object; other drops are rejected, and
		// any exception is passed to EventLog.
		try {

			Object data = TransferableAdapter.toObject(e.getTransferable());

			if (canDrop(data)) {

				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

				doDrop(data);

				e.dropComplete(true);

			} else {

				e.rejectDrop();
			}

		} catch(Exception x) {

			EventLog.dispatchException(x, this, "drop(...)");
		}
	}

	/**
	 * Rejects drops while no definition is loaded. A non-empty Vector is judged by its first
	 * element. A Keyed object needs a key above zero and a type found among objectTypeMap's
	 * values, so AT row types are refused. Any object that is not Keyed passes this check.
	 */
	protected boolean canDrop(Object data) {

		if (m_object == null) return false;

		// Void unsupported transfers...

		if ((data instanceof Vector) && ((Vector) data).isEmpty() == false) {

			data = ((Vector) data).firstElement();
		}

		if (data instanceof Keyed) {

			if (((Keyed) data).getKey() <= 0L) {

				return false;
			}

			// Test object type validity...

			if (!objectTypeMap.containsValue(new Short(ClassUtility.toObjectType((Keyed) data)))) {

				return false;
			}
		}

		return true;
	}


   /**
	* Allows enterprise objects to be automatically added as columns via
	* drag-n-drop.
	*/
	protected void doDrop(Object droppedObject){

		// -1 marks no usable type; an object that is not Keyed gives -1, and then no item is
		// added.
		short objectType = -1;

		Object data = droppedObject;

		// Only the first element of a dropped Vector becomes a column.
		if (data instanceof Vector && !((Vector)data).isEmpty()) {

			data = ((Vector) droppedObject).firstElement();
		}

		if(data instanceof Keyed){
			objectType = ClassUtility.toObjectType((Keyed)data);
		}
		if(objectType !=-1){
			// The dropped object's type is added with the fixed referenced key 1L, and the table
			// is told about the new row.
			m_object.addSTADefinitionItemObject(objectType, 1L);

			int numAtCols = m_object.getSTADefinitionItems().size();

			((AbstractTableModel)table.getModel()).fireTableRowsInserted(numAtCols,numAtCols);
		}
	}
	/**
	 * Edits date cells with one reused JDateChooser, whose date becomes the cell value.
	 */
	class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		private JDateChooser dateChooser = new JDateChooser();  // choose date and time
		
		CalendarCellEditor()
		{
			dateChooser.setShowNone(true);
			dateChooser.setStyle(1);
		}
		
		/**
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		@Override
        public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column)
		{
			
			// A null cell clears the chooser; a Date is shown as is, and a Time through its
			// Calendar. A value of any other type leaves the chooser with its previous date.
			if(value == null) {
				
				dateChooser.setDate((Date)null);
			}
			else if(value instanceof Date) {
				
				dateChooser.setDate((Date)value);
				
			} else if(value instanceof Time)
			{
				Calendar cal = ((Time)value).getCalendar();
				
				Date date = cal.getTime();
				
				dateChooser.setDate(date);
			}
			
			return dateChooser;
		}

		/**
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		@Override
        public Object getCellEditorValue()
		{
			return dateChooser.getDate();
		}
	}

	/**
	 * Cell editor for MeasuredValue objects.
	 * 
	 */
	class MeasuredValueCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		/**
		 * One MeasuredValueControl is reused for every cell; a value that is neither null nor a
		 * MeasuredValue leaves its previous value in place.
		 */
		private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

		/**
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		@Override
        public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column)
		{
			if(value == null) {
				pMeasuredValue.setValue((MeasuredValue)null);
			}
			else if(value instanceof MeasuredValue) {
				pMeasuredValue.setValue((MeasuredValue)value);
			} 	
			return pMeasuredValue;
		}

		/**
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		@Override
        public Object getCellEditorValue()
		{
			return pMeasuredValue.getValue();
		}
	
		public void actionPerformed(ActionEvent evt)
		{
			// Ends editing, so the table takes the control's value from getCellEditorValue.
			fireEditingStopped();
		}

	}

    /**
     * Cell editor for UoMConversion objects.
     * 
     */
    class UoMConversionCellEditor extends AbstractCellEditor 
        implements TableCellEditor
    {
      /**
       * Built with a server taken from the definition loaded when the editor was first created,
       * and reused afterwards.
       */
      private UoMConversionControl pUoMConversion;

      UoMConversionCellEditor(ServerImpl server)
      {
        pUoMConversion = new UoMConversionControl(server);
      }

      public Component getTableCellEditorComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   int row,
                                                   int column)
      {
        if (value == null)
        {
          pUoMConversion.setValue((UoMConversion)null);
        }
        else if (value instanceof UoMConversion)
        {
          pUoMConversion.setValue((UoMConversion)value);
        }
        return pUoMConversion;
      }

      public Object getCellEditorValue()
      {
        return pUoMConversion.getValue();
      }

      public void actionPerformed(ActionEvent evt)
      {
        fireEditingStopped();
      }
    }

	/**
	 * Enables array value input.
	 * 
	 */
	class ArrayValueCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
	{
		/**
		 * Edits list values: a label shows the current value and a "..." button opens a dialog
		 * chosen by the element type. The type and default are set again each time STAEditorTable
		 * hands this editor out.
		 */
		Object value=null;
		private Class type = null;
		private Object defValue = null;
		
		private JPanel panel;
		private JLabel label;
		private JButton button;

		ArrayValueCellEditor()
		{
			initForm();
		}

		private void initForm() {
			label = new JLabel();
			button = new JButton("...");
			button.setMargin(new Insets(0,0,0,0));
			button.addActionListener(this);
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(label, BorderLayout.CENTER);
			panel.add(button, BorderLayout.EAST);
		}

		public void setDefValue(Object defValue) {
			this.defValue = defValue;
		}

		private void setType(Class type)
		{
			this.type = type;
		}
		
		private void setValue(Object value)
		{
			this.value = value;
			// The label shows the value's toString, or nothing for null.
			label.setText(value != null ? value.toString() : "");
		}

		public Object getValue()
		{
			return value;
		}
				
		/**
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		@Override
        public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column)
		{
			// The instanceof test is false only for null, so the cell's value is stored unchanged.
			setValue( value instanceof Object ? value : null);
			return panel;
		}

		/**
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		@Override
        public Object getCellEditorValue()
		{
			return value;
		}
	
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent evt)
		{
			Object obj = evt.getSource();
			if( obj instanceof JButton ) 
			{
				// These six element types are entered through DlgArrayInput; any other class is
				// treated as an object type and picked through a multi-select DlgKeyedSelector.
				if( (type == String.class) || (type == Float.class) || (type == Long.class) || (type == Calendar.class) || (type == MeasuredValue.class) || (type == UoMConversion.class))
				{
					DlgArrayInput adlg = null;

					// Only the UoMConversion dialog is given a server, the default one.
					if(type == UoMConversion.class) {
						adlg = new DlgArrayInput((JButton)obj, type, defValue , ServerImpl.getDefaultServer() );
					}	
					else
					{
						adlg = new DlgArrayInput((JButton)obj, type, defValue);	
					}

					// On confirmation the result list becomes the value and editing stops; on
					// cancel the old value stays. The dialog is disposed either way.
					if (adlg.showDialog()){
						setValue(adlg.getResultList());
						stopCellEditing();
					}

					adlg.dispose();
				}	
				else
				{
					DlgKeyedSelector dlg = new DlgKeyedSelector((JButton)obj, type, defValue);
					dlg.setMultiSelect(true);

					if (dlg.showDialog()) {
						setValue(Utility.toList(dlg.getResults()));
						stopCellEditing();
					}
					dlg.dispose();
				}

			}
		}

	}
	
	/**
	 * The item table with its cell editors, each created on first use and reused afterwards.
	 */
	class STAEditorTable extends PropertyTable{
		CalendarCellEditor edCalendar;
		
		DefaultCellEditor edObject;

	 	JComboBox cbObjects;
		
		MeasuredValueCellEditor edMeasuredValue;

		ArrayValueCellEditor edArrayValue;

        UoMConversionCellEditor edUoMConversion;

		private TableCellEditor getCalendarEditor()
		{
			if(edCalendar == null)
			{
				edCalendar = new CalendarCellEditor();
			}
			
			return edCalendar;
		}
		
		private MeasuredValueCellEditor getMeasuredValueCellEditor()
		{
			if(edMeasuredValue == null)
			{
				edMeasuredValue = new MeasuredValueCellEditor();
			}

			return edMeasuredValue;
		}

		/**
		 * The single array editor is reconfigured with this cell's element type and default on
		 * every call.
		 */
		private ArrayValueCellEditor getArrayValueCellEditor(Class type, Object defValue)
		{
			if(edArrayValue== null)
			{
				edArrayValue = new ArrayValueCellEditor();
			}
			edArrayValue.setType(type);
			edArrayValue.setDefValue(defValue);
			return edArrayValue;
		}
        
        private UoMConversionCellEditor getUoMConversionCellEditor()
        {
            if (edUoMConversion == null)
            {
              // The UoMConversion editor takes the server of the definition loaded at first use.
              edUoMConversion = new UoMConversionCellEditor(StateTransitionAttributesEditor.this.m_object.getServerImpl());
            }
            
            return edUoMConversion;
        }
		/**
		 * @see javax.swing.JTable#getCellEditor(int, int)
		 */
		@Override
        public TableCellEditor getCellEditor(int row, int column)
		{
			TableModel model = this.getModel(); 

			if( model instanceof TableModelAdapter) 
			{
				((TableModelAdapter)model).getPropertyDescriptor(row,column);
			}

			// Editor choice is left to PropertyTable.
			return super.getCellEditor(row,column);
		}
		/**
		 * The combo's model is rebuilt on every call, so it lists the current objects of the
		 * requested type with the extra null slot in front.
		 */
		private TableCellEditor getObjectEditor(Class  type)
		{
			if (edObject == null)
			{
				cbObjects = new JComboBox();
				edObject = new DefaultCellEditor(cbObjects);
			}
			
			cbObjects.setModel(new DefaultComboBoxModel(StateTransitionAttributesEditor.this.getAvailable(type)));
			return edObject;
		}

	}
	
	/**
	 * Table model with one row per STADefinitionItem of m_object and one column per filtered
	 * STADefinitionItem property, sorted by DescriptorComparator. Rows are read from the
	 * definition on every call.
	 */
	class  TableModelAdapter extends PropertyTableModel 
	{
		TableModelAdapter() {

			init(STADefinitionItem.class );
			filter(true,true,true);
			if (descriptors != null) java.util.Arrays.sort(descriptors, new DescriptorComparator());
		}

		private List getItems() {

			// Gives an empty list when no definition is loaded, so the row count is zero.
			return (m_object != null ? m_object.getSTADefinitionItems() : new Vector());
		}

		protected Object getObject(int rowIndex, int columnIndex) {

			// Rows past the end give null, which isCellEditable treats as not editable.
			return (rowIndex < getRowCount() ? getItems().get(rowIndex) : null);
		}

		protected PropertyDescriptor getPropertyDescriptor( int rowIndex, int columnIndex) {

			return descriptors[columnIndex];
		}

		private String toString(List result) {

			// Drops the first and last characters of the list's text, the brackets, so a list of a
			// and b becomes "a, b"; a null list gives null.
			return (result != null) ? result.toString().substring(1,result.toString().length()-1) : null;
		}
		
		public Object getValueAt(int rowIndex, int columnIndex) {


			Object o = getObject(rowIndex, columnIndex);
			// A negative column asks for the row's STADefinitionItem itself, as rowSelected and
			// doDelete do with -1.
			if(columnIndex < 0) return o;  // return object for hashing

			PropertyDescriptor pd = getPropertyDescriptor(rowIndex,columnIndex);
			Object value = super.getValueAt(rowIndex, columnIndex);

			// Numeric codes become names: data types through toTypeString, for example 4 becomes
			// "String", and object types through the class display name.
			if( isTypeProperty(pd) )
			{
				if(value instanceof Number) { 
					value = toTypeString(((Number)value).shortValue()); 
				}

			} else if(isObjectTypeProperty(pd))
			{
				if(value instanceof Number) { 
					value = toObjectTypeString(((Number)value).shortValue()); 
				}

			} else if( isTextProperty(pd) )
			{
				// Text length is shown blank for every data type except the two that isTextType
				// accepts.
				if( !isTextType( (STADefinitionItem)o ) )
				{
					value = null;  // text length is blank for non text types
				} 

			}
			else if(isObjectTypeProperty(pd))
			{
				if(value instanceof Number) { 
							value = toObjectTypeString(((Number)value).shortValue()); 
				}
			} 

			return value;
		}

		public int getColumnCount() {

			return descriptors.length;
		}

		public Class getColumnClass(int columnIndex) {

			return descriptors[columnIndex].getPropertyType();
		}

		/**
		 *Returns the Java class of the item's data type.
		 */
		public Class getCellClass(int row, int clo) {

			// The cell class comes from the row item's data type code, through Utility.getClass.
			return (Utility.getClass( ((STADefinitionItem)getObject(row,clo)).getDataType()));
		}
		
		public String getColumnName(int columnIndex) {

			return descriptors[columnIndex].getDisplayName();
		}

		public int getRowCount() {

			return getItems().size();
		}

		/**
		 * Refuses editing for missing rows, for text length on types that are not text, for the
		 * data type and object type columns, and for saved items once the definition has data;
		 * anything else is left to PropertyTableModel.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {


			Object o = getObject(rowIndex, columnIndex);
			
			PropertyDescriptor pd = getPropertyDescriptor(rowIndex,columnIndex);

			if(o == null || (pd == null))
			{
				return false;
			}

			// text length is only editable for text types
			if( isTextProperty(pd) )
			{
				STADefinitionItem staDefItem =  (STADefinitionItem)o;

				// only make text types editable
				if( !isTextType(staDefItem) )
				{
					return false;
				}
			}
			
			if(isTypeProperty(pd))
			{
				return false; // never make the datatype editable
			}
			else if(isObjectTypeProperty(pd))
			{
				return false; // never make the object type editable
			}
			
			// if there is data, disable the editor
			if(m_hasData && !((STADefinitionItem)o).isNew()) {
				
				return false;	// existing items are not editable once data exists
				
			}
					  
			return super.isCellEditable(rowIndex, columnIndex);
		}

		 /**
		 *Determines if the STADefinitionItem is a text type (String, UoMConversion)
		 */
		private boolean isTextType( STADefinitionItem item )
		{
			// Codes 4 and 13 are the ones toTypeString names "String" and "UoMConversion".
			if( item.getDataType() == 4 || 
					item.getDataType() == 13 )
			{
				return true;
			}
			else
			{
				return false;
			} 
		}
		/**
		 *Determines that the property is the text length.   The only scenario that 
		 *the text length should be editable is if it's a text type (STADefinitionItem)
		 *
		 *This will cover String and UoMConversion
		 */
		private boolean isTextProperty( PropertyDescriptor desc ) {

			// Properties are recognised by their bean property name.
			return "textLength".equals (desc.getName());  // look col descriptor, matches on name
		}

		/**
		 *Determines that the property is the data type
		 */
		private boolean isTypeProperty(PropertyDescriptor desc) {

			return "dataType".equals(desc.getName());
		}
		/**
		 *Determines that the property is the list support
		 */
		private boolean isListSupportProperty(PropertyDescriptor desc) {

			return "listSupport".equals(desc.getName());
		}
		/**
		 *Determines that the property is the object type
		 */
		private boolean isObjectTypeProperty(PropertyDescriptor desc) {

			return "objectType".equals(desc.getName());
		}

		
		 /**
		  * Codes without a name are shown as their number, so 5 becomes "5".
		  */
		 private String toTypeString(short type) {

			String result;

			switch (type) {

				case 6:   result = "DateTime";  break;
				case 3:   result = "Float";  break;
				case 2:   result = "Long";  break;
				case 8:   result = "Object";  break;
				case 4:   result = "String";  break;
				case 10:  result = "MeasuredValue";  break;
				case 13:  result = "UoMConversion";  break;
			   	default:  result = Short.toString(type);   break;
			}

		  	return result;
		 }
		 
		/**
		 * Removes the row's item from the definition and tells the table that the row is gone.
		 */
		void removeColumn(int row)
		{
			STADefinitionItem item = ((STADefinitionItem)  getObject(row,-1));

			m_object.removeSTADefinitionItem(item);

			fireTableRowsDeleted(row,row);
		}


		/**
		 * Adds an item of the given data type to the definition and sets a default text length: 80
		 * for codes 4 and 10 (String, MeasuredValue), 120 for 13 (UoMConversion). Other types keep
		 * what addSTADefinitionItem gave them.
		 */
		void addDataType(short dataType, short subtype)
		{
			
			STADefinitionItem item = m_object.addSTADefinitionItem(dataType, subtype);
			
			// TEXT LENGTH DEFAULTS

			if(dataType == 4
			||	dataType == 10	)
			{
				item.setTextLength((short)80);				
			} else if(dataType == 13)
			{
				item.setTextLength((short)120);				
			} 

			// have to fire add.   Get size of collection and fire new row
			int numAtCols = m_object.getSTADefinitionItems().size();

			// Signals an insertion so the table reads the new row count.
			fireTableRowsInserted(numAtCols,numAtCols);
		}

		void addObject(short objectType, long objectDefinitionKey)
		{
			// The object type and referenced definition key come from doNewItem: -1 for most
			// object types, the ATDefinition key for AT rows.
			m_object.addSTADefinitionItemObject(objectType, objectDefinitionKey);

			// have to fire add.   Get size of collection and fire new row   
			int numAtCols = m_object.getSTADefinitionItems().size();

			fireTableRowsInserted(numAtCols,numAtCols);		
		}		
		
		/**
		 * Uses the class display name when the type maps to a class; otherwise a positive code is
		 * shown as its number and zero or less as blank, so 0 gives null.
		 */
		private String toObjectTypeString(short type) {

			String result;

			Class c = ClassUtility.toClass(type);
			
			result = (c != null) ? ClassUtility.getDisplayName(c) : 
								(type > 0 )? Short.toString(type) : null;

			return result;
		}
		
		 public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
		 {
		 	// set the value with default implementation
		 	super.setValueAt(aValue, rowIndex, columnIndex);
		 	
		 }		
	}

	/**
	 * Table model with one row per STADefinitionIndex of m_object and one column per filtered,
	 * sorted index property.
	 */
	class  IndexesTableModelAdapter extends PropertyTableModel 
	{
		IndexesTableModelAdapter() {

			init(STADefinitionIndex.class );
			filter(true,true,true);
			if (descriptors != null) java.util.Arrays.sort(descriptors, new DescriptorComparator()); 
		}


		protected Object getObject(int rowIndex, int columnIndex) {

			STADefinitionIndex currIndexDef = null;
			
			if(m_object !=null) 
			{
				// Rows are read straight from the definition's index list by position.
				currIndexDef = (STADefinitionIndex) m_object.getSTADefinitionIndexs().get( rowIndex ); 
			}
			
			return currIndexDef;
		
		}

		protected PropertyDescriptor getPropertyDescriptor( int rowIndex, int columnIndex) {

			return descriptors[columnIndex];
		}

		public Object getValueAt(int rowIndex, int columnIndex) {


			STADefinitionIndex o = (STADefinitionIndex) getObject(rowIndex, columnIndex);
			if(columnIndex < 0) return o;  // return object for hashing

			getPropertyDescriptor(rowIndex,columnIndex);
			return super.getValueAt(rowIndex, columnIndex);
		}
		
		 /**
		  * Finds a row by identity, scanning from the last row down, and returns -1 when the
		  * object is absent.
		  */
		 int getRowIndex(Object object)
		{
			for(int i = getRowCount() -1; i >= 0; --i)
			{
				if(getValueAt(i, -1) == object)
				{
					return i;
				}
			}
			return -1;
		}

		public int getColumnCount() {

			return descriptors.length;
		}

		public Class getColumnClass(int columnIndex) {

			PropertyDescriptor pd = descriptors[columnIndex];

			return pd.getPropertyType();
		}

		public String getColumnName(int columnIndex) {

			return descriptors[columnIndex].getDisplayName();
		}

		public int getRowCount() {

			return (m_object !=  null) ?m_object.getSTADefinitionIndexs ().size() : 0;
		}

		/**
		 * The name column is never editable, and saved indexes are locked once the definition has
		 * data.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {

			STADefinitionIndex o = (STADefinitionIndex) getObject(rowIndex, columnIndex);
			
			PropertyDescriptor pd = getPropertyDescriptor(rowIndex,columnIndex);

			if(o == null || (pd == null))
			{
				return false;
			}

			if(isNameProperty(pd)) 
			{
				return false;
			}
			
			// if there is data, disable the editor
			if(m_hasData && !o.isNew()) {
				
				return false;	// existing indexes are not editable once data exists
				
			}
					  
			return super.isCellEditable(rowIndex, columnIndex);
		}

		/**
		 *Determines that the property is the index name
		 */
		private boolean isNameProperty(PropertyDescriptor desc) {

			return "name".equals(desc.getName());
		}

		void addIndex()	{

			// The new index is created by the definition; the table is then told that a row was
			// added.
			m_object.addSTADefinitionIndex();
		
			// have to fire add.   Get size of collection and fire new row
			int numAtIndexes = m_object.getSTADefinitionIndexs().size();

			fireTableRowsInserted(numAtIndexes, numAtIndexes);
		}
	
		void removeIndex(int row)
		{
			// -1, meaning no selection, removes nothing.
			if(row !=-1)
			{
				STADefinitionIndex item = (STADefinitionIndex)  getValueAt(row,-1);
				
				m_object.removeSTADefinitionIndex(item);
				
				fireTableRowsDeleted(row,row);
			}	
		}
		
	}
	
	
		/**
		 * Table model for the columns of m_currIndexDef, one row per indexed column in index
		 * order; it shows no rows when no index is selected.
		 */
		class  IndexColumnTableModelAdapter extends PropertyTableModel 
		{
			IndexColumnTableModelAdapter() {

				init(STADefinitionIndexColumn.class );
				filter(true,true,true);
				if (descriptors != null) java.util.Arrays.sort(descriptors, new DescriptorComparator());
			}

			/**
			 * Returns null when no index is selected or the index has no columns.
			 */
			protected Object getObject(int rowIndex, int columnIndex)  {

				 // return null if index is null or if num index columns = 0
				if( m_currIndexDef !=null && m_currIndexDef.getNumIndexedColumns() !=0)
				{
				 	return m_currIndexDef.getSTADefinitionItemIndexInfo(rowIndex);
				 } else
				 {
					 return null;
				 
				 }			
			}

			protected PropertyDescriptor getPropertyDescriptor( int rowIndex, int columnIndex) {

				return descriptors[columnIndex];
			}

			public Object getValueAt(int rowIndex, int columnIndex) {


				STADefinitionIndexColumn o = (STADefinitionIndexColumn) getObject(rowIndex, columnIndex);
				if(columnIndex < 0) return o;  // return the row object itself

				getPropertyDescriptor(rowIndex,columnIndex);
				Object value = super.getValueAt(rowIndex, columnIndex);

				// The first sorted property holds an STADefinitionItem, which is shown by its
				// name.
				if(columnIndex == 0 && value !=null ) { 
						value = ((STADefinitionItem) value).getName(); 
				} 
				
				return value;
			}
			
			 int getRowIndex(Object object)
			{
				for(int i = getRowCount() -1; i >= 0; --i)
				{
					if(getValueAt(i, -1) == object)
					{
						return i;
					}
				}
				return -1;
			}

			public int getColumnCount() {

				return descriptors.length;
			}

			public Class getColumnClass(int columnIndex) {

				PropertyDescriptor pd = descriptors[columnIndex];

				return pd.getPropertyType();
			}

			public String getColumnName(int columnIndex) {

				return descriptors[columnIndex].getDisplayName();
			}

			public int getRowCount() {

				// Follows the current index's column count; with no index selected the table is
				// empty.
				return (m_currIndexDef !=  null) ? m_currIndexDef.getNumIndexedColumns() : 0;
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {

				STADefinitionIndexColumn o = (STADefinitionIndexColumn) getObject(rowIndex, columnIndex);
				
				PropertyDescriptor pd = getPropertyDescriptor(rowIndex,columnIndex);

				if(o == null || (pd == null))
				{
					return false;
				}

				if(isNameProperty(pd)) 
				{
					return false;
				}
				
				// if there is data, disable the editor
				if(m_hasData && !m_object.isNew()) {
					
					return false;	// index columns are not editable once data exists
					
				}
						  
				return super.isCellEditable(rowIndex, columnIndex);
			}

			/**
			 *Determines that the property is the indexed column
			 */
			private boolean isNameProperty(PropertyDescriptor desc) {

				// The column reference cannot be edited in place; columns change only through add,
				// remove and move.
				return "column".equals( desc.getName() );  // look col descriptor, matches on name
			}
			
			public void addIndexCol(String columnName)  {

				// The index adds the column by item name; the table is then told that a row was
				// added.
				m_currIndexDef.addColumnInfo(columnName);
				
				int numIdxCols = m_currIndexDef.getNumIndexedColumns();
				
				fireTableRowsInserted(numIdxCols,numIdxCols);			
			}

			/**
			 * Removes the column at this position from the current index and tells the table.
			 */
			public void removeIndexCol(int row) 	{

				m_currIndexDef.removeSTADefinitionItemIndexInfo(row);
					
				fireTableRowsDeleted(row,row);
			}

			/**
			 * When the index reports a move, both swapped rows are repainted; moving row 2 up
			 * refreshes rows 2 and 1. A false result means nothing moved and the selection stays.
			 */
			public boolean moveUpIndexCol(int row)
			{
				boolean moved = false;
				
				if(m_currIndexDef.moveUpSTADefinitionItemIndexInfo(row)) 
				{
					fireTableRowsUpdated(row,row);
					fireTableRowsUpdated(row-1,row-1);
					moved = true;
				}
				
				return moved;
			}
			
			public boolean moveDownIndexCol(int row)	{

				boolean moved = false;
				
				// Same as moveUpIndexCol, but the row below is repainted and the selection moves
				// down.
				if(m_currIndexDef.moveDownSTADefinitionItemIndexInfo(row)) 
				{
					fireTableRowsUpdated(row,row);
					fireTableRowsUpdated(row+1,row+1);
					moved = true;
				}
				
				return moved;
			}
		}

	/**
	* Implements ISelectEvent...
	*/
	public void addEventListener(ISelectEventListener listener) {

		// Select listeners are kept under their own class key in the shared list; invoke does not
		// call them.
		m_listeners.add(ISelectEventListener.class, listener);
	}

	/**
	* Implements ISelectEvent...
	*/
	public void removeEventListener(ISelectEventListener listener) {

		m_listeners.remove(ISelectEventListener.class, listener);
	}
}
