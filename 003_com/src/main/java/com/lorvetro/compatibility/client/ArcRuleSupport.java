/*
 * Keeps a lazily created list of distinct ArcRule objects for a Dependent owner; each real add or
 * remove marks the owner changed and fires a client-object event carrying the rule, with one event
 * code for adding and another for removing.
 */
package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

abstract class ArcRuleSupport implements Serializable {
    protected List objects;
    protected Dependent owner;

    protected ArcRuleSupport(Dependent owner) {
        this.owner = owner;
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        //perform the default serialization for all non-transient, non-static fields
        aOutputStream.defaultWriteObject();
    }

    protected boolean contains(Object target) {
        // Membership uses the list's equals-based contains and is false while no list has been
        // created.
        return objects != null ? objects.contains(target) : false;
    }

    protected void add(ArcRule rule) {
        if (rule == null)
            return;

        if (objects == null)
            objects = new Vector();

        // Null and already-present rules are ignored, with no change mark and no event.
        if (!contains(rule)) {
            objects.add(rule);

            owner.markChanged();

            // arc rule added event
            owner.fireClientObjectEvent(11000, rule);
        }
    }

    /**
     * Returns true only when the rule was present and removed; if no list exists yet, it stays
     * uncreated.
     */
    protected boolean remove(ArcRule rule) {
        if (contains(rule)) {
            objects.remove(rule);

            owner.markChanged();

            // arc rule removed event
            owner.fireClientObjectEvent(11001, rule);

            return true;
        }

        return false;
    }

    /**
     * Creates the list on demand, so callers always get a non-null list, though changes made to it
     * directly skip change marking and events.
     */
    protected List getAll() {
        if (objects == null)
            objects = new Vector();

        return objects;
    }
}
