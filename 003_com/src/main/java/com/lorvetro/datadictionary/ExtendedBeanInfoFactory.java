/*
 * Builds and caches ExtendedBeanInfo objects for bean classes and hands out data dictionary
 * classes, all through one shared instance bound to the server last passed to getInstance. Each
 * getInstance call rebinds the server, flushing every cache when the server changes. It also picks
 * the default locale and makes sure a namespace is set, so the instance should be obtained through
 * it before use. Cached entries depend on the server, namespace and locales. Changing the server
 * or namespace clears the cache, while a changed default locale simply produces new cache keys.
 * The data dictionary lookups delegate to DataDictionaryClass with the current server and
 * namespace.
 */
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
 * Gets the ExtendedBeanInfo for a given class.
 */
public class ExtendedBeanInfoFactory {

  /**
   * Single eagerly created instance; every getInstance call overwrites its server and locale, so
   * all callers share them.
   */
  private static final ExtendedBeanInfoFactory INSTANCE = new ExtendedBeanInfoFactory();

  private ServerImpl serverImpl;
  private Locale defaultLocale;
  /**
   * Maps a three-element list of class, default locale and current locale to its ExtendedBeanInfo;
   * list equality compares elements, so equal triples reach the same entry and a null current
   * locale is a valid key part.
   */
  private HashMap beanInfoCache = new HashMap();
  private static String DEFAULT_DATA_DICTIONARY_NAME = "Default";
  private String dataDictionaryNameSpace = null;

  private ExtendedBeanInfoFactory() {
    super();
  }

  /**
   * The locale is re-evaluated on every call: test locale first, then browser locale, then the JVM
   * default. On the first call the stored server is null, so the cache is flushed and bound to the
   * given server.
   */
  public static synchronized ExtendedBeanInfoFactory getInstance(ServerImpl server) {
    if (INSTANCE.serverImpl != server) {
      INSTANCE.serverImpl = server;
      // The server is assigned before flushing because flushBeanInfoCache clears the
      // DataDictionaryClass cache of this.serverImpl.
      INSTANCE.flushBeanInfoCache();
    }
    if (server.getMessagesManager().getTestLocale() != null) {
      INSTANCE.defaultLocale = server.getMessagesManager().getTestLocale();
    } else if (server.getMessagesManager().getBrowserLocale() != null) {
      INSTANCE.defaultLocale = server.getMessagesManager().getBrowserLocale();
    } else {
      INSTANCE.defaultLocale = Locale.getDefault();
    }

    // The namespace is only defaulted when unset, so one chosen with setDataDictionaryNameSpace
    // survives later getInstance calls.
    if (INSTANCE.dataDictionaryNameSpace == null) {
      INSTANCE.setDataDictionaryNameSpace(DEFAULT_DATA_DICTIONARY_NAME);
    }
    return INSTANCE;
  }

  public synchronized void setDataDictionaryNameSpace(String newDataDictionaryNameSpace) {
    // A first assignment counts as a change; setting the same name again keeps the cache, while
    // any different name flushes it, since cached infos and data dictionary classes depend on the
    // namespace.
    boolean change = null == dataDictionaryNameSpace;
    change = change
        || !dataDictionaryNameSpace.equals(newDataDictionaryNameSpace);
    if (change) {
      dataDictionaryNameSpace = newDataDictionaryNameSpace;
      flushBeanInfoCache();
    }
  }

  public String getDataDictionaryNameSpace() {
    return dataDictionaryNameSpace;
  }

  /**
   * Affects later lookups only: existing cache entries keep their locale, the new value becomes
   * part of new cache keys, and the next getInstance call replaces it.
   */
  public void setDefaultLocale(Locale locale) {
    defaultLocale = locale;
  }

  /**
   * Both single-argument overloads look up with a null current locale, which is cached separately
   * from any explicit locale.
   */
  public BeanInfo getBeanInfo(Class beanClass) {
    return getExtendedBeanInfo(beanClass, null);
  }

  public ExtendedBeanInfo getExtendedBeanInfo(Class beanClass) {
    return getExtendedBeanInfo(beanClass, null);
  }

