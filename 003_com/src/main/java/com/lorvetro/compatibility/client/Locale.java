/*
 * Represents a locale as a categorical object backed by a DLocale record that holds ISO-style
 * language and country codes plus a variant. The display-name setters translate human-readable
 * names to codes through LocaleUtils. Those setters and the variant setter each recompute the
 * object's name from the resulting java.util.Locale, so the name is derived rather than edited.
 * System-defined locales keep their stored name and are skipped by save and delete, and the public
 * Delete rejects them outright. Persistence, cross-reference lookup and cache registration on
 * deserialization all go through the server's locale manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.controls.LocaleSupport;
import com.lorvetro.shopflow.controls.LocaleUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A locale (language, country and variant) stored as a shopfloor object.
 */
public class Locale extends Categorical implements IBoundObject,
        IUpdateDeleteAccessControlled,
        Serializable {
    /**
     * Record behind the getters and setters; it is handed to the superclass in the constructor and
     * replaced by setInnerData.
     */
    private DLocale dlocale;

    /**
     * Creates an unsaved locale; the delegated constructor defaults it to English before markNew
     * flags it for insertion.
     */
    protected Locale(Server server) {
        this(new DLocale(), server);
        markNew();
    }

    protected Locale(DLocale innerData, Server server) {
        super(innerData, server);
        dlocale = innerData;
        // A record with no language code is given English through the display setter, which looks
        // up the code and sets the name; otherwise only the name is recomputed from the stored
        // codes.
        if (innerData.getLocaleLanguageCode() == null) {
            setLocaleDisplayLanguage("English");
        } else {
            setName(toUsEnglishString());
        }
    }

    private void readObject(ObjectInputStream aInputStream)
             throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();

        // Adds the deserialized instance to the default server's locale cache so it is shared like
        // a loaded one.
        ServerImpl.getDefaultServer().getLocaleManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream aOutputStream)
             throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public String getClassType() {
        return "Locale";
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lorvetro.compatibility.client.Categorical#getInnerData()
     */
    protected synchronized Object getInnerData() {
        // The superclass's getInnerData still runs, but its result is discarded and the local
        // record is returned.
        super.getInnerData();

        return (Object) dlocale;
    }

    protected synchronized void setInnerData(DLocale innerData) {
        super.setInnerData(innerData);

        if (dlocale != null) {
        }

        dlocale = innerData;

        // The refreshed event fires only when a non-null record has been installed.
        if (dlocale != null) {
            fireRefreshed();
        }
    }

    /**
     * Unsaved locales (key zero or below) equal only themselves; saved ones are equal by key.
     */
    public synchronized boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof Locale) {
            if (getKey() <= 0) {
                result = this == ((Locale) obj);
            } else {
                result = getKey() == ((Locale) obj).getKey();
            }
        }

        return result;
    }

    //
    // Public Set/Get Methods
    //
    public synchronized boolean isSystemDefined() {
        return dlocale.isSystemDefined();
    }

    /**
     * The name is derived from the locale fields, so editors are told it cannot be changed
     * directly.
     */
    public boolean isNameEditable() {
        return false;
    }

    public String getLocaleCountryCode() {
        return dlocale.getLocaleCountryCode();
    }

    public synchronized void setLocaleCountryCode(String string) {
        String oldValue = getLocaleCountryCode();

        dlocale.setLocaleCountryCode(string);
        firePropertyChange("localeCountryCode",
            oldValue, getLocaleCountryCode());
    }

    public String getLocaleDisplayCountry() {
        return LocaleUtils.countryCodeToDisplay(getLocaleCountryCode());
    }

    /**
     * Accepts either a two-character code or a display name; e.g. "FR" is stored as it is, while
     * "France" is resolved through LocaleUtils. Two localeCountryCode events follow: one from
     * setLocaleCountryCode carrying codes, then one carrying the old display name and the raw
     * argument. Last, the name is rebuilt.
     */
    public synchronized void setLocaleDisplayCountry(String string) {
        String oldValue = getLocaleDisplayCountry();
        String countryCode = isIsoString(string) ? string
                                                 : LocaleUtils
                    .lookupLocaleCountryCode(string);

        setLocaleCountryCode(countryCode);
        firePropertyChange("localeCountryCode",
            oldValue, string);
        super.setName(toUsEnglishString());
    }

    public String getLocaleLanguageCode() {
        return dlocale.getLocaleLanguageCode();
    }

    public synchronized void setLocaleLanguageCode(String string) {
        String oldValue = getLocaleLanguageCode();

        dlocale.setLocaleLanguageCode(string);
        firePropertyChange("localeLanguageCode",
            oldValue, getLocaleLanguageCode());
    }

    public String getLocaleDisplayLanguage() {
        return LocaleUtils.languageCodeToDisplay(getLocaleLanguageCode());
    }

    /**
     * Works like setLocaleDisplayCountry for the language: "de" is kept as it is, "German" is
     * looked up, and the name is then rebuilt from the updated codes.
     */
    public synchronized void setLocaleDisplayLanguage(String string) {
        String oldValue = getLocaleDisplayLanguage();
        String languageCode = isIsoString(string) ? string
                                                  : LocaleUtils
                    .lookupLocaleLanguageCode(string);

        setLocaleLanguageCode(languageCode);
        firePropertyChange("localeLanguageCode",
            oldValue, string);
        super.setName(toUsEnglishString());
    }

    public String getLocaleVariant() {
        return dlocale.getLocaleVariant();
    }

    public synchronized void setLocaleVariant(String string) {
        String oldValue = getLocaleVariant();

        // Stored without any check; the event carries the raw argument as the new value, and the
        // name is rebuilt afterwards.
        dlocale.setLocaleVariant(string);
        firePropertyChange("localeVariant", oldValue,
            string);
        super.setName(toUsEnglishString());
    }

    /**
     * Fires no event and does not rename, though once this is true toUsEnglishString returns the
     * stored name.
     */
    public synchronized void setSystemDefined(boolean b) {
        dlocale.setSystemDefined(b);
    }

    /**
     * Checks only that the trimmed string has exactly two characters, so " en " passes while "eng"
     * and null do not; the characters themselves are not checked.
     */
    private boolean isIsoString(String isoCandidate) {
        if ((isoCandidate != null) && (isoCandidate.trim().length() == 2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the most specific java.util.Locale the fields allow. With language "en", country "US"
     * and a blank variant, the second branch gives en_US; with country "USA", only the language is
     * used; a language that is not two characters yields null.
     */
    public synchronized java.util.Locale toJavaLocale() {
        java.util.Locale locale = null;

        if (isIsoString(dlocale.getLocaleLanguageCode()) &&
                isIsoString(dlocale.getLocaleCountryCode()) &&
                (dlocale.getLocaleVariant() != null) &&
                (dlocale.getLocaleVariant().trim().length() > 0)) {
            locale = new java.util.Locale(dlocale.getLocaleLanguageCode(),
                    dlocale.getLocaleCountryCode(), dlocale.getLocaleVariant());
        } else if (isIsoString(dlocale.getLocaleLanguageCode()) &&
                isIsoString(dlocale.getLocaleCountryCode())) {
            locale = new java.util.Locale(dlocale.getLocaleLanguageCode(),
                    dlocale.getLocaleCountryCode());
        } else if (isIsoString(dlocale.getLocaleLanguageCode())) {
            locale = new java.util.Locale(dlocale.getLocaleLanguageCode());
        }

        return locale;
    }

    /**
     * System-defined locales return their current name unchanged; others are formatted from
     * toJavaLocale, which may be null.
     */
    public synchronized String toUsEnglishString() {
        if (dlocale == null) {
            return "";
        }

        if (isSystemDefined()) {
            return getName();
        } else {
            return LocaleSupport.toUsEnglishString(toJavaLocale());
        }
    }

    /**
     * Unlike toUsEnglishString, ignores the system-defined flag and formats any non-null record
     * from its java.util.Locale.
     */
    public String toString() {
        if (dlocale == null) {
            return "";
        }

        return LocaleSupport.toString(toJavaLocale());
    }

    //
    // Server Methods
    //
    public synchronized void Delete(Time trxTime, String comment,
        AccessPrivilege accessPrivilege) throws MESException {
        // System-defined locales are refused with error 8061, which carries the name, before any
        // server call or deleted event.
        if (isSystemDefined()) {
            throw ErrorHandling.createMESException(this, "8061",
                new String[] { getName() });
        }

        delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lorvetro.compatibility.client.Categorical#delete_(com.lorvetro.compatibility.ui.Time,
     *      java.lang.String, com.lorvetro.compatibility.client.AccessPrivilege)
     */
    protected synchronized void delete_(Time time, String comment,
        AccessPrivilege accessPrivilege) throws MESException {
        // The same guard makes a direct call to delete_ on a system-defined locale do nothing.
        if (!isSystemDefined()) {
            getServerImpl().getLocaleManager()
                           .delete(this, time, comment, accessPrivilege);
        }
    }

    protected synchronized void save_(Time time, String comment,
        AccessPrivilege accessPrivilege) throws MESException {
        // Saving a system-defined locale is skipped without any exception.
        if (!isSystemDefined()) {
            getServerImpl().getLocaleManager()
                           .save(this, time, comment, accessPrivilege);
        }
    }

    protected synchronized void refresh_() throws MESException {
        getServerImpl().getLocaleManager().refresh(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#setUpdatePrivilege(com.lorvetro.compatibility.client.AccessPrivilege)
     */
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1, and listeners receive the old and new keys.
        long privilegeKey = (privilege == null) ? (-1) : privilege.getKey();

        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey",
            oldUpdatePrivlegeKey, privilegeKey);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#setDeletePrivilege(com.lorvetro.compatibility.client.AccessPrivilege)
     */
    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
        // A null privilege maps to key -1, as in setUpdatePrivilege.
        long privilegeKey = (privilege == null) ? (-1) : privilege.getKey();

        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey",
            oldDeletePrivlegeKey, privilegeKey);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#getUpdatePrivilege()
     */
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;

        try {
            // Resolves the stored key through the access privilege manager; a failure is logged
            // and null is returned.
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
                                                         .getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }

        return privilege;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#getDeletePrivilege()
     */
    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;

        try {
            // Same lookup using the delete key; a failure is logged and gives null.
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
                                                         .getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }

        return privilege;
    }

    /**
     * Wraps the cross-reference lookup in a Response. On success the response holds the results;
     * on a MESException it is replaced by the response the exception carries, so callers check the
     * Response instead of catching.
     */
    public Response xref() {
        Response r = new Response();

        try {
            XRefResults results = xref_();
            r.setResult(results);
        } catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    protected synchronized XRefResults xref_() throws MESException {
        return getServerImpl().getLocaleManager().xref(this);
    }
}
