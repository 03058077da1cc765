package com.lorvetro.datadictionary;

import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Process-wide singleton; every caller shares one server, locale, name space and BeanInfo cache,
 * so a call with another server changes them for all callers.
 */
public class ExtendedBeanInfoFactory {
    /**
     * The singleton instance of <tt>ExtendedBeanInfoFactory</tt>.
     */
    private static final ExtendedBeanInfoFactory INSTANCE = new ExtendedBeanInfoFactory();
    /**
     * Used to access the data dictionary. Initialized in the
     * {@link #getInstance(ServerImpl)} method.
     */
    private ServerImpl serverImpl;
    /**
     * The default locale. If <tt>null</tt>, the system locale is used.
     */
    private Locale defaultLocale;
    /**
     * The cache used to hold the <tt>BeanInfo</tt>s that have already been
     * created.
     */
    private HashMap beanInfoCache = new HashMap();
    /**
     * The name space used when no other one has been set.
     */
    private static String DEFAULT_DATA_DICTIONARY_NAME = "Default";
    private String dataDictionaryNameSpace = null;

    /**
     * Private constructor for a data dictionary BeanInfo factory.
     */
    private ExtendedBeanInfoFactory() {
    }

    /**
     * Gets a reference to the single instance of this factory.
     * @param server The server which is used as the source.
     * @return A reference to the single instance of this factory.
     */
    synchronized public static ExtendedBeanInfoFactory getInstance(ServerImpl server) {
        // if the serverImpl is different, assign the new serverImpl
        if (INSTANCE.serverImpl != server) {
            // Switching servers must flush the cache, since each cached ExtendedBeanInfo was built
            // against the previous server.
            INSTANCE.serverImpl = server;
            INSTANCE.flushBeanInfoCache();
        }
        // eventually update the default locale
        if (server.getMessagesManager().getTestLocale() != null) {
            // Locale precedence is test locale, then browser locale, then the JVM default, so
            // defaultLocale is never null right after this method.
            INSTANCE.defaultLocale = server.getMessagesManager().getTestLocale();
        } else if (server.getMessagesManager().getBrowserLocale() != null) {
            INSTANCE.defaultLocale = server.getMessagesManager().getBrowserLocale();
        } else {
            INSTANCE.defaultLocale = Locale.getDefault();
        }
        
        // if no name space was defined, the default one is used.
        if (INSTANCE.dataDictionaryNameSpace == null){
            // Runs only on first use; a name space set earlier through setDataDictionaryNameSpace
            // is kept on later calls.
            INSTANCE.setDataDictionaryNameSpace(DEFAULT_DATA_DICTIONARY_NAME);
        }
        
        return INSTANCE;
    }
    
    /**
     * Applies the new setting to the singleton instance.
     * Clears the internal cache.
     * @param newSetting The new setting.
     */
    synchronized public void setDataDictionaryNameSpace(String newSetting) {
        
        // A null current name space counts as a change, so the first assignment always flushes the
        // cache.
        boolean dataNameSpaceChanged = dataDictionaryNameSpace == null; 
        dataNameSpaceChanged = dataNameSpaceChanged ||
            ! dataDictionaryNameSpace.equals(newSetting);
        // the beanInfo must be reloaded if the dataDictNameSpace has changed
        if (dataNameSpaceChanged) {
            // The cache is flushed only when the name space really changes; setting the same value
            // again keeps cached BeanInfos.
            this.dataDictionaryNameSpace = newSetting;
            flushBeanInfoCache();
        }
        
    }
    
    /**
     * Returns the data dictionary name space.
     * @return The data dictionary name space.
     */
    public String getDataDictionaryNameSpace() {
        return dataDictionaryNameSpace;
    }
    
    /**
     * Sets the default locale. It will be applied to all <tt>BeanInfo</tt>
     * returned by this factory.
     * @param locale reflects the new default locale.
     * If <tt>null</tt>, the system locale is used.
     */
    public void setDefaultLocale(Locale locale) {
        // Not synchronized and does not touch cached entries; the new locale is applied to each
        // BeanInfo on its next lookup.
        this.defaultLocale = locale;
    }

    /**
     * Returns the <tt>BeanInfo</tt> for the given <tt>beanClass</tt>.
     * @param beanClass the class for which a <tt>BeanInfo</tt> will be
     * created.
     * @return A <tt>BeanInfo</tt> for the given <tt>beanClass</tt>.
     */
    public BeanInfo getBeanInfo(Class beanClass) {
        return getExtendedBeanInfo(beanClass, null);
    }
    
    /**
     * Returns the <tt>ExtendedBeanInfo</tt> for the given <tt>beanClass</tt>.
     * @param beanClass the class for which a <tt>ExtendedBeanInfo</tt> will be
     * created.
     * @return A <tt>ExtendedBeanInfo</tt> for the given <tt>beanClass</tt>.
     */
    public ExtendedBeanInfo getExtendedBeanInfo(Class beanClass) {
        return getExtendedBeanInfo(beanClass, null);
    }

    /**
     * Returns the <tt>BeanInfo</tt> for the given <tt>beanClass</tt>.
     * @param beanClass the class for which a <tt>BeanInfo</tt> will be
     * created
     * @param currentLocale The locale to use to get the internationalized
     * values. If <tt>null</tt>, the default locale is used.
     * @return A <tt>BeanInfo</tt> for the given <tt>beanClass</tt>.
     */
    public BeanInfo getBeanInfo(Class beanClass,
                                                    Locale currentLocale) {
        return getExtendedBeanInfo(beanClass, currentLocale);
    }
    
