/*
 * Manages locales and locale variants by wrapping DLocale and DLocaleVariant data objects as
 * Locale and LocaleVariant and implementing the ObjectManager hooks for reading, saving, deleting
 * and updating locales through the locale cache. Saving a locale through the hook first requires a
 * country code and refuses a name already used by another locale. Extra public methods save and
 * remove locales and variants directly with transaction info built without a privilege, and list
 * all locales, all variants, or the locales as java.util.Locale values. The variant helpers build
 * on getLocaleVariants, while getContainingLocaleName looks only at locales already in the cache.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.LocaleVariant;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocaleVariant;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * {@link com.lorvetro.compatibility.manager.ObjectManager ObjectManager} implementation for managing {@link com.lorvetro.compatibility.client.Locale Locales}.
 */
public class LocaleManager extends ObjectManager {

    public LocaleManager(ServerImpl server) {
        super(server, server.getSiteCache().getLocaleCache());
    }

    /**
     * Both data types are accepted: DLocale becomes a Locale, DLocaleVariant a LocaleVariant, null
     * stays null, and anything else raises IllegalArgumentException.
     */
    protected Keyed createObject(Object o) {
        Keyed ret;
        if (o instanceof DLocale) {
            ret =  ManagerSupport.createLocale((DLocale) o, getServer());
        }
        else if (o instanceof DLocaleVariant) {
            ret =  ManagerSupport.createLocaleVariant((DLocaleVariant) o, getServer());
        }
        else {
            if (o!= null)
                throw new IllegalArgumentException(o.getClass().getName());
        	ret = null;
        }
        return ret;
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            // Lookup by key goes through the system proxy, while lookup by name below uses the
            // object retrieval proxy.
            DLocale dLocale = getServer().getProxyFactory().getSystemProxy().getLocaleByKey(key, null);
            return createObject(dLocale);
        } catch (Exception mx) {
            EventLog.logException(mx, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(mx);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DLocale dLocale = getServer().getProxyFactory().getObjectRetrievalProxy().getLocaleByName(name, null);
            return createObject(dLocale);
        } catch (Exception mx) {
            EventLog.logException(mx, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(mx);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        Vector workflows = new Vector();
        return workflows;
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter is passed through; any type code other than 88 is rejected and
            // reported as an MESException by the catch.
            if (filter != null && filter.getObjectType() != 88) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DLocale[] locales = getServer().getProxyFactory().getObjectRetrievalProxy().getLocales(FilterSupport.getData(filter), null);
            return createObjects(locales);
       } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toMESException(e, filter);
        }
    }

    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Copies the new locale's data into the old wrapper so existing references see it;
        // non-Locale arguments are ignored.
        if(oldObj instanceof Locale && newObj instanceof Locale)
        {
            DLocale newData = ManagerSupport.getData((Locale) newObj);
            ManagerSupport.setData((Locale) oldObj, newData);
        }
    }


    protected void validateObjectNameLength(Keyed obj) throws MESException
    {
        String objName = getObjectName(obj);
        // The trim is used only for the blank test; the length test below counts leading and
        // trailing spaces too.
        if(objName == null || (objName != null && objName.trim().length() == 0))
        {
            throw ErrorHandling.createMESException(obj, "9104", null);
        }

        int maxSize = 128;
        // A name of 129 characters fails here with error "0432", given the name and "128" as
        // arguments; 128 characters pass.
        if(objName.length() > maxSize)
        {
            throw ErrorHandling.createMESException(obj, "0432", new String[]{objName, maxSize + ""});
        }
    }

    public long saveToDB(Keyed obj, Calendar deleteTime, String deletedReason, AccessPrivilege privilege) throws MESException {
        long key = -1;
        try {
            // A locale without a country code fails with error "8059", given its name, before any
            // lookup.
            if (((Locale) obj).getLocaleCountryCode() == null)
                throw ErrorHandling.createMESException(
                        obj, "8059", new String[]{obj.getName()});
            
            boolean dup = false;
            DLocale dupObj = null;
	    try {
                dupObj = getServer().getProxyFactory().getObjectRetrievalProxy().getLocaleByName(((Locale) obj).getName(), null);
		// A same-named locale counts as a duplicate when the one being saved is new or has a
		// different key; re-saving an existing locale under its own name (same key) passes.
		if (dupObj != null && (((Locale) obj).isNew() || dupObj.getKey() != ((Locale) obj).getKey())) dup = true;
	    } catch (Exception any) {
            	EventLog.logException(any, this, "saveToDB(" + obj.toString() + ")");
            	throw toMESException(any, obj);
	    }
            // A duplicate stops the save before anything is written to storage.
            if (dup) throw toMESException(
                    new Throwable("Locale " + ((Locale) obj).getName() + " already exists"), obj);
            	    
            DLocale dLocale = ManagerSupport.getData((Locale) obj);

            // Unlike the list save, the returned key is not written back into the locale data.
            key = getServer().getProxyFactory().getObjectStorage2Proxy().
                        saveLocale(dLocale, toTimestamp(deleteTime), deletedReason, getCurrentTrxInfo(privilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "saveToDB(" + obj.toString() + ")");
            throw toMESException(e, obj);
        }
        return key;
    }

    /**
     * Saves directly with no country-code or duplicate-name checks; the transaction info is built
     * without a privilege.
     */
    public long saveLocaleToDB(Locale locale, Calendar deleteTime, String reason) throws MESException {
        long key = -1;
        try {
            DLocale dLocale = ManagerSupport.getData(locale);
            key = getServer().getProxyFactory().getObjectStorage2Proxy().
                saveLocale(dLocale, toTimestamp(deleteTime), reason, getCurrentTrxInfo());
        } catch (Exception e) {
            EventLog.logException(e, this, "saveLocaleToDB(" + locale.toJavaLocale().toString() + ")");
            throw toMESException(e, locale);
        }
        return key;
    }

    protected void deleteFromDB(Keyed obj, Calendar deleteTime, String deletedReason, AccessPrivilege privilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().
                removeLocale(obj.getKey(), toTimestamp(deleteTime), deletedReason, getCurrentTrxInfo(privilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(e, obj);
        }
    }

    public void removeLocaleFromDB(Locale locale, Calendar deleteTime, String reason) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().
                removeLocale(locale.getKey(), toTimestamp(deleteTime), reason, getCurrentTrxInfo());
        } catch (Exception e) {
            EventLog.logException(e, this, "removeLocaleFromDB(" + locale.toJavaLocale().toString() + ")");
            throw toMESException(e, locale);
        }
    }

    /**
     * Gives the default name "Locale" to the overload below.
     */
    public Locale createLocale() { return createLocale("Locale"); }

    /**
     * The display language is set from the JVM's default locale; the new locale gets a temporary
     * key and is cached unsaved.
     */
    public Locale createLocale(String locale) {
        Locale retLocale = ManagerSupport.createLocale(null, getServer());
        retLocale.setLocaleDisplayLanguage(java.util.Locale.getDefault().getLanguage());

        DLocale dLocale = ManagerSupport.getData(retLocale);
        dLocale.setKey(getNextNewKey());
        addObjectToCache(retLocale);
        return retLocale;
    }

    public Vector getJavaLocales() throws MESException {
        Vector ret = new Vector();
        Iterator i = getLocales().iterator();
        while (i.hasNext()) {
            Locale l = (Locale) i.next();
            ret.add(l.toJavaLocale());
        }
        return ret;
    }

    /**
     * The variant gets a temporary key but, unlike a new locale, is not added to the cache.
     */
    public LocaleVariant createLocaleVariant() {
        LocaleVariant localeVariant = ManagerSupport.createLocaleVariant(null, getServer());
        DLocaleVariant dLocaleVariant = ManagerSupport.getData(localeVariant);
        dLocaleVariant.setKey(getNextNewKey());
        return localeVariant;
    }

    /**
     * Asks the second retrieval proxy for every locale with no filter, so the result is all
     * locales in storage.
     */
    public Vector getLocales() throws MESException {

        try {
            DLocale[] dLocales = getServer().getProxyFactory().getObjectRetrieval2Proxy().getLocales(null);
            return createObjects(dLocales);
        } catch (Exception mx) {
            EventLog.logException(mx, this, "getLocales");
            throw toMESException(mx);
        }
    }

    public Vector getLocaleVariants() throws MESException {
        try {
            DLocaleVariant[] dLocaleVariants = getServer().getProxyFactory().getObjectRetrieval2Proxy().getLocaleVariants(null);
            return createObjects(dLocaleVariants);
        } catch (Exception mx) {
            EventLog.logException(mx, this, "getLocaleVariants");
            throw toMESException(mx);
        }
    }

    /**
     * If getLocaleVariants throws, the exception is dispatched to the event log and the method
     * returns null instead of an array.
     */
    public String[] getVariants() {
        String[] variantAry = null;
        try {
            Vector localeVariantVec = (Vector)getLocaleVariants();
            variantAry = new String[localeVariantVec.size()];
            Iterator iter = localeVariantVec.iterator();
            int i=0;
            while(iter.hasNext()) {
                // Each slot holds the variant string of the matching LocaleVariant, in the
                // iteration order of the Vector.
                variantAry[i] = ((LocaleVariant)iter.next()).getLocaleVariant();
                i++;
            }
            return variantAry;
        } catch(MESException ex) {
            EventLog.dispatchException(ex, this, "getVariants");
        }
        return variantAry;
    }

    /**
     * Compares with String.equals, so the match is exact and case-sensitive; the loop stops at the
     * first hit.
     */
    public boolean variantAlreadyExists(String variant) {
        boolean alreadyExists = false;
        String[] variants = getVariants();
        for(int vv=0; vv < variants.length; vv++) {
            if(variants[vv].equals(variant)) {
                alreadyExists = true;
                break;
            }
        }
        return alreadyExists;
    }


    /**
     * Saves the variant directly with transaction info built without a privilege; the returned key
     * is not written back into the variant.
     */
    public long saveLocaleVariantToDB(LocaleVariant variant, Calendar deleteTime, String reason) throws MESException {
        long key = -1;
        try {
            DLocaleVariant dLocale = ManagerSupport.getData(variant);
            key = getServer().getProxyFactory().getObjectStorage2Proxy().
                saveLocaleVariant(dLocale, toTimestamp(deleteTime), reason, getCurrentTrxInfo());
        } catch (Exception e) {
            EventLog.logException(e, this, "saveLocaleVariantToDB(" + variant.getLocaleVariant() + ")");
            throw toMESException(e, variant);
        }
        return key;
    }

    public void removeLocaleVariantFromDB(LocaleVariant variant, Calendar deleteTime, String reason) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().
                removeLocaleVariant(variant.getKey(), toTimestamp(deleteTime), reason, getCurrentTrxInfo());
        } catch (Exception e) {
            EventLog.logException(e, this, "removeLocaleVariantFromDB(" + variant.getLocaleVariant() + ")");
            throw toMESException(e, variant);
        }
    }

    /**
     * Looks up cross references by the object's key under the locale type code 88.
     */
    public XRefResults xref(Keyed toXrefObj) throws MESException {
        return getCrossReferences(toXrefObj.getKey(), (short) 88);
    }

    /**
     * Scans only locales already in the cache, not storage: it returns the name of the first one
     * whose variant equals variantName, null if none matches, and an empty string if the scan
     * throws.
     */
    public String getContainingLocaleName(String variantName) {
        String localeName = null;
        try {
            List localeVec = getCachedObjects();
            for(int vv=0; vv < localeVec.size(); vv++) {
                Locale rwLocale = (Locale)localeVec.get(vv);
                String rwVariant = rwLocale.getLocaleVariant();
                if((rwVariant != null) &&
                   (rwVariant.equals(variantName))) {
                    localeName = rwLocale.getName();
                    break;
                }
            }
        } catch(Exception ex) {
            localeName = "";
        }
        return localeName;
    }
}
