/*
 * A panel for editing one PartClass: a one-column table lists its parts, a toolbar offers Delete
 * and Close, and parts dropped on the table or its scroll pane are added to the class. setObject
 * moves the listener registrations to the new object and installs a fresh table model. Property,
 * client-object, save and refresh events from the object call setObject again with the same
 * object, which rebuilds the view from current data. A delete event clears the object, and Close
 * sends an EditEvent to the registered edit listeners.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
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

public class PartClassEditor extends JPanel implements IEditor, IEditEvent,
        PropertyChangeListener, ClientObjectListener, KeyedStatusListener {

    /**
     * The part class being edited; when it is null, delete and drop do nothing.
     */
    private PartClass m_object = null;
    private EventListenerList m_listeners = new EventListenerList();

    public PartClassEditor() {
        initForm();
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Changes to the values property are ignored; any other property change rebuilds the view.
        if (!("values".equals(e.getPropertyName()))) {
            setObject(getObject());
        }
    }

    public void dispatch(ClientObjectEvent e) {
        setObject(getObject());
    }

    public void objectSaved(KeyedStatusEvent e) {
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent e) {
        setObject(getObject());
    }

    public void objectDeleted(KeyedStatusEvent e) {
        // Releases the deleted object, which also removes this editor's listeners from it.
        setObject(null);
    }

    public void addEventListener(IEditEventListener listener) {
        m_listeners.add(IEditEventListener.class, listener);
    }

    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener);
    }

    private void invoke(EditEvent e) {
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
        // Notifies listeners from the last one added to the first.
        for (int i = listeners.length - 1; i >= 0; i--) {
            ((IEditEventListener) listeners[i]).onEditEvent(e);
        }
    }

    public Object getObject() {
        return m_object;
    }

    /**
     * Listeners come off the old object before the new one is stored, so passing the current
     * object again, as the event handlers do, leaves exactly one registration. The argument must
     * be a PartClass or null, because the cast fails on other types. With null, the old table
     * model stays in place.
     */
    public void setObject(Object object) {
        if (m_object instanceof PartClass) {
            m_object.removePropertyChangeListener(this);
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
        }
        m_object = (PartClass) object;
        if (m_object != null) {
            table.setModel(new TableModelAdapter());
            UIUtilities.resizeColumnsToFit(table,
                    4);
            pane.setViewportView(table);
            tbDelete.setVisible(true);
        }
        if (m_object instanceof PartClass) {
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
            m_object.addPropertyChangeListener(this);
        }
    }

    private void doClose() {
        invoke(new EditEvent(getObject(), 16));
    }

    /**
     * Removes each selected part by its key, working from the highest selected row down.
     * getValueAt rebuilds the list from the current keys on every call, so if a removal shortens
     * it, lower rows still map to the same parts. With rows 1 and 3 selected, row 3 goes first and
     * row 1 is unaffected.
     */
    private void doDelete() {
        if ((m_object == null) || (table.getSelectedRowCount() == 0)) {
            return;
        }
        int[] rows = table.getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--) {
            m_object.removePart(((Keyed) table.getValueAt(rows[i], 0)).getKey());
        }
    }

    /* UI Components */

    JToolBar toolBar = new JToolBar();
    JButton tbDelete = new ToolBarButton("Delete Item",
            "images/btnDelete.gif");
    JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");

    JTextArea textArea = new JTextArea();
    JTable table = new PropertyTable();
    JScrollPane pane = new JScrollPane(table);

    private void initForm() {
        tbDelete.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doDelete(); } });
        tbClose.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doClose(); } });
        toolBar.setFloatable(false);
        toolBar.add(tbDelete);
        toolBar.addSeparator();
        toolBar.add(tbClose);
        // Both the scroll pane and the table accept drops, so a drop on the empty area below the
        // rows also reaches drop.
        pane.setDropTarget(new DropTarget(pane, new DropTargetAdapter() { public void drop(DropTargetDropEvent
                dtde) { PartClassEditor.this.drop(dtde); } }));
        table.setDropTarget(new DropTarget(table, new DropTargetAdapter() { public void drop(DropTargetDropEvent
                dtde) { PartClassEditor.this.drop(dtde); } }));
        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(pane, BorderLayout.CENTER);
    }

    class TableModelAdapter extends AbstractTableModel {

        public TableModelAdapter() {
            super();
        }

        /**
         * Every column returns the whole Part for the row, and the part list is fetched again on
         * each call. doDelete relies on this value being Keyed.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            return getCachedParts().get(rowIndex);
        }

        /**
         * Looks up each key, in key order, through the part manager of the class's server. A
         * MESException is printed and ends the loop, leaving only the parts fetched before it.
         */
        private Vector getCachedParts() {
            Vector rObjects = new Vector();
            long[] partKeys = m_object.getPartKeys();
            try {
                if (partKeys != null) {
                    for (int i = 0; i < partKeys.length; i++) {
                        Part part = (Part) m_object.getServerImpl().getPartManager().getObject(partKeys[i]);
                        rObjects.add(part);
                    }
                }
            } catch (MESException e) {
                e.printStackTrace();
            }
            return rObjects;
        }

        /**
         * The row count comes straight from the key array, so it is zero when no object is loaded
         * or the array is null.
         */
        public int getRowCount() {
            if (m_object != null) {
                long[] keys = m_object.getPartKeys();
                if (keys != null)
                    return keys.length;
            }
            return 0;
        }

        public int getColumnCount() {
            return 1;
        }

        public String getColumnName(int columnIndex) {
            return "Parts";
        }
    }

    /**
     * Converts the transfer data, then accepts and adds it only when canDrop approves; any
     * exception, including one from doDrop, is logged through EventLog.
     */
    public void drop(DropTargetDropEvent e) {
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
     * A drop is allowed only when a class is loaded, and only of a Part, or a List of Parts, whose
     * keys are above zero. One Part with key zero or below rejects a whole List, while an empty
     * List passes.
     */
    protected boolean canDrop(Object data) {
        if (m_object == null) {
            return false;
        }
        if (data instanceof List) {
            List objList = (List) data;
            for (int i = 0; i < objList.size(); i++) {
                Object obj = objList.get(i);
                if (!(obj instanceof Part)) {
                    return false;
                }
                if (((Part) obj).getKey() <= 0) {
                    return false;
                }
            }
            return true;
        } else if (!(data instanceof Part)) {
            return false;
        } else if (((Part) data).getKey() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Runs only after canDrop has approved, so a Keyed value here is a Part and a List holds only
     * Parts; each one is passed to addPart in list order.
     */
    protected void doDrop(Object data) throws Exception {
        if (data instanceof Keyed) {
            m_object.addPart((Part) data);
        } else if (data instanceof List) {
            List objList = (List) data;
            for (int i = 0; i < objList.size(); i++) {
                m_object.addPart((Part) objList.get(i));
            }
        }
    }
}
