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
 * Server side manager of Locales.
 */
public class LocaleManager extends ObjectManager {
  
  //------------------------------------------------------------------------
  /**
   * Construct a LocaleManager.
   * 
   * @param server Reference to the server.
   */
  public LocaleManager(ServerImpl server /*in*/ )
  {
    // The locale cache from the site cache backs this manager.
    super(server, server.getSiteCache().getLocaleCache());
  }

  //------------------------------------------------------------------------
  /**
   * Create and initialize a Locale from an DLocale.
   * 
   * @param obj The DLocale object.
   * @return The initialized Locale.
   */
  protected Keyed createObject(Object obj) {
    // Both locales and locale variants can be wrapped here, so createObjects can build either
    // kind; null yields null and any other type fails with its class name.
    if (obj instanceof DLocale)
      return ManagerSupport.createLocale((DLocale) obj, getServer());
    else if (obj instanceof DLocaleVariant)
      return ManagerSupport.createLocaleVariant((DLocaleVariant) obj, getServer());
    else if (obj != null)
      throw new IllegalArgumentException(obj.getClass().getName());
    return null;
  }

  //------------------------------------------------------------------------
  /**
   * Get the specified locale from the database.
   * 
   * @param key Locale key
   * @return Locale, or null if it was not found.
   */
  protected Keyed retrieveObjectFromDB(long key /*in*/ ) throws MESException {
    try {
      // The key lookup uses the system proxy while the name lookup below uses the object retrieval
      // proxy.
      DLocale tmp = ((getServer().getProxyFactory().getSystemProxy()).getLocaleByKey(key,
          null));
      return createObject(tmp);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(e);
    }
  }

  //------------------------------------------------------------------------
  /**
   * Get the specified locale from the database.
   * 
   * @param name Locale name.
   * @return Locale, or null if it was not found.
   */
  protected Keyed retrieveObjectFromDB(String name /*in*/ ) throws MESException {
    try {
      DLocale tmp = ((getServer().getProxyFactory().getObjectRetrievalProxy()).getLocaleByName(
          name, null));
      return createObject(tmp);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(e);
    }
  }

  //------------------------------------------------------------------------
  /**
   * Locales are not retrieved by key list; this always returns an empty Vector.
   * 
   * @param keys Locale keys.
   * @return Empty Vector.
   */
  protected Vector retrieveObjectsFromDB(List keys /*in*/) throws MESException {
    return new Vector();
  }

  //------------------------------------------------------------------------
  /**
   * Get all locale matching the filter..
   * 
   * @param filter Locale filter.
   * @return Vector of Locale.
   */
  protected Vector retrieveObjectsFromDB(Filter filter /*in*/) throws MESException {
    try {
      // Filters must carry object type 88, the same type used for locale cross references; null
      // passes through to the proxy.
      if ((filter != null) && (filter.getObjectType() != 88)) { throw new IllegalArgumentException(
          "Invalid type: " + filter.getObjectType()); }
      DLocale[] tmp = ((getServer().getProxyFactory().getObjectRetrievalProxy()).getLocales((FilterSupport
          .getData(filter)), null));
      return createObjects(tmp);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
      throw toMESException(e, filter);
    }
  }