    /**
     * Returns the <tt>ExtendedBeanInfo</tt> for the given <tt>beanClass</tt>.
     * @param beanClass the class for which a <tt>ExtendedBeanInfo</tt> will be
     * created
     * @param currentLocale The locale to use to get the internationalized
     * values. If <tt>null</tt>, the default locale is used.
     * @return A <tt>ExtendedBeanInfo</tt> for the given <tt>beanClass</tt>.
     */
    public ExtendedBeanInfo getExtendedBeanInfo(Class beanClass,
                                                    Locale currentLocale) {
        BeanInfo basicBeanInfo;
        ExtendedBeanInfo extendedBeanInfo;

        // The cache is keyed by class, default locale and current locale; one instance per
        // combination is shared.
        Object cacheKey = Arrays.asList(new Object[] {beanClass, defaultLocale, currentLocale});
        synchronized (beanInfoCache) {
            extendedBeanInfo = (ExtendedBeanInfo) beanInfoCache.get(cacheKey);
        }
        if (extendedBeanInfo == null) {
            basicBeanInfo = BeanInfoFactory.getBeanInfo(beanClass);
            try {
                // Lazy instantiation of the data dictionary extension
                extendedBeanInfo = new ExtendedBeanInfo(basicBeanInfo,
                    serverImpl);
            } catch (IntrospectionException e) {
                // A failed introspection returns null and is not cached, so the next call for the
                // same class retries.
                EventLog.logException(e, this,
                    "getExtendedBeanInfo(" + beanClass + ", "
                    + currentLocale + ")");
                return null;
            }
            extendedBeanInfo.setDefaultLocale((Locale) ((java.util.List) cacheKey).get(1));
            extendedBeanInfo.setCurrentLocale(currentLocale);
            synchronized (beanInfoCache) {
                beanInfoCache.put(cacheKey, extendedBeanInfo);
            }
            return extendedBeanInfo;
        }
        // Locales are set on the shared cached instance; they match its cache key, so other
        // lookups do not change them.
        extendedBeanInfo.setDefaultLocale((Locale) ((java.util.List) cacheKey).get(1));
        extendedBeanInfo.setCurrentLocale(currentLocale);

        return extendedBeanInfo;
    }

    /**
     * Builds a new instance on every call and never caches it, unlike the class-based lookup.
     */
    public ExtendedBeanInfo getExtendedBeanInfo(DataDictionaryClass target) {
		ExtendedBeanInfo extendedBeanInfo;
		
		try {
			extendedBeanInfo = new ExtendedBeanInfo(target);
		} catch (Exception e) {
			EventLog.logException(e, this,
					"getExtendedBeanInfo(" + target.getName() + ")");
			return null;
		}
		
		extendedBeanInfo.setDefaultLocale(defaultLocale);
		// the current locale is the default one.
		extendedBeanInfo.setCurrentLocale(null);
		
		return extendedBeanInfo;
	}

    /**
     * Clears the bean info cache and the related class caches.
     */
    public void flushBeanInfoCache() {
        // Also clears the data dictionary class cache and the delegator class cache, so all three
        // stay consistent with the current server and name space.
        synchronized (beanInfoCache) {
            beanInfoCache.clear();
        }
        DataDictionaryClass.clearCache(serverImpl);
        DelegatorClassUtility.getInstance().clearClassCache();
    }
    
    /**
     * Creates a new data dictionary class.
     * @param beanClass The class for which the data dictionary entry will be
     * created.
     * @return The data dictionary class.
     * @throws MESException if the data dictionary class could not be created.
     */
    public DataDictionaryClass createDataDictionaryClass(Class beanClass)
        throws MESException {
        // Uses the factory's current server and name space; a later name space change does not
        // affect classes already created.
        return DataDictionaryClass.createDataDictionaryClass(serverImpl, beanClass, dataDictionaryNameSpace);
    }
    
    /**
     * Creates a new data dictionary class.
     * @param beanClassName The name of the class for which the data
     * dictionary entry will be created.
     * @return The data dictionary class.
     * @throws MESException if the data dictionary class could not be created.
     */
    public DataDictionaryClass createDataDictionaryClass(String beanClassName)
        throws MESException {
        return DataDictionaryClass.createDataDictionaryClass(serverImpl, beanClassName, dataDictionaryNameSpace);
    }
    
    /**
     * Gets the data dictionary class.
     * @param beanClass The class to get the data dictionary class for.
     * @return The data dictionary class.
     * @throws MESException if the data dictionary class could not be retrieved.
     */
    public DataDictionaryClass getDataDictionaryClass(Class beanClass)
        throws MESException {
        return DataDictionaryClass.getDataDictionaryClass(serverImpl, beanClass, dataDictionaryNameSpace);
    }
    
    /**
     * Gets the data dictionary class.
     * @param beanClassName The name of the class to get the data
     * dictionary class for.
     * @return The data dictionary class.
     * @throws MESException if the data dictionary class could not be retrieved.
     */
    public DataDictionaryClass getDataDictionaryClass(String beanClassName)
        throws MESException {
        return DataDictionaryClass.getDataDictionaryClass(serverImpl, beanClassName, dataDictionaryNameSpace);
    }
    
    /**
     * Gets the data dictionary class.
     * @param dataDictKey The key of an already existing data dictionary class.
     * @return The data dictionary class.
     * @throws MESException if the data dictionary class could not be retrieved.
     */
    public DataDictionaryClass getDataDictionaryClass(long dataDictKey)
        throws MESException {
        // Lookup by key ignores the name space; the key alone identifies the entry.
        return DataDictionaryClass.getDataDictionaryClass(serverImpl,
                dataDictKey);
    }
}
