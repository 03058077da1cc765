/*
 * Keeps the DataDictionaryElement children of a data dictionary class and converts between client
 * elements and DDataDictionaryElement records through toInnerData and fromInnerData. Deletion is
 * soft: removeObject sets the inner modification flag to 3, and both listing methods skip null or
 * flagged entries. A name lookup rebuilds the name map on every call. addObject uses that lookup
 * to refuse duplicate names and stores a copy of the given element rather than the element itself.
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

class DataDictionaryElementSupport extends DependentListSupport implements Serializable
{
    protected DataDictionaryElementSupport (final AbstractClient owner,final DDataDictionaryElement[] objects)
    {
        super(owner,objects);
    }

    private void readObject (ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject ();
    }

    private void writeObject (ObjectOutputStream aOutputStream) throws IOException
    {
        // Flushes each element into its inner data before the default write.
        getInnerData();
        aOutputStream.defaultWriteObject ();
    }

    protected Class getInnerType ()
    {
        return DDataDictionaryElement.class;
    }

    protected Object toInnerData (final Object target)
    {
        return ((DataDictionaryElement) target).getInnerData();
    }

    protected Object fromInnerData (final Object data)
    {
        // The owner is cast to DataDictionaryClass, so this support works only when a data
        // dictionary class owns it.
        return new DataDictionaryElement((DDataDictionaryElement) data,(DataDictionaryClass) owner);
    }

    protected Vector getDataDictionaryElements ()
    {
        final Vector rObjects = new Vector();
        final List objects = super.getAllObjects();
        if (objects != null) {
            final int count = objects.size();
            for (int i = 0; i < count; i++) {
                final DataDictionaryElement dataDictionaryElement = (DataDictionaryElement) objects.get(i);
                if (!isDeleted(dataDictionaryElement)) {
                    rObjects.add(dataDictionaryElement);
                }
            }
        }
        // Sorting uses DataDictionaryElement.compareTo, so the result is in case-insensitive name
        // order.
        Collections.sort(rObjects);
        return rObjects;
    }

    protected HashMap getDataDictionaryElementsSet ()
    {
        final HashMap rObjects = new HashMap();
        final List objects = super.getAllObjects();
        if (objects != null) {
            final int count = objects.size();
            for (int i = 0; i < count; i++) {
                final DataDictionaryElement dataDictionaryElement = (DataDictionaryElement) objects.get(i);
                if (!isDeleted(dataDictionaryElement)) {
                    // Live elements that share a name collapse to one entry, and the later one in
                    // the list wins.
                    rObjects.put(dataDictionaryElement.getName(),dataDictionaryElement);
                }
            }
        }
        return rObjects;
    }

    public DataDictionaryElement getDataDictionaryElement (final String propertyName)
    {
        // Returns null when no live element has the name, including when only a deleted one does.
        return (DataDictionaryElement) getDataDictionaryElementsSet().get(propertyName);
    }

    private boolean isDeleted (DataDictionaryElement dataDictionaryElement)
    {
        boolean deleted = dataDictionaryElement == null;
        if (!deleted) {
            final short modFlag = dataDictionaryElement.getModificationFlag();
            // modification flag 3 marks a deleted element
            deleted = modFlag == 3;
        }
        return deleted;
    }

    protected boolean removeObject (DataDictionaryElement dataDictionaryElement)
    {
        if (dataDictionaryElement != null) {
            ((DDataDictionaryElement) dataDictionaryElement.getInnerData()).setModificationFlag((short) 3);
            owner.markChanged();
            owner.fireClientObjectEvent(11001, dataDictionaryElement);
            setChanged(true);
            return super.removeObject(dataDictionaryElement);
        }
        return false;
    }

    protected DataDictionaryElement addObject (final DataDictionaryElement keyed)
    {
        // If a live element with this name exists, it is returned and nothing is added; keyed must
        // not be null because getName is called on it.
        DataDictionaryElement ddElem = getDataDictionaryElement(keyed.getName());
        if (ddElem == null) {
            // Adding an element named "weight" twice stores one copy and returns that same copy
            // both times.
            ddElem = copyObject(keyed);
            if (ddElem != null) {
                super.addObject(ddElem);
            }
        }
        return ddElem;
    }

    protected DataDictionaryElement copyObject (DataDictionaryElement origDataDictElem)
    {
        DataDictionaryElement copyDataDictElem = null;
        if (origDataDictElem != null) {
            DDataDictionaryElement targetDElem = new DDataDictionaryElement();
            // The copy always starts with flag 0, so a source flagged 3 still yields a live copy.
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
            // getInnerData first pushes the source's current UDA values into its inner object, so
            // the attributes read below are up to date.
            DDataDictionaryElement sourceDElem = (DDataDictionaryElement) origDataDictElem.getInnerData();
            targetDElem.setParameters(sourceDElem.getParameters());
            targetDElem.setUserDefinedAttributes(sourceDElem.getUserDefinedAttributes());
            // The copy is wrapped with this support's owner as parent, so it belongs here even if
            // the source came from another class.
            copyDataDictElem = (DataDictionaryElement) fromInnerData(targetDElem);
        }
        return copyDataDictElem;
    }    
}