  //------------------------------------------------------------------------
  /**
   * Update an locale in the cache.
   * 
   * @param oldObj Object exists in the cache.
   * @param newObj Object to replace the cached one.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj /*in*/ ) {
    if (!(oldObj instanceof Locale) || !(newObj instanceof Locale)) return;
    DLocale tmp = ManagerSupport.getData(((Locale) newObj));
    ManagerSupport.setData(((Locale) oldObj), tmp);
  }

  // ------------------------------------------------------------------------
  /**
   * Verify that the size of the object name wont' violate the database.
   *
   */
  protected void validateObjectNameLength(Keyed object /* in */) throws MESException {
    String name = getObjectName(object);
    // Blank or whitespace-only names are rejected before the length check, so a trimmed-empty name
    // never reaches the 128 limit test.
    if (name == null || name == null || name.trim().length() == 0)
        throw ErrorHandling.createMESException(object, "9104", null);

    int MAX_NAME_LEN = 128; // maximum allowed name length
    // The length check uses the untrimmed name, so surrounding spaces count toward the 128
    // characters; for example a 129-character name fails.
    if (name.length() > MAX_NAME_LEN)
        throw ErrorHandling
                .createMESException(object, "0432", new String[] { name, MAX_NAME_LEN + "" });
  }

  //------------------------------------------------------------------------
  /**
   * Save the Locale in the DB.
   * 
   * @param obj Object to save.
   * @param trxTime Transaction time.
   * @param comment Audit comment.
   * @return Key of the newly saved Locale, or -1 if error.
   */
  public long saveToDB(Keyed obj /*in*/, Calendar trxTime, String comment, AccessPrivilege accessPrivilge)
      throws MESException {
    long res = -1;
    try {
        // validate country code
        if (((Locale)obj).getLocaleCountryCode() == null)
            throw ErrorHandling.createMESException(obj, "8059", new String[] { obj.getName() });

        // validate name: Locale names must be unique
        boolean duplicatedName = false;
        try
        {
            // Any stored locale with the same name is a duplicate when this locale is new or when
            // the stored one has a different key; a stored match with the same key is the object
            // itself and is allowed.
            DLocale possibleDupObj = getServer().getProxyFactory().getObjectRetrievalProxy().getLocaleByName(((Locale)obj).getName(), null);
            if(possibleDupObj!=null && (((Locale)obj).isNew() || (possibleDupObj.getKey()!=((Locale)obj).getKey())) )
            {
                duplicatedName = true;
            }
        }
        catch(Exception any)
        {
            EventLog.logException(any, this, "saveToDB(" + obj.toString() + ")");
            throw toMESException(any, obj);
        }

        if(duplicatedName)
        {
            // The duplicate error is raised inside the try, so it is also logged and converted
            // again by the outer catch.
            throw toMESException(new Throwable("Locale " + ((Locale)obj).getName() + " already exists"), obj);
        }
        
      DLocale tmp = ManagerSupport.getData((Locale) obj);
      res = ((getServer().getProxyFactory().getObjectStorage2Proxy()).saveLocale(tmp,
          toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilge)));
    }
    catch (Exception e) {
      EventLog.logException(e, this, "saveToDB(" + obj.toString() + ")");
      throw toMESException(e, obj);
    }
    return res;
  }

  //------------------------------------------------------------------------
  /**
   * Save the Locale in the DB.
   *
   * @param obj Object to save.
   * @param trxTime Transaction time.
   * @param comment Audit comment.
   * @return Key of the newly saved Locale, or -1 if error.
   */
  public long saveLocaleToDB(Locale obj /*in*/ , Calendar trxTime, String comment) throws MESException {
    long res = -1;
    try {
      DLocale tmp = ManagerSupport.getData(obj);
      // This variant and the other direct save and remove helpers use getCurrentTrxInfo with no
      // access privilege argument.
      res = ((getServer().getProxyFactory().getObjectStorage2Proxy()).saveLocale(tmp,
          toTimestamp(trxTime), comment, getCurrentTrxInfo()));
    }
    catch (Exception e) {
      EventLog.logException(e, this, "saveLocaleToDB(" + obj.toJavaLocale().toString() + ")");
      throw toMESException(e, obj);
    }
    return res;
  }

  //------------------------------------------------------------------------
  /**
   * Delete a locale from the database.
   * 
   * @param obj Object to be deleted.
   */
  protected void deleteFromDB(Keyed obj /*in*/, Calendar trxTime, String comment,AccessPrivilege accessPrivilege ) throws MESException {
    try {
       getServer().getProxyFactory().getObjectStorage2Proxy().removeLocale(obj.getKey(),
          toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception e) {
      EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
      throw toMESException(e, obj);
    }
  }

  //------------------------------------------------------------------------
  /**
   * Delete a locale from the database.
   */
  public void removeLocaleFromDB(Locale obj /*in*/, Calendar trxTime, String comment ) throws MESException {
    try {
       getServer().getProxyFactory().getObjectStorage2Proxy().removeLocale(obj.getKey(),
          toTimestamp(trxTime), comment, getCurrentTrxInfo());
    }
    catch (Exception e) {
      EventLog.logException(e, this, "removeLocaleFromDB(" + obj.toJavaLocale().toString() + ")");
      throw toMESException(e, obj);
    }
  }

  //------------------------------------------------------------------------
  /**
   * Create and initialize a Locale.
   * 
   * @return The newly created Locale.
   */
  public Locale createLocale()
  {
    // The name argument is ignored, so this passes a placeholder name.
    return createLocale("Locale");
  }

  //------------------------------------------------------------------------
  /**
   * Create and initialize a Locale.
   * 
   * @param newLocale Ignored.
   * @return The newly created Locale.
   */
  public Locale createLocale(String newLocale)
  {
    Locale tmp = ManagerSupport.createLocale(null, getServer());
    // set default display language
    tmp.setLocaleDisplayLanguage(java.util.Locale.getDefault().getLanguage());
    ManagerSupport.getData(tmp).setKey(getNextNewKey());
    addObjectToCache(tmp);
    return tmp;
  }

  //------------------------------------------------------------------------
  /**
   * Get the Locales as Java Locales.
   * 
   * @return Vector of Java Locale objects built from the Locale objects in the database.
   */
  public Vector getJavaLocales() throws MESException
  {
    Vector res = new Vector();
    Iterator i = getLocales().iterator();
    while (i.hasNext())
    {
      Locale l = (Locale) i.next();
      res.add(l.toJavaLocale());
    }
    return res;
  }

  //------------------------------------------------------------------------
  /**
   * Create and initialize a LocaleVariant.
   * 
   * @return The newly created LocaleVariant.
   */
  public LocaleVariant createLocaleVariant()
  {
    LocaleVariant tmp = ManagerSupport.createLocaleVariant(null, getServer());
    // Unlike createLocale, variants get a key but are not added to the cache.
    ManagerSupport.getData(tmp).setKey(getNextNewKey());
    return tmp;
  }

  //------------------------------------------------------------------------
  /**
   * @return Vector of Locales
   * 
   * @throws MESException
   * 
   * Note: Reads from the database, not the cache.
   * 
   */

  public Vector getLocales() throws MESException 
  {
    try
    {
      DLocale data[] = ((getServer().getProxyFactory().getObjectRetrieval2Proxy()).getLocales(null));
      return createObjects(data);
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "getLocales");
      throw toMESException(e);
    }
  }

  //------------------------------------------------------------------------
  /**
   * @return Vector of LocaleVariant's
   * 
   * @throws MESException
   * 
   * Note: Reads from the database, not the cache.
   * 
   */

  public Vector getLocaleVariants() throws MESException 
  {
    try
    {
      DLocaleVariant data[] = ((getServer().getProxyFactory().getObjectRetrieval2Proxy()).getLocaleVariants(null));
      return createObjects(data);
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "getLocaleVariants");
      throw toMESException(e);
    }
  }

  //------------------------------------------------------------------------
  /**
   * @return String [] of LocaleVariant's, or null if they could not be retrieved

   * Note: Reads from the database, not the cache.
   * 
   */

  public String [] getVariants()
  {
      // Stays null when the variants cannot be read; the error is dispatched instead of thrown.
      String variantAry[] = null;
      try
      {
          Vector localeVariantVec = getLocaleVariants();
          variantAry = new String[localeVariantVec.size()];
          Iterator iter = localeVariantVec.iterator();
          int i = 0;
          while(iter.hasNext())
          {
              // Positions follow the Vector's iteration order, so the array has exactly one entry
              // per retrieved variant.
              variantAry[i] = ((LocaleVariant)iter.next()).getLocaleVariant();
              i++;
          }

      }
      catch(MESException e)
      {
          EventLog.dispatchException(e, this, "getVariants");
      }

      return variantAry;
  }
  
  //---------------------------------------------------------------------------------
  /**
   * @param variantStr to compare
   *
   * @returns true if variantStr is already in the database
   * 
   */
  public boolean variantAlreadyExists(String variantStr)
  {
      boolean exists = false;
      // getVariants returns null on a read failure, so this loop relies on that read succeeding.
      String [] variants = getVariants();
      for(int vv = 0 ; vv < variants.length ; vv++)
      {
          // Matching is exact and case-sensitive; a null element in the array would throw here.
          if(variants[vv].equals(variantStr))
          {
              exists = true;
              break;
          }            
      }
      return exists;
  }

  //------------------------------------------------------------------------
  /**
   * Save the LocaleVariant in the DB.
   * 
   * @param obj Object to save.
   * @param trxTime Transaction time.
   * @param comment Audit comment.
   * @return Key of the newly saved LocaleVariant, or -1 if error.
   */
  public long saveLocaleVariantToDB(LocaleVariant obj /*in*/ , Calendar trxTime, String comment) throws MESException {
    long res = -1;
    try {
      DLocaleVariant tmp = ManagerSupport.getData(obj);
      res = ((getServer().getProxyFactory().getObjectStorage2Proxy()).saveLocaleVariant(tmp,
          toTimestamp(trxTime), comment, getCurrentTrxInfo()));
    }
    catch (Exception e) {
      EventLog.logException(e, this, "saveLocaleVariantToDB(" + obj.getLocaleVariant() + ")");
      throw toMESException(e, obj);
    }
    return res;
  }

  //------------------------------------------------------------------------
  /**
   * Delete a locale variant from the database.
   */
  public void removeLocaleVariantFromDB(LocaleVariant obj /*in*/, Calendar trxTime, String comment ) throws MESException {
    try {
       getServer().getProxyFactory().getObjectStorage2Proxy().removeLocaleVariant(obj.getKey(),
          toTimestamp(trxTime), comment, getCurrentTrxInfo());
    }
    catch (Exception e) {
      EventLog.logException(e, this, "removeLocaleVariantFromDB(" + obj.getLocaleVariant() + ")");
      throw toMESException(e, obj);
    }
  }
  
  //------------------------------------------------------------------------
  /**
   * Cross reference a locale.
   * 
   * @param obj The locale to xref.
   * @return Cross reference to the locale.
   */
  public XRefResults xref(Keyed obj) throws MESException
  {
    return getCrossReferences(obj.getKey(), (short) 88);
  }

  // ------------------------------------------------------------------------
  /**
   * Get the name of the cached Locale that has the specified LocaleVariant. This is useful if the
   * LocalVariantProperty on an object is enabled and its value isn't null, but one doesn't know the
   * name of the locale that is associated with the specified variant.
   * 
   * @param variant
   * @return containingLocaleName, null if none matches, or "" on error
   */

  public String getContainingLocaleName(String variant)
  {
      String containingLocaleName = null;
      try
      {
          // Only cached locales are searched, so locales present only in the database are not
          // found.
          List localeVec = getCachedObjects();
          for(int vv = 0 ; vv < localeVec.size() ; vv++)
          {
              Locale rwLocale = (Locale)localeVec.get(vv);
              String thisVariant = rwLocale.getLocaleVariant();
              // Locales with a null variant are skipped, and the first cached match wins when
              // several share the variant.
              if(thisVariant!=null && thisVariant.equals(variant))
              {
                  containingLocaleName = rwLocale.getName();
                  break;
              }
          }
      }
      catch(Exception any)
      {
          // The empty string marks an error, so callers can tell it apart from null, which means
          // no locale matched.
          containingLocaleName = "";
      }

      return containingLocaleName;
  }
}
