/*
 * Edits one DsList in a Swing panel. A list of type 8 shows its items in a one-column table with a
 * Delete button. Any other list shows its values one per line in a text area, and every edit there
 * is parsed back into the list. setObject moves this editor's four listener registrations from the
 * old list to the new one. Each notification from the list, except a deletion, calls setObject
 * again with the same list to rebuild the view. The Close button sends an edit event with code 16
 * to the registered IEditEventListener objects, and drops on the table or scroll pane add keyed
 * items to the list.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

class ListEditor 
        extends JPanel 
        implements IEditor, IEditEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener, AccessControlListener    {
            
    /**
     * The list being edited, or null when there is none; setObject is the only place that changes
     * it, and it registers this editor as four kinds of listener on it.
     */
    private DsList m_object = null;
    private DocumentListenerAdapter m_docListener = new DocumentListenerAdapter();
    private EventListenerList m_listeners = new EventListenerList();
    
    public ListEditor() {
        
        initForm();
        
    }

    /**
     * A "values" change on a list of type 4 is ignored, so its text area is not reloaded; any
     * other property change rebuilds the view. The listener is only ever registered on a non-null
     * list, so m_object is set whenever this runs.
     */
    public void propertyChange(PropertyChangeEvent e) {
    
        if ("values".equals(e.getPropertyName()) 
                && m_object.getType() == 4) return;
        setObject(getObject());
    
    }
    
    public void dispatch(ClientObjectEvent e) {
        
        setObject(getObject());
        
    }
    
    //Invoked after an object has been saved
    public void objectSaved(KeyedStatusEvent e) {
        
        setObject(getObject());
        
    }
    
    //Invoked after an object has been refreshed
    public void objectRefreshed(KeyedStatusEvent e) {
        
        setObject(getObject());
        
    }    
    
    //Invoked after an object has been deleted
    public void objectDeleted(KeyedStatusEvent e) {
        
        // The deleted list is dropped; setObject(null) unregisters from it and clears the text
        // area.
        setObject(null);
        
    }    
    
    //Invoked when access control data has changed
    public void accessChanged(AccessControlEvent e) {
        
        // Cases 2 and 4 fall through into case 8 when getRefresh() is true. For example, action 4
        // with refresh true rebuilds the view, action 4 with refresh false does nothing, action 8
        // always rebuilds, and any other action is ignored.
        switch (e.getAction()) {
            case 2:
            case 4:
                if (e.getRefresh() == false) break;
            case 8:
                setObject(getObject());
        }
        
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
    
        // getListeners returns the listeners in the order they were added, so walking the array
        // backwards notifies the most recently added listener first.
        EventListener[] listeners = 
                (EventListener[])m_listeners.getListeners(IEditEventListener.class);
                
        for(int i = listeners.length - 1; i >= 0; i--)
            ((IEditEventListener)listeners[i]).onEditEvent(e);
    }
    
    public Object getObject() 
    {
        return m_object;
    }
    
    /**
     * The old list is unregistered before any new registration, so calling this again with the
     * same list, as the event handlers do, never stacks duplicate listeners. A non-null argument
     * that is not a DsList fails the cast and throws ClassCastException.
     */
    public void setObject(Object object) {
      
        if (m_object instanceof DsList) {
            
            m_object.removePropertyChangeListener(this);
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
            m_object.removeAccessControlListener(this);
        
        }
        
        m_object = (DsList)object;
        
        if (m_object != null && m_object.getType() == 8) {
        
            // A new model is built on each call; it reads the list live, so the table picks up the
            // current values.
            table.setModel(new TableModelAdapter());
            UIUtilities.resizeColumnsToFit(table, 4);
            pane.setViewportView(table);
            tbSortAsc.setVisible(false);
            tbSortDes.setVisible(false);
            tbDelete.setVisible(true);
        
        } else {
        
            // The document listener is detached while the text is loaded, so setText does not run
            // doRefresh and write the same values back into the list. A null list takes this
            // branch and clears the text.
            textArea.getDocument().removeDocumentListener(m_docListener);            
            textArea.setText((m_object != null ? fromVector(m_object.getValues()) : null));
            textArea.getDocument().addDocumentListener(m_docListener);            
            pane.setViewportView(textArea);
            tbSortAsc.setVisible(true);
            tbSortDes.setVisible(true);
            tbDelete.setVisible(false);
        
        }
            
        if (m_object instanceof DsList) {
            
            m_object.addAccessControlListener(this);
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
            m_object.addPropertyChangeListener(this);
        
        }
    
    }
    
    /**
     * Joins the elements with a newline after each one, so ["a","b"] becomes "a\nb\n"; a null
     * vector gives "".
     */
    private String fromVector(Vector values) {
    
        StringBuffer result = new StringBuffer();
        
        if (values != null) {
        
            for(ListIterator e = values.listIterator(); e.hasNext(); )
                
                result.append(e.next() + "\n");
        
        }
        
        return result.toString();
    
    }
    
    /**
     * StringTokenizer skips empty tokens, so blank lines vanish: "a\n\nb\n" gives ["a","b"]. Every
     * element comes back as a String.
     */
    private Vector toVector(String value) {
    
        Vector result = new Vector();
        StringTokenizer st = new StringTokenizer(value, "\n");
        
        while(st.hasMoreTokens())
            result.addElement(st.nextElement());
            
        return result;
    
    }
    
    /**
     * Runs on each document change and replaces the list's whole value vector with the current
     * lines of text.
     */
    private void doRefresh() {
    
        if (m_object != null) {
            Vector values = toVector(textArea.getText());
            m_object.setValues(values);
        }
    
    }
    
    /**
     * Only the text changes here; setText fires document events, and those events store the sorted
     * lines in the list through doRefresh.
     */
    private void doSortAsc() {
    
        Vector values = toVector(textArea.getText());
        Utility.sort(values);
        textArea.setText(fromVector(values));
    
    }
    
    /**
     * Sorts ascending, then reverses the vector in place by swapping from both ends for size/2
     * steps. For [a,b,c] a single swap of indexes 0 and 2 gives [c,b,a], and the middle element
     * stays where it is.
     */
    private void doSortDes() {
    
        Vector values = toVector(textArea.getText());
        Utility.sort(values);
        for(int i = 0, j = values.size() - 1; i < values.size() / 2; i++, j--) {

            Object temp = values.get(i);

            values.set(i, values.get(j));
            values.set(j, temp);

        }

        textArea.setText(fromVector(values));
    
    }
    
    private void doClose() {
        
        invoke(new EditEvent(getObject(), 16));
    
    }
    
    /**
     * All selected items are collected before removeItems is called, so removing one item cannot
     * shift the row indexes of the others while the loop is still reading them.
     */
    private void doDelete() {
    
        if (m_object == null) return;
        
        Object target = null;
        int[] rows = table.getSelectedRows();
        
        List toBeDeletedItems = new ArrayList();
        
        for(int i = 0; i < rows.length; i++)
            toBeDeletedItems.add(m_object.getItem(rows[i]));

        m_object.removeItems(toBeDeletedItems, false);
    
    }
    
    //Toolbar
    JToolBar toolBar = new JToolBar();
    JButton tbDelete = new ToolBarButton("Delete Item", "images/btnDelete.gif");
    JButton tbSortAsc = new ToolBarButton("Sort Ascending", "images/btnSortAsc.gif");    
    JButton tbSortDes = new ToolBarButton("Sort Descending", "images/btnSortDes.gif");    
    JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");
    //Widgets
    JTextArea textArea = new JTextArea();
    JTable table = new PropertyTable();
    JScrollPane pane = new JScrollPane();
    
    /**
     * Wires each toolbar button to its handler and builds the layout: the toolbar on the north
     * edge, and the scroll pane in the centre, which swaps between the table and the text area.
     */
    private void initForm() {
    
        tbDelete.addActionListener(new ActionListener() {
        
            public void actionPerformed(ActionEvent e) {
            
                doDelete();
            
            }
        
        });
        
        tbSortAsc.addActionListener(new ActionListener() {
        
            public void actionPerformed(ActionEvent e) {
            
                doSortAsc();
            
            }
        
        });
        
        tbSortDes.addActionListener(new ActionListener() {
        
            public void actionPerformed(ActionEvent e) {
            
                doSortDes();
            
            }
        
        });        

        tbClose.addActionListener(new ActionListener() {
        
            public void actionPerformed(ActionEvent e) {
            
                doClose();
            
            }
        
        });
        
        toolBar.setFloatable(false);
        toolBar.add(tbDelete);
        toolBar.add(tbSortAsc);
        toolBar.add(tbSortDes);
        toolBar.addSeparator();
        toolBar.add(tbClose);

        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(pane, BorderLayout.CENTER);
        
        // The scroll pane and the table each get their own drop target, and both forward to
        // drop(), so a drop is handled over either component.
        pane.setDropTarget(new DropTarget(table, new DropTargetAdapter() {
        
            public void drop(DropTargetDropEvent dtde) {
            
                ListEditor.this.drop(dtde);
            
            }
        
        }));
        
        table.setDropTarget(new DropTarget(table, new DropTargetAdapter() {
        
            public void drop(DropTargetDropEvent dtde) {
            
                ListEditor.this.drop(dtde);
            
            }
        
        }));
        
    }
    
    /**
     * Any insert, removal or attribute change in the text area writes the whole text back into the
     * list.
     */
    class DocumentListenerAdapter implements DocumentListener {
        
        public void insertUpdate(DocumentEvent e) {
        
            doRefresh();
        
        }
        

        public void removeUpdate(DocumentEvent e) {
        
            doRefresh();
            
        }
        

        public void changedUpdate(DocumentEvent e) {
        
            doRefresh();
            
        }
    
    };
    
    /**
     * Shows one row per value of the list in a single column. getValueAt does not check for null,
     * but JTable only asks for rows below getRowCount, which is 0 when there is no list or no
     * values.
     */
    class TableModelAdapter extends AbstractTableModel {
        
        public Object getValueAt(int rowIndex, int columnIndex) {
    
            return m_object.getValues().get(rowIndex);
    
        }

        public int getRowCount() {
        
            if (m_object == null || m_object.getValues() == null) return 0;
            
            return m_object.getValues().size();
        
        }
        
        public int	getColumnCount() {
        
            return 1;
        
        }
        
        public String getColumnName(int columnIndex) {
        
            return "listItems";
        
        } 
        
    }
    //=====================
    // Drag & Drop Support
    //=====================
    public void drop(DropTargetDropEvent e) {
        
        try {
            
            Object data = TransferableAdapter.toObject(e.getTransferable());
            
            if (canDrop(data)) {
            
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                doDrop(data);
                e.dropComplete(true);
            
            }
            else e.rejectDrop();

        }
        catch(Exception x) {
            
            EventLog.dispatchException(x, this, "drop(...)");
          
        }
        
    }
    
    /**
     * With no list open, nothing can be dropped. A List is accepted only if every element passes,
     * and the check stops at the first element that fails: [key 5, key 0] is refused. A Keyed item
     * with a key of 0 or less is refused, and any other object is accepted.
     */
    protected boolean canDrop(Object data) {
        
        if (m_object == null) return false;
        
        if (data instanceof List) {
        
            boolean result = true;
            
            for(ListIterator e = ((List)data).listIterator(); e.hasNext() && result;)
                result &= canDrop(e.next());
            
            return result;
            
        } else if (data instanceof Keyed && ((Keyed)data).getKey() <= 0) return false;
        else return true;
    
    }
    
    /**
     * Data that canDrop accepts but that is neither Keyed nor a List is still accepted, yet
     * nothing is added.
     */
    protected void doDrop(Object data) {
        
        if (data instanceof Keyed) m_object.addItem((Keyed)data);
        else if (data instanceof List) m_object.addItems((List)data);
    
    }

}
