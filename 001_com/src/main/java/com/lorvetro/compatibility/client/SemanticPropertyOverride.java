package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * This is the SemanticPropertyOverride class. This interface identifies a mechanism using which a SemanticProperty
 * (or CustomSemantic) could have the default value overridden on a specific WorkUnit Basis.  This interface is also
 * used to override the value of a semantic property set on a part, process step or state to a different value when this
 * part is routed across a process flow
 *
 */
public class SemanticPropertyOverride extends Dependent implements ILinkObject,Serializable
{
    //--------Constructor---------------------------------------------------------------------
    /**
     * This is the constructor in Client space for the SemanticPropertyOverride object
     * @param _parent  The parent DataCore of the sub-dependent.
     */
    protected SemanticPropertyOverride(Categorical _parent)
    {
        // Creates a new, unsaved override under the given parent; markNew runs after initialize.
        this(new DSemanticPropertyOverride(), _parent);
        markNew();
    }
    
    protected SemanticPropertyOverride(Server server)
    {
        this(new DSemanticPropertyOverride(), server);
        markNew();
    }
    
    /**
     * This is the general constructor in Client space for the SemanticPropertyOverride object
     * @param _dSemanticPropertyOverride  The inner data class to be used by the SemanticPropertyOverride.
     * @param _parent  The parent DataCore of the sub-dependent.
     */
    protected SemanticPropertyOverride( DSemanticPropertyOverride _dSemanticPropertyOverride,
                                        Categorical _parent)
    {
        super(_dSemanticPropertyOverride, _parent);
        this.dSemPropOverride = _dSemanticPropertyOverride;
        initialize();
    }
    
    protected SemanticPropertyOverride( DSemanticPropertyOverride _dSemanticPropertyOverride, Server server)
    {
        super(_dSemanticPropertyOverride, server);
        this.dSemPropOverride = _dSemanticPropertyOverride;
        initialize();
    }
    
    /**
     * Overridden readObject to initialize the instance after deserialization.
     * @param s
     * @throws ClassNotFoundException
     * @throws IOException
     */
    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException
    {
        // The default fields are restored first so initialize sees the deserialized inner data.
        s.defaultReadObject();
        initialize();
    }
    
    /**
     * Overridden writeObject so we can persist the inner data.
     * @param s
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream s) throws IOException
    {
        // The return value is ignored; the call is kept so the superclass getInnerData runs before
        // the fields are written.
        getInnerData();
        s.defaultWriteObject();
    }
    
    protected void setInnerData(DSemanticPropertyOverride data_p)
    {
        super.setInnerData(data_p);
        dSemPropOverride = data_p;
        // A null inner data is stored but skips initialize and the refreshed event.
        if (dSemPropOverride != null)
        {
            initialize();
            fireRefreshed();
        }
    }
    
    /**
     * Overridden by leaf classes - do not delete
     */
    protected Object getInnerData()
    {
        super.getInnerData();
        return dSemPropOverride;
    }
    
    private void initialize()
    {
        
    }
    
    //-------- Fields ------------------------------------------------------------------------
    private DSemanticPropertyOverride dSemPropOverride;               // This is the inner data class storing all attributes
                                                            //   of the SemanticPropertyOverride object
    
    /**
     * SemanticPropertyOverride.getClassType
     */
    public String getClassType()
    {
        return "SemanticPropertyOverride";
    }
    
    
    /*
     * SemanticPropertyOverride.getLinkedObject
     * This methods returns a set of all the objects linked to
     * from the value of a semantic property when its datatype is TYPE_OBJECT
     * ex. a tool
     */
    public void getLinkedObject(List _intoSet)
    {
        appendLinks(_intoSet, getOverrideDataValue());
    }
    
    /**
     * SemanticPropertyOverride.getOverrideDataValue
     */
    public Object getOverrideDataValue()
    {
        try
        {
            // The override has no data type of its own; it decodes its string with the
            // SemanticProperty found by key, so that property's data type governs the result. Any
            // failure, including a missing property, is logged and gives null.
            SemanticProperty parent = (SemanticProperty) getServerImpl().getSemanticPropertyManager().getObject(getSemanticPropertyKey());
            return parent.fromStringValue(dSemPropOverride.getOverrideDataValue());
        }
        catch (Exception e)
        {
            EventLog.dispatchException(e, this, "getOverrideDataValue()");
            return null;
        }
    }
    
    /**
     * SemanticPropertyOverride.getParentKey
     */
    public long getParentKey()
    {
        return dSemPropOverride.getParentKey();
    }
    
    
    
    /**
     * SemanticPropertyOverride.getParentType
     */
    public short getParentType()
    {
        return dSemPropOverride.getParentType();
    }
    
    
    /**
     * SemanticPropertyOverride.getSemanticPropertyKey
     */
    public long getSemanticPropertyKey()
    {
        return dSemPropOverride.getSemanticPropertyKey();
    }
    
    
    
    /**
     * SemanticPropertyOverride.setOverrideDataValue
     */
    public void setOverrideDataValue(Object overrideDataValue )
    {
        try
        {
            SemanticProperty parent = (SemanticProperty) getServerImpl().getSemanticPropertyManager().getObject(getSemanticPropertyKey());
            // Encoding goes through the same SemanticProperty as decoding; on failure the error is
            // logged and the stored value is left unchanged. This setter does not call
            // markChanged.
            dSemPropOverride.setOverrideDataValue(parent.toStringValue(overrideDataValue));
        }
        catch (Exception e)
        {
            EventLog.dispatchException(e, this, "setOverrideDataValue(" + overrideDataValue + ")");
        }
    }
    
    public void setMetaData(long parentKey,
                            short parentType,
                            long semPropKey)
    {
        // Sets the keys only, without calling markChanged.
        dSemPropOverride.setParentKey(parentKey);
        dSemPropOverride.setParentType(parentType);
        dSemPropOverride.setSemanticPropertyKey(semPropKey);
        
    }
    
    
    /**
     * This method takes care of setting the proper internal flags and calling
     * super.markChanged.  It is called whenever ANY data in the class changes.
     * The modification flag is only set to 2 when it is not 0.
     */
    protected void markChanged()
    {
        super.markChanged();
        // A flag of 0 is left as it is; any other value becomes 2.
        if (dSemPropOverride.getModificationFlag() != 0)
        {
            dSemPropOverride.setModificationFlag((short) 2);
        }
    }
}
