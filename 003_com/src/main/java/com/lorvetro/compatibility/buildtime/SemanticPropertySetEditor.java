/*
 * Shows the semantic properties of one SemanticPropertySet in a one-column table and lets the user
 * add them through a pick dialog or by drag and drop, and remove the selected rows. setObject is
 * the hub: it moves listener registration to the new set and installs a fresh TableModelAdapter.
 * The set's change, save and refresh notifications all call setObject again with the same set, so
 * the table is rebuilt from current data. Toolbar clicks arrive at actionPerformed and fan out to
 * add, delete and close; close is reported outward through the edit-event listeners held in
 * m_listeners.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import javax.swing.event.EventListenerList;

/**
 * Component to edit the Semantic Property Set values in a Table
 */

public class SemanticPropertySetEditor extends javax.swing.JPanel implements com.lorvetro.core.IEditor, IEditEvent, com.lorvetro.client.event.ClientObjectListener, com.lorvetro.client.event.KeyedStatusListener, java.awt.event.ActionListener {

  /**
   * The edited set, null until setObject gets a value; the table model and every toolbar action
   * read it.
   */
  private SemanticPropertySet semanticPropertySet = null;
  /**
   * Holds the IEditEventListener instances that invoke notifies.
   */
  private EventListenerList m_listeners = new EventListenerList();

  public SemanticPropertySetEditor() {
    super();
    this.initForm();
  }

  private void initForm() {
    javax.swing.JToolBar toolBar = new javax.swing.JToolBar();
    tbRemoveProperty = new ToolBarButton("Delete Item", "images/btnDelete.gif");
    tbRemoveProperty.addActionListener(this);
    tbAddProperty = new ToolBarButton("Add Propety", "images/btnNewProperty.gif");
    tbAddProperty.setToolTipText("Add Semantic Property to this Semantic Property Set");
    tbAddProperty.addActionListener(this);
    tbClose = new ToolBarButton("Close", "images/btnClose.gif");
    tbClose.addActionListener(this);
    toolBar.setFloatable(false);
    toolBar.add(tbAddProperty);
    toolBar.add(tbRemoveProperty);
    toolBar.addSeparator();
    toolBar.add(tbClose);
    table = new PropertyTable();
    scrollPane = new javax.swing.JScrollPane(table);
    // Both the scroll pane and the table get a drop target, so a drop over the rows and a drop
    // over the empty viewport below them both reach drop().
    scrollPane.setDropTarget(new java.awt.dnd.DropTarget(scrollPane,
                    new DropTargetAdapter() {
                      public void drop(java.awt.dnd.DropTargetDropEvent dtde) {
                        SemanticPropertySetEditor.this.drop(dtde);
                      }
                    }));
    table.setDropTarget(new java.awt.dnd.DropTarget(table,
                    new DropTargetAdapter() {
                      public void drop(java.awt.dnd.DropTargetDropEvent dtde) {
                        SemanticPropertySetEditor.this.drop(dtde);
                      }
                    }));
    this.setLayout(new java.awt.BorderLayout());
    this.add(toolBar, java.awt.BorderLayout.NORTH);
    this.add(scrollPane, java.awt.BorderLayout.CENTER);
  }

  public Object getObject() {
    return semanticPropertySet;
  }

  public void setObject(Object object) {
    // Listeners come off the old set before the field changes and are added again afterwards, so
    // each add is paired with a removal from the previous set, including when the event handlers
    // pass the same set back in.
    if (semanticPropertySet instanceof SemanticPropertySet) {
      semanticPropertySet.removeClientObjectListener(this);
      semanticPropertySet.removeKeyedStatusListener(this);
    }
    // Any non-null object that is not a SemanticPropertySet throws ClassCastException here; with
    // null, listeners are detached and the table keeps the model it already had.
    semanticPropertySet = (SemanticPropertySet) object;
    if (semanticPropertySet != null) {
      // A new model is installed, so the row count and values are read again from the set.
      table.setModel(new TableModelAdapter());
      UIUtilities.resizeColumnsToFit(table, 4);
      scrollPane.setViewportView(table);
      tbRemoveProperty.setVisible(true);
    }
    if (semanticPropertySet instanceof SemanticPropertySet) {
      semanticPropertySet.addKeyedStatusListener(this);
      semanticPropertySet.addClientObjectListener(this);
    }
  }

  /**
   * Any change event on the set rebuilds the table by passing the current set back through
   * setObject.
   */
  public void dispatch(com.lorvetro.client.event.ClientObjectEvent e) {
    setObject(getObject());
  }

  public void objectSaved(com.lorvetro.client.event.KeyedStatusEvent e) {
    setObject(getObject());
  }

  public void objectRefreshed(com.lorvetro.client.event.KeyedStatusEvent e) {
    setObject(getObject());
  }

  public void objectDeleted(com.lorvetro.client.event.KeyedStatusEvent e) {
    // A deleted set is let go: setObject(null) detaches this editor from it.
    setObject(null);
  }

  public void addEventListener(IEditEventListener listener) {
    m_listeners.add(IEditEventListener.class, listener);
  }

  public void removeEventListener(IEditEventListener listener) {
    m_listeners.remove(IEditEventListener.class, listener);
  }

