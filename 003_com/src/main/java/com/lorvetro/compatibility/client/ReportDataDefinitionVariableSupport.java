/*
 * Keeps the list of ReportDataDefinitionVariable objects that belong to a report data definition,
 * converting between the wrappers and their DReportDataDefinitionVariable records for the list
 * base class. Deletion is soft: removeObject sets modification flag 3 on the record, and both
 * query methods skip such entries and nulls, so callers see only persistent and new variables.
 * Both add methods create a fresh record with flag 0 and wrap it through fromInnerData, so they
 * never store the caller's object.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinitionVariable;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * DependentListSupport for ReportDataDefinitionVariable objects.
 */
class ReportDataDefinitionVariableSupport extends DependentListSupport implements Serializable {

    protected ReportDataDefinitionVariableSupport(AbstractClient owner, DReportDataDefinitionVariable[] objects) {
        super(owner, objects);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    protected Object toInnerData(Object target) {
        // Unwraps a variable to its record; an argument that is not a variable fails the cast.
        return ((ReportDataDefinitionVariable)target).getInnerData();
    }

    protected Object fromInnerData(Object data) {
        // Each call creates a new wrapper whose parent is the owner cast to ReportDataDefinition,
        // so the owner must be one.
        return new ReportDataDefinitionVariable((DReportDataDefinitionVariable)data, (ReportDataDefinition)owner);
    }

    protected Class getInnerType() {
        return DReportDataDefinitionVariable.class;
    }

    /**
     * All DefinitionVariables which are already persistent and all new ones.
     *
     * @return Vector  the definition object variables.
     */
    protected Vector getReportDataDefinitionVariables() {
        Vector rObjects = new Vector();
        // The base list is read afresh on each call, and the returned Vector is a new collection,
        // so adding to or removing from it leaves the list unchanged.
        List objects = super.getAllObjects();
        if (objects != null) {
            int count = objects.size();
            for (int i = 0; i < count; i++) {
                ReportDataDefinitionVariable reportDataDefinitionVariable = (ReportDataDefinitionVariable)objects.get(i);
                if (!isDeleted(reportDataDefinitionVariable))
                    rObjects.add(reportDataDefinitionVariable);
            }
        }
        return rObjects;
    }

    /**
     * All DefinitionVariables which are already persistent and all new ones as an HashMap with
     * the name as the key and the DefinitionVariable as the value.
     *
     * @return HashMap  the definition object variables.
     */
    protected HashMap getReportDataDefinitionVariablesSet() {
        HashMap rObjects = new HashMap();
        List objects = super.getAllObjects();
        if (objects != null) {
            int count = objects.size();
            for (int i = 0; i < count; i++) {
                ReportDataDefinitionVariable reportDataDefinitionVariable = (ReportDataDefinitionVariable)objects.get(i);
                if (!isDeleted(reportDataDefinitionVariable))
                    rObjects.put(reportDataDefinitionVariable.getName(), reportDataDefinitionVariable);
            }
        }
        return rObjects;
    }

    /**
     * Returns true if the ReportDataDefinitionVariable is null or marked as deleted.
     *
     * @param reportDataDefinitionVariable the ReportDataDefinitionVariable to check.
     * @return boolean the result.
     */
    private boolean isDeleted(ReportDataDefinitionVariable reportDataDefinitionVariable) {
        if (reportDataDefinitionVariable == null)
            return true;
        // Flag 3 is the value removeObject writes, so this test identifies soft-deleted entries.
        if (((DReportDataDefinitionVariable)reportDataDefinitionVariable.getInnerData()).getModificationFlag() ==
                3)
            return true;
        return false;
    }

    protected ReportDataDefinitionVariable addObject(ReportDataDefinitionVariable reportDataDefinitionVariable) {
        if (reportDataDefinitionVariable != null) {
            // Copies the type, object type, name, default value and global flag into a new record.
            // The returned variable is the new wrapper rather than the argument, and null input
            // returns null without adding anything.
            DReportDataDefinitionVariable dItem = new DReportDataDefinitionVariable();
            dItem.setModificationFlag((short) 0);
            dItem.setType(reportDataDefinitionVariable.getType());
            dItem.setObjectType(reportDataDefinitionVariable.getObjectType());
            dItem.setName(reportDataDefinitionVariable.getName());
            dItem.setDefaultValue(reportDataDefinitionVariable.getDefaultValue());
            dItem.setGlobalValue(reportDataDefinitionVariable.getGlobalValue());
            reportDataDefinitionVariable = (ReportDataDefinitionVariable)fromInnerData(dItem);
            super.addObject(reportDataDefinitionVariable);
        }
        return reportDataDefinitionVariable;
    }

    protected ReportDataDefinitionVariable addObject(Keyed keyed) {
        ReportDataDefinitionVariable reportDataDefinitionVariable = null;
        if (reportDataDefinitionVariable == null) {
            DReportDataDefinitionVariable dItem = new DReportDataDefinitionVariable();
            dItem.setModificationFlag((short) 0);
            // Variables made from a keyed object get type 8 and use the object's name as both the
            // variable name and its default value; the object type comes from mapping the object's
            // class type name.
            dItem.setType((short) 8);
            dItem.setName(keyed.getName());
            dItem.setDefaultValue(keyed.getName());
            dItem.setObjectType(DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()));
            if (keyed instanceof Categorical) {
                // Only Categorical objects provide a description; for any other object it is left
                // unset.
                dItem.setDescription(((Categorical)keyed).getDescription());
            }
            reportDataDefinitionVariable = (ReportDataDefinitionVariable)fromInnerData(dItem);
            super.addObject(reportDataDefinitionVariable);
        }
        return reportDataDefinitionVariable;
    }

    protected boolean removeObject(ReportDataDefinitionVariable reportDataDefinitionVariable) {
        if (reportDataDefinitionVariable != null) {
            ((DReportDataDefinitionVariable)reportDataDefinitionVariable.getInnerData()).setModificationFlag((short) 3);
            owner.markChanged();
            owner.fireClientObjectEvent(11001, reportDataDefinitionVariable);
            setChanged(true);
            return super.removeObject(reportDataDefinitionVariable);
        }
        // Null input changes nothing and reports false.
        return false;
    }

}
