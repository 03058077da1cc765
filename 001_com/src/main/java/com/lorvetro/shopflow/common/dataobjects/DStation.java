/*
 * Data object bound to XML by JAXB for a station. It holds keys to other records (initial form,
 * location, work center, work instruction list, and the update and delete privileges), an array of
 * work instruction keys with a flag for changes to them, and user defined attributes. Every member
 * is a plain getter or setter over its own field, with no checks, copies or derived values. The
 * overridden pairs fill in the extension, work instruction and access control interfaces it
 * implements.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Station.
 * 
 */
@XmlRootElement
@XmlType(name = "DStation", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DStation extends DCategorical implements IExtendable, IHasWorkInstructions, IUDAccessControlled
{

	private long initialFormKey;
	private long locationKey;
	private DUDAInstance userDefinedAttributes;

	private long workCenterKey;

	private long[] workInstructionKeys;
	/**
	 * Only its own setter changes this flag; setWorkInstructionKeys leaves it as it was, so
	 * replacing the keys and marking them changed take two separate calls.
	 */
	private boolean workInstructionKeysChanged;
	private long workInstructionListKey;

	private long deletePrivilegeKey;
	private long updatePrivilegeKey;

	/**
	 * Initial form, work center and location keys start at -1 instead of Java's default 0. The
	 * privilege keys and the work instruction list key get no such value and start at 0.
	 */
	public DStation()
	{
		this.initialFormKey = -1;
		this.workCenterKey = -1;
		this.locationKey = -1;
	}

	public long getInitialFormKey()
	{
		return this.initialFormKey;
	}

	public long getLocationKey()
	{
		return this.locationKey;
	}

	@Override
	public DUDAInstance getUserDefinedAttributes()
	{
		return this.userDefinedAttributes;
	}

	public long getWorkCenterKey()
	{
		return this.workCenterKey;
	}

	/**
	 * With nillable false, JAXB leaves a null array out of the XML rather than writing a nil
	 * element.
	 */
	@Override
	@XmlElement(nillable = false)
	public long[] getWorkInstructionKeys()
	{
		return this.workInstructionKeys;
	}

	@Override
	public boolean isWorkInstructionKeysChanged()
	{
		return this.workInstructionKeysChanged;
	}

	@Override
	public long getWorkInstructionListKey()
	{
		return this.workInstructionListKey;
	}

	public void setInitialFormKey(long initialFormKey)
	{
		this.initialFormKey = initialFormKey;
	}

	public void setLocationKey(long locationKey)
	{
		this.locationKey = locationKey;
	}

	@Override
	public void setUserDefinedAttributes(
			DUDAInstance UserDefinedAttributes)
	{
		this.userDefinedAttributes = UserDefinedAttributes;
	}

	public void setWorkCenterKey(long workCenterKey)
	{
		this.workCenterKey = workCenterKey;
	}

	@Override
	public void setWorkInstructionKeys(long[] workInstructionKeys)
	{
		// The caller's array is kept as the same reference, so later edits to it show through this
		// getter and in marshalled output.
		this.workInstructionKeys = workInstructionKeys;
	}

	@Override
	public void setWorkInstructionKeysChanged(
			boolean workInstructionKeysChanged)
	{
		this.workInstructionKeysChanged = workInstructionKeysChanged;
	}

	@Override
	public void setWorkInstructionListKey(
			long workInstructionListKey)
	{
		this.workInstructionListKey = workInstructionListKey;
	}

	@Override
	public long getDeletePrivilegeKey()
	{
		return this.deletePrivilegeKey;
	}

	@Override
	public long getUpdatePrivilegeKey()
	{
		return this.updatePrivilegeKey;
	}

	@Override
	public void setUpdatePrivilegeKey(long updatePrivilegeKey)
	{
		this.updatePrivilegeKey = updatePrivilegeKey;
	}

	@Override
	public void setDeletePrivilegeKey(long deletePrivilegeKey)
	{
		this.deletePrivilegeKey = deletePrivilegeKey;
	}

}
