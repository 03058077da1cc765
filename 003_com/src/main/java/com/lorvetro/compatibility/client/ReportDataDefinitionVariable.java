/*
 * Wraps a DReportDataDefinitionVariable record as a client-side dependent of a parent object,
 * exposing its name, type, object type, description, default value and global flag as bound
 * properties. Each setter writes through to the wrapped record and then fires a property change
 * with the old and new value, so listeners see updates in the order they are made. The record is
 * held both here and in the superclass, and setInnerData and deserialization keep the local
 * reference in step. Names are validated before they are stored.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinitionVariable;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A DefinitionVariable for a ReportDataDefinition.
 */
public class ReportDataDefinitionVariable extends Dependent implements Serializable {

    /**
     * This is the same record passed to the superclass, kept here with its concrete type so the
     * accessors need no cast.
     */
    private DReportDataDefinitionVariable dReportDataDefinitionVariable = null;
    private AbstractClient owner;
    private Keyed referredObject = null;

    /**
     * Starts from an empty record and flags the object as new, unlike the wrapping constructor,
     * which is used for existing records.
     */
    protected ReportDataDefinitionVariable(Categorical parent) {
        this(new DReportDataDefinitionVariable(), parent);
        markNew();
    }

    protected ReportDataDefinitionVariable(DReportDataDefinitionVariable dReportDataDefinitionVariable, Categorical parent) {
        super(dReportDataDefinitionVariable, parent);
        this.dReportDataDefinitionVariable = dReportDataDefinitionVariable;
        initialize(dReportDataDefinitionVariable);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // Default reading restores the record field, and initialization is rerun because no
        // constructor runs during deserialization.
        initialize(dReportDataDefinitionVariable);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    private void initialize(DReportDataDefinitionVariable innerData) {
    }

    protected Object getInnerData() {
        // The superclass call happens first, but the value returned is the locally held record.
        super.getInnerData();
        return dReportDataDefinitionVariable;
    }

    protected void setInnerData(DReportDataDefinitionVariable innerData) {
        super.setInnerData(innerData);
        dReportDataDefinitionVariable = innerData;

        // A null record is stored, but it is neither initialized nor announced with a refresh
        // event.
        if (dReportDataDefinitionVariable != null) {
            initialize(dReportDataDefinitionVariable);
            fireRefreshed();
        }
    }

    //=======================  methods  =======================
    public short getObjectType() {
        return dReportDataDefinitionVariable.getObjectType();
    }

    public String getObjectTypeAsString() {
        // Looks up a class name for the stored type code through DataTypeMapper.
        return DataTypeMapper.getClassNameByType(getObjectType());
    }

    public void setObjectType(short objectType) {
        short oldTypeValue = dReportDataDefinitionVariable.getObjectType();
        dReportDataDefinitionVariable.setObjectType(objectType);
        // The old value is read straight from the record and the event carries the argument,
        // whereas setType reads the value back after storing it.
        firePropertyChange("objectType", oldTypeValue, objectType);
    }

    public short getType() {
        return dReportDataDefinitionVariable.getType();
    }

    public void setType(short type) {
        short oldValue = getType();
        dReportDataDefinitionVariable.setType(type);
        firePropertyChange("type", oldValue, getType());
    }

    /**
     * Rejects null, an empty string, any blank and a leading digit; for example, "count" passes,
     * while "my var" and "2count" fail.
     */
    private boolean isValidName(String value) {
        if (value == null)
            return false;
        if (value.length() == 0)
            return false;
        if (value.indexOf(' ') != -1) // no blanks
            return false;
        if (Character.isDigit(value.charAt(0))) // not starting with number
            return false;
        return true;
    }

    public String getName() {
        return dReportDataDefinitionVariable.getName();
    }

    public void setName(String value) {
        if (!isValidName(value))
            throw new IllegalArgumentException("setName(" + (value == null ? "null" : value) + ")");
        String oldValue = dReportDataDefinitionVariable.getName();
        dReportDataDefinitionVariable.setName(value);
        firePropertyChange("name", oldValue, value);
    }

    public String getDescription() {
        return dReportDataDefinitionVariable.getDescription();
    }

    public final void setDescription(String value) {
        String oldValue = getDescription();
        dReportDataDefinitionVariable.setDescription(value);
        firePropertyChange("description", oldValue, getDescription());
    }

    public String getDefaultValue() {
        return dReportDataDefinitionVariable.getDefaultValue();
    }

    public final void setDefaultValue(String value) {
        String oldValue = getDefaultValue();
        dReportDataDefinitionVariable.setDefaultValue(value);
        firePropertyChange("defaultValue", oldValue, getDefaultValue());
    }

    public boolean getGlobalValue() {
        return dReportDataDefinitionVariable.isGlobalValue();
    }

    public void setGlobalValue(boolean globalValue) {
        boolean oldValue = getGlobalValue();
        dReportDataDefinitionVariable.setGlobalValue(globalValue);
        firePropertyChange("globalValue", oldValue, getGlobalValue());
    }

    private Keyed getReferredObject() {
        if (referredObject != null)
            return referredObject;

        ObjectManager factory = owner.getServerImpl().getObjectManager(dReportDataDefinitionVariable.getObjectType());
        try {
            return factory.getObject(dReportDataDefinitionVariable.getDefaultValue());
        } catch (MESException e) {
        }
        return null;
    }

    /**
     * Get the ClassType of the ReportDataDefinitionVariable.
     *
     * @return String the ClassType
     */
    public String getClassType() {
        return "ReportDataDefinitionVariable";
    }
}
