/*
 * Bundles what one locale needs: its language, country and variant codes, its display font
 * settings, a locale key, a system-defined flag and a table of DLocaleMessage entries. Every
 * accessor reads or writes its field directly, without validation or copying. The bean is
 * serializable and mapped for JAXB under a fixed type name and namespace, so it can travel whole
 * between tiers.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DLocalePack",namespace="dataobjects.common.shopflow.lorvetro.com")
public class DLocalePack extends DKeyed implements Serializable {

	private String displayFontName;
	/**
	 * Zero until set, and no range is checked, so a zero or negative size is stored as given.
	 */
	private int displayFontSize;
	private long localeKey;
	private String localeCountryCode;
	private String localeLanguageCode;
	private String localeVariantCode;
	/**
	 * The array reference is stored and returned as passed, so the caller and the pack share it. A
	 * change made to an element through either reference shows up in both, and the field is null
	 * until setMessages is called.
	 */
	private DLocaleMessage[] messages;
	/**
	 * False on a new instance, and only setSystemDefined changes it.
	 */
	private boolean systemDefined;
	
	public DLocalePack() {
		super();
	}
	public String getDisplayFontName() {
		return displayFontName;
	}
	public int getDisplayFontSize() {
		return displayFontSize;
	}
	public String getLocaleCountryCode() {
		return localeCountryCode;
	}
	public String getLocaleLanguageCode() {
		return localeLanguageCode;
	}
	public String getLocaleVariantCode() {
		return localeVariantCode;
	}
	public DLocaleMessage[] getMessages() {
		return messages;
	}
	public boolean isSystemDefined() {
		return systemDefined;
	}
	public void setDisplayFontName(String displayFontName) {
		this.displayFontName = displayFontName;
	}
	public void setDisplayFontSize(int displayFontSize) {
		this.displayFontSize = displayFontSize;
	}
	public void setLocaleCountryCode(String localeCountryCode) {
		this.localeCountryCode = localeCountryCode;
	}
	public void setLocaleLanguageCode(String localeLanguageCode) {
		this.localeLanguageCode = localeLanguageCode;
	}
	public void setLocaleVariantCode(String localeVariantCode) {
		this.localeVariantCode = localeVariantCode;
	}
	public void setMessages(DLocaleMessage[] messages) {
		this.messages = messages;
	}
	public void setSystemDefined(boolean systemDefined) {
		this.systemDefined = systemDefined;
	}
	public long getLocaleKey() {
		return localeKey;
	}
	public void setLocaleKey(long localeKey) {
		this.localeKey = localeKey;
	}

}
