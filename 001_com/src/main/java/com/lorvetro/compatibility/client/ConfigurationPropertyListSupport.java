package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This ListSupport object is a class level support object for
 * ApplicationItem configuration param support.
 *
 * @see KeyedDependentListSupport
 * @see DConfigurationProperty
 * @see ApplicationItem
 *
 */
class ConfigurationPropertyListSupport extends KeyedDependentListSupport
    implements Serializable
{

    /**
     * This constructor delegates to its super class
     * KeyedDependentListSupport.
     *
     * @param aOwner The client that holds this class level support object
     * @param objects List of configuration properties.
     */
    ConfigurationPropertyListSupport(AbstractClient aOwner,
                                     DConfigurationProperty[] objects)
    {
        super(aOwner, objects);
    }

     /**
      * Nothing beyond the default fields is restored here.
      */
     private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // Called before the default write for the same reason as in the client class; the return
        // value is unused.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * Returns the D class type of the list items.
     *
     * @return The D object Class type
     */
    protected Class getInnerType()
    {
        return DConfigurationProperty.class;
    }

    /**
     * This method returns the new client that wraps up the
     * DConfigurationProperty with a Keyed object.
     *
     * @param aName The name of this new client
     * @param aOwner The client that holds this class level support object
     * @return The new Property Object
     */
    public ConfigurationProperty addConfigurationProperty(String aName,
        Keyed aOwner)
    {
        DConfigurationProperty dItem = new DConfigurationProperty();
        if (aName != null)
        {
            dItem.setName(aName);
        }
        // fromInnerData binds the new client to this list's owner, and the name is checked for
        // duplicates before it is added.
        ConfigurationProperty param = (ConfigurationProperty)fromInnerData(dItem);
        addConfigurationProperty(param, aOwner);
        return param;
    }

    /**
     * This method adds a configuration property to
     * KeyedDependentListSupport. aOwner should be
     * ApplicationItem or Application.
     *
     * @param aParam The new ConfigurationProperty to add
     * @param aOwner The client that holds this class level support object
     * @return the property passed to the object.
     */
    public ConfigurationProperty addConfigurationProperty(ConfigurationProperty
        aParam, Keyed aOwner)
    {
        // Duplicate names are refused, including properties already marked deleted. aParam must
        // have a non-null name.
        if (objects != null)
        {
            ListIterator iter = objects.listIterator();
            String propertyName = aParam.getName();
            while (iter.hasNext())
            {
                ConfigurationProperty cp = (ConfigurationProperty)iter.next();
                if (propertyName.equals(cp.getName()))
                {
                    String msg = "Cannot create a duplicate property named "
                                 + propertyName + ".";
                    throw new IllegalArgumentException(msg);
                }

            }
        }
        DConfigurationProperty dProperty = (DConfigurationProperty)aParam.
            getInnerData();
        // The flag is reset to 0 before the add, so the added item is never seen as deleted.
        dProperty.setModificationFlag((short) 0);
        super.addObject(aParam);
        if (aOwner != null)
        {
            dProperty.setOwnerKey(aOwner.getKey()); //create ownedObjectRelationship
            aOwner.markChanged();
        }
        // The sources are computed after the owner key is set, so they reflect the new owner.
        aParam.setSource(aOwner);
        return aParam;
    }

    /**
     * Adds a property whose value refers to the given keyed object, unless
     * a non-deleted property for that object already exists.
     *
     * @param aKeyed The new Object for the target property
     * @return the existing or newly added property
     */
    protected ConfigurationProperty addObject(Keyed aKeyed)
    {
        // An existing non-deleted property whose object type and stored key match aKeyed is
        // reused, so one keyed object is never added twice. A deleted match does not count.
        ConfigurationProperty instanceItem = findConfigurationPropertyByKey(DataTypeMapper.getObjectTypeByClassName(aKeyed.getClassType()), aKeyed.getKey(), false);
        if (instanceItem == null)
        {
            DConfigurationProperty dItem = new DConfigurationProperty();
            dItem.setModificationFlag((short) 0);
            dItem.setName(aKeyed.getName());
            dItem.setValue(DataConverter.fromLong(aKeyed.getKey()));
            dItem.setObjectType(DataTypeMapper.getObjectTypeByClassName(aKeyed.getClassType()));
            instanceItem = (ConfigurationProperty)fromInnerData(dItem);
            super.addObject(instanceItem);
        }
        return instanceItem;
    }

    /**
     * If the given property is not null, it is marked as deleted,
     * the event is fired and true is returned.
     *
     * @see AbstractClient
     * @see AbstractListSupport
     * @param aParam The param to be deleted
     * @return true if the specified item was deleted; false otherwise.
     */
    protected boolean removeItem(ConfigurationProperty aParam)
    {
        // Deletion is logical: flag 3 marks the item, and it stays in the list until the owner is
        // saved. Event 11001 tells listeners.
        if (aParam != null)
        {
            DConfigurationProperty dConfigurationProperty = (
                DConfigurationProperty) aParam.getInnerData();
            dConfigurationProperty.setModificationFlag((short) 3);
            owner.markChanged();
            owner.fireClientObjectEvent(11001, aParam);
            setChanged(true);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the inner data of the given client.
     *
     * @param aTarget the client to extract data from
     * @return the inner data
     */
    protected Object toInnerData(Object aTarget)
    {
        return (DConfigurationProperty)( (ConfigurationProperty)
                                        aTarget).getInnerData();
    }

    /**
     * Wraps the given inner data in a new client.
     *
     * @param aData The inner data type
     * @return The new client with the inner data
     */
    protected Object fromInnerData(Object aData)
    {
        ConfigurationProperty cp = new ConfigurationProperty(owner,
            (DConfigurationProperty)
            aData);
        return cp;
    }

    /**
     * Finds the first property with the given object type.
     *
     * @param dataType The object type we are looking for
     * @param includeDeleted If true will not check for deleted items
     * @return The object if found; Null otherwise
     */
    public ConfigurationProperty findConfigurationPropertyByClass(short dataType,
        boolean includeDeleted)
    {
        ConfigurationProperty cp = null;
        if (objects != null)
        {
            for (int i = 0; i < objects.size(); i++)
            {
                ConfigurationProperty opCp = (ConfigurationProperty)
                    objects.get(i);
                DConfigurationProperty dObject = (DConfigurationProperty) opCp.
                                                 getInnerData();
                if (dObject.getObjectType() == dataType)
                {
                    if (includeDeleted)
                    {
                        cp = opCp;
                        break;
                    }
                    else if (!isDeleted(opCp))
                    {
                        cp = opCp;
                        break;
                    }
                }
            }
        }
        return cp;
    }

    private ConfigurationProperty findConfigurationPropertyByKey(short dataType,
        long key, boolean includeDeleted)
    {
        if (objects != null)
        {
            String keyValue = DataConverter.fromLong(key);
            for (int i = 0; i < objects.size(); i++)
            {
                ConfigurationProperty opCp = (ConfigurationProperty)
                    objects.get(i);
                DConfigurationProperty dObject = (DConfigurationProperty) opCp.
                                                 getInnerData();
                if (dObject.getObjectType() == dataType)
                {
                    // The match compares the stored text to the key's text form, so it depends on
                    // DataConverter writing keys the same way each time. A null stored value fails
                    // here.
                    if (dObject.getValue().equals(keyValue))
                    {
                        if (includeDeleted)
                        {
                            return opCp;
                        }
                        else if (!isDeleted(opCp))
                        {
                            return opCp;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null entry counts as deleted, so it is skipped by every lookup.
     */
    private boolean isDeleted(ConfigurationProperty aTarget)
    {
        if (aTarget == null)
        {
            return true;
        }
        DConfigurationProperty dConfigurationProperty = (
            DConfigurationProperty) aTarget.getInnerData();
        if (dConfigurationProperty.getModificationFlag() ==
            3)
        {
            return true;
        }
        return false;
    }

    /**
     * Get the ApplicationItem configuration properties
     *
     * @return Vector of ConfigurationProperty items
     */
    protected Vector getConfigurationProperties()
    {
        Vector rObjects = new Vector();
        List objects = super.getAllObjects();
        if (objects != null)
        {
            int count = objects.size();
            for (int i = 0; i < count; i++)
            {
                ConfigurationProperty lo = (ConfigurationProperty) objects.
                    get(i);
                if (!isDeleted(lo))
                {
                    rObjects.add(lo);
                }
            }
        }
        return rObjects;
    }

}
