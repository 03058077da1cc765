/*
 * Holds a serializable rule made of a reason and a list of arc names, owned by a Dependent that
 * receives its property-change events. Subclasses supply toArc to turn each stored name into an
 * arc object, and isValid to accept or reject a proposed path. The path is built from the names on
 * the first getPath call and then cached; setPath replaces that cache and drops the names.
 */
package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public abstract class ArcRule implements Serializable {
    protected Dependent owner;
    protected String reason;
    protected String arcs[];

    /**
     * Not transient, so a path that has already been built is serialized with the rule; it stays
     * null until getPath or setPath runs.
     */
    List path;  // cache

    protected ArcRule(Dependent dependent, String reason, String arcs[]) {
        owner = dependent;
        this.reason = reason;
        this.arcs = arcs;
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        //perform the default serialization for all non-transient, non-static fields
        aOutputStream.defaultWriteObject();
    }

    protected abstract boolean isValid(List path);

    protected abstract boolean isValid();

    protected abstract Object toArc(String name);

    public String getReason() {
        return reason;
    }

    public void setReason(String value) {
        String oldValue = getReason();
        reason = value;
        // The owner must be non-null here, or changing the reason throws NullPointerException
        // after the field has already been updated.
        owner.firePropertyChange("reason", oldValue, value);
    }

    // lazily builds the path from the arc names
    public List getPath() {
        if (path == null)
            path = toPath(arcs);

        return path;
    }

    /**
     * A rejected path returns false and changes nothing; otherwise the old value comes from
     * getPath, which may first build it from the names so the event carries the previous list.
     */
    public boolean setPath(List path) {
        if (!isValid(path))
            return false;

        List oldValue = getPath();
        this.path = path;
        // With the names cleared, nothing can later rebuild a path that differs from the one set
        // here.
        arcs = null;
        owner.firePropertyChange("path", oldValue, path);

        return true;
    }

    private List toPath(String arcs[]) {
        List result = new Vector(arcs != null ? arcs.length : 0);

        if (arcs != null) {
            for (int i = 0; i < arcs.length; i++) {
                Object arc = toArc(arcs[i]);
                // Conversion stops at the first name toArc cannot resolve, so names a, b, c with b
                // unknown give a path holding only a's arc; a null array gives an empty Vector.
                if (arc == null)
                    break;
                result.add(arc);
            }
        }

        return result;
    }
}
