/*
 * Lists the storage units of one StorageUnitClass in a one-column table, adds units dropped onto
 * it and removes the selected ones by key. setObject moves the property, client-object and
 * keyed-status listener registrations to the new class and installs a fresh table model. Most
 * change notifications, and any property change other than "values", call setObject again with the
 * same class, so the table is rebuilt. Drops pass through canDrop, which checks the data, before
 * doDrop adds it; the close button reports outward through the edit-event listeners in
 * m_listeners.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.util.UIUtilities;

/**
 * An editor component listing the storage units of a StorageUnitClass in a table
 */
public class StorageUnitClassEditor extends javax.swing.JPanel implements com.lorvetro.core.IEditor, IEditEvent, java.beans.PropertyChangeListener, com.lorvetro.client.event.ClientObjectListener, com.lorvetro.client.event.KeyedStatusListener {

  private StorageUnitClass m_object = null;
  private javax.swing.event.EventListenerList m_listeners = new javax.swing.event.EventListenerList();

  public StorageUnitClassEditor() {
    initForm();
  }

  javax.swing.JToolBar toolBar = new javax.swing.JToolBar();
  javax.swing.JButton tbDelete;
  javax.swing.JButton tbClose;
  javax.swing.JTextArea textArea = new javax.swing.JTextArea();
  /**
   * Fields initialize in order, so the table exists before the scroll pane on the next line is
   * built around it.
   */
  javax.swing.JTable table = new PropertyTable();
  javax.swing.JScrollPane pane = new javax.swing.JScrollPane(table);

