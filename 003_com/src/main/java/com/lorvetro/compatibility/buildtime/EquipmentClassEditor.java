/*
 * A Swing panel that edits the equipment membership of one EquipmentClass, showing its members in
 * a one-column table with Delete and Close toolbar buttons. setObject is the hub: it detaches this
 * panel from the previous class, rebuilds the table model for the new one, and re-registers as
 * property, client-object and keyed-status listener. Each of those callbacks redraws by calling
 * setObject with the same object, except deletion, which clears it. Equipment enters by drag and
 * drop, where drop checks the data with canDrop before doDrop adds it. Close is reported to
 * registered IEditEventListeners through invoke.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

public class EquipmentClassEditor extends JPanel implements IEditor, IEditEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener
{
	//=================================================================================
	//	EquipmentClassEditor
	//=================================================================================
	public EquipmentClassEditor()
	{
		this.initForm();		
	}
	
	//=================================================================================
	//	propertyChange
	//=================================================================================
	public void propertyChange(PropertyChangeEvent e)
	{
		// Changes to "values" are ignored; any other property change rebuilds the table model and
		// re-registers the listeners.
		if(!"values".equals(e.getPropertyName()))
		{
			this.setObject(this.getObject());
		}	
	}
	
	//=================================================================================
	//	dispatch
	//=================================================================================
	public void dispatch(ClientObjectEvent e)
	{
		// Calling setObject with the current object rebuilds the table model, so the rows are read
		// again from the class's equipment keys.
		this.setObject(this.getObject());	
	}
	
	//=================================================================================
	//	objectSaved
	//=================================================================================
	public void objectSaved(KeyedStatusEvent e)
	{
		this.setObject(this.getObject());
	}
	
	//=================================================================================
	//	objectRefreshed
	//=================================================================================
	public void objectRefreshed(KeyedStatusEvent e)
	{
		this.setObject(this.getObject());	
	}
	
	//=================================================================================
	//	objectDeleted
	//=================================================================================
	public void objectDeleted(KeyedStatusEvent e)
	{
		// Passing null detaches every listener from the deleted class and leaves the panel with no
		// object, so canDrop and doDelete do nothing afterwards.
		this.setObject(null);	
	}
	
	//=================================================================================
	//	addEventListener
	//=================================================================================
	public void addEventListener(IEditEventListener listener)
	{
		this.m_listeners.add(IEditEventListener.class, listener);	
	}
	
	//=================================================================================
	//	removeEventListener
	//=================================================================================
	public void removeEventListener(IEditEventListener listener)
	{
		this.m_listeners.remove(IEditEventListener.class, listener);
	}
	
	//=================================================================================
	//	invoke
	//=================================================================================
	private void invoke(EditEvent e)
	{
		EventListener[] listenerArray = this.m_listeners.getListeners(IEditEventListener.class);
		// EventListenerList returns listeners in the order they were added, so walking the array
		// from the end notifies the most recently added listener first.
		for(int i=listenerArray.length-1; i>=0; i--)
		{
			IEditEventListener listener = (IEditEventListener)listenerArray[i];
			listener.onEditEvent(e);
		}
	}
	
	//=================================================================================
	//	getObject
	//=================================================================================
	public Object getObject()
	{
		return this.m_object;	
	}
	
	//=================================================================================
	//	setObject
	//=================================================================================
	public void setObject(Object object)
	{
		
		// The old object is detached before m_object is replaced, because afterwards there is no
		// reference left to remove the listeners from.
		if(this.m_object instanceof EquipmentClass){
			this.m_object.removePropertyChangeListener(this);
			this.m_object.removeClientObjectListener(this);
			this.m_object.removeKeyedStatusListener(this);
		}
		
		
		// Any non-null argument that is not an EquipmentClass fails this cast with
		// ClassCastException.
		this.m_object = (EquipmentClass) object;		
		
		// The table model and delete button are only touched when an object is set; a null
		// argument leaves them as they were.
		if(this.m_object != null){
			table.setModel(new TableModelAdapter());
			UIUtilities.resizeColumnsToFit(table, 4);
			pane.setViewportView(table);
						
			this.tbDelete.setVisible(true);
		}	
		
		// Listeners are attached only after the new model is in place, so a callback fired during
		// registration already sees the new table.
		if(this.m_object instanceof EquipmentClass){
			this.m_object.addKeyedStatusListener(this);
			this.m_object.addClientObjectListener(this);
			this.m_object.addPropertyChangeListener(this);
		}
	}
	
	//=================================================================================
	//	doClose
	//=================================================================================
	private void doClose()
	{
		// Closing does nothing to the panel itself; it only passes the current object to the edit
		// listeners, who decide what happens next.
		this.invoke(new EditEvent(this.getObject(), 16));
	}
	
	//=================================================================================
	//	doDelete
	//=================================================================================
	private void doDelete() {
		if(this.m_object == null ||
			table.getSelectedRowCount() == 0) return;
		
		int[] selectedRows = table.getSelectedRows();
		// Rows are removed from the highest index down, so removing one entry cannot move an
		// earlier selected row, e.g. with rows 1 and 3 selected, row 3 goes first and row 1 still
		// holds the same equipment.
		for(int i = selectedRows.length -1 ; i >=0 ; i--){
			
			// The model returns the whole Equipment row object whatever the column, and only its
			// key is used for removal.
			Keyed equipment = (Keyed) table.getValueAt(selectedRows[i],0);
			this.m_object.removeEquipment(equipment.getKey());						
		}
	}
	
	//*****************************************************************************
	//	Components
	//*****************************************************************************
	JToolBar toolBar = new JToolBar();
	/**
	 * Made visible by setObject once an equipment class is set.
	 */
	JButton tbDelete = new ToolBarButton("Delete Item", "images/btnDelete.gif");
	JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");	
	JTextArea textArea = new JTextArea();
	JTable table = new PropertyTable();
	JScrollPane pane = new JScrollPane(table);
	
	/**
	 * The class being edited; null until setObject is given one, and every drop and delete checks
	 * it first.
	 */
	private EquipmentClass m_object = null;
	private EventListenerList m_listeners = new EventListenerList();
	
	//=================================================================================
	//	initForm
	//=================================================================================
	private void initForm()
	{
		// buttons
		tbDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				EquipmentClassEditor.this.doDelete();
				
			}});
			
		tbClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				EquipmentClassEditor.this.doClose();
			}});
			
		toolBar.setFloatable(false);		
		toolBar.add(tbDelete);
		toolBar.addSeparator();
		toolBar.add(tbClose);
		
		
		// Drop targets sit on both the scroll pane and the table, so a drop on the rows or on the
		// empty area below them reaches the same drop method.
		pane.setDropTarget(new DropTarget(pane, new DropTargetAdapter()
		{	
			public void drop(DropTargetDropEvent dtde)
			{
				EquipmentClassEditor.this.drop(dtde);	
			}	
		}));
		
		table.setDropTarget(new DropTarget(table, new DropTargetAdapter()
		{	
			public void drop(DropTargetDropEvent dtde)
			{
				EquipmentClassEditor.this.drop(dtde);	
			}	
		}));
		
		this.setLayout(new BorderLayout());
		this.add(toolBar, BorderLayout.NORTH);
		this.add(pane, BorderLayout.CENTER);
						
	}
	class TableModelAdapter extends AbstractTableModel
	{
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// The column index is ignored, and every call rebuilds the full equipment list from
			// the server, so reading one cell costs one lookup per member.
			return getCachedEquipments().get(rowIndex);
		}	
		
		private Vector getCachedEquipments()
		{
			// Equipment is fetched key by key through the server's equipment manager, in the same
			// order as getEquipmentKeys.
			Vector rObjects = new Vector();
			long[] equipmentKeys = EquipmentClassEditor.this.m_object.getEquipmentKeys();
			
			try{
				if(equipmentKeys != null)
				for(int i = 0; i < equipmentKeys.length; i++){
					Equipment equipment = (Equipment)EquipmentClassEditor.this.m_object.getServerImpl().getEquipmentManager().getObject(equipmentKeys[i]);			
					rObjects.add(equipment);				
				}
				else
					return rObjects;
			}catch(MESException e){
				// On an MESException the equipment fetched before the failure is still returned,
				// so the list can be shorter than getRowCount.
				e.printStackTrace();
			}
				
			
			return rObjects;				
		}	
		
		public int getRowCount()
		{
			// The row count comes straight from the key array, with no server lookup; no object or
			// null keys give zero rows.
			if(EquipmentClassEditor.this.m_object != null)
			{
				long[] keys = EquipmentClassEditor.this.m_object.getEquipmentKeys();
				if(keys != null) return keys.length;
			}
			return 0;			
		}	
		
		public int getColumnCount()
		{
			return 1;
		}	
		
		public String getColumnName(int columnIndex)
		{
			return "Equipment";
		}	
	}
	
	public void drop(DropTargetDropEvent e)	{
		try	{
			Object data = TransferableAdapter.toObject(e.getTransferable());
			
			if(this.canDrop(data))
			{
				// The drop is accepted only after canDrop has passed, and dropComplete(true) is
				// signalled only after doDrop returns without an exception.
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				
				this.doDrop(data);
				
				e.dropComplete(true);
			}
			else
			{
				e.rejectDrop();
			}
		}
		catch(Exception x)
		{
			// Conversion, validation and add failures are all logged here rather than propagated
			// to the drag-and-drop system.
			EventLog.dispatchException(x, this, "drop(...)");
		}
	}
	
	protected boolean canDrop(Object data) {
		if(this.m_object == null) return false;
		// An empty list passes, because the loop has nothing to reject and falls through to true.
		if(data instanceof List)
		{
		    List objList = (List)data;
		    
		    // check each element in the list
		    for (int i = 0; i < objList.size(); i++)
		    {
                Object obj = objList.get(i);
                
                if(!(obj instanceof Equipment)) return false;
            
                // A key of zero or less is rejected, so only equipment that already has a positive
                // key can be dropped.
                if(((Equipment)obj).getKey() <= 0) return false;
            }
            
            return true;
		}
		else {
			if(!(data instanceof Equipment)) return false;
            
            if(((Equipment)data).getKey() <= 0) return false;
            
            return true;
        }
	}
	
	protected void doDrop(Object data) throws Exception {
		// An Equipment that passed canDrop matches this branch when it is Keyed and is cast to
		// Equipment for adding; a list is added element by element in its own order.
		if(data instanceof Keyed)
		{
			this.m_object.addEquipment((Equipment)data);
		}
		else if(data instanceof List)
		{
			List objList = (List)data;
		    
		    // add each element in the list
		    for (int i = 0; i < objList.size(); i++)
		    {
                
                this.m_object.addEquipment((Equipment)objList.get(i));
            }
            
        
		}
	}
}
