/*
 * Wraps a DDataDictionaryElement data object for the client and exposes its fields as bean
 * properties. Each setter changes the inner object and then fires a property-change event carrying
 * the old and new value; most accessors do this under the root lock. User-defined attributes live
 * in a transient UDAInstance built from the inner object's attribute data. getInnerData writes
 * those attributes back before the inner object is handed out or serialized, and readObject
 * rebuilds the helper after deserialization. setInnerData swaps in a new inner object, discards
 * the old helper and fires a refresh.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryElement;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Client-representation of the <code>DDataDictionaryElement</code> inner data-object.<br>
 *
 */
public class DataDictionaryElement extends Dependent implements INamedUDA, IBoundObject, Comparable, Serializable
{

    /**
     * The inner data object that every property accessor reads and writes; it is serialized with
     * this element, unlike udaSupport.
     */
    private DDataDictionaryElement dDataDictionaryElement = null;

    /**
     * Being transient, the helper is never written; its values reach the stream only because
     * getInnerData copies them into the inner object first.
     */
    private transient UDAInstance udaSupport;

    /**
     * Creates an element over a fresh, empty inner object and marks it new; the other constructor
     * wraps existing data without marking it.
     */
    protected DataDictionaryElement (Categorical parent)
    {
        this(new DDataDictionaryElement(),parent);
        markNew();
    }

    protected DataDictionaryElement (DDataDictionaryElement dDataDictionaryElement, Categorical parent)
    {
        super(dDataDictionaryElement,parent);
        // The field is set here as well as in the superclass, and initialize must follow so that
        // udaSupport exists before any UDA accessor runs.
        this.dDataDictionaryElement = dDataDictionaryElement;
        initialize(dDataDictionaryElement);
    }

    private void readObject (ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject ();
        // udaSupport comes back null after deserialization, so it is rebuilt from the attributes
        // restored into the inner object.
        initialize(dDataDictionaryElement);
    }

    private void writeObject (ObjectOutputStream aOutputStream) throws IOException
    {
        // Called for its side effect: it pushes the current UDA values into the inner object so
        // defaultWriteObject writes them.
        getInnerData();
        aOutputStream.defaultWriteObject ();
    }

    public String getClassType () {return "DataDictionaryElement";}

    private void initialize (DDataDictionaryElement innerData)
    {
        udaSupport = new UDAInstance(this,innerData.getUserDefinedAttributes());
    }

    protected Object getInnerData ()
    {
        super.getInnerData();
        // The superclass refresh runs first, then the helper's UDA values are stored, so the
        // returned object carries the current attributes.
        dDataDictionaryElement.setUserDefinedAttributes(udaSupport.getInnerData());
        return dDataDictionaryElement;
    }

    protected void setInnerData (DDataDictionaryElement innerData)
    {
        super.setInnerData(innerData);
        // The old helper is cleaned up only if an inner object existed; passing null leaves no
        // helper and fires no refresh.
        if (dDataDictionaryElement != null) {
            udaSupport.cleanup();
            udaSupport = null;
        }
        dDataDictionaryElement = innerData;
        if (dDataDictionaryElement != null) {
            initialize(dDataDictionaryElement);
            // Listeners are notified only after the new helper exists, so they can read UDAs from
            // the new data.
            fireRefreshed();
        }
    }

    public String toString ()
    {
        // The name is also the sort key used by compareTo.
        return getName();
    }

    public int compareTo (Object cmpObj)
    {
        synchronized (getRootLockObject()) {
            // Names are compared ignoring case through toString on both sides, so "alpha" sorts
            // before "Beta"; cmpObj can be any object with a toString.
            return this.toString().compareToIgnoreCase(cmpObj.toString());
        }
    }

    /**
     * DataDictionaryElementSupport reads this flag to decide whether the element counts as
     * deleted.
     */
    protected short getModificationFlag ()
    {
        synchronized (getRootLockObject()) {
            return dDataDictionaryElement.getModificationFlag();
        }
    }
 
    /** Returns the category id (String hierarchy) of the data dictionary element. Maximum 64 characters.
     * 
     * @return category id of the data dictionary element.
     */
    public String getCategoryId() {
        synchronized (getRootLockObject()) {
            return dDataDictionaryElement.getCategoryId();
        }
    }