  private void initForm() {
    tbDelete = new ToolBarButton("Delete Item", "images/btnDelete.gif");
    tbDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        doDelete();
      }
    });
    tbClose = new ToolBarButton("Close", "images/btnClose.gif");
    tbClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        doClose();
      }
    });

    toolBar.setFloatable(false);
    toolBar.add(tbDelete);
    toolBar.addSeparator();
    toolBar.add(tbClose);

    // Drop targets sit on both the pane and the table, so drops over the rows and over empty space
    // both reach drop().
    pane.setDropTarget(new java.awt.dnd.DropTarget(pane, new DropTargetAdapter() {
      public void drop(java.awt.dnd.DropTargetDropEvent dtde) {
        StorageUnitClassEditor.this.drop(dtde);
      }
    }));
    table.setDropTarget(new java.awt.dnd.DropTarget(table, new DropTargetAdapter() {
      public void drop(java.awt.dnd.DropTargetDropEvent dtde) {
        StorageUnitClassEditor.this.drop(dtde);
      }
    }));

    this.setLayout(new java.awt.BorderLayout());
    this.add(toolBar, java.awt.BorderLayout.NORTH);
    this.add(pane, java.awt.BorderLayout.CENTER);
  }

  protected void drop(java.awt.dnd.DropTargetDropEvent dtde) {
    try {
      Object data = TransferableAdapter.toObject(dtde.getTransferable());
      // The drop is accepted only after canDrop has checked the data; a rejected drop adds
      // nothing.
      if (canDrop(data)){
        dtde.acceptDrop(java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE);
        doDrop(data);
        dtde.dropComplete(true);
      } else dtde.rejectDrop();

    } catch (Exception x) {
      // Failures while reading the transfer are dispatched to EventLog.
      EventLog.dispatchException(x, this, "drop(...)");
    }
  }

  private void doDrop(Object data) {
    try {
      // A single Keyed object is cast to StorageUnit; canDrop has already required it to be one.
      if (data instanceof Keyed) {
        m_object.addStorageUnit((StorageUnit)data);
      }
      else if (data instanceof java.util.List) {
          java.util.List objList = (java.util.List)data;
          // Units are added in list order. If one add throws, the catch ends the loop, so units
          // added before it stay and the ones after it are skipped.
          for (int i = 0; i < objList.size(); i++) {
            m_object.addStorageUnit((StorageUnit)objList.get(i));
          }
          return;
      }
    } catch (Exception e) {
      EventLog.logException(e, this,"doDrop");
    }
  }

  private boolean canDrop(Object data) {
    if (m_object == null) return false;

    // A list is accepted only if every entry is a StorageUnit with a positive key; an empty list
    // passes the loop and is accepted, but adds nothing.
    if (data instanceof java.util.List) {
      java.util.List objList = (java.util.List)data;
      Object obj;
      for (int i = 0; i < objList.size(); i++) {
        obj = objList.get(i);
        if(obj instanceof StorageUnit == false) return false;
        if(((StorageUnit)obj).getKey() <= 0) return false;
      }
      return true;
    }
    else {
      // A single object must likewise be a StorageUnit with a key above zero; a key of 0 or less
      // is rejected.
      if (data instanceof StorageUnit == false) return false;
      if (((StorageUnit)data).getKey() <= 0) return false;
    }
      return true;
  }

  protected void doClose() {
    // ask the listeners to close this editor
    invoke(new EditEvent(this.getObject(), 16));
  }

  private void invoke(EditEvent editEvent) {
    java.util.EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
    // The last-registered listener is called first.
    for (int i = listeners.length - 1; i >= 0; i--) {
      ((IEditEventListener) listeners[i]).onEditEvent(editEvent);
    }
  }

  protected void doDelete() {
    if (this.m_object != null && this.table.getSelectedRowCount() != 0) {
      int[] rows = this.table.getSelectedRows();
      // Goes from the highest selected row down and removes by each unit's key, so the lower rows
      // still to be read keep their positions.
      for (int i = rows.length -1; i >=0; i--)
        m_object.removeStorageUnit(((Keyed)this.table.getValueAt(rows[i], 0)).getKey());
    }
  }

  public Object getObject() {
    return m_object;
  }

  public void setObject(Object object) {
    // Old registrations are removed before switching, because setObject registers again on the new
    // class.
    if (m_object instanceof StorageUnitClass) {
      m_object.removePropertyChangeListener(this);
      m_object.removeClientObjectListener(this);
      m_object.removeKeyedStatusListener(this);
    }
    // A non-null object that is not a StorageUnitClass throws ClassCastException.
    this.m_object = (StorageUnitClass) object;
    if (this.m_object != null) {
      this.table.setModel(new TableModelAdapter());
      UIUtilities.resizeColumnsToFit(this.table, 4);
      this.pane.setViewportView(table);
      this.tbDelete.setVisible(true);
    }
    if (this.m_object instanceof StorageUnitClass) {
      this.m_object.addKeyedStatusListener(this);
      this.m_object.addClientObjectListener(this);
      this.m_object.addPropertyChangeListener(this);
    }
  }

  public void addEventListener(IEditEventListener listener) {
    m_listeners.add(IEditEventListener.class, listener);
  }

  public void removeEventListener(IEditEventListener listener) {
    m_listeners.remove(IEditEventListener.class, listener);
  }

  public void propertyChange(java.beans.PropertyChangeEvent evt) {
    // A change to the "values" property does not rebuild the table; any other property name,
    // including null, does.
    if (!"values".equals(evt.getPropertyName())) {
      setObject(getObject());
    }
  }


  public void dispatch(ClientObjectEvent e) {
    setObject(getObject());
  }

  /**
   * Deleting the class detaches this editor from it.
   */
  public void objectDeleted(KeyedStatusEvent event) {
    setObject(null);
  }

  public void objectRefreshed(KeyedStatusEvent event) {
    setObject(getObject());
  }

  public void objectSaved(KeyedStatusEvent event) {
    setObject(getObject());
  }

  class TableModelAdapter extends javax.swing.table.AbstractTableModel {
    public Object getValueAt(int rowIndex, int columnIndex) {
      // Each cell read builds the whole unit list, with one manager lookup per key, and then picks
      // the requested row; the column index is ignored.
      return getCachedStorageUnits().get(rowIndex);
    }

    private java.util.Vector getCachedStorageUnits() {
      java.util.Vector rObjects = new java.util.Vector();
      long[] storageUnitKeys = m_object.getStorageUnitKeys();
      try {
        if (storageUnitKeys != null) {
          StorageUnit storageUnit;
          for (int i = 0; i < storageUnitKeys.length; i++) {
            storageUnit = ((StorageUnit)m_object.getServerImpl().getStorageUnitManager().getObject(storageUnitKeys[i]));
            rObjects.add(storageUnit);
          }
          return rObjects;
        }
      } catch (MESException e) {
          e.printStackTrace();
      }
      return rObjects;
    }

    /**
     * The row count comes straight from the key array, and is zero when no class is loaded or it
     * has no keys.
     */
    public int getRowCount() {
      if (m_object != null) {
        long[] keys = m_object.getStorageUnitKeys();
        if (keys != null) return keys.length;
      }
      return 0;
    }

    public int getColumnCount() {
      return 1;
    }

    public String getColumnName(int columnIndex) {
      return "StorageUnits";
    }
  }

}
