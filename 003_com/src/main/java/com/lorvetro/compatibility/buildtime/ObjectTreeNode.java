/*
 * Wraps a client object, a list of client objects, or an object node as a Swing tree node whose
 * children load lazily, and keeps it in step with the object's events. Child nodes are built only
 * on the first getChildCount or getChildAt call, from the node's getChildren list. Status, access,
 * property, client-object and collection events from the watched object are passed to invoke as
 * TreeNodeEvent instances. Client-object and collection events also drop any loaded children, so
 * they are rebuilt on the next access.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.IAccessControl;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.STAInstance;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.tree.TreeNode;

class ObjectTreeNode extends DefaultTreeNode implements PropertyChangeListener,
    ClientObjectListener, KeyedStatusListener, ICollectionEventListener,
    AccessControlListener {

    public ObjectTreeNode(Object userObject) {
        super(toObjectNode(userObject));
    }

    /**
     * Detaches this node from the old user object, stores the new one, then attaches to the new
     * one, so a node never listens to two objects at once. Passing null, as clear does, only
     * detaches.
     */
    public void setUserObject(Object userObject) {
        Object o = getUserObject();
        // A plain object node is unwrapped to the client object it holds, because that object
        // fires the events; a collection is itself the event source and is kept as is.
        if (!(o instanceof IObjectCollection) && (o instanceof IObjectNode)) {
            o = ((IObjectNode)o).getObject();
        }
        if (o instanceof Keyed) {
            ((Keyed)o).removeKeyedStatusListener(this);
        }
        if (o instanceof IAccessControl) {
            ((Keyed)o).removeAccessControlListener(this);
        }
        if (o instanceof AbstractClient) {
            ((AbstractClient)o).removeClientObjectListener(this);
            ((AbstractClient)o).removePropertyChangeListener(this);
        }
        if (o instanceof ICollectionEvent) {
            ((ICollectionEvent)o).removeEventListener(this);
        }
        super.setUserObject(userObject);
        o = getUserObject();
        if (!(o instanceof IObjectCollection) && (o instanceof IObjectNode)) {
            o = ((IObjectNode)o).getObject();
        }
        if (o instanceof Keyed) {
            ((Keyed)o).addKeyedStatusListener(this);
        }
        if (o instanceof IAccessControl) {
            ((Keyed)o).addAccessControlListener(this);
        }
        if (o instanceof AbstractClient) {
            ((AbstractClient)o).addClientObjectListener(this);
            ((AbstractClient)o).addPropertyChangeListener(this);
        }
        if (o instanceof ICollectionEvent) {
            ((ICollectionEvent)o).addEventListener(this);
        }
    }

    /**
     * Turns the constructor argument into an IObjectNode. A node is used as given. A List becomes
     * an ObjectCollection whose server and element class come from its first element, which must
     * be an AbstractClient. A single AbstractClient goes through NodeFactory, and any other value
     * yields null.
     */
    private static IObjectNode toObjectNode(Object target) {
        if (target instanceof IObjectNode) {
            return (IObjectNode)target;
        } else if (target instanceof List) {
            List objects = (List)target;
            AbstractClient o = (AbstractClient)objects.get(0);
            return new ObjectCollection(o.getServerImpl(), o.getClass(), objects);
        } else if (target instanceof AbstractClient) {
            return (IObjectNode)NodeFactory.getObjectNode(target);
        }
        return null;
    }

    /**
     * Builds the child list once from the user object's getChildren, which requires the user
     * object to be an IObjectNode. ATRow and STAInstance entries are skipped, so five objects of
     * which two are ATRow yield three child nodes.
     */
    private void init() {
        if (children == null) {
            List objects = ((IObjectNode)getUserObject()).getChildren();
            children = new Vector(objects.size());
            for (int i = 0; i < objects.size(); i++) {
                if (!(objects.get(i) instanceof ATRow) &&
                    !(objects.get(i) instanceof STAInstance)) {
                    add(new ObjectTreeNode(objects.get(i)));
                }
            }
            // Announces the newly loaded children with a null payload.
            invoke(new TreeNodeEvent(this, null));
        }
    }

    /**
     * Each child is cleared before removal so the whole subtree drops its listener registrations.
     * Setting children back to null makes the next getChildCount or getChildAt reload from the
     * source.
     */
    private void clearAllChildren() {
        if (children == null) {
            return;
        }
        for (ListIterator e = children.listIterator(); e.hasNext();) {

            ((ObjectTreeNode)e.next()).clear();
        }
        removeAllChildren();
        children = null;
    }

    protected void clear() {
    	clearAllChildren();
        setUserObject(null);
    }

    /**
     * Depth-first search by identity (==), not equals. It only descends into children that are
     * already loaded, so an object under a node that has never been loaded is not found.
     */
    protected TreeNode find(Object userObject) {
        if (getUserObject() == userObject) {
            return this;
        } else if (children != null) {
            for (ListIterator e = children.listIterator(); e.hasNext();) {
                TreeNode node = ((ObjectTreeNode)e.next()).find(userObject);
                if (node != null) {
                    return node;
                }
            }
        }
        return null;
    }

    public void propertyChange(PropertyChangeEvent e) {
        invoke(new TreeNodeEvent(this, e));
    }

    /**
     * With no children loaded there is nothing out of date, so only a null-payload event is sent.
     * Otherwise every event ID, through the lone default branch, discards the loaded children so
     * the next access rebuilds them, then forwards the event.
     */
    public void dispatch(ClientObjectEvent e) {
        if (children == null) {
            invoke(new TreeNodeEvent(this, null));
        } else {
        	switch (e.getID()) {
        		default:
        			clearAllChildren();
        			invoke(new TreeNodeEvent(this, e));
                    break;
        	}
        }
    }

    public void objectSaved(KeyedStatusEvent e) {
        invoke(new TreeNodeEvent(this, e));
    }

    public void objectRefreshed(KeyedStatusEvent e) {
        invoke(new TreeNodeEvent(this, e));
    }

    public void objectDeleted(KeyedStatusEvent e) {
        invoke(new TreeNodeEvent(this, e));
    }

    public void accessChanged(AccessControlEvent e) {
        invoke(new TreeNodeEvent(this, e));
    }

    /**
     * Same handling as dispatch, keyed on the collection event type: every type discards the
     * loaded children when any exist.
     */
    public void onCollectionEvent(CollectionEvent e) {
        if (children == null) {
            invoke(new TreeNodeEvent(this, null));
        } else {
        	switch (e.getType()) {
        		default:
        			clearAllChildren();
        			invoke(new TreeNodeEvent(this, e));
                    break;
        	}
        }
    }

    /**
     * Triggers the lazy load before delegating. getChildAt does the same, so either call can be
     * the point where child nodes are first created.
     */
    public int getChildCount() {
        if (children == null) {
            init();
        }
        return super.getChildCount();
    }

    public TreeNode getChildAt(int index) {
        if (children == null) {
            init();
        }
        return super.getChildAt(index);
    }
}
