/*
 * Wraps a DSemanticPropertyOverride record, which holds a string value that overrides a semantic
 * property for one parent object, identified by parent key and type. The value is never parsed
 * here. Each get and set looks up the SemanticProperty by the stored key and uses its
 * fromStringValue or toStringValue, so conversion follows that property's data type. New overrides
 * start from a fresh record marked new.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Semantic Property Override.
 */
public class SemanticPropertyOverride
    extends Dependent
    implements ILinkObject, Serializable {
    //-----------------------------------------------------------------
    private DSemanticPropertyOverride dSemPropOverride;
    
    /**
     * The identifying keys are not set here, so setMetaData must supply them before the value
     * accessors can find the semantic property.
     */
    protected SemanticPropertyOverride(Categorical parent)
    {
        this(new DSemanticPropertyOverride(), parent);
        markNew();
    }

    protected SemanticPropertyOverride(Server server)
    {
        this(new DSemanticPropertyOverride(), server);
        markNew();
    }

    //-----------------------------------------------------------------
    protected SemanticPropertyOverride(DSemanticPropertyOverride dSemPropOverride,
                                       Categorical parent)
    {
        super(dSemPropOverride, parent);
        this.dSemPropOverride = dSemPropOverride;
        initialize();
    }

    //-----------------------------------------------------------------
    protected SemanticPropertyOverride(DSemanticPropertyOverride dSemPropOverride,
                                       Server server)
    {
        super(dSemPropOverride, server);
        this.dSemPropOverride = dSemPropOverride;

        initialize();
    }

    //-----------------------------------------------------------------
    private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException {
        // initialize runs again after the default fields are restored, as the constructors do.
        aInputStream.defaultReadObject();
        initialize();
    }

    //-----------------------------------------------------------------
    private void writeObject(ObjectOutputStream aOutputStream)
    throws IOException {
        // Called for the superclass call it makes; its result is ignored before the default fields
        // are written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    //-----------------------------------------------------------------
    protected void setInnerData(DSemanticPropertyOverride dSemPropOverride) {
        super.setInnerData(dSemPropOverride);

        this.dSemPropOverride = dSemPropOverride;

        // A null record is still stored, but initialize and fireRefreshed are skipped. The key
        // getters below dereference this field.
        if (this.dSemPropOverride != null) {
            initialize();
            fireRefreshed();
        }
    }

    //-----------------------------------------------------------------
    protected Object getInnerData() {
        super.getInnerData();

        return dSemPropOverride;
    }

    //---------------------------------------------------
    private void initialize() {}

    //-----------------------------------------------------------------
    public String getClassType() {
        return
        "SemanticPropertyOverride";
    }
    //-------------------------------------------------------------------------
    /**
     * This is for the ILinkObject class, needs to get all the objects that are linked to
     * this object.
     */
    public void getLinkedObject(List result) {
        // The parsed value is passed on, so it is null whenever the lookup or parse fails.
        appendLinks(result, getOverrideDataValue());
    }

    //-----------------------------------------------------------------
    public Object getOverrideDataValue() {
        try {
            // If the lookup fails, returns null or is not a SemanticProperty, the exception is
            // caught below and null is returned. For a property of data type 2, stored text "42"
            // becomes Long 42, and empty text gives null.
            SemanticProperty parent = (SemanticProperty)getServerImpl().getSemanticPropertyManager().getObject(getSemanticPropertyKey());
            return parent.fromStringValue(dSemPropOverride.getOverrideDataValue());
        }catch (Exception e) {
            EventLog.dispatchException(
                e, this, "getOverrideDataValue()");
            return null;
        }
    }

    //-----------------------------------------------------------------
    public long getParentKey() {
        return dSemPropOverride.getParentKey();
    }

    public short getParentType() {
        return dSemPropOverride.getParentType();
    }

    public long getSemanticPropertyKey() {
        return dSemPropOverride.getSemanticPropertyKey();
    }

    //-----------------------------------------------------------------
    public void setOverrideDataValue(Object overrideDataValue) {
        try {
            SemanticProperty parent = (SemanticProperty)getServerImpl().getSemanticPropertyManager().getObject(getSemanticPropertyKey());
            // This is the reverse of the read: Boolean.TRUE is stored as "true" and a Keyed object
            // as its key. On any exception the previous string is kept and the error is only
            // logged.
            dSemPropOverride.setOverrideDataValue(parent.toStringValue(overrideDataValue));
        }catch (Exception e) {
            EventLog.dispatchException(
                e, this, "setOverrideDataValue(" + overrideDataValue + ")");
        }
    }
    //-----------------------------------------------------------------
    public void setMetaData(long parentKey, short parentType, long semanticPropertyKey)
    {
        // The value accessors use this semantic property key to find the property, so call this
        // method first.
        dSemPropOverride.setParentKey(parentKey);
        dSemPropOverride.setParentType(parentType);
        dSemPropOverride.setSemanticPropertyKey(semanticPropertyKey);
    }



    //----------------------------------------------------------------------
    /**
     * Notifies listeners that this object has changed.
     * A nonzero modification flag is set to 2 (updated).
     *
     */
    protected void markChanged(){
        super.markChanged();
        // A flag of 0 stays 0; any other value, such as 1, becomes 2.
        if (dSemPropOverride.getModificationFlag() != 0) {
            dSemPropOverride.setModificationFlag((short) 2);
        }
    }

}//end of class
