/*
 * Keeps the graph placements of an owner as a list with one GraphInfo per placed object, and
 * converts it to and from a DGraphInfo array. setLocation adds, moves or, for a null point,
 * removes the entry of a target; it then marks the list changed and fires a location property
 * change on the owner. When the owner is a Keyed, this object listens to the owner's client object
 * events and drops the entry of a child reported by event 11001. cleanup empties the list and
 * unregisters that listener.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.shopflow.common.dataobjects.DGraphInfo;

import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

class GraphInfoSupport implements ClientObjectListener, Serializable {

    // ------------------------------------------------------------------
    // Data Members
    // ------------------------------------------------------------------

    IConnectable owner;
    /**
     * Never null after construction, because setInnerData always assigns a vector.
     */
    Vector<GraphInfo> objects;
    /**
     * Set to true by each effective setLocation change and never reset in this code, so only
     * callers clear it, through setChanged.
     */
    boolean changed = false;

    GraphInfoSupport(IConnectable owner, DGraphInfo[] values) {
        this.owner = owner;
        setInnerData(values);
        // Only a Keyed owner gets the listener; other owners get no automatic removal on events.
        if (owner instanceof Keyed) {
            ((Keyed)owner).addClientObjectListener(this);
        }
    } // GraphInfoSupport(IConnectable owner, DGraphInfo[] values)

    // ------------------------------------------------------------------
    // Object Serialization Support
    // ------------------------------------------------------------------

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException,
                                                                   IOException {
        aInputStream.defaultReadObject();
    } // private void readObject(ObjectInputStream aInputStream)
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    } // private void writeObject(ObjectOutputStream aOutputStream)

    // ------------------------------------------------------------------
    // Public Methods
    // ------------------------------------------------------------------

    protected final void cleanup() {
        // Emptying the list neither marks it changed nor fires any event.
        setInnerData(null);
        if (owner instanceof Keyed) {
            ((Keyed)owner).removeClientObjectListener(this);
        }
    } // protected final void cleanup()

    // ------------------------------------------------------------------
    // Property Accessors
    // ------------------------------------------------------------------

    protected DGraphInfo[] getInnerData() {
        // Builds a new array on each call, in list order. The elements are the DGraphInfo objects
        // held by the GraphInfo items.
        DGraphInfo[] result = new DGraphInfo[(objects != null ? objects.size() : 0)];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((GraphInfo)objects.get(i)).getInnerData();
        }
        return result;
    } // protected DGraphInfo[] getInnerData()

    protected void setInnerData(DGraphInfo[] objects) {
        if (objects != null) {
            // Null elements are skipped, so the list can be shorter than the array; three elements
            // with one null give two items. A null array gives an empty list.
            this.objects = new Vector<GraphInfo>(objects.length);
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] != null) {
                    this.objects.add(new GraphInfo(owner, objects[i]));
                }
            }
        } else {
            this.objects = new Vector<GraphInfo>(0);
        }
    } // protected void setInnerData(DGraphInfo[] objects)

    // ------------------------------------------------------------------
    // ClientObjectListener's method(s)
    // ------------------------------------------------------------------

	public void dispatch(ClientObjectEvent e) {
		switch (e.getID()) {
            // Is something being deleted?
            case 11001:
                // Only Keyed children can be looked up, so other children are ignored. A found
                // entry is removed through setLocation, which marks the list changed and fires an
                // event.
                if (e.getChild() instanceof Keyed) {
                    setLocation((Keyed)e.getChild(), null);
                }
                break;
        }
    } // public void dispatch(ClientObjectEvent e)

    // ------------------------------------------------------------------
    // Property Accessors
    // ------------------------------------------------------------------

    protected boolean isChanged() {
        return changed;
    } // protected boolean isChanged()

    protected void setChanged(boolean value) {
        // The assignment is skipped when the value is unchanged. No event is fired either way.
        if (changed != value) {
            changed = value;
        }
    } // protected void setChanged(boolean value)

    private GraphInfo getGraphInfo(Keyed target) {
        GraphInfo result = null;
        if ((objects != null) && (target != null)) {
            for (Iterator iterator = objects.iterator(); iterator.hasNext();) {
                GraphInfo gi = (GraphInfo)iterator.next();
                // A linear scan that returns the first entry whose object equals the target.
                // getObject may resolve an entry's object through the owner on first use, and an
                // entry whose lookup fails does not match.
                if (target.equals(gi.getObject())) {
                    result = gi;
                    break;
                }
            }
        }
        return result;
    } // private GraphInfo getGraphInfo(Keyed target)

    protected Point getLocation(Keyed target) {
        Point result = null;
        GraphInfo gi = getGraphInfo(target);
        if (gi != null) {
            result = gi.getLocation();
        }
        return result;
    } // protected Point getLocation(Keyed target)

    protected void setLocation(Keyed target, Point value) {
        GraphInfo gi = getGraphInfo(target);
		// There are three cases. A null point removes an existing entry, or does nothing if the
		// target has none. A point for an unknown target appends an entry, and a point for a known
		// target moves it. Each change fires an owner event named after target.getName().
		if (value == null) {
			if (gi != null) {
				objects.remove(gi);
				setChanged(true);
				((Keyed)owner).firePropertyChange(target.getName() + ".location", gi.getLocation(), null);
			}
		} else {
			if (gi == null) {
				// A new entry keeps the point unclamped, so a negative coordinate is stored as
				// given. Moves instead go through GraphInfo.setLocation, which clamps to 0.
				objects.add(new GraphInfo(owner, target, value));
				setChanged(true);
				((Keyed)owner).firePropertyChange(target.getName() + ".location", null, value);
			} else {
                Point oldValue = gi.getLocation();
				// GraphInfo.setLocation fires its own property change on the owner, so a move
				// produces two events. The second reports the clamped location: moving to (-4, 7)
				// reports (0, 7).
				gi.setLocation(value);
				setChanged(true);
				((Keyed)owner).firePropertyChange(target.getName() + ".location", oldValue, gi.getLocation());
			}
		}
    } // protected void setLocation(Keyed target, Point value)

    protected boolean isEmpty() {
        // A null list and an empty list both count as empty.
        if (objects == null) {
            return true;
        } else {
            return objects.isEmpty();
        }
    } // protected boolean isEmpty()

} // class GraphInfoSupport
