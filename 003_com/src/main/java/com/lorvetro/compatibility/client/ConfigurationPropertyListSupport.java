/*
 * Keeps a client object's configuration properties as ConfigurationProperty business objects that
 * wrap DConfigurationProperty data objects, and converts between the two through toInnerData and
 * fromInnerData. A property is added by name, as an existing property, or from a Keyed object
 * whose key becomes the property value. Removing a property leaves it in the inherited objects
 * list and sets its modification flag to 3. The finders and getConfigurationProperties skip
 * entries with that flag unless told to include them.
 */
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
 * Keeps the configuration properties that belong to a client object.
 */
class ConfigurationPropertyListSupport extends KeyedDependentListSupport
                                       implements Serializable {

    /**
     * Instantiates a ConfigurationPropertyListSupport object for the given owner
     * and its configuration property data objects.
     */
    ConfigurationPropertyListSupport(AbstractClient owner, DConfigurationProperty[] objects) {
        super(owner, objects);
    }

/**
 *@param aInputStream java.io.ObjectInputStream
 */
private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
}

/**
 *@param aOutputStream java.io.ObjectOutputStream
 */
private void writeObject(ObjectOutputStream aOutputStream)
    throws IOException {
    // bring the inner data objects up to date before serializing
    getInnerData();
    aOutputStream.defaultWriteObject();

}

/**
 * Caution!  getInnerType() must return the class associated with
 * objects stored in getInnerData().
 * @return the inner type
 */
@Override
protected Class getInnerType(){
    // Must agree with the casts in toInnerData and fromInnerData, which treat every stored data
    // object as a DConfigurationProperty.
    return DConfigurationProperty.class;
}

public ConfigurationProperty addConfigurationProperty(String name,Keyed owner){
    DConfigurationProperty dItem = new DConfigurationProperty();
    if (name!=null){
        dItem.setName(name);
    }
    // fromInnerData wraps the data object with this list's owner, not the owner argument; the
    // overload below attaches the owner argument.
    ConfigurationProperty property = (ConfigurationProperty) fromInnerData(dItem);
    addConfigurationProperty(property,owner);
    return property;
}

public ConfigurationProperty addConfigurationProperty(ConfigurationProperty property,Keyed owner){
    // The duplicate check calls equals on names, so it is case-sensitive, and it does not call
    // isDeleted. A name that is still held by an entry flagged 3 is rejected.
    if (objects != null){
        ListIterator iter = objects.listIterator();
        String propertyName = property.getName();
        while(iter.hasNext()){
            ConfigurationProperty current = (ConfigurationProperty) iter.next();
            if (propertyName.equals(current.getName())){
                String msg = "Cannot create a duplicate property named " + propertyName + ".";
                throw new IllegalArgumentException(msg);
            }
        }
    }
    DConfigurationProperty dProperty = (DConfigurationProperty) property.getInnerData();
    // Set to 0 before the property joins the list, so a reused property that was earlier flagged 3
    // by removeItem stops counting as deleted.
    dProperty.setModificationFlag((short) 0);
    super.addObject(property);
    // With a null owner no owner key is written and nothing is marked changed, but setSource is
    // still called with null.
    if (owner != null){
       dProperty.setOwnerKey(owner.getKey());
       owner.markChanged();
    }
    property.setSource(owner);
    return property;
}

protected ConfigurationProperty addObject(Keyed keyed){
    // Reuses a live entry that has the same object type and the same key value, so adding one
    // Keyed object twice yields one property. Entries flagged 3 are not matched, so a removed one
    // is not reused and a new entry is added.
    ConfigurationProperty instanceItem = findConfigurationPropertyByKey(DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()), keyed.getKey(),false);
	if(instanceItem==null){
        DConfigurationProperty dItem = new DConfigurationProperty();
        dItem.setModificationFlag((short) 0);
        dItem.setName(keyed.getName());
        // The key is stored through DataConverter.fromLong, the same conversion
        // findConfigurationPropertyByKey uses, so the two string values compare equal.
        dItem.setValue(DataConverter.fromLong(keyed.getKey()));
        dItem.setObjectType(DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()));
        instanceItem = (ConfigurationProperty)fromInnerData(dItem);
        super.addObject(instanceItem);
	}
    return instanceItem;
}

