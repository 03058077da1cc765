/*
 * Provides a Swing panel that edits which carriers belong to a CarrierClass, showing them in a
 * one-column table with Delete and Close buttons and accepting dropped carriers. setObject binds
 * the panel to a CarrierClass and registers it for property, client-object and keyed-status
 * events. Each of those callbacks calls setObject again with the same object, so the table model
 * is rebuilt from the current carrier keys. Deletes and drops change the CarrierClass directly,
 * and Close is reported to IEditEventListeners through invoke.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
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

/*
 * Class:       CarrierClassEditor
 *
 * Description: A GUI editor for a CarrierClass business object.
 *
 * Methods:     public void setObject(Object o)
 */
public class CarrierClassEditor
  extends    JPanel
  implements IEditor, IEditEvent, PropertyChangeListener, ClientObjectListener,
             KeyedStatusListener 
{
  //
  // instance variables
  //

  private CarrierClass    m_object    = null;
  private EventListenerList         m_listeners = new EventListenerList();

  public CarrierClassEditor()
  {
    initForm();
  }
  

  //
  // PropertyChangeListener implementation
  //

  public void propertyChange(PropertyChangeEvent e)
  {
    // Changes to the "values" property are ignored; any other property change rebinds the same
    // object, which rebuilds the table model.
    if (!"values".equals(e.getPropertyName()))
    {
      setObject( getObject() );
    }
  }
  

  //
  // ClientObjectListener implementation
  //

  public void dispatch(ClientObjectEvent e)
  {
    setObject( getObject() );
  }

  //
  // KeyedStatusListener implementation
  //
  
  public void objectSaved(KeyedStatusEvent e)
  {
    setObject( getObject() );
  }
    
  public void objectRefreshed(KeyedStatusEvent e)
  {
    setObject( getObject() );
  }
  
  public void objectDeleted(KeyedStatusEvent e)
  {
    // setObject(null) removes this panel's listeners from the deleted object and leaves m_object
    // null, so the delete and drop actions then do nothing.
    setObject( null );
  }
  

  //
  // IEditEvent implementation
  //

  public void addEventListener(IEditEventListener l)
  {
    m_listeners.add(IEditEventListener.class, l);
  }

  public void removeEventListener(IEditEventListener l)
  {
    m_listeners.remove(IEditEventListener.class, l);
  }

  /**
   * Walks the listener array from last to first, so the most recently added listener is notified
   * first.
   */
  private void invoke(EditEvent e)
  {
    EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
    for ( int i = listeners.length - 1; i >= 0; i-- )
    {
      ((IEditEventListener)listeners[i]).onEditEvent(e);
    }
  }


  //
  // IEditor implementation
  //

  public Object getObject()
  {
    return m_object;
  }

  /**
   * Listeners are removed from the old object before the new one is stored and added back
   * afterwards, so a refresh through setObject(getObject()) never registers this panel twice. A
   * non-null argument that is not a CarrierClass fails the cast after the old object has been
   * unbound.
   */
  public void setObject(Object object)
  {
    if (m_object instanceof CarrierClass)
    {
      m_object.removePropertyChangeListener(this);
      m_object.removeClientObjectListener(this);
      m_object.removeKeyedStatusListener(this);
    }

    m_object = (CarrierClass)object;

    if (m_object != null)
    {
      // A fresh model is installed on each bind so row count and values come from the current
      // carrier keys; with a null object the previous model stays in the table.
      table.setModel(new TableModelAdapter());
      UIUtilities.resizeColumnsToFit(table, 4);

      pane.setViewportView(table);

      tbDelete.setVisible(true);  // TODO:  AccessControlList test...
    }

    if (m_object instanceof CarrierClass)
    {
      m_object.addKeyedStatusListener(this);
      m_object.addClientObjectListener(this);
      m_object.addPropertyChangeListener(this);
    }
  }


  //
  // toolbar actions
  //

  private void doClose()
  {
    // Only notifies listeners, passing the current object and code 16; the panel does nothing else
    // itself.
    invoke(new EditEvent(getObject(), 16));
  }
  
  private void doDelete()
  {
    if ((m_object == null) || (table.getSelectedRowCount() == 0))
    {
      return;
    }

    // Row indices map to positions in getCarrierKeys, and each removal shortens that array, so
    // removing the highest rows first keeps the lower selected indices on the intended carriers;
    // for rows {1, 3}, row 3 goes first.
    int[] rows = table.getSelectedRows();

    // Delete carriers in reverse order

    for (int i=rows.length-1; i >= 0; i--)
    {
      m_object.removeCarrier( ((Keyed)table.getValueAt(rows[i], 0)).getKey() );
    }
  }


  //
  // GUI components and initialization
  //

  JToolBar         toolBar    = new JToolBar();
  JButton          tbDelete   = new ToolBarButton("Delete Item", "images/btnDelete.gif");
  JButton          tbClose    = new ToolBarButton("Close", "images/btnClose.gif");

  JTextArea        textArea   = new JTextArea();
  JTable           table      = new PropertyTable();
  JScrollPane      pane       = new JScrollPane(table);



  private void initForm()
  {
    // Event handling

    tbDelete.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          doDelete();
        }
      });

    tbClose.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          doClose();
        }
      });

    // ToolBar

    toolBar.setFloatable(false);

    toolBar.add(tbDelete);
    toolBar.addSeparator();
    toolBar.add(tbClose);

    // Drag and drop targets

    pane.setDropTarget( new DropTarget(pane,
        new DropTargetAdapter() {
          public void drop(DropTargetDropEvent dtde) {
            // Both the scroll pane and the table get drop targets, so a drop below the last row is
            // handled like a drop on a row.
            CarrierClassEditor.this.drop(dtde);
          }
        }
    ));

    table.setDropTarget( new DropTarget(table,
        new DropTargetAdapter() {
          public void drop(DropTargetDropEvent dtde) {
            CarrierClassEditor.this.drop(dtde);
          }
        }
    ));

    setLayout(new BorderLayout());

    add(toolBar, BorderLayout.NORTH);
    add(pane, BorderLayout.CENTER);
  }


  //
  // TableModelAdapter
  //

  class TableModelAdapter extends AbstractTableModel 
  {  
    /**
     * The column index is ignored because there is one column; each call rebuilds the whole
     * carrier list and returns the entry at rowIndex.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      return getCachedCarriers().get(rowIndex);
    }
    
    /**
     * Looks up each key through the server's carrier manager, keeping key order. On MESException
     * the trace is printed and the carriers fetched so far are returned, so the list can be
     * shorter than getRowCount; null keys give an empty list.
     */
    private Vector getCachedCarriers()
    {
      Vector rObjects = new Vector();

      long[] carrierKeys = m_object.getCarrierKeys();

      try
      {
        if (carrierKeys != null)
        {
          for (int i = 0; i < carrierKeys.length; i++)
          {
            Carrier carrier = (Carrier) m_object.getServerImpl().getCarrierManager().getObject(carrierKeys[i]);

            rObjects.add(carrier);
          }

          return rObjects;
        }
      }
      catch (MESException e)
      {
        e.printStackTrace();
      }

      return rObjects;
    }
    
    /**
     * The count comes from the key array length, not from fetched carriers; a null object or null
     * key array gives zero rows.
     */
    public int getRowCount()
    {
      if (m_object != null)
      {
        long[] keys = m_object.getCarrierKeys();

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
      return "Carriers";
    }
  }



  //
  // drag and drop handling
  //

  public void drop(DropTargetDropEvent e)
  {
    try
    {
      Object data = TransferableAdapter.toObject( e.getTransferable() );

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
   * Accepts only when an object is bound and the data is a Carrier with a key above zero, or a
   * List whose every element is one. For carriers keyed 7 and 0 the second fails and the whole
   * drop is rejected; an empty list passes because the loop never runs.
   */
  protected boolean canDrop(Object data)
  {
    if (m_object == null)
    {
      return false;
    }

    if (data instanceof List)
    {
      List objList = (List)data;

      // Object must be a Carrier and have a key

      for (int i=0; i < objList.size(); i++)
      {
        Object obj = objList.get(i);

        if (obj instanceof Carrier)
        {
          // If it has a key, then it can be dropped
        
          if (((Carrier)obj).getKey() <= 0L)
          {
            return false;
          }
        }
        else
        {
          return false;
        }
      }

      return true;
    }
    else
    {
      // Object must be a Carrier and have a key

      if (!(data instanceof Carrier))
      {
        return false;
      }

      // If it has a key, then it can be dropped
      
      if (((Carrier)data).getKey() <= 0L)
      {
        return false;
      }
    }

    return true;
  }

  protected void doDrop(Object data) throws Exception
  {
    if (data instanceof Keyed)
    {
      m_object.addCarrier((Carrier)data);
    }
    else if (data instanceof List)
    {
      List objList = (List)data;

      for (int i=0; i < objList.size(); i++)
      {
        m_object.addCarrier((Carrier)objList.get(i));
      }
    }
  }
}
