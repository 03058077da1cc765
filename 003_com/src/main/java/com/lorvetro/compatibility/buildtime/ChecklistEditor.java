/*
 * Provides a Swing panel that lists a ChecklistDefinition's items in a table, one row per item and
 * one column per sorted bean property of ChecklistDefinitionItem, with toolbar buttons to add,
 * reorder, delete and close. setObject binds the definition and registers the panel for
 * client-object, keyed-status and access-control events. Those callbacks call setObject again with
 * the same object, which installs a fresh TableModelAdapter so the rows are read again. Toolbar
 * actions change the definition or its items directly; Close is reported to IEditEventListeners
 * through invoke.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.ChecklistDefinitionItem;
import com.lorvetro.core.IEditor;
import com.lorvetro.shopflow.property.PropertyTableModel;
import com.lorvetro.shopflow.property.util.DescriptorComparator;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;

/*
 * A GUI editor for the items of a ChecklistDefinition.
 */
class ChecklistEditor
extends    JPanel
implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener,
           AccessControlListener
{
  //
  // instance variables
  //

  private ChecklistDefinition m_object    = null;
  private EventListenerList   m_listeners = new EventListenerList();

  public ChecklistEditor()
  {
    initForm();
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
    setObject( null );
  }


  //
  //   AccessControlListener implementation
  //

  public void accessChanged(AccessControlEvent e)
  {
    // Actions 2 and 4 refresh only when the event asks for it, falling through into the refresh
    // under 8; action 8 always refreshes and any other action is ignored.
    switch (e.getAction())
    {
      case 2:
      case 4:
        if (!e.getRefresh())
        {
          break;
        }
        // Fall through to refresh UI

      case 8:
        setObject( getObject() );

        break;
    }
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
   * The table model is replaced on every call, so a null object leaves an empty table because
   * getRowCount then returns zero. Listeners are removed from the old object first so a refresh
   * through setObject(getObject()) does not register twice.
   */
  public void setObject(Object object)
  {
    if (m_object instanceof ChecklistDefinition)
    {
      m_object.removeClientObjectListener(this);
      m_object.removeKeyedStatusListener(this);
      m_object.removeAccessControlListener(this);
    }

    m_object = (ChecklistDefinition)object;

    table.setModel(new TableModelAdapter());
    UIUtilities.resizeColumnsToFit(table, 4);

    if (m_object instanceof ChecklistDefinition)
    {
      m_object.addAccessControlListener(this);

      m_object.addKeyedStatusListener(this);
      m_object.addClientObjectListener(this);
    }
  }


  //
  // toolbar actions
  //
  
  private void doNewItem()
  {
    if (m_object == null )
    {
      return;
    }
    
    m_object.addChecklistItem();
  }

  private void doUp()
  {
    if (m_object == null)
    {
      return;
    }
    
    int row = table.getSelectedRow();

    if ( row != -1 )
    {
      // Column -1 makes the adapter return the ChecklistDefinitionItem itself instead of a
      // property value.
      ChecklistDefinitionItem item = (ChecklistDefinitionItem)table.getModel().getValueAt(row, -1);
      int order = item.getItemOrder();

      // An item at order 0 is already first and is left alone. Otherwise the order is written to
      // the item, then setObject replaces the model, which clears the selection, so the row one
      // place higher is selected again; for row 2 with order 2 the item gets order 1 and row 1 is
      // selected.
      if ( order > 0 )
      {
        item.setItemOrder(order - 1);
        setObject( getObject() );

        table.setRowSelectionInterval(row - 1, row - 1);
      }
    }
  }

  private void doDown()
  {
    if (m_object == null)
    {
      return;
    }

    int row = table.getSelectedRow();

    if ( row != -1 )
    {
      ChecklistDefinitionItem item = (ChecklistDefinitionItem)table.getModel().getValueAt(row, -1);
      int order = item.getItemOrder();

      // The last allowed order is size - 1; with three items, an item at order 2 cannot move down.
      if ( order < m_object.getChecklistItems().size() - 1 )
      {
        item.setItemOrder(order + 1);
        setObject( getObject() );

        table.setRowSelectionInterval(row + 1, row + 1);
      }
    }
  }

  private void doDelete()
  {
    if (m_object == null)
    {
      return;
    }

    int row = table.getSelectedRow();

    if ( row != -1 )
    {
      ChecklistDefinitionItem item = (ChecklistDefinitionItem)table.getModel().getValueAt(row, -1);

      m_object.removeChecklistItem(item);
    }
  }

  private void doClose()
  {
    // Only notifies listeners, passing the current object and code 16.
    invoke(new EditEvent(getObject(), 16));
  }


  //
  // GUI components and initialization
  //

  JToolBar         toolBar   = new JToolBar();
  JButton          tbNewItem = new ToolBarButton("New Item", "images/btnItem.gif");
  JButton          tbUp      = new ToolBarButton("Move Item Up", "images/btnUp.gif");
  JButton          tbDown    = new ToolBarButton("Move Item Down", "images/btnDown.gif");
  JButton          tbDelete  = new ToolBarButton("Delete Item", "images/btnDelete.gif");
  JButton          tbClose   = new ToolBarButton("Close", "images/btnClose.gif");

  JTable           table     = new JTable();



  private void initForm()
  {
    // Event handling

    tbNewItem.addActionListener(
    new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doNewItem();
      }
    });

    tbUp.addActionListener(
    new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doUp();
      }
    });

    tbDown.addActionListener(
    new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doDown();
      }
    });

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



    toolBar.setFloatable(false);

    toolBar.add(tbNewItem);
    toolBar.addSeparator();
    toolBar.add(tbUp);
    toolBar.add(tbDown);
    toolBar.addSeparator();
    toolBar.add(tbDelete);
    toolBar.addSeparator();
    toolBar.add(tbClose);

    // Table

    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setRowHeight(22);

    // Single selection matches the up, down and delete actions, which act on getSelectedRow only.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Ends any cell edit when the table loses focus, for example when a toolbar button is clicked.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    setLayout(new BorderLayout());

    add(toolBar, BorderLayout.NORTH);
    add(new JScrollPane(table), BorderLayout.CENTER);
  }


  //
  // TableModelAdapter
  //

  class TableModelAdapter extends PropertyTableModel
  {
    /**
     * Builds the columns from ChecklistDefinitionItem's property descriptors, filters them, and
     * sorts them with DescriptorComparator so column order is the same on every rebuild.
     */
    TableModelAdapter()
    {
      init(ChecklistDefinitionItem.class);
      filter(true, true, true);

      if (descriptors != null)
      {
        Arrays.sort(descriptors, new DescriptorComparator());
      }
    }

    /**
     * Every column of a row reads the same item, the one at rowIndex in getChecklistItems; the
     * descriptor picked by column decides which property is shown.
     */
    protected Object getObject(int rowIndex, int columnIndex)
    {
      return (m_object != null) ? m_object.getChecklistItems().get(rowIndex) : null;
    }

    protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex)
    {
      return descriptors[columnIndex];
    }

    // A negative column index returns the row's item itself
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      // Ordinary columns go through super.getValueAt; the negative branch is how the toolbar
      // actions get the item itself.
      return (( columnIndex < 0 ) ?
        getObject(rowIndex, columnIndex) : super.getValueAt(rowIndex, columnIndex));
    }

    public int getColumnCount()
    {
      return descriptors.length;
    }

    public String getColumnName(int columnIndex)
    {
      return descriptors[columnIndex].getDisplayName();
    }

    public int getRowCount()
    {
      // A null definition gives zero rows, which is how an unbound editor shows an empty table.
      return (m_object != null) ? m_object.getChecklistItems().size() : 0;
    }
  }
}
