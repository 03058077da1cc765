/*
 * Keeps the list of child positions for a connectable owner. It builds one GraphInfo per non-null
 * record and turns the list back into records for saving or serialization. When the owner is
 * Keyed, it listens to the owner's client events so that a deleted child's position is dropped,
 * and cleanup clears the list and detaches that listener. setLocation adds, moves or removes an
 * entry, marks the set as changed and reports the old and new points to the owner under the
 * child's name.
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
import java.util.Vector;

class GraphInfoSupport implements ClientObjectListener, Serializable {
    
    
    private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        
        getInnerData(); // Refresh inner data before serializing
        
        aOutputStream.defaultWriteObject();
    }
    
    IConnectable owner;
    Vector<GraphInfo> objects;
    boolean changed = false;
    
    GraphInfoSupport(IConnectable owner, DGraphInfo[] values) {
        super();
        this.owner = owner;
        
        // setInnerData always leaves objects non-null, using an empty Vector when the input is
        // null.
        setInnerData(values);
        
        
        if (owner instanceof Keyed) {
            ((Keyed)owner).addClientObjectListener(this);
        }
    }
    
    protected final void cleanup() {
        setInnerData(null);
        if (owner instanceof Keyed) {
            ((Keyed)owner).removeClientObjectListener(this);
        }
    }
    
    protected DGraphInfo[] getInnerData() {
        // A null list yields a zero-length array, never null.
        DGraphInfo[] result = new DGraphInfo[objects!=null ? objects.size() : 0];
        for (int i=0; i<result.length; i++)
            result[i] = objects.get(i).getInnerData();
        return result;
    }
    
    protected void setInnerData(DGraphInfo[] objects) {
        if (objects == null)
            this.objects = new Vector<GraphInfo>(0);
        else {
            this.objects = new Vector<GraphInfo>(objects.length);
            // Null entries are skipped, so the list can be shorter than the input array.
            for (int i=0; i<objects.length; i++)
                if (objects[i] != null)
                    this.objects.add(new GraphInfo(owner, objects[i]));
        }
    }
    
    public void dispatch(ClientObjectEvent e) {
        switch (e.getID()) {
            case 11001:
                // Drop the location of a deleted child
                if (e.getChild() instanceof Keyed)
                    setLocation((Keyed)e.getChild(), null);
                break;
            default:
                return;
        }
    }
    
    protected boolean isChanged() {
        return changed;
    }
    protected void setChanged(boolean value) {
        if (this.changed != value) {
            this.changed = value;
        }
    }
    
    private GraphInfo getGraphInfo(Keyed target) {
        if (objects != null && target != null) {
            // Matching resolves each entry's object through getObject, which may look the child up
            // from the owner on first use. The first equal entry wins.
            for (GraphInfo gi : objects)
                if (target.equals(gi.getObject()))
                    return gi;
        }
        return null;
    }
    
    protected Point getLocation(Keyed target) {
        GraphInfo gi = getGraphInfo(target);
        return gi!= null ?  gi.getLocation() : null;
    }
    
    protected void setLocation(Keyed target, Point value) {
        GraphInfo gi = getGraphInfo(target);
        // A null point means removal. Removing a child that has no entry changes nothing and fires
        // no event.
        if (value == null) {
            if (gi != null) {
                objects.remove(gi);
                setChanged(true);
                ((Keyed)owner).firePropertyChange(target.getName()+".location",
                gi.getLocation(), null);
            }
        } else {
            if (gi == null) {
                // A new entry copies the target's key and type code, so the target must be one of
                // the classes that GraphInfo.getType accepts.
                objects.add(new GraphInfo(owner, target, value));
                setChanged(true);
                ((Keyed)owner).firePropertyChange(target.getName()+".location",
                null, value);
            } else {
                // GraphInfo.setLocation clamps negative coordinates to zero, so the new value
                // reported below is read back rather than taken from the argument.
                Point oldValue = gi.getLocation();
                gi.setLocation(value);
                setChanged(true);
                ((Keyed)owner).firePropertyChange(target.getName()+".location",
                oldValue, gi.getLocation());
            }
        }
    }
    
    protected boolean isEmpty() {
        if (objects == null) {
            return true;
        } else {
            return objects.isEmpty();
        }
    }
}
