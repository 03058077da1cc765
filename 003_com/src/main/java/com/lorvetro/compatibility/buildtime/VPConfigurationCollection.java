/*
 * Holds the objects of one client type as a lazily loaded, sorted list, loading them through an
 * optional Filter on first access. While a list is held, the collection is a keyed-status and
 * property-change listener on each element, detaching from old elements before a new list is
 * installed. Deletes, refreshes and renames of elements then update or re-sort the list and fire a
 * CollectionEvent. A single SummaryFrame is shared by all instances as the editor.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;

class VPConfigurationCollection
extends AbstractCollection
implements PropertyChangeListener, KeyedStatusListener {
    
    
    
    protected ServerImpl m_factory = null;
    protected Filter m_filter = null;
    protected String m_name = null;
    /**
     * Marker character that toString looks for in the label text to colour it.
     */
    static final char CHECKEDOUT = 169;
    /**
     * Static, so every collection reuses one editor window until it is closed.
     */
    static SummaryFrame m_editor = null;

    VPConfigurationCollection(ServerImpl factory, Class type) {
        super(type);
        m_factory = factory;
        m_name = ClassUtility.getCollectionString(type);
    }

    VPConfigurationCollection(ServerImpl factory, Class type, Filter filter) {
        this(factory, type);
        setFilter(filter);
    }

    public Filter getFilter() {
        return m_filter;
    }

    public void setFilter(Filter filter) {
        m_filter = filter;
    }

    /**
     * Without a filter nothing is loaded and m_objects keeps its value; failures from the query
     * are logged, not thrown.
     */
    protected void refresh() {
        try {
            if (m_filter != null) {
                List l = m_filter.exec();
                setObject(l);
            }
        } catch (Exception x) {
            EventLog.dispatchException(x, this, "refresh()");
        }
    }

    /**
     * Listeners come off the old elements before the swap so replaced objects stop notifying this
     * collection; the new elements get them after it.
     */
    public void setObject(Object object) {
        if (m_objects instanceof List) {
            for (ListIterator e = m_objects.listIterator(); e.hasNext();) {
                Object o = e.next();
                if (o instanceof Keyed)
                    ((Keyed) o).removeKeyedStatusListener(this);
                if (o instanceof AbstractClient)
                    ((AbstractClient) o).removePropertyChangeListener(this);
                }
            }
        super.setObject((List) object);
        if (m_objects instanceof List) {
            for (ListIterator e = m_objects.listIterator(); e.hasNext();) {
                Object o = e.next();
                if (o instanceof Keyed)
                    ((Keyed) o).addKeyedStatusListener(this);
                if (o instanceof AbstractClient)
                    ((AbstractClient) o).addPropertyChangeListener(this);
                }
            }
        }

    public void addObject(Object object) {
        // Forces the initial load so the new object joins the full list.
        if (m_objects == null)
            getObject();
        // Duplicates, by equals, are ignored with no event.
        if (m_objects.contains(object))
            return;
        m_objects.add(object);
        Utility.sort(m_objects);
        // Event code 1 carries the single added object; listeners are attached to it only after
        // the event is fired.
        invoke(new CollectionEvent(this, 1, object));
        if (object instanceof Keyed)
            ((Keyed) object).addKeyedStatusListener(this);
        if (object instanceof AbstractClient)
            ((AbstractClient) object).addPropertyChangeListener(this);
        }

    public void removeObject(Object object) {
        if (object instanceof Keyed)
            ((Keyed) object).removeKeyedStatusListener(this);
        if (object instanceof AbstractClient)
            ((AbstractClient) object).removePropertyChangeListener(this);
        super.removeObject(object);
        }

    /**
     * Uses the loaded size when there is one; otherwise asks the filter for a count without
     * loading the objects, and gives 0 when there is no filter or the count fails.
     */
    public int getChildCount() {
        if (m_objects != null)
            return m_objects.size();
        try {
            if (m_filter == null)
                return 0;
            return (int) m_filter.getCount();
        } catch (Exception x) {
            EventLog.dispatchException(x, this, "getChildCount()");
            }
        return 0;
    }

    /**
     * Retargets the shared frame at this collection, creating a new one only if none exists or the
     * last was closed.
     */
    public Component getEditor() {
        if ((m_editor == null) || m_editor.isClosed())
            m_editor = new SummaryFrame();
        m_editor.setObject(this);
        return m_editor;
    }

    public Object getObject() {
        if (m_objects == null)
            refresh();
        return super.getObject();
    }

    /**
     * Shows "*" until the list is loaded; for example with no filter and name Users it reads
     * "Users (*)", and with a filter named Open, 3 loaded and 10 in total it reads "Open (3/10)".
     */
    public String getText() {
        String cnt = "*";
        if (m_objects != null)
            cnt = Integer.toString(m_objects.size());
        
        String retStr = "";
        if (m_filter == null) {
            retStr = m_name + " (" + cnt + ")";
        } else {
            long total = 0;
            try {
                // The total is queried only when the factory is an ObjectFactory; otherwise it
                // stays 0.
                if (m_factory instanceof ObjectFactory)
                    total = ((ObjectFactory)m_factory).getCount(getType());
            } catch (Exception x) {
                EventLog.dispatchException(x, this, "getText()");
                }
            // The filter's own name, when set, wins over the type's collection name.
            String name = (m_filter.getName() != null) ? m_filter.getName() : m_name;
            retStr = name + " (" + cnt + "/" + total + ")";
            }
        return retStr;
    }

    public Transferable getTransferable() {
        return new TransferableAdapter(getObject());
    }

    /**
     * Only a change to the name property re-sorts the list and fires event code 255, which carries
     * the whole list.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if ("name".equals(e.getPropertyName()) && (m_objects != null)) {
            Utility.sort(m_objects);
            invoke(new CollectionEvent(this, 255, m_objects));
        }
    }

    public void objectSaved(KeyedStatusEvent e) {
    }

    /**
     * Same re-sort and whole-list event as a rename; saves are ignored.
     */
    public void objectRefreshed(KeyedStatusEvent e) {
        if (m_objects != null) {
            Utility.sort(m_objects);
            invoke(new CollectionEvent(this, 255, m_objects));
        }
    }

    /**
     * The deleted object is the event source, and removeObject also detaches this collection from
     * it.
     */
    public void objectDeleted(KeyedStatusEvent e) {
        removeObject(e.getSource());
    }

    public String toString() {
        String result = getText();
        // The marker is escaped with a backslash for the regex and wrapped in a blue font tag,
        // turning the label into HTML text.
        if (result.indexOf(CHECKEDOUT) != -1) {
            result =
                "<html>" + result.replaceAll("\\" + CHECKEDOUT, "<font color=\"#0000FF\">" +
                                                                CHECKEDOUT + "</font>") +
                "</html>";
        }
        return result;
    }

    /**
     * True while a list is held, even an empty one.
     */
    final boolean isLoaded() {
        if (m_objects != null)
            return true;
        return false;
    }
}
