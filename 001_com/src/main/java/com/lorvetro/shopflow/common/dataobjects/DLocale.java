/*
 * Carries a locale as separate country, language and variant strings plus update and delete
 * privilege keys, as a JAXB root element with a plain getter and setter per field. The three
 * strings are stored as given and are never checked or combined here, so any of them may be null
 * or in whatever form the caller chose.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A locale.
 */
@XmlRootElement
@XmlType(name = "DLocale", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DLocale extends DCategorical implements IUDAccessControlled {

    private long deletePrivilegeKey;
    private String localeCountryCode;
    private String localeLanguageCode;
    private String localeVariant;
    /**
     * A plain flag with no effect inside this class; it defaults to false and changes only through
     * its setter.
     */
    private boolean systemDefined;
    private long updatePrivilegeKey;

    /**
     * Overrides a supertype method and returns 0 until a key is set.
     */
    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public String getLocaleCountryCode() {
        return localeCountryCode;
    }

    public void setLocaleCountryCode(String localeCountryCode) {
        this.localeCountryCode = localeCountryCode;
    }

    public String getLocaleLanguageCode() {
        return localeLanguageCode;
    }

    public void setLocaleLanguageCode(String localeLanguageCode) {
        this.localeLanguageCode = localeLanguageCode;
    }

    public String getLocaleVariant() {
        return localeVariant;
    }

    public void setLocaleVariant(String localeVariant) {
        this.localeVariant = localeVariant;
    }

    public boolean isSystemDefined() {
        return systemDefined;
    }

    public void setSystemDefined(boolean systemDefined) {
        this.systemDefined = systemDefined;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }
}
