/*
 * Wraps a DState record as a client-side state of a flexible state model, keeping two list helpers
 * (semantic property references and their per-state overrides) and an exit-expression record
 * beside it. initialize() rebuilds these helpers from dState on construction, after
 * deserialization and whenever setInnerData supplies new data; getInnerData() copies their
 * contents back into dState, which writeObject relies on before serializing. Mutators and readers
 * lock on getRootLockObject() and most mutators fire property-change events. Several methods cast
 * getParent() to FlexibleStateModel, so a parent of any other type makes them throw
 * ClassCastException.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStateExitExpression;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class State
    extends Dependent
    implements SemanticPropertyOverrideOwner, IChildren, ILinkObject,
               Serializable
{
    /**
     * The only serialized field; the three transient helpers below are null after deserialization
     * until readObject calls initialize().
     */
    private DState dState;
    private transient DStateExitExpression dSEExpression;
    private transient SemanticPropertyOverrideListSupport semPropOverrideListSupport;
    private transient SemanticPropertyListSupport semPropRefListSupport;

    protected State(Categorical parent)
    {
        this(new DState(), parent);
        // Runs after initialize() has already executed inside the delegated constructor.
        markNew();
    }

    protected State(Server server)
    {
        this(new DState(), server);
        markNew();
    }

    protected State(DState dState, Categorical parent)
    {
        super(dState, parent);
        this.dState = dState;
        initialize();
    }

    protected State(DState dState, Server server)
    {
        super(dState, server);
        this.dState = dState;
        initialize();
}
    private void readObject(ObjectInputStream aInputStream) throws
        ClassNotFoundException, IOException
        {
        aInputStream.defaultReadObject();
        // Default reading leaves the transient helpers null, so they must be rebuilt from the
        // restored dState before any other call.
        initialize();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws
        IOException
    {
        // The list helpers are transient, so their current contents are pushed into dState first
        // or pending edits would be lost in the stream.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    protected void setInnerData(DState dState)
    {
        synchronized (getRootLockObject())
        {
            super.setInnerData(dState);

            // The old reference helper is cleaned up and dropped so initialize() builds a fresh
            // one from the new keys; a null argument skips this and leaves the helpers as they
            // were.
            if (dState != null)
            {
                semPropRefListSupport.cleanup();
                semPropRefListSupport = null;
            }
            this.dState = dState;
            if (dState != null)
            {
                initialize();
                // Fired only after initialize() so listeners see the rebuilt lists.
                fireRefreshed();
            }
        }
    }

    /**
     * Make sure to synchronize externally if more than one get is involved.
     *
     * @return IDataObject
     */
    protected Object getInnerData()
    {
        synchronized (getRootLockObject())
        {
            super.getInnerData();
            // The helpers hold the live edits, so dState is brought up to date before it is
            // returned.
            dState.setSemanticPropertyKeys(semPropRefListSupport.
                                           getInnerData());
            dState.setOverrideValues( (DSemanticPropertyOverride[])
                                     semPropOverrideListSupport.getInnerData());
            String expression = getExitExpression();
            // A blank expression detaches the exit record; for example "   " trims to length 0 and
            // stores null.
            if (expression != null && expression.trim().length() > 0)
            {
                dState.setStateExitExpression(dSEExpression);
            }
            else
            {
                dState.setStateExitExpression(null);
            }
            return dState;
        }
    }

    private void initialize()
    {
        // The reference helper is always built anew, while the override helper below is refreshed
        // in place when it already exists, as it does after setInnerData.
        long[] semPropKeys = dState.getSemanticPropertyKeys();
        semPropRefListSupport = new SemanticPropertyListSupport(this,
            semPropKeys);

        if (semPropOverrideListSupport == null)
        {
            semPropOverrideListSupport =
                new SemanticPropertyOverrideListSupport(getParent(),
                dState.getOverrideValues());
        }
        else
        {
            semPropOverrideListSupport.refresh(dState.getOverrideValues());
        }

        // A deleted exit expression is replaced by a fresh one
        dSEExpression = dState.getStateExitExpression();
        // A record carrying flag 3 is swapped for a new empty one rather than kept.
        if (dSEExpression != null && dSEExpression.getModificationFlag() ==
            3)
        {
            dSEExpression = new DStateExitExpression();
        }

        if (dSEExpression == null)
        {
            dSEExpression = new DStateExitExpression();
            // A new state's key is not set on the record here.
            if (!isNew())
                dSEExpression.setStateKey(getKey());
        }
    }

    public String getClassType()
    {
        return "State";
    }

    public void setExitExpression(String exitExpression)
    {
        synchronized (getRootLockObject())
        {
            String oldValue = dSEExpression.getExpression();
            dSEExpression.setExpression(exitExpression);
            // A flag of 1 or 3 becomes 2; any other flag value is kept, and the event fires either
            // way.
            if (dSEExpression.getModificationFlag() ==
                1
                || dSEExpression.getModificationFlag() ==
                3)
            {
                dSEExpression.setModificationFlag((short) 2);
            }
            firePropertyChange("exitExpression", oldValue, exitExpression);
        }
    }

    public String getExitExpression()
    {
        synchronized (getRootLockObject())
        {
            return dSEExpression.getExpression();
        }
    }

    /**
     * Only the flag changes to 3; the expression text stays, and the event carries the old and new
     * flag values rather than strings.
     */
    public void cleanExitExpression()
    {
        synchronized (getRootLockObject())
        {
            Short oldValue = dSEExpression.getModificationFlag();
            dSEExpression.setModificationFlag((short) 3);
            firePropertyChange("exitExpression", oldValue, (short) 3);
        }
    }

    public void setTrueTransitionName(String trueTransitionName)
    {
        synchronized (getRootLockObject())
        {
            String oldValue = getTrueTransitionName();
            dSEExpression.setIsTrueTransitionName(trueTransitionName);
            if (dSEExpression.getModificationFlag() ==
                1
                || dSEExpression.getModificationFlag() ==
                3)
            {
                dSEExpression.setModificationFlag((short) 2);
            }
            firePropertyChange("trueTransitionName", oldValue,
                               trueTransitionName);
        }
    }

    public String getTrueTransitionName()
    {
        synchronized (getRootLockObject())
        {
            return dSEExpression.getIsTrueTransitionName();
        }
    }

    public void setFalseTransitionName(String falseTransitionName)
    {
        synchronized (getRootLockObject())
        {
            String oldValue = getFalseTransitionName();
            dSEExpression.setIsFalseTransitionName(falseTransitionName);
            if (dSEExpression.getModificationFlag() ==
                1
                || dSEExpression.getModificationFlag() ==
                3)
            {
                dSEExpression.setModificationFlag((short) 2);
            }
            firePropertyChange("falseTransitionName", oldValue,
                               falseTransitionName);
        }
    }

    public String getFalseTransitionName()
    {
        synchronized (getRootLockObject())
        {
            return dSEExpression.getIsFalseTransitionName();
        }
    }

    public void setMessageId(String messageId)
    {
        synchronized (getRootLockObject())
        {
            String oldValue = getMessageId();
            dState.setNameMessageId(messageId);
            // The new value is read back through getMessageId(), so the event shows what dState
            // actually stored.
            firePropertyChange("messageId", oldValue, getMessageId());
        }
    }

    public String getMessageId()
    {
        synchronized (getRootLockObject())
        {
            return dState.getNameMessageId();
        }
    }

    /**
     * Both message-pack getters delegate to the parent model.
     */
    public long getMessagePackKey()
    {
        return ( (FlexibleStateModel)getParent()).getMessagePackKey();
    }

    public String getMessagePack()
    {
        return ( (FlexibleStateModel) getParent()).getMessagePackName();
    }

    public boolean isNameEditable()
    {
        return true;
    }

    public boolean isEditable()
    {
        return false;
    }

    public String toString()
    {
        return dState.getName();
    }

    /**
     * Overloads rather than overrides Object.equals: states match when names are equal ignoring
     * case, e.g. "Open" and "OPEN"; a null argument throws NullPointerException.
     */
    public boolean equals(State otherState)
    {
        synchronized (getRootLockObject())
        {
            boolean retValue = getName().equalsIgnoreCase(otherState.getName());

            return retValue;
        }
    }

    public Vector getSemanticProperties()
    {
        synchronized (getRootLockObject())
        {
            return (Vector)semPropRefListSupport.getAllObjects();
        }
    }

    public long[] getSemanticPropertyKeys()
    {
        synchronized (getRootLockObject())
        {
            return semPropRefListSupport.getInnerData();
        }
    }

    /**
     * Linear scan returning the first property with the key, or null when none matches.
     */
    public SemanticProperty findSemanticPropertyByKey(long key)
    {
        synchronized (getRootLockObject())
        {
            Vector semanticProperties = getSemanticProperties();
            SemanticProperty foundObj = null;
            for (int kk = 0; kk < semanticProperties.size(); ++kk)
            {
                SemanticProperty thisObj = (SemanticProperty)semanticProperties.
                    get(kk);
                if (thisObj.getKey() == key)
                {
                    foundObj = thisObj;
                    break;
                }
            }
            return foundObj;
        }
    }

    /**
     * Locks both this object and the root lock; the name match is exact and case-sensitive.
     */
    public synchronized SemanticProperty getSemanticPropertyByName(String
        semanticPropertyName)
    {
        synchronized (getRootLockObject())
        {
            Vector semanticProperties = getSemanticProperties();
            SemanticProperty foundObj = null;
            for (int i = 0; i < semanticProperties.size(); ++i)
            {
                SemanticProperty thisObj = (SemanticProperty)semanticProperties.
                    get(i);
                if (thisObj.getName().equals(semanticPropertyName))
                {
                    foundObj = thisObj;
                    break;
                }
            }
            return foundObj;
        }
    }

    public boolean addSemanticProperty(SemanticProperty semanticProperty,
                                       Object overrideValue)
    {
        boolean retVal = false;
        // Checked before taking the lock: adding fails when the parent's sets do not contain the
        // property or it is already referenced by key.
        boolean condition = ( (FlexibleStateModel) getParent()).
            isSemanticPropertyInSets(semanticProperty)
            && semPropRefListSupport.getObject(semanticProperty.getKey()) ==
            null;
        synchronized (getRootLockObject())
        {
            if (condition)
            {
                semPropRefListSupport.addObject(semanticProperty);
                semPropRefListSupport.setChanged(true);
                dState.setSemanticPropertyKeysChanged(true);

                // A null override value adds only the reference; a non-null one goes through
                // setOverrideValue, which also marks this state changed.
                if (overrideValue != null)
                {
                    setOverrideValue(semanticProperty, overrideValue);
                }

                retVal = true;
            }
            return retVal;
        }
    }

    public boolean removeSemanticProperty(SemanticProperty semanticProperty)
    {
        synchronized (getRootLockObject())
        {
            // Any override for the property is removed before the reference itself.
            SemanticPropertyOverride semPropOverride =
                (SemanticPropertyOverride)
                semPropOverrideListSupport.getObjectBySemanticPropertyKey(
                semanticProperty.getKey());
            if (semPropOverride != null)
            {
                semPropOverrideListSupport.removeObject(semPropOverride);
                semPropOverrideListSupport.setChanged(true);
            }

            semPropRefListSupport.removeObject(semanticProperty);
            semPropRefListSupport.setChanged(true);
            dState.setSemanticPropertyKeysChanged(true);
            // Calls the inherited markChanged, so the parent model is not marked by this path; the
            // method returns true even when nothing was referenced.
            super.markChanged();

            return true;
        }
    }

    public Vector getSemanticPropertyOverrides()
    {
        synchronized (getRootLockObject())
        {
                return (Vector)semPropOverrideListSupport.getAllObjects();
        }
    }

    public void setOverrideValue(SemanticProperty semanticProperty,
                                 Object overrideValue)
    {
        synchronized (getRootLockObject())
        {
            // Existing overrides are updated in place, so each property has at most one override
            // from this method.
            SemanticPropertyOverride semPropOverride =
                (SemanticPropertyOverride)
                semPropOverrideListSupport.getObjectBySemanticPropertyKey(
                semanticProperty.getKey());
            if (semPropOverride == null)
            {
                semPropOverride = new SemanticPropertyOverride(getServer());
                // New overrides are keyed by this state's key and the property's key.
                semPropOverride.setMetaData(getKey(), (short) 133,
                                            semanticProperty.getKey());
                semPropOverride.setOverrideDataValue(overrideValue);
                semPropOverrideListSupport.addObject(semPropOverride);
            }
            else
            {
                semPropOverride.setOverrideDataValue(overrideValue);
            }
            // Both branches mark this state, the override and the list as changed.
            super.markChanged();
            semPropOverride.markChanged();
            semPropOverrideListSupport.setChanged(true);
        }
    }

    public boolean removeOverrideProperty(SemanticProperty semanticProperty)
    {
        synchronized (getRootLockObject())
        {
            boolean retValue = false;
            SemanticPropertyOverride semPropOverride =
                (SemanticPropertyOverride)
                semPropOverrideListSupport.getObjectBySemanticPropertyKey(
                semanticProperty.getKey());
            if (semPropOverride != null)
            {
                // Returns false when the property has no override.
                retValue = semPropOverrideListSupport.removeObject(
                    semPropOverride);
                markChanged();
                semPropOverride.markDeleted();
                semPropOverrideListSupport.setChanged(retValue);
            }

            return retValue;
        }
    }

    public Object getValue(SemanticProperty semanticProperty)
    {
        if (semanticProperty == null)
        {
            return null;
        }

        // The property's own value is the default; an existing override wins even if its stored
        // value is null.
        Object overrideValue = semanticProperty.getValue();
        SemanticPropertyOverride semPropOverride = (
            SemanticPropertyOverride)
            semPropOverrideListSupport.getObjectBySemanticPropertyKey(
            semanticProperty.getKey());
        if (semPropOverride != null)
        {
            overrideValue = semPropOverride.getOverrideDataValue();
        }
        return overrideValue;
    }

    /**
     * Also marks the parent model, so changes propagate one level up.
     */
    public void markChanged()
    {
        super.markChanged();
        ( (FlexibleStateModel)getParent()).markChanged();
    }

    public List getChildren()
    {
        synchronized (getRootLockObject())
        {
            List result = new Vector();
                // Adds the whole override collection as a single element, so the list always has
                // size 1, e.g. three overrides still give one entry.
                result.add(semPropOverrideListSupport.getAllObjects());
                return result;
        }
    }

    public Vector getValidTransitions()
    {
        Vector validTransitions=new Vector();
        // Read outside the lock; each instance whose current state has this state's name (ignoring
        // case, via the overload above) contributes its current transition.
        Vector transitionInstances=((FlexibleStateModel)getParent()).getTransitionInstances();
        synchronized(getRootLockObject())
        {
            for (int tt = 0; tt < transitionInstances.size(); tt++)
            {
                TransitionInstance transInstance = (TransitionInstance)
                    transitionInstances.get(tt);
                State theState = transInstance.getCurrentState();
                if (equals(theState))
                {
                    validTransitions.add(transInstance.getCurrentTransition());
            }
        }
            return validTransitions;
    }
    }

    /**
     * The linked objects are this state's semantic property overrides.
     */
    public void getLinkedObject(List result)
    {
        appendLinks(result, getSemanticPropertyOverrides());
    }

    public String getLocalizedName()
    {
        synchronized (getRootLockObject())
        {
            String localizedName = null;
            try
            {
                // Looks up the message pack by the parent's key and reads the entry for this
                // state's message id.
                DsMessages msgPack = (DsMessages)getParent().getServerImpl()
                    .getMessagesManager().getObject(getMessagePackKey());
                localizedName = msgPack.getValue(getMessageId());
            }
            catch (Exception any)
            {
                // Any lookup failure, including a missing pack or a cast error, falls back to the
                // plain name, as does a null message value.
                localizedName = getName();
            }

            if(localizedName == null)
                localizedName = getName();
            return localizedName;
        }
    }
}
