/*
 * Wraps a DPropagationDefinition data object as a client-side dependent, exposing its object type,
 * expression, relationship name, transition name and ignore flag through accessors that each lock
 * getRootLockObject() before reading the data. Objects built without data start from an empty
 * DPropagationDefinition and are marked new. setData writes all five fields at once and marks the
 * object changed, while setInnerData swaps in replacement data and fires a refresh.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DPropagationDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PropagationDefinition extends Dependent implements Serializable {
    private DPropagationDefinition dPropagationDefinition;

    /**
     * Delegates with a fresh DPropagationDefinition, then marks the object new; the Server
     * overload below does the same for an object without a parent.
     */
    protected PropagationDefinition(Categorical parent) {
        this(new DPropagationDefinition(), parent);
        markNew();
    }
    
    protected PropagationDefinition(Server server) {
        this(new DPropagationDefinition(), server);
        markNew();
    }

    protected PropagationDefinition(DPropagationDefinition dPropagationDefinition, Categorical parent) {
        super(dPropagationDefinition, parent);
        this.dPropagationDefinition = dPropagationDefinition;
        initialize();
    }

    protected PropagationDefinition(DPropagationDefinition dPropagationDefinition, Server server) {
        super(dPropagationDefinition, server);
        this.dPropagationDefinition = dPropagationDefinition;
        initialize();
    }
    
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        initialize();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    /**
     * Replaces the wrapped data under the root lock; a null argument is still stored but skips
     * initialize and fireRefreshed, so no refresh is fired.
     */
    protected void setInnerData(DPropagationDefinition dPropagationDefinition) {
        synchronized (getRootLockObject()) {
            super.setInnerData(dPropagationDefinition);
            this.dPropagationDefinition = dPropagationDefinition;
            if (dPropagationDefinition != null) {
                initialize();
                fireRefreshed();
            }
        }
    }

    @Override
    protected Object getInnerData() {
        // Runs the superclass's getInnerData and discards its result, returning this class's own
        // data field instead.
        synchronized (getRootLockObject()) {
            super.getInnerData();
            return dPropagationDefinition;
        }
    }
    
    private void initialize() {
    }
    
    @Override
    public String getClassType() {
        return "PropagationDefinition";
    }
    
    public String getExpression() {
        synchronized (getRootLockObject()) {
            return dPropagationDefinition.getExpression();
        }
    }
    
    public String getFSMRelationshipName() {
        synchronized (getRootLockObject()) {
            return dPropagationDefinition.getFSMRelationshipName();
        }
    }

    public boolean isIgnoreIfTransitionNameDoesNotExist() {
        synchronized (getRootLockObject()) {
            return dPropagationDefinition.isIgnoreIfTransitionNameDoesNotExist();
        }
    }

    public short getPropagatedObjectType() {
        synchronized (getRootLockObject()) {
            return dPropagationDefinition.getObjectType();
        }
    }

    public String getTransitionName() {
        synchronized (getRootLockObject()) {
            return dPropagationDefinition.getTransitionName();
        }
    }

    /**
     * Writes all five fields inside one locked block, so the getters, which take the same lock,
     * never see a half-updated definition; markChanged runs last.
     */
    public void setData(
        short propagatedObjectType,
        boolean ignore,
        String expression,
        String relationshipName,
        String transitionName
        ) {
        synchronized (getRootLockObject()) {
            dPropagationDefinition.setObjectType(propagatedObjectType);
            dPropagationDefinition.setIgnoreIfTransitionNameDoesNotExist(ignore);
            dPropagationDefinition.setExpression(expression);
            dPropagationDefinition.setFSMRelationshipName(relationshipName);
            dPropagationDefinition.setTransitionName(transitionName);
            markChanged();
        }
    }
    
    @Override
    protected void markChanged() {
        synchronized (getRootLockObject()) {
            super.markChanged();
            // Only a non-zero modification flag is overwritten with 2; a flag of 0 stays 0 after
            // the superclass's markChanged.
            if (dPropagationDefinition.getModificationFlag() != 0) {
                dPropagationDefinition.setModificationFlag((short) 2);
            }
        }
    }

    @Override
    public String toString() {
        // Builds "<display name>-<relationship>-<transition>", using "-" alone when the type
        // lookup throws and leaving out a null part; a failed lookup with relationship "R" and
        // transition "T" gives "-R-T", and with both null gives "--".
        String ret = "";
        try {
            Class objClass = ClassUtility.toClass(getPropagatedObjectType());
            ret = ClassUtility.getDisplayName(objClass) + "-";
        } catch (Exception any) {
            ret = "-";
        }
        if (getFSMRelationshipName() != null) {
            ret += getFSMRelationshipName() + "-";
        } else {
            ret += "-";
        }
        if (getTransitionName() != null) {
            ret += getTransitionName();
        }
        return ret;
    }
}
