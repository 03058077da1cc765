/*
 * Shows the work centers of one WorkCenterClass in a single-column table, lets the user remove
 * selected rows or add WorkCenters by drag and drop, and sends a close EditEvent to listeners.
 * setObject moves this editor's property, client object and keyed status listeners from the old
 * object to the new one. Every event from the object except a "values" property change calls
 * setObject again with the same object, rebuilding the table model. The model reads the class's
 * work center keys live and fetches each WorkCenter from the server's work center manager.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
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

public class WorkCenterClassEditor extends JPanel implements IEditor, IEditEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener
{
	private WorkCenterClass m_object = null;
	private EventListenerList m_listeners = new EventListenerList();

	public WorkCenterClassEditor()
	{
		initForm();
	}

	/**
	 * A "values" property change is ignored; any other property change rebuilds the view.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		if (! "values".equals(e.getPropertyName()))
		{
			setObject(getObject());
		}
	}

	public void dispatch(ClientObjectEvent e)
	{
		setObject(getObject());
	}

	public void objectSaved(KeyedStatusEvent e)
	{
		setObject(getObject());
	}

	public void objectRefreshed(KeyedStatusEvent e)
	{
		setObject(getObject());
	}

	/**
	 * The table model is left in place but reports zero rows, because it reads the now-null field.
	 */
	public void objectDeleted(KeyedStatusEvent e)
	{
		setObject(null);
	}

	public void addEventListener(IEditEventListener listener)
	{
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class, listener);
	}

	private void invoke(EditEvent e)
	{
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		// getListeners returns listeners in the order added, so walking backwards notifies the
		// newest first.
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			((IEditEventListener)listeners[i]).onEditEvent(e);
		}
	}

	public Object getObject()
	{
		return m_object;
	}

	/**
	 * Listeners are removed from the old object before being added to the new one, so refreshing
	 * with the same object does not register this editor twice. A non-null object that is not a
	 * WorkCenterClass fails the cast, and a fresh model is installed only for a non-null object.
	 */
	public void setObject(Object object)
	{
		if (m_object instanceof WorkCenterClass)
		{
			m_object.removePropertyChangeListener(this);
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
		}

		m_object = (WorkCenterClass)object;

		if (m_object != null)
		{
			table.setModel(new TableModelAdapter());
			UIUtilities.resizeColumnsToFit(table,  4);
			pane.setViewportView(table);
			tbDelete.setVisible(true);
		}

		if (m_object instanceof WorkCenterClass)
		{
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
			m_object.addPropertyChangeListener(this);
		}
	}

	private void doClose()
	{
		invoke(new EditEvent(getObject(), 16));
	}

	private void doDelete()
	{
		if ((m_object != null) && (table.getSelectedRowCount() != 0))
		{
			int[] rows = table.getSelectedRows();
			// Rows are removed from the highest index down, so if each removal shortens the key
			// list at once, the lower selected rows still point at the same work centers; with
			// rows 1 and 3 selected, removing row 3 first leaves row 1 unchanged.
			for (int i = rows.length - 1; i >= 0; i--)
			{
				m_object.removeWorkCenter(((Keyed)table.getValueAt(rows[i],0)).getKey());
			}
		}
	}

	JToolBar toolBar = new JToolBar();
	JButton tbDelete = new ToolBarButton("Delete Item", "images/btnDelete.gif");

	JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");

	JTextArea textArea = new JTextArea();

	JTable table = new PropertyTable();

	JScrollPane pane = new JScrollPane(table);

	private void initForm()
	{
		tbDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				WorkCenterClassEditor.this.doDelete();
			}
		});

		tbClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				WorkCenterClassEditor.this.doClose();
			}
		});

		toolBar.setFloatable(false);
		toolBar.add(tbDelete);
		toolBar.addSeparator();
		toolBar.add(tbClose);

		//drop targets
		pane.setDropTarget(new DropTarget(pane, new DropTargetAdapter()
		{
			public void drop(DropTargetDropEvent dtde)
			{
				WorkCenterClassEditor.this.drop(dtde);
			}
		}));

		table.setDropTarget(new DropTarget(table, new DropTargetAdapter()
		{
			public void drop(DropTargetDropEvent dtde)
			{
				WorkCenterClassEditor.this.drop(dtde);
			}
		}));

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);
	}

	class TableModelAdapter extends AbstractTableModel
	{

		/**
		 * Rebuilds the whole work center list on every call and ignores columnIndex, so each cell
		 * read costs one server lookup per key.
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			return getCachedWorkCenters().get(rowIndex);
		}
		
		/**
		 * Nothing is kept between calls: a new Vector is built each time. If a lookup throws
		 * MESException, the trace is printed and the work centers fetched so far are returned.
		 */
		private Vector getCachedWorkCenters(){
			Vector rObjects = new Vector();
			long[] workCenterKeys = m_object.getWorkCenterKeys();
			try
			{
				if (workCenterKeys != null)
				{
					for (int i = 0; i < workCenterKeys.length; i++)
					{
						WorkCenter workCenter = (WorkCenter)m_object.getServerImpl().getWorkCenterManager().getObject(workCenterKeys[i]);
						rObjects.add(workCenter);
					}
				} 
			} catch (MESException e)
			{
				e.printStackTrace();
			}
			
			return rObjects;
		}

		public int getRowCount()
		{
			if (m_object != null)
			{
				long[] keys = m_object.getWorkCenterKeys();
				if (keys != null)
				{
					return keys.length;
				}
			}
			return 0;
		}

		public int getColumnCount()
		{
			return 1;
		}

		public String getColumnName(int columnIndex)
		{
				return "WorkCenters";
		}
	}

	//Drop implementation
	public void drop(DropTargetDropEvent e)
	{
		try
		{
			// Only data that passes canDrop is accepted, added and marked complete; anything else
			// is rejected, and exceptions are logged.
			Object data = TransferableAdapter.toObject(e.getTransferable());
			if (canDrop(data))
			{
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				doDrop(data);
				e.dropComplete(true);
			}
			else
			{
				e.rejectDrop();
			}
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, this, "drop(...)");
		}
	}

	/**
	 * Accepts only while an object is being edited and the data is a WorkCenter, or a List holding
	 * only WorkCenters, with every key above zero. An empty List passes because the loop has
	 * nothing to reject.
	 */
	protected boolean canDrop(Object data)
	{
		if (m_object == null)
		{
			return false;
		}
		else if (data instanceof List)
		{
			List objList = (List)data;
			for (int i = 0; i < objList.size(); i++)
			{
				Object obj = objList.get(i);
				if (!(obj instanceof WorkCenter))
				{
					return false;
				}
				else if (((WorkCenter)obj).getKey() <= 0)
				{
					return false;
				}
			}
		}
		else if (!(data instanceof WorkCenter))
		{
			return false;
		}
		else if (((WorkCenter)data).getKey() <= 0)
		{
			return false;
		}
		return true;
	}

	protected void doDrop(Object data) throws Exception
	{
		// canDrop has already limited a single item to a WorkCenter, so this cast holds on the
		// drop path.
		if (data instanceof Keyed)
		{
			m_object.addWorkCenter((WorkCenter)data);
		}
		else if (data instanceof List)
		{
			List objList = (List)data;
			for (int i = 0; i < objList.size(); i++)
			{
				m_object.addWorkCenter((WorkCenter)objList.get(i));
			}
		}
	}
}
