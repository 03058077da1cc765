/*
 * Abstract base for bill-of-materials data objects bound to XML by JAXB, holding name, revision,
 * type, unit of measure, user-defined attributes, work instruction references and delete and
 * update privilege keys. Every accessor, including the overriding ones, reads or writes one field
 * directly. The work instruction key array and its changed flag are set independently, so code
 * that replaces the keys must also set the flag.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(
	name      = "DAbstractBom",
	namespace = "dataobjects.common.shopflow.lorvetro.com"
)
/**The template for a Bill Of Materials data object.
 * */
public abstract class DAbstractBom
	extends DCategorical
	implements
		IExtendable,
		IHasWorkInstructions,
		IUDAccessControlled
{
	private String bomName;
	private String revision;
	/**
	 * New objects default to type "Standard"; the other strings start null.
	 */
	private String type               = "Standard";
	private String unitOfMeasure;
	private DUDAInstance  userDefinedAttributes;
	private long          workInstructionListKey;
	/**
	 * Null until set; setWorkInstructionKeys keeps the caller's array, not a copy.
	 */
	private long[]        workInstructionKeys;
	/**
	 * Not touched by setWorkInstructionKeys; it changes only through its own setter.
	 */
	private boolean       workInstructionKeysChanged;

	/**
	 * Both privilege keys are 0 until set, since long fields default to zero.
	 */
	private long deletePrivilegeKey;
	private long updatePrivilegeKey;

	public String getBomName()
	{
		return bomName;
	}
	public String getRevision()
	{
		return revision;
	}
	public String getType()
	{
		return type;
	}
	public String getUnitOfMeasure()
	{
		return unitOfMeasure;
	}
	/** {@inheritDoc} */
	@Override
	public DUDAInstance getUserDefinedAttributes()
	{
		return userDefinedAttributes;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement(
		nillable   = false
	)
	public long[] getWorkInstructionKeys()
	{
		// With nillable false, JAXB writes a null array as an absent element rather than a
		// nil-marked one, and each entry as its own repeated element.
		return workInstructionKeys;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isWorkInstructionKeysChanged()
	{
		return workInstructionKeysChanged;
	}


	@Override
	public long getWorkInstructionListKey()
	{
		return workInstructionListKey;
	}
	public void setBomName(String bomName)
	{
		this.bomName = bomName;
	}
	public void setRevision(String revision)
	{
		this.revision = revision;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public void setUnitOfMeasure(String unitOfMeasure)
	{
		this.unitOfMeasure = unitOfMeasure;
	}
	@Override
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes)
	{
		this.userDefinedAttributes = userDefinedAttributes;
	}
	@Override
	public void setWorkInstructionKeys(long[] workInstructionKeys)
	{
		this.workInstructionKeys = workInstructionKeys;
	}
	@Override
	public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged)
	{
		this.workInstructionKeysChanged = workInstructionKeysChanged;
	}
	@Override
	public void setWorkInstructionListKey(long workInstructionListKey)
	{
		this.workInstructionListKey = workInstructionListKey;
	}
	@Override
	public long getDeletePrivilegeKey()
	{
		return deletePrivilegeKey;
	}
	@Override
	public long getUpdatePrivilegeKey()
	{
		return updatePrivilegeKey;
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