    /** Set category id of the data dictionary element.
     * 
     * @param value must be less than 64 characters in length.
     */
    public void setCategoryId(String value) {
        synchronized (getRootLockObject()) {
            String oldValue = dDataDictionaryElement.getCategoryId();
            dDataDictionaryElement.setCategoryId(value);
            firePropertyChange("categoryId", oldValue, value);
        }
    }

    public String getEditorClassName () {
        synchronized (getRootLockObject()) {
            return dDataDictionaryElement.getEditorClassName();
        }
    }

    public void setEditorClassName (String value) {
        synchronized (getRootLockObject()) {
            String oldValue = dDataDictionaryElement.getEditorClassName();
            dDataDictionaryElement.setEditorClassName(value);
            firePropertyChange("editorClassName", oldValue, value);
        }
    }

    public String getValidatorClassName () {
        synchronized (getRootLockObject()) {
            return dDataDictionaryElement.getValidatorClassName();
        }
    }

    public void setValidatorClassName (String value) {
        String oldValue = dDataDictionaryElement.getValidatorClassName();
        dDataDictionaryElement.setValidatorClassName(value);
        firePropertyChange("validatorClassName", oldValue, value);
    }

    public String getValidationConfiguration () {
        synchronized (getRootLockObject()) {
            return dDataDictionaryElement.getValidationConfiguration();
        }
    }

    public void setValidationConfiguration (String value) {
        synchronized (getRootLockObject()) {
            String oldValue = dDataDictionaryElement.getValidationConfiguration();
            dDataDictionaryElement.setValidationConfiguration(value);
            firePropertyChange("validationConfiguration", oldValue, value);
        }
    }

    public boolean getMandatory () {
        synchronized (getRootLockObject()) {
            return dDataDictionaryElement.isMandatory();
        }
    }

    public void setMandatory (boolean value) {
        synchronized (getRootLockObject()) {
            boolean oldValue = dDataDictionaryElement.isMandatory();
            dDataDictionaryElement.setMandatory(value);
            firePropertyChange("mandatory", oldValue, value);
        }
    }

    public boolean getEditable () {
        synchronized (getRootLockObject()) {
            return dDataDictionaryElement.isEditable();
        }
    }

    public void setEditable (boolean value) {
        synchronized (getRootLockObject()) {
            boolean oldValue = dDataDictionaryElement.isEditable();
            dDataDictionaryElement.setEditable(value);
            firePropertyChange("editable", oldValue, value);
        }
    }

    public boolean getHidden () {
        synchronized (getRootLockObject()) {
            return dDataDictionaryElement.isHidden();
        }
    }

    public void setHidden (boolean value) {
        synchronized (getRootLockObject()) {
            boolean oldValue = dDataDictionaryElement.isHidden();
            dDataDictionaryElement.setHidden(value);
            firePropertyChange("hidden", oldValue, value);
        }
    }

    public int getLength () {
        synchronized (getRootLockObject()) {
            return dDataDictionaryElement.getLength();
        }
    }

    public void setLength (int value) {
        synchronized (getRootLockObject()) {
            int oldValue = dDataDictionaryElement.getLength();
            dDataDictionaryElement.setLength(value);
            firePropertyChange("length", oldValue, value);
        }
    }

    public String getDefaultValue()
    {
        synchronized (getRootLockObject())
        {
            return dDataDictionaryElement.getDefaultValue();
        }
    }
    
    public final void setDefaultValue(String value)
    {
        synchronized (getRootLockObject())
        {
            // The value fired as new is read back from the inner object rather than taken from the
            // argument, so listeners see what the inner setter actually stored.
            String oldValue = getDefaultValue();
            dDataDictionaryElement.setDefaultValue(value);
            firePropertyChange("defaultValue", oldValue, getDefaultValue());
        }
    }
    
    /**
     * Returns the helper itself, so the caller shares its state with this element.
     */
    protected UDAInstance getUDA () {
        synchronized (getRootLockObject()) {
            return udaSupport;
        }
    }

    public Object getUDA (String key) throws MESException {
        synchronized (getRootLockObject()) {
            // The value comes from the helper, which may hold edits not yet copied into the inner
            // data.
            return udaSupport.getUDA(key);
        }
    }

    public void setUDA (Object value,String key) throws MESException {
        synchronized (getRootLockObject()) {
            // The change stays in the helper until getInnerData next copies it into the inner
            // object.
            udaSupport.setUDA(value,key);
        }
    }

}
