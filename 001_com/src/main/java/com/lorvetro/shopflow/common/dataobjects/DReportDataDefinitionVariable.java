package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB data object for one variable of a report data definition. The XML type name and namespace
 * form the wire contract, so renaming them breaks exchange with existing peers.
 */
@XmlRootElement()
@XmlType(name = "DReportDataDefinitionVariable", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DReportDataDefinitionVariable extends DKeyed {

	private short type;
	private short objectType;
	private String description;
	/**
	 * Left null when no default is supplied, so callers must tell "no default" apart from an empty
	 * string.
	 */
	private String defaultValue = null;
	/**
	 * Defaults to false, so a variable counts as non-global unless this is set explicitly.
	 */
	private boolean globalValue = false;
	/**
	 * Key of the owning report data definition. A primitive long, so an unset owner reads as 0,
	 * not null.
	 */
	private long reportDataDefKey;
	/**
	 * Null until assigned. Nothing in this class sets it automatically when other fields change.
	 */
	private DTimestamp lastModifiedTime;

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the objectType
	 */
	public short getObjectType() {
		return objectType;
	}

	/**
	 * @param objectType
	 *            the objectType to set
	 */
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}

	/**
	 * @return the defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue
	 *            the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @return the globalValue
	 */
	public boolean isGlobalValue() {
		return globalValue;
	}

	/**
	 * @param globalValue
	 *            the globalValue to set
	 */
	public void setGlobalValue(boolean globalValue) {
		this.globalValue = globalValue;
	}

	/**
	 * @return the type
	 */
	public short getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(short type) {
		this.type = type;
	}

	/**
	 * @return the reportDataDefKey
	 */
	public long getReportDataDefKey() {
		return reportDataDefKey;
	}

	/**
	 * @param reportDataDefKey
	 *            the reportDataDefKey to set
	 */
	public void setReportDataDefKey(long reportDataDefKey) {
		this.reportDataDefKey = reportDataDefKey;
	}

	public DTimestamp getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(DTimestamp lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

}