  public BeanInfo getBeanInfo(Class beanClass, Locale currentLocale) {
    return getExtendedBeanInfo(beanClass, currentLocale);
  }

  public ExtendedBeanInfo getExtendedBeanInfo(Class beanClass, Locale currentLocale) {
    ExtendedBeanInfo extendedBeanInfo;

    // The cache is keyed by class, default locale and current locale, and guarded by its own
    // lock; concurrent callers may both build an entry, the later put wins.
    Locale defLocale = defaultLocale;
    Object cacheKey = Arrays.asList(new Object[] {beanClass, defLocale, currentLocale});
    synchronized (this.beanInfoCache) {
      extendedBeanInfo = (ExtendedBeanInfo)this.beanInfoCache.get(cacheKey);
    }
    if (extendedBeanInfo == null) {
      BeanInfo basicBeanInfo = BeanInfoFactory.getBeanInfo(beanClass);
      try {
        extendedBeanInfo = new ExtendedBeanInfo(basicBeanInfo, this.serverImpl);
      } catch (IntrospectionException e) {
        EventLog.logException(
          e,
          this,
          "getExtendedBeanInfo(" + beanClass + ", " + currentLocale + ")");
        // Returns null rather than throwing, so callers of every getBeanInfo overload must handle
        // a null result.
        return null;
      }
      // Only successful results are cached; a class whose introspection failed is retried on the
      // next call.
      // Locales are set once, before the instance is shared; they match its cache key.
      extendedBeanInfo.setDefaultLocale(defLocale);
      extendedBeanInfo.setCurrentLocale(currentLocale);
      synchronized (this.beanInfoCache) {
        this.beanInfoCache.put(cacheKey, extendedBeanInfo);
      }
    }

    return extendedBeanInfo;
  }

  /**
   * Builds a fresh, uncached info on each call, with a null current locale and the default locale
   * in force at that moment.
   */
  public ExtendedBeanInfo getExtendedBeanInfo(DataDictionaryClass target) {
    ExtendedBeanInfo extendedBeanInfo;

    try {
      extendedBeanInfo = new ExtendedBeanInfo(target);
    } catch (Exception e) {
      EventLog.logException(
        e,
        this,
        "getExtendedBeanInfo(" + target.getName() + ")");
      return null;
    }

    extendedBeanInfo.setDefaultLocale(defaultLocale);
    extendedBeanInfo.setCurrentLocale(null);
    return extendedBeanInfo;
  }

  /**
   * Clears this factory's cache and also the DataDictionaryClass and DelegatorClassUtility caches,
   * so all three are rebuilt against the current server and namespace.
   */
  public void flushBeanInfoCache() {
    synchronized (this.beanInfoCache) {
      this.beanInfoCache.clear();
    }
    DataDictionaryClass.clearCache(this.serverImpl);
    DelegatorClassUtility.getInstance().clearClassCache();
  }

  public DataDictionaryClass createDataDictionaryClass(Class beanClass) throws MESException {
    return DataDictionaryClass.createDataDictionaryClass(this.serverImpl, beanClass, this.dataDictionaryNameSpace);
  }

  public DataDictionaryClass createDataDictionaryClass(String beanClassName) throws MESException {
    return DataDictionaryClass.createDataDictionaryClass(this.serverImpl, beanClassName, this.dataDictionaryNameSpace);
  }

  public DataDictionaryClass getDataDictionaryClass(Class beanClass) throws MESException {
    return DataDictionaryClass.getDataDictionaryClass(this.serverImpl, beanClass, this.dataDictionaryNameSpace);
  }

  public DataDictionaryClass getDataDictionaryClass(String beanClassName) throws MESException {
    return DataDictionaryClass.getDataDictionaryClass(this.serverImpl, beanClassName, this.dataDictionaryNameSpace);
  }

  /**
   * Looks up by key alone; unlike the other lookups, the namespace is not passed.
   */
  public DataDictionaryClass getDataDictionaryClass(long dataDictKey) throws MESException {
    return DataDictionaryClass.getDataDictionaryClass(this.serverImpl, dataDictKey);
  }
}
