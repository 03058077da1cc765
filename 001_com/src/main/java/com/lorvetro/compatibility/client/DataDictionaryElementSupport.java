/*
 * Keeps the element list of a DataDictionaryClass, converting between client DataDictionaryElement
 * objects and DDataDictionaryElement data objects through the base list's toInnerData and
 * fromInnerData hooks. Removal flags an element with modification flag 3, and both views, a sorted
 * Vector and a HashMap by name, leave such elements out. addObject rejects duplicate names by
 * returning the element already present; otherwise it stores a new copy with modification flag 0
 * rather than the caller's object.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryElement;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

class DataDictionaryElementSupport extends DependentListSupport implements Serializable {
    protected DataDictionaryElementSupport(AbstractClient owner, DDataDictionaryElement[] objects) {
        super(owner, objects);
    }
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException {
        // Syncs the list into its inner data before the default write.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    protected Class getInnerType() {
        return DDataDictionaryElement.class;
    }
    protected Object toInnerData(Object target) {
        return ((DataDictionaryElement)target).getInnerData();
    }
    
    protected Object fromInnerData(Object data) {
        // Assumes the owner is a DataDictionaryClass; any other owner fails this cast.
        return new DataDictionaryElement((DDataDictionaryElement)data, (DataDictionaryClass)owner);
    }
    protected Vector getDataDictionaryElements() {
        // Rebuilt on every call from all held objects, skipping deleted ones, then sorted by the
        // elements' natural order.
        Vector rObjects = new Vector();
        List objects = super.getAllObjects();
        if(objects != null) {
            int  count = objects.size();
            for(int i = 0; i < count; i++) {
            DataDictionaryElement  dataDictionaryElement = (DataDictionaryElement)(objects.get(i));    
            if(!isDeleted(dataDictionaryElement)){
                rObjects.add(dataDictionaryElement);
            }
            }
        }
        Collections.sort(rObjects);
        return rObjects;
    }
    protected HashMap getDataDictionaryElementsSet() {
        // Keyed by element name; if two non-deleted elements share a name, the later one in the
        // list replaces the earlier.
        HashMap rObjects = new HashMap();
        List objects = super.getAllObjects();
        if(objects != null) {
            int  count = objects.size();
            for(int i = 0; i < count; i++) {
            DataDictionaryElement  dataDictionaryElement = (DataDictionaryElement)(objects.get(i));    
            if(!isDeleted(dataDictionaryElement)){
                rObjects.put(dataDictionaryElement.getName(),dataDictionaryElement);
            }
            }
            return rObjects;
        }
        else return rObjects;
    }
    public DataDictionaryElement getDataDictionaryElement(String propertyName) {
        return (DataDictionaryElement)getDataDictionaryElementsSet().get(propertyName);
    }
    // Modification flag 3 marks a deleted element.
    private boolean isDeleted(DataDictionaryElement dataDictionaryElement) {
        // A null entry counts as deleted, so it never reaches either view.
        boolean deleted = (dataDictionaryElement == null);
        if (!deleted) {
            short modFlag = dataDictionaryElement.getModificationFlag();
            deleted = ((modFlag == 3));
        }
        return deleted;
    }
    /**
     * Flags the element deleted, marks the owner changed, fires client event 11001, sets the
     * changed flag, and only then calls the base removal; null does nothing and returns false.
     */
    protected boolean removeObject(DataDictionaryElement dataDictionaryElement) {
        if(dataDictionaryElement != null) {
            ((DDataDictionaryElement)dataDictionaryElement.getInnerData()).setModificationFlag((short) 3);
            owner.markChanged();
            owner.fireClientObjectEvent(11001, dataDictionaryElement);
            setChanged(true);
            return super.removeObject(dataDictionaryElement);
        }
        else return false;
    }
    protected DataDictionaryElement addObject(DataDictionaryElement keyed) {
        // A name already present among non-deleted elements returns that element, leaving the list
        // unchanged.
        DataDictionaryElement ddElem = getDataDictionaryElement(keyed.getName());
        if(ddElem == null){
            ddElem = copyObject(keyed);
            if (ddElem != null){
                super.addObject(ddElem);
            }
        }
        return ddElem;
    }
    /**
     * Builds a new data object with modification flag 0 from the source element's properties, then
     * takes its parameters and UDAs from the source's inner data object. The key is not among the
     * copied fields.
     */
    protected DataDictionaryElement copyObject(DataDictionaryElement origDataDictElem) {
        DataDictionaryElement copyDataDictElem = null;
        if (origDataDictElem != null){
            DDataDictionaryElement targetDElem = new DDataDictionaryElement();
            targetDElem.setModificationFlag((short) 0);
            targetDElem.setName(origDataDictElem.getName());
            targetDElem.setCategoryId(origDataDictElem.getCategoryId());
            targetDElem.setEditorClassName(origDataDictElem.getEditorClassName());
            targetDElem.setValidatorClassName(origDataDictElem.getValidatorClassName());
            targetDElem.setValidationConfiguration(origDataDictElem.getValidationConfiguration());
            targetDElem.setDefaultValue(origDataDictElem.getDefaultValue());
            targetDElem.setEditable(origDataDictElem.getEditable());
            targetDElem.setMandatory(origDataDictElem.getMandatory());
            targetDElem.setHidden(origDataDictElem.getHidden());
            targetDElem.setLength(origDataDictElem.getLength());
            DDataDictionaryElement sourceDElem = (DDataDictionaryElement)origDataDictElem.getInnerData();
            targetDElem.setParameters(sourceDElem.getParameters());
            targetDElem.setUserDefinedAttributes(sourceDElem.getUserDefinedAttributes());
            copyDataDictElem = (DataDictionaryElement)fromInnerData(targetDElem);
        }
        return copyDataDictElem;
    }
}
