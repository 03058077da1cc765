/*
 * Holds one work schedule as an XML-mapped bean: a start day, work days, exception days, shift
 * keys, user-defined attributes, and keys for the update and delete privileges. Each accessor
 * reads or writes its field directly, with no checks or copies. The same accessors satisfy the
 * IExtendable and IUDAccessControlled contracts.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType( name = "DWorkSchedule", namespace = "dataobjects.common.shopflow.lorvetro.com" )
public class DWorkSchedule extends DCategorical implements IExtendable, IUDAccessControlled
{

    /**
     * Null until set. Arrays are held by reference, so later changes to an array passed to a
     * setter show through the getters.
     */
    private DExceptionDay[] exceptionDays;
    private DTimestamp scheduleStartDay;

    private DWorkDay[] workDays;
    private long[] shiftKeys;

    private DUDAInstance userDefinedAttributes;
    
    /**
     * These are primitive keys, so they read as 0 until a setter is called.
     */
    private long deletePrivilegeKey;
    private long updatePrivilegeKey;

    /**
     * A public no-argument constructor is kept because JAXB needs one to create instances while
     * unmarshalling.
     */
    public DWorkSchedule()
    {
    }

    public long getDeletePrivilegeKey()
    {
        return deletePrivilegeKey;
    }

    public DExceptionDay[] getExceptionDays()
    {
        return exceptionDays;
    }

    public com.lorvetro.shopflow.common.dataobjects.DTimestamp getScheduleStartDay()
    {
        return scheduleStartDay;
    }

    /**
     * With nillable false, a null array is left out of the XML instead of being written as a nil
     * element.
     */
    @XmlElement( nillable = false )
    public long[] getShiftKeys()
    {
        return shiftKeys;
    }

    public long getUpdatePrivilegeKey()
    {
        return updatePrivilegeKey;
    }

    public com.lorvetro.shopflow.common.dataobjects.DUDAInstance getUserDefinedAttributes()
    {
        return userDefinedAttributes;
    }

    public com.lorvetro.shopflow.common.dataobjects.DWorkDay[] getWorkDays()
    {
        return workDays;
    }

    public void setDeletePrivilegeKey( long key )
    {
        this.deletePrivilegeKey = key;
    }

    public void setExceptionDays( com.lorvetro.shopflow.common.dataobjects.DExceptionDay[] exceptionDays )
    {
        this.exceptionDays = exceptionDays;
    }

    public
    void setScheduleStartDay( com.lorvetro.shopflow.common.dataobjects.DTimestamp scheduleStartDay )
    {
        this.scheduleStartDay = scheduleStartDay;
    }

    public void setShiftKeys( long[] shiftKeys )
    {
        this.shiftKeys = shiftKeys;
    }

    public void setUpdatePrivilegeKey( long key )
    {
        this.updatePrivilegeKey = key;
    }

    public void setUserDefinedAttributes( com.lorvetro.shopflow.common.dataobjects.DUDAInstance userDefinedAttributes )
    {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    public void setWorkDays( com.lorvetro.shopflow.common.dataobjects.DWorkDay[] workDays )
    {
        this.workDays = workDays;
    }

}
