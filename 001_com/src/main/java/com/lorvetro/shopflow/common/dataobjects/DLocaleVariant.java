/*
 * Holds one locale variant string and a flag marking whether it is system defined, as a
 * serializable JAXB bean built on DKeyed.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DLocaleVariant",namespace="dataobjects.common.shopflow.lorvetro.com")
public class DLocaleVariant extends DKeyed implements Serializable {
	private String localeVariant;
	/**
	 * Defaults to false on a new instance, and only setSystemDefined changes it.
	 */
	private boolean systemDefined;

	public DLocaleVariant() {
		super();
	}
	public String getLocaleVariant() {
		return localeVariant;
	}
	public boolean isSystemDefined() {
		return systemDefined;
	}
	public void setLocaleVariant(String localeVariant) {
		this.localeVariant = localeVariant;
	}
	public void setSystemDefined(boolean systemDefined) {
		this.systemDefined = systemDefined;
	}

}