  private void invoke(EditEvent e) {
    java.util.EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
    // Walks from the end of the array, so the listener added last hears the event first.
    for (int i = listeners.length - 1; i >= 0; i--) {
      ((IEditEventListener) listeners[i]).onEditEvent(e);
    }
  }

  private void doClose() {
    // ask the listeners to close this editor
    invoke(new EditEvent(this.getObject(), 16));
  }

  private void doDelete() {
    if (semanticPropertySet != null && table.getSelectedRowCount() != 0) {
      // Rows are removed from the highest index down, so removing one does not shift the rows
      // still to be handled; with rows 1 and 3 selected, row 3 goes first and row 1 still names
      // the same property.
      int[] rows = table.getSelectedRows();
      for (int rr = rows.length - 1; rr >= 0; rr--)
        semanticPropertySet.removeSemanticProperty((SemanticProperty)table.getValueAt(rows[rr], 0));
    }
  }

  private void doAddProperty() {
    try {
      java.util.Vector result = (java.util.Vector)semanticPropertySet.getServerImpl().getSemanticPropertyManager().getCachedObjects();
      // The cached list is used only when it holds 100 or more entries; otherwise, including when
      // it is empty, up to 100 semantic properties are fetched from the object manager through a
      // filter. For example, 40 cached entries lead to a server query, while 150 are shown as they
      // are.
      if ((result.isEmpty()) || (result.size() < 100)) {
      ObjectManager factory = semanticPropertySet.getServerImpl().getObjectManager(SemanticProperty.class);
      Filter filter = FilterSupport.createFilter(SemanticProperty.class, semanticPropertySet.getServerImpl());
      filter.setMaxRows(100);
      result = (java.util.Vector)factory.getObjects(filter);
      }

      // create pick dialog
      SemanticPropertySelector selector = new SemanticPropertySelector(this, result, "Select Semantic Property");
      selector.show();
    } catch (Exception x) {
      // Any failure while loading the properties or showing the dialog is logged, and the set is
      // left as it was.
      EventLog.logException(x, this, "doAddProperty()");
    }
  }

  /**
   * Adds the property behind each selected tree path. Every path must end in a
   * DefaultMutableTreeNode, nodes holding something other than a SemanticProperty are skipped, and
   * a failed add is printed while the remaining paths are still tried.
   */
  void addSemanticProperties(javax.swing.tree.TreePath[] semanticProperties) {
    for (int ss = 0; ss < semanticProperties.length; ss++) {
      javax.swing.tree.TreePath aPath = semanticProperties[ss];
      Object isItSemProperty = ((javax.swing.tree.DefaultMutableTreeNode) aPath.getLastPathComponent()).getUserObject();
      if (isItSemProperty instanceof SemanticProperty) {
        try {
          semanticPropertySet.addSemanticProperty((SemanticProperty) isItSemProperty);
        } catch (Exception any) {
          any.printStackTrace();
        }
      }
    }
  }

  public void drop(java.awt.dnd.DropTargetDropEvent evt) {
    try {
      Object data = TransferableAdapter.toObject(evt.getTransferable());
      // canDrop only checks that a set is loaded, so any transferred object is accepted; doDrop
      // then adds it only if it is a SemanticProperty.
      if (canDrop(data)) {
        evt.acceptDrop(java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE);
        doDrop(data);
        evt.dropComplete(true);
      } else evt.rejectDrop();

    } catch (Exception x) {
      // Errors from reading the transfer or adding the property are dispatched to EventLog.
      EventLog.dispatchException(x, this, "drop(...)");
    }
  }

  protected boolean canDrop(Object data) {
    if (semanticPropertySet == null) return false;
    return true;
  }

  protected void doDrop(Object data) throws Exception {
    if (data instanceof SemanticProperty) semanticPropertySet.addSemanticProperty((SemanticProperty) data);
  }

  public void actionPerformed(java.awt.event.ActionEvent evt) {
    Object evtSrc = evt.getSource();
    // The source is matched against the three toolbar buttons; any other source is ignored.
    if (evtSrc.equals(tbAddProperty)) doAddProperty();
    else if (evtSrc.equals(tbRemoveProperty)) doDelete();
    else if (evtSrc.equals(tbClose)) doClose();
  }

  // Instance variables
  private javax.swing.JTable table;
  private javax.swing.JButton tbRemoveProperty;
  private javax.swing.JButton tbAddProperty;
  private javax.swing.JButton tbClose;
  private javax.swing.JScrollPane scrollPane;

  class TableModelAdapter extends javax.swing.table.AbstractTableModel {
    public Object getValueAt(int rowIndex, int columnIndex) {
      // The column index is ignored and the row index selects from the set's property list, while
      // getRowCount counts the key array, so both are expected to list the same properties in the
      // same order.
      return semanticPropertySet.getSemanticProperties().get(rowIndex);
    }

    public int getRowCount() {
      if (semanticPropertySet != null) {
        // Zero rows when no set is loaded or the set has no key array.
        long[] keys = semanticPropertySet.getSemanticPropertyKeys();
        if (keys != null) return keys.length;
      }
      return 0;
    }

    public int getColumnCount() {
      return 1;
    }

    public String getColumnName(int columnIndex) {
      return "Semantic Properties";
    }
  }

}
