/*
 * Carries the data of a resource route so that JAXB can map it to and from XML in the dataobjects
 * namespace. The data covers the route's steps and arcs, its reasons and state, display and
 * enforcement settings, access-control info and privilege keys, work-instruction keys, and
 * user-defined attributes. Each field is reached only through a public getter and setter pair, and
 * JAXB's default public-member access uses those pairs for binding. Setters keep the references
 * they are given and getters return those same references. Arrays and objects are therefore shared
 * with callers, not copied.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <P>The D Object for resource Route
 *
 * @see     IExtendable
 */

@XmlRootElement
@XmlType(name="DResourceRoute", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DResourceRoute extends DCategorical implements IExtendable, IAccessControlled,
        IHasWorkInstructions, IUDAccessControlled
{
    private DAccessControlInfo accessControlInfo;
    /**
     * Enforcement starts at 0 and setEnforcement stores any int without a range check.
     */
    private int enforcement=0;
    /**
     * The icon size defaults to 32 until setIconSize replaces it, and any int is accepted.
     */
    private int iconSize=32;
    private long initialFormKey;
    private String [] reasons;
    /**
     * Arcs and steps are held as two separate arrays. Nothing in this class links an arc to a
     * step, so whoever fills them must keep the two consistent.
     */
    private DResourceArc [] resourceArcs;    
    private DResourceStep [] resourceSteps;    
    private DUDAInstance userDefinedAttributes;
    private long workInstructionListKey;
    /**
     * This stays null until setWorkInstructionKeys is called, and it holds the exact array passed
     * in.
     */
    private long[] workInstructionKeys;
    /**
     * This flag is false by default and changes only through setWorkInstructionKeysChanged.
     * Replacing the keys with setWorkInstructionKeys leaves it untouched, so a caller that swaps
     * the keys must set the flag as well.
     */
    private boolean workInstructionKeysChanged = false;
    private String state;
    /**
     * Both privilege keys are primitive longs, so they read 0 until they are set.
     */
    private long deletePrivilegeKey;
    private long updatePrivilegeKey;
    
    public DAccessControlInfo getAccessControlInfo()
    {
        return accessControlInfo;
    }
    
    public int getEnforcement()
    {
        return enforcement;
    }

    public int getIconSize()
    {
        return iconSize;
    }

    public long getInitialFormKey()
    {
        return initialFormKey;
    }

    public String[] getReasons()
    {
        return reasons;
    }

    public DResourceArc[] getResourceArcs()
    {
        return resourceArcs;
    }

    public DResourceStep[] getResourceSteps()
    {
        return resourceSteps;
    }
    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#getUserDefinedAttributes()
     */
    public DUDAInstance getUserDefinedAttributes()
    {
        return userDefinedAttributes;
    }
    
    /**
     * With nillable=false, JAXB omits a null key array from the XML instead of writing an xsi:nil
     * element.
     */
    @XmlElement(nillable=false)
    public long[] getWorkInstructionKeys()
    {
        // Returns the stored array itself. Writing into it changes this object's keys without
        // setting the changed flag.
        return workInstructionKeys;
    }

    public boolean isWorkInstructionKeysChanged()
    {
        return workInstructionKeysChanged;
    }

    public long getWorkInstructionListKey()
    {
        return workInstructionListKey;
    }
    
    
    
    public void setAccessControlInfo(DAccessControlInfo accessControlInfo)
    {
        this.accessControlInfo = accessControlInfo;
    }
    
    public void setEnforcement(int enforcement)
    {
        this.enforcement = enforcement;
    }

    public void setIconSize(int i)
    {
        iconSize = i;
    }

    public void setInitialFormKey(long l)
    {
        initialFormKey = l;
    }

    public void setReasons(String [] strings)
    {
        // Keeps the caller's array, so later edits to that array show up through getReasons.
        reasons = strings;
    }

    public void setResourceArcs(DResourceArc[] arcs)
    {
        resourceArcs = arcs;
    }

    public void setResourceSteps(DResourceStep[] steps)
    {
        resourceSteps = steps;
    }
    
    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#setUserDefinedAttributes(DUDAInstance)
     */
    public void setUserDefinedAttributes(DUDAInstance uda)
    {
        userDefinedAttributes = uda;
    }


    
    public void setWorkInstructionKeys(long[] workInstructionKeys)
    {
        this.workInstructionKeys = workInstructionKeys;
    }
    
    public void setWorkInstructionKeysChanged(boolean changed)
    {
        workInstructionKeysChanged = changed;
    }

    public void setWorkInstructionListKey(long workInstructionListKey)
    {
        this.workInstructionListKey = workInstructionListKey;
    }
    
    public String getState()
    {
        return state;
    }
    
    public void setState(String state)
    {
        // The state is an unchecked string, and any value, including null, is stored as given.
        this.state = state;
    }

    /**
     * @return the deletePrivilegeKey
     */
    public long getDeletePrivilegeKey()
    {
        return deletePrivilegeKey;
    }

    /**
     * @return the updatePrivilegeKey
     */
    public long getUpdatePrivilegeKey()
    {
        return updatePrivilegeKey;
    }

    /**
     * @param updatePrivilegeKey the updatePrivilegeKey to set
     */
    public void setUpdatePrivilegeKey(long updatePrivilegeKey)
    {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }

    /**
     * @param deletePrivilegeKey the deletePrivilegeKey to set
     */
    public void setDeletePrivilegeKey(long deletePrivilegeKey)
    {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }
}
