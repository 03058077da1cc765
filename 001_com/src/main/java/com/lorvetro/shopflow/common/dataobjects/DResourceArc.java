package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB data object for a resource arc linking two steps by name. The type name and namespace are
 * part of the XML contract.
 */
@XmlRootElement()
@XmlType(name="DResourceArc", namespace = "dataobjects.common.shopflow.lorvetro.com")
/**
 * Data object for representing resource arc
 *
 */
public class DResourceArc extends DKeyed implements IExtendable {
	/**
	 * Steps are referenced by name, not by key, so renaming a step leaves arcs pointing at the old
	 * name.
	 */
	private String fromStepName;
	private String toStepName;
	private boolean mainPath;
	/**
	 * The array is stored and returned as the same reference, and may be null. Callers sharing it
	 * see each other's changes.
	 */
	private DResourceArcRule[] entryRules;
	private DUDAInstance userDefinedAttributes;
	

	/**
	 * @return the entryRules
	 */
	public DResourceArcRule[] getEntryRules() {
		return entryRules;
	}


	/**
	 * @return the fromStepName
	 */
	public String getFromStepName() {
		return fromStepName;
	}


	/**
	 * @return the mainPath
	 */
	public boolean isMainPath() {
		return mainPath;
	}


	/**
	 * @return the toStepName
	 */
	public String getToStepName() {
		return toStepName;
	}


	/* (non-Javadoc)
	 * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#getUserDefinedAttributes()
	 */
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}


	/**
	 * @param entryRules the entryRules to set
	 */
	public void setEntryRules(DResourceArcRule[] entryRules) {
		this.entryRules = entryRules;
	}


	/**
	 * @param fromStepName the fromStepName to set
	 */
	public void setFromStepName(String fromStepName) {
		this.fromStepName = fromStepName;
	}


	/**
	 * @param mainPath the mainPath to set
	 */
	public void setMainPath(boolean mainPath) {
		this.mainPath = mainPath;
	}


	/**
	 * @param toStepName the toStepName to set
	 */
	public void setToStepName(String toStepName) {
		this.toStepName = toStepName;
	}


	/* (non-Javadoc)
	 * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#setUserDefinedAttributes(com.lorvetro.shopflow.common.dataobjects.DUDAInstance)
	 */
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	
	

}