/**
 * Returns false only for null. Otherwise it flags the entry 3, marks the owner changed, fires
 * event 11001 with the property and marks this list changed, without taking the entry out of the
 * list.
 */
protected boolean removeItem(ConfigurationProperty property){
    boolean rObject = false;
    if (property != null){
        DConfigurationProperty dConfigurationProperty =
                (DConfigurationProperty)property.getInnerData();
        // 3 marks the entry as deleted
        dConfigurationProperty.setModificationFlag((short) 3);
        this.owner.markChanged();
        this.owner.fireClientObjectEvent(11001,
                property);
        setChanged(true);
        rObject = true;
    }
    return rObject;
}

/**
 * Converts an business object into a data object.
 * @return the data object
 * @param data an object from the business level
 */
@Override
protected Object toInnerData(Object data){
    return (DConfigurationProperty)((ConfigurationProperty)data).getInnerData();
}
/**
 * Converts a data object into a business object.
 * @return the object
 * @param data a data object
 */
@Override
protected Object fromInnerData(Object data){
  return new ConfigurationProperty(owner,(DConfigurationProperty)data);
}

/**
 * Returns the first entry whose object type matches, or null. When includeDeleted is false,
 * flagged entries are passed over and the scan goes on, so a later live entry of the same type can
 * still be returned.
 */
public ConfigurationProperty findConfigurationPropertyByClass(short objectType, boolean includeDeleted){
    ConfigurationProperty property = null;
    if (objects != null){
        for (int i=0; i< objects.size(); i++){
            ConfigurationProperty item = (ConfigurationProperty)objects.get(i);
            DConfigurationProperty dConfigurationProperty = (DConfigurationProperty) item.getInnerData();
            if (dConfigurationProperty.getObjectType()== objectType){
                if (includeDeleted){
                    property = item;
                    break;
                }else{
                    if (!isDeleted(item)){
                        property = item;
                        break;
                    }
                }
            }
        }
    }
    return property;
}

private ConfigurationProperty findConfigurationPropertyByKey(short objectType, long key, boolean includeDeleted){
    if (objects != null){
        // The key is converted once, before the loop, and then compared with each stored value by
        // string equality.
        String keyValue = DataConverter.fromLong(key);
        for (int i=0; i< objects.size(); i++){
            ConfigurationProperty property = (ConfigurationProperty)objects.get(i);
            DConfigurationProperty dConfigurationProperty = (DConfigurationProperty) property.getInnerData();
            if ((dConfigurationProperty.getObjectType() == objectType)&&
                (dConfigurationProperty.getValue().equals(keyValue))){
                if (includeDeleted){
                    return property;
                }else{
                    if (!isDeleted(property)){
                        return property;
                    }
                }
            }
        }
    }
    return null;
}

/**
 * A null property counts as deleted, so the finders never return null as a match.
 */
private boolean isDeleted(ConfigurationProperty property){
    if (property == null){
        return true;
    }
    DConfigurationProperty dConfigurationProperty = (DConfigurationProperty) property.getInnerData();
    if (dConfigurationProperty.getModificationFlag()==3){
        return true;
    }else{
        return false;
    }
}

/**
 * Builds a new Vector on each call that holds the same property objects. Adding to it or removing
 * from it does not change the inherited list.
 */
protected Vector getConfigurationProperties(){
    Vector rObjects  = new Vector();
    List objects = super.getAllObjects();
    if (objects!=null){
        int count = objects.size();
        for (int i=0; i<count; i++){
            ConfigurationProperty property = (ConfigurationProperty) objects.get(i);
            if (!isDeleted(property)){
                rObjects.add(property);
            }
        }
    }
    return rObjects;
}


}
