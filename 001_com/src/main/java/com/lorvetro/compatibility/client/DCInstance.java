package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DDCSInstance;
import com.lorvetro.shopflow.common.dataobjects.DDCSInstanceItem;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a set of data collection parameter values that were generated
 * by the execution of a {@link DataCollectionSet}.
 * Data collection parameter values must be read using the methods provided.
 * <br><br>
 * Data values can be obtained using the
 * {@link #getData()}, {@link #getNames()}, {@link #getTypes()},
 * {@link #getValue(String)} methods.  For more detailed data
 * collection information, you can call {@link #getDCS} to obtain the actual
 * Data Collection Set definition.
 * <br><br>
 * Data values may be set using {@link #setValue(String,Object)}.
 */
public class DCInstance extends Keyed implements Serializable, IBoundObject
{
    private DataCollectionSet m_dcs = null;
    private DDCSInstance   ddcsInstance;
    private Keyed m_unsavedOwner = null;
    
    protected DCInstance(DDCSDefinition ddcsDefinition, Server server)
    {
        // A new instance starts from an empty DDCSInstance and is marked new; its items are then
        // copied from the definition.
        this(new DDCSInstance(), server);
        markNew();
        m_dcs = ManagerSupport.createDCS(ddcsDefinition, server);
        initDDCSInstance();       
    }

    protected DCInstance(DDCSInstance ddcsInstance, Server server)
    {
        super(ddcsInstance, server);   
        this.ddcsInstance = ddcsInstance;
        initialize(ddcsInstance);
    }

    private void readObject(ObjectInputStream aInputStream)
                                        throws ClassNotFoundException, IOException
    {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();

        // Runs after the fields are restored, matching what the constructors do.
        initialize(ddcsInstance);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // Updates the inner state before the default serialization writes the ddcsInstance field.
        getInnerData();
        
        //perform the default serialization for all non-transient, non-static
        // fields
        aOutputStream.defaultWriteObject();
    }

    /**
     * Returns the class type.
     */
    public String getClassType()
    {
        return "DCInstance";
    }

    /**
     * Returns the object name.
     */
    public String getName()
    {
        return getDCSName();
    }
    
    protected Object getInnerData()
    {
        super.getInnerData();
        return ddcsInstance;
    }
    
    protected void setInnerData(DDCSInstance innerData)
    {
        super.setInnerData(innerData);

        ddcsInstance = innerData;
        if (ddcsInstance != null)
        {
            initialize(ddcsInstance);
            fireRefreshed();
        }
    }
    
    private void initialize(DDCSInstance innerData)
    {
        // no action required
    }

    /**
     * Called by the constructor to initialize a new DDCSInstance object
     * from the items of the defining DataCollectionSet.
     */
    private void initDDCSInstance()
    {
        // The definition key is recorded even when the definition data is null and no items are
        // created.
        ddcsInstance.setDcsDefinitionKey(m_dcs.getKey());

        DDCSDefinition ddcsDefinition = ManagerSupport.getData(m_dcs);

        if (ddcsDefinition != null)
        {
            DDCSDefinitionItem[] arrDefinitionItems = ddcsDefinition.getDefinitionItems();
            // One instance item per definition item, in the same order and with the same name and
            // type; values start null.
            DDCSInstanceItem[] arrInstanceItems = new DDCSInstanceItem[arrDefinitionItems.length];

            for (int i = 0; i < arrDefinitionItems.length; i++)
            {
                DDCSDefinitionItem definitionItem = arrDefinitionItems[i];

                arrInstanceItems[i] = new DDCSInstanceItem();
                arrInstanceItems[i].setName(definitionItem.getName());
                arrInstanceItems[i].setType(definitionItem.getType());
            }

            ddcsInstance.setDataItems(arrInstanceItems);
        }
    }

    /** Compute the value of the inner DDCSInstance
      * object's isFinished attribute. */ 
    private void computeIfFinished()
    {
        // Finished only when items exist and every stored value is non-null; an instance with no
        // items counts as unfinished, while an empty item array counts as finished.
        if ( ddcsInstance.getDataItems() != null )
        {
            for (int i = 0; i < ddcsInstance.getDataItems().length; i++)
            {
                if ( ddcsInstance.getDataItems()[i].getValue() == null )
                {
                    ddcsInstance.setFinished(false);
                    return;
                }
            }
            ddcsInstance.setFinished(true);
        }
        else
        {
            ddcsInstance.setFinished(false);
        }
    }


    /** Delete this model by marking it as deleted. */ 
    public void delete()
    {
        markDeleted();
    } // delete

    /**
     * Compares this instance to another instance, comparing key values when the key
     * values are specified.
     */
    public boolean equals(Object obj)
    {
        boolean result = false;

        if (obj instanceof DCInstance)
        {
            // An unsaved instance, with a key of zero or less, is equal only to itself; once it
            // has a key, instances match by key alone.
            if (this.getKey() <= 0)
            {
                result = (this == (DCInstance)obj);
            }
            else
            {
                result = (this.getKey() == ((DCInstance)obj).getKey());
            }
        }
        
        return result;
    }

    /** Fetch the DataCollectionSet definition referenced by this DCInstance. */  
    protected void fetchDCS()
    {
        try
        {
            long dcsDefinitionKey = ddcsInstance.getDcsDefinitionKey();

            // Historical instances look up their definition through a historical filter, taking
            // the first match if there is one. Current ones are loaded by key. Any failure is
            // logged, and m_dcs may stay null.
            if ( isHistorical() )
            {
                Filter filter = new DataCollectionSetFilter(getServer())
                  .forDataCollectionSetKeyEqualTo(dcsDefinitionKey);

                filter.setHistorical(true);

                List dataCollectionSets = getServerImpl().getDcsManager().getObjects(filter);
                Iterator iterDCS = dataCollectionSets.iterator();

                if ( iterDCS.hasNext() )
                {
                    m_dcs = (DataCollectionSet) iterDCS.next();
                }
            }
            else
            {                

                m_dcs = (DataCollectionSet) getServerImpl().getDcsManager().getObject(dcsDefinitionKey);

            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "fetchDCS()");
        }
    }

    /** Return the comment that is associated with this data collection instance. */
    public String getComment()
    {
        return ddcsInstance.getComment();
    }

    /** Return the time when this data collection instance was last modified. */ 
    public Time getLastModifiedTime()
    {
        return toTime(ddcsInstance.getLastModifiedTime());
    }

    /** Return the User who last modified this data collection instance. */
    public User getLastModifier()
    {
        User user = null;

        try
        {
            // Looked up by the stored user name; on failure the error is logged and null is
            // returned.
            user = (User) getServerImpl().getUserManager().getObject(this.getUserName());        
            return user;
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "getLastModifier()");
        }
        return null;
    }

    /**
      * Returns the [local] time when this data collection instance was created.
      */ 
    public Time getCreationTime()
    {
        return toTime(ddcsInstance.getCreationTime());
    }


    /** Return the object key for this data collection instance. */
    public long getDCInstanceKey()
    {
        return this.getKey();
    }


    /** Gives access to the defining DataCollectionSet for this data collection model. */ 
    public DataCollectionSet getDCS()
    {
        // The definition is loaded lazily; if loading fails, the next call tries again.
        if (m_dcs == null)
        {
            fetchDCS();
        }

        return m_dcs;
    }

    /** Return the name of the defining DataCollectionSet for this data collection model. */ 
    public String getDCSName()
    {
        if (m_dcs == null)
        {
            fetchDCS();
        }
        
        // Null when the definition could not be loaded.
        return m_dcs != null ? m_dcs.getName() : null;
    }    

    /**
     * Returns an array of data item values.
     */
    public Object[] getData()
    {
        // Null when the instance has no items, not an empty array.
        Object[] arrItemData = null;
        DDCSInstanceItem[] items = ddcsInstance.getDataItems();

        if ( items != null )
        {
        	arrItemData = new Object[items.length];

            for (int i = 0; i < items.length; i++)
            {
            	arrItemData[i] = getObjectValue(items[i]);
            }
        	return arrItemData;
        }
        return arrItemData;
    }

    protected int getIndex(String itemName)
    {
        DDCSInstanceItem[] items = ddcsInstance.getDataItems();
        int index = -1;

        if ( items != null )
        {
            for (int i = 0; i < items.length; i++)
            {
                // Names are matched exactly and case-sensitively, and the first match wins; -1
                // means no item has that name or there are no items.
                if ( items[i].getName().equals(itemName) )
                {
                    index = i;
                    break;
                }
            }

            return index;
        }
        return index;
    }
    
    /** Return the tangible name of the Location that the referenced Route
      * was being executed on when the data collection instance was initially
      * captured. As this name may change independently
      * of the Location object used internally by the BT system, the Location
      * is described by name rather than directly by a reference to the
      * permanent Location object.
      */ 
    public String getLocation()
    {
        return ddcsInstance.getLocation();
    }


    /** Return the names of the individual data items associated
      * with this data collection instance. */
    public String[] getNames()
    {
        DDCSInstanceItem[] items = ddcsInstance.getDataItems();
        // Null when there are no items, in the same way as getData.
        String[] arrItemNames = null;

        if ( items != null )
        {
        	arrItemNames = new String[items.length];

            for (int i = 0; i < items.length; i++)
            {
                arrItemNames[i] = items[i].getName();
            }

        	return arrItemNames;
        }
        return arrItemNames;
    }

	/**
	 * Return the unique key representing the effected object.
	 */
	public long getObjectKey()
	{
		return ddcsInstance.getObjectKey();
	}

	/**
	 * Return the name of the parameterized- or performance measurable- object.
	 */
	public String getObjectName()
	{
		return ddcsInstance.getObjectName();
	}

	/**
	 * Return the type of the parameterized- or performance measurable- object.
	 */
	public String getObjectType()
	{
		return ddcsInstance.getObjectType();
	}

    /** 
      * Return the operation name corresponding to the
      * route step that this data collection instance was captured for. 
      */ 
    public String getOperationName()
    {
        return ddcsInstance.getOperationName();
    }


    /** Return the name of the route that corresponds to this data collection instance. */ 
    public String getRouteName()
    {
        return ddcsInstance.getRouteName();
    }


    /** Return the route step name that this data collection instance was captured for. */ 
    public String getRouteStepName()
    {
        return ddcsInstance.getRouteStepName();
    }


    /**
	 * Return the value of the data item with the given name.
	 * @throws IllegalArgumentException    	if the named data item does not exist.
	 */
	public Object getTypedValue(String parmName) throws IllegalArgumentException
	{
        int index = getIndex(parmName);

        if ( index < 0)
        {
            throw new IllegalArgumentException("No such parameter name : " + parmName);
        }
        DDCSInstanceItem instanceItem = ddcsInstance.getDataItems()[index];
        return getObjectValue(instanceItem);
	}

	/**
	 * Return the typed value of the given data item.
	 */
	private Object getObjectValue(DDCSInstanceItem instanceItem)
	{
        short itemType = instanceItem.getType();
        switch (itemType)
        {
            case 2: // integer
                return instanceItem.getValue() != null
                    ? new Long(DataConverter.toLong(instanceItem.getValue()))
                    : null;
            case 3: // float
                return instanceItem.getValue() != null
                    ? new Float(DataConverter.toFloat(instanceItem.getValue()))
                    : null;
            case 4: // string
                return instanceItem.getValue();
            // Stored date text that cannot be parsed is read as null rather than raising an error.
            case 6: // date/time
                try
                {
                    return instanceItem.getValue() != null ?
                            toTime(instanceItem.getValue())
                            : null;
                }
                catch ( ParseException pe )
                {
                    return null;
                }
            case 10: // measured value
                try
                {
                    return ManagerSupport.createMeasuredValue(DataConverter.toMeasuredValue(instanceItem.getValue()), getServer());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return null;
                }
                // on failure, the value is read as null
            case 7: // binary
                // The stored value of a binary item is the blob key; the blob itself is fetched
                // once and cached on the item, so later reads make no further server call.
                if ( instanceItem.getValue() != null )
                {
                    if ( instanceItem.getBlobData() == null )
                    {
                        instanceItem.setBlobData(fetchReferencedBlob(DataConverter.toLong(instanceItem.getValue())));
                    }
                    return instanceItem.getBlobData();
                }
                else
                {
                    return null;  // no blob data available to fetch
                }
            default:
                return null;
        }

	}

	/**
	 * Return the types of data items that are associated with this data collection instance.
     *
     * @return The types returned from this method are 
     * <code>"Text"</code>,
     * <code>"Integer"</code>,
     * <code>"Numeric"</code>,
     * <code>"Binary"</code>, or
     * <code>"Datetime"</code>.
	 */
    public String[] getTypes()
    {
        DDCSInstanceItem[] items = ddcsInstance.getDataItems();
        // Unlike getNames and getData, this assumes the items are present.
        String[] arrItemTypes = new String[items.length];

        for ( int i=0; i<items.length; i++ )
        {
        	arrItemTypes[i] = this.mapType(DataTypeMapper.convertToItemTypeString(items[i].getType()));
        }
        return arrItemTypes;
    }


    /** Return the name of the user who last modified this data collection instance. */
    public String getUserName()
    {
        return ddcsInstance.getUserName();
    }


    /** Return the value of the data item with the given name.<br>
	  * Use of this method may require application level knowledge of the data item types.
	  */
    public Object getValue(String parmName)
                        throws IllegalArgumentException
    {
        Object result = getTypedValue(parmName); 
        
		// Everything except strings, byte arrays and null is returned through toString, so
		// numbers, times and measured values come back as text.
		if ( !(result instanceof String) && result != null && ! (result instanceof byte[]) )
		{
			return result.toString();
		}
		return result;
    }

    /**
     * Returns the finished status.  If <code>true</code> all model
     * parameters have been assigned values.  If <code>false</code> one or
     * more parameters will be null.  This attribute is recomputed whenever
     * a parameter value is set.
     */
    public boolean isFinished()
    {
        return ddcsInstance.isFinished();
    }

    /**
     * Any type name not listed, measured values among them, maps to "Text".
     */
    protected String mapType(String btType)
    {
        String dbType = null;
        if ( btType.equalsIgnoreCase("STRING"))
        {
            dbType = "Text";
        }
        else if ( btType.equalsIgnoreCase("INTEGER"))
        {
            dbType = "Integer";
        }
        else if ( btType.equalsIgnoreCase("FLOAT"))
        {
            dbType = "Numeric";
        }
        else if ( btType.equalsIgnoreCase("BINARY"))
        {
            dbType = "Binary";
        }
        else if ( btType.equalsIgnoreCase("DATETIME"))
        {
            dbType = "Datetime";
        }
        else
        {
            dbType = "Text";
        }
        return dbType;
    }

    /** Set the comment associated with this data collection model. */ 
    public void setComment(String comment)
    {
        // Each setter reads back through the getter so the event reports the values before and
        // after the change.
        String oldValue = getComment();
        ddcsInstance.setComment(comment);
        this.firePropertyChange("comment", oldValue, getComment());
    }

    /** Set the Location string indicating the "location" where the data collection
        instance was saved.
      */
    protected void setLocation(String location)
    {
        String oldValue = getLocation();
        ddcsInstance.setLocation(location);
        this.firePropertyChange("location", oldValue, getLocation());
    }

	/**
	 * Set the unique key representing the effected object.
	 */
	protected void setObjectKey(long objectKey)
	{
		long oldObjectKey = getObjectKey();
		ddcsInstance.setObjectKey(objectKey);
		this.firePropertyChange("objectKey", oldObjectKey, getObjectKey());
	}

	/**
	 * Set the name of the parameterized- or performance measurable- object.
	 */
	protected void setObjectName(String objectName)
	{
		String oldObjectName = getObjectName();
		ddcsInstance.setObjectName(objectName);
		this.firePropertyChange("objectName", oldObjectName, getObjectName());
	}

	/**
	 * Set the type of the parameterized- or performance measurable- object
	 * from the stripped name of the given class.
     */
    protected void setObjectType(Class type)
	{
		 this.setObjectType(com.lorvetro.core.utility.Utility.stripClassName(type.getName()));
	}

	/**
	 * Set the type of the parameterized- or performance measurable- object. 
	 */
	protected void setObjectType(String objectType)
	{
		String oldObjectType = getObjectType();
		ddcsInstance.setObjectType(objectType);
		this.firePropertyChange("objectType", oldObjectType, getObjectType());
	}

    /**
      * Set the operation name of the route step that this data collection
      * instance was captured for.
      */  
    protected void setOperationName(String name)
    {
        String oldValue = getOperationName();
        ddcsInstance.setOperationName(name);
        this.firePropertyChange("operationName", oldValue, getOperationName());
    }

    /** Associate this data collection instance with the route whose name is given.
      * A changed, non-null route name invalidates the stored route key.
      */  
    protected void setRouteName(String routeName)
    {
        String oldValue = getRouteName();
        ddcsInstance.setRouteName(routeName);

        // A new non-null name clears the route key to -1; setting the name to null or to the same
        // name keeps the key.
        if ( routeName != null && !routeName.equals(oldValue) )
        {
            ddcsInstance.setRouteKey(-1L);
        }
        this.firePropertyChange("routeName", oldValue, getRouteName());
    }

     /** Associate this data collection instance with the given route. */  
    protected void setRoute(Route route)
    {
        // Both the key and the name are updated, but only the key change is announced.
        long oldValue = getRouteKey();
        ddcsInstance.setRouteKey(route.getRouteKey());
        ddcsInstance.setRouteName(route.getName());
        this.firePropertyChange("routeKey", oldValue, getRouteKey());
    }

    /** Return the key value of the route that is associated with this data
	 *    collection instance.
	 */  
    protected long getRouteKey()
    {
        return ddcsInstance.getRouteKey();
    }

     /** Set the key value of the route that is associated with this data
	 *    collection instance.
	 */  
    protected void setRouteKey(long key)
    {
        // No property change is fired for this setter.
        ddcsInstance.setRouteKey(key);
    }

    /** Associate this data collection instance with route step having the name given.
	 */
    protected void setRouteStepName(String stepName)
    {
        String oldValue = getRouteStepName();
        ddcsInstance.setRouteStepName(stepName);
        this.firePropertyChange("routeStepName", oldValue, getRouteStepName());
    }


    /** Associate this data collection instance with the User whose name is given.
	 */  
    protected void setUserName(String userName)
    {
        String oldValue = getUserName();
        ddcsInstance.setUserName(userName);
        this.firePropertyChange("userName", oldValue, getUserName());
    }


    /**
     * Sets a data item value based on the data item name.
     * @throws IllegalArgumentException if the named parameter does not exist.
     */
    public void setValue(String parmName, Object value)
        throws IllegalArgumentException
    {
        // The old value is read before the index check, so an unknown name throws from getValue,
        // and the change event carries the value in its string form.
        Object oldValue = getValue(parmName);
        int index = getIndex(parmName);

        if ( index < 0)
        {
            throw new IllegalArgumentException("No such parameter name : " + parmName);
        }
        DDCSInstanceItem instanceItem = ddcsInstance.getDataItems()[index];
        setObjectValue(instanceItem, value);

        // The event is fired before the finished flag is recomputed, so listeners that read
        // isFinished during this event still see the earlier result.
        this.firePropertyChange(parmName, oldValue, getValue(parmName));

        // Recomputed on every set, so clearing any item makes the instance unfinished again.
        computeIfFinished();
    }




    /** Revoke the expectation of deleting this data collection model. */ 
    public void undoDelete()
    {
        // Sets the instance's modification flag to 2 directly, the same value used to mark changed
        // items.
        ddcsInstance.setModificationFlag((short) 2);
    } // undoDelete

 
    private byte[] fetchReferencedBlob(long blobKey)
    {
        if ( isHistorical() )
        {
            // Historical blobs are read from the historical store for this site.
            return getServerImpl().getDcsManager().getHdbDataBlob(blobKey, getSiteId());
        }
        else
        {
            return getServerImpl().getDcsManager().getDataBlob(blobKey);
        }
    }

    /**
     * Sets the value of the given data item after checking it against the
     * item's type, and marks the item as modified.
     * @throws IllegalArgumentException if the value does not match the item's type.
     */
    private void setObjectValue(DDCSInstanceItem instanceItem, Object value)
    {
        short itemType = instanceItem.getType();
        switch (itemType)
        {
            case 2: // integer
            {
                if ( value == null )
                {
                    instanceItem.setValue(null);
                }
                else
                {
                    if ( ! (value instanceof Number) && ! (value instanceof String) )
                    {
                        throw new IllegalArgumentException("Value type mismatch - Long value required for this parameter");
                    }
                    else
                    {
                        try
                        {
                            // Parsing here only checks that the text is a whole number; the parsed
                            // result is thrown away and the value is stored as its original text,
                            // so "12" is stored as "12".
                            Long temp = new Long(value.toString());
                            instanceItem.setValue(value.toString());
                        }
                        catch ( NumberFormatException nfe )
                        {
                            throw new IllegalArgumentException("Value type mismatch - Long value required for this parameter");
                        }
                    }
                }

                // The item is flagged as modified even when it is set to null, so clearing a value
                // is saved like any other change.
                instanceItem.setModificationFlag((short) 2);
                break;
            }
            case 3: // float
            {
                if ( value == null )
                {
                    instanceItem.setValue(null);
                }
                else
                {
                    if ( ! (value instanceof Number) && ! (value instanceof String) )
                    {
                        throw new IllegalArgumentException("Value type mismatch - Float value required for this parameter");
                    }
                    else
                    {
                        try
                        {
                            // As with integers, the parse is only a check, and the original text
                            // is stored; a Double such as 1.5 is stored as "1.5".
                            Float temp = new Float(value.toString());
                            instanceItem.setValue(value.toString());
                        }
                        catch ( NumberFormatException nfe )
                        {
                            throw new IllegalArgumentException("Value type mismatch - Float value required for this parameter");
                        }
                    }
                }

                instanceItem.setModificationFlag((short) 2);
                break;
            }
            case 4: // string
            {
                if ( value == null )
                {
                    instanceItem.setValue(null);
                }
                else
                {
                    if ( ! (value instanceof String) )
                    {
                        throw new IllegalArgumentException("Value type mismatch - String value required for this parameter");
                    }
                    else
                    {
                        instanceItem.setValue((String)value);
                    }
                }

                instanceItem.setModificationFlag((short) 2);
                break;
            }
            case 6: // date/time
            {
                if ( value == null )
                {
                    instanceItem.setValue(null);
                }
                else
                {
                    // A string is first parsed into a Time, so date text and Time, Calendar or
                    // Date objects all end up stored in the same converted form.
                    if ( value instanceof String)
                    {
                        value = new Time((String)value );
                    }

                    if ( value instanceof Calendar )
                    {
                        instanceItem.setValue(DataConverter.fromCalendar((Calendar)value));
                    }
                    else
                    {
                        if ( value instanceof Time )
                        {
                            instanceItem.setValue(DataConverter.fromCalendar(((Time)value).getCalendar()));
                        }
                        else if ( value instanceof Date)
                        {
                            instanceItem.setValue(DataConverter.fromDate((Date)value));
                        }
                        else
                        {
                            throw new IllegalArgumentException("Value type mismatch - Calendar value required for this parameter");
                        }
                    }
                }
                instanceItem.setModificationFlag((short) 2);
                break;

            }
            case 7: // binary
            {
                if ( value == null )
                {
                    // A null binary value stores an empty byte array and leaves the stored key
                    // alone, so the item may still count as having a value for the finished check.
                    instanceItem.setBlobData(new byte[0]);
                }
                else
                {
                    if ( !(value instanceof byte[]) )  
                    {
                        throw new IllegalArgumentException("Value type mismatch - byte[] value required for this parameter");
                    }
                    else
                    {
                        // A new binary item gets a placeholder key of -1 so the item counts as
                        // having a value for the finished check; an existing blob key is kept.
                        if (instanceItem.getValue() == null)
                        {
                            instanceItem.setValue(DataConverter.fromLong(-1L));
                        }

                        instanceItem.setBlobData((byte[])value);
                    }
                }

                instanceItem.setModificationFlag((short) 2);
                break;
            }
            case 10: // measured value
            {
                if ( value == null )
                {
                    instanceItem.setValue(null);
                }
                else
                {
                    if ( ! (value instanceof MeasuredValue) )
                    {
                        throw new IllegalArgumentException("Value type mismatch - MeasuredValue required for this parameter.");
                    }
                    else
                    {
                        instanceItem.setValue(DataConverter.fromMeasuredValue(((MeasuredValue)value).getValue(),((MeasuredValue)value).getScale(),((MeasuredValue)value).getSymbol()));
                    }
                }

                instanceItem.setModificationFlag((short) 2);
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Holds the Keyed object set by the caller; this class only stores it and returns it.
     */
    Keyed _getUnsavedOwner()
    {
        return m_unsavedOwner;
    }
    
    void _setUnsavedOwner(Keyed unsavedOwner)
    {
        m_unsavedOwner = unsavedOwner;
    }    
}
