package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IDCSInstanceFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * This class can be used to define constraints for searching for
 * and retrieving DCInstance objects from the database.
 */
public class DCInstanceFilter extends Filter implements IDCSInstanceFilterAttributes, Serializable
{

  /////////////////////////////////////////////////////////////////////////
  //
  // Construction Methods
  //
  /////////////////////////////////////////////////////////////////////////

  /**
   * Create a filter for retrieving DCInstances.
   *
   * @param server the server to use to search for DCInstances
   */
    public DCInstanceFilter(
        final Server server
    ) {
      super((short) 9, server);
    }

  /**
   * Create a filter for retrieving instances of the specified DCS.
   *
   * @param dcsName the name of the DCS
   * @param server the server to use to retrieve instances
   */
    public DCInstanceFilter(
        final String dcsName,
        final Server server
    ) {
      this(server);
      setObjectIdentifier(dcsName);
    }

  /**
   * Create a filter for retrieving instances of the specified runtime DCS.
   *
   * @param runtimeDcs the runtime DCS
   */
    public DCInstanceFilter(
        final RuntimeDCS runtimeDcs
    ) {
        // This keeps the filter's DCS name and server the same as those of the runtime DCS it was
        // built from.
        this(runtimeDcs.getName(), runtimeDcs.getServer());

        forObjectTypeEqualTo(runtimeDcs.getType());
        // The owner key is added only when the type is not "StandAlone" and an owner exists, so a
        // filter for a stand-alone DCS is not limited to one owner.
        if (! runtimeDcs.getType().equals("StandAlone") &&
            runtimeDcs.getOwner() != null)
        {
            forObjectKeyEqualTo(runtimeDcs.getOwner().getKey());
        }

        // some modifications have to be made for historical runtime dcs
        if (runtimeDcs.isHistorical()) {
            setObjectSource((short) 3);
            forSiteNumberEqualTo(runtimeDcs.getSiteNumber());
        }
    }

  /////////////////////////////////////////////////////////////////////////
  //
  // Object Overrides
  //
  /////////////////////////////////////////////////////////////////////////

  /**
   * Read the filter from the stream.
   *
   * @param aInputStream the input stream from which to read the object
   * @exception ClassNotFoundException
   * @exception IOException
   */
  private void readObject(ObjectInputStream aInputStream)
      throws ClassNotFoundException, IOException
  {
      aInputStream.defaultReadObject();
  }

  /**
   * Save the filter in the stream.
   * <p>
   * Note: this method has the side-effect of resolving the filter if needed
   * prior to externalizing it.
   *
   * @param aOutputStream the output stream to which to write the object
   * @exception IOException
   */
  private void writeObject(ObjectOutputStream aOutputStream)
      throws IOException
  {
      // Resolving first means the fields written out hold the resolved filter, not an unresolved
      // state.
      getInnerData(); // force filter to resolve
      aOutputStream.defaultWriteObject();
  }

  /////////////////////////////////////////////////////////////////////////
  //
  // Filter Method Overrides
  //
  /////////////////////////////////////////////////////////////////////////

  /**
   * Executes this filter and returns the number of elements of this type
   * corresponding to its conditions.
   *
   * @return the number of elements of this type corresponding to its conditions
   * @exception MESException if the filter cannot be executed
   */
    public long getCount(
    ) throws MESException
    {
        return getServer().getDcsManager().getDCInstanceCount(this);
    }

    /**
  * Executes this filter and returns the result.
  *
  * @return a vector containing the set of objects corresponding to its conditions
  * @exception MESException if the filter cannot be executed
  */
    public Vector exec(
    ) throws MESException
    {
        return getServer().getDcsManager().getDCInstances(this);
    }

    /**
    * Passes the specified column names to the server in order to retrieve
    * the query results for the columns from the database and returns them
    * as a vector.
    *
    * @param searchColumns the set of columns to be retrieved
    * @return the retrieved rows for the requested columns
    * @exception MESException if the query cannot be executed
    */
    public Vector getArrayData( String[] searchColumns ) throws MESException {

        return getServer().getDcsManager().
            getObjectAttributes( searchColumns, this );
    }

  /**
   * Resets this filter and removes all search and sorting conditions,
   * but keeps the DCS name and any single object type and object key
   * equality constraints.
   */
  public void reset()
  {
    // The DCS name and any single type and key equality constraints are read before super.reset()
    // clears them, then added again. If more than one such constraint exists, it is dropped.
    String dcsName = getDCSName();
    List l = getSearchBy((short) 11, (short) 1);
    // A list of size zero or greater than one gives null, so no type constraint is added again
    // after the reset.
    Object type = (l.size() == 1) ? ((FilterSearchConstraint)l.get(0)).getValue() : null;
    l = getSearchBy((short) 10, (short) 1);
    Object key = (l.size() == 1) ? ((FilterSearchConstraint)l.get(0)).getValue() : null;

    super.reset();

    if (dcsName != null)
    {
      setObjectIdentifier(dcsName);
    }
    if (type != null)
    {
      addSearchBy((short) 11, (short) 1, type);
    }
    if (key != null)
    {
      addSearchBy((short) 10, (short) 1, key);
    }
  }


  /////////////////////////////////////////////////////////////////////////
  //
  // Filter Attribute Access Methods (get/find/for)
  //
  /////////////////////////////////////////////////////////////////////////

  /**
   * Returns the name of the DCS being queried.
   *
   * @return the name of the DCS being queried
   */
  public String getDCSName()
  {
    return getObjectIdentifier();
  }

  // user name
  public DCInstanceFilter forUserNameEqualTo(String aNameToMatch)
  {
    addSearchBy((short) 16, (short) 1, aNameToMatch);
    return this;
  }

  // route name
  public DCInstanceFilter forRouteNameEqualTo(String aRouteName)
  {
    addSearchBy((short) 14, (short) 1, aRouteName);
    return this;
  }

  public DCInstanceFilter forRouteNameNotEqualTo(String aRouteName)
  {
    addSearchBy((short) 14, (short) 3, aRouteName);
    return this;
  }

  public DCInstanceFilter forRouteNameStartingWith(String aRouteName)
  {
    addSearchBy((short) 14, (short) 8, aRouteName);
    return this;
  }

  public DCInstanceFilter forRouteNameContaining(String aRouteName)
  {
    addSearchBy((short) 14, (short) 10, aRouteName);
    return this;
  }

  // location
  public DCInstanceFilter forLocationEqualTo(String aLocation)
  {
    addSearchBy((short) 8, (short) 1, aLocation);
    return this;
  }

  public DCInstanceFilter forLocationNotEqualTo(String aLocation)
  {
    addSearchBy((short) 8, (short) 3, aLocation);
    return this;
  }

  public DCInstanceFilter forLocationStartingWith(String aLocation)
  {
    addSearchBy((short) 8, (short) 8, aLocation);
    return this;
  }

  public DCInstanceFilter forLocationContaining(String aLocation)
  {
    addSearchBy((short) 8, (short) 10, aLocation);
    return this;
  }


  // production step name
  public DCInstanceFilter forRouteStepNameEqualTo(String aStepName)
  {
    addSearchBy((short) 15, (short) 1, aStepName);
    return this;
  }

  // operation name
  public DCInstanceFilter forOperationNameEqualTo(String aOpName)
  {
    addSearchBy((short) 9, (short) 1, aOpName);
    return this;
  }

  // created date
  public DCInstanceFilter forCreatedTimeGreaterThanOrEqualTo(Time aCreatedAfter)
  {
    addSearchBy((short) 5, (short) 6, aCreatedAfter);
    return this;
  }

  public DCInstanceFilter forCreatedTimeOfDayGreaterThanOrEqualTo(Time aCreatedAfter)
  {
    addSearchBy((short) 5, (short) 15, aCreatedAfter);
    return this;
  }

  public DCInstanceFilter forCreatedTimeLessThan(Time aCreatedBefore)
  {
    addSearchBy((short) 5, (short) 5, aCreatedBefore);
    return this;
  }

  public DCInstanceFilter forCreatedTimeOfDayLessThan(Time aCreatedBefore)
  {
    addSearchBy((short) 5, (short) 14, aCreatedBefore);
    return this;
  }

  // last save date
  public DCInstanceFilter forLastSaveTimeGreaterThanOrEqualTo(Time aSavedAfter)
  {
    addSearchBy((short) 6, (short) 6, aSavedAfter);
    return this;
  }

  public DCInstanceFilter forLastSaveTimeOfDayGreaterThanOrEqualTo(Time aSavedAfter)
  {
    addSearchBy((short) 6, (short) 15, aSavedAfter);
    return this;
  }

  public DCInstanceFilter forLastSaveTimeLessThan(Time aCreatedBefore)
  {
    addSearchBy((short) 6, (short) 5, aCreatedBefore);
    return this;
  }

  public DCInstanceFilter forLastSaveTimeOfDayLessThan(Time aCreatedBefore)
  {
    addSearchBy((short) 6, (short) 14, aCreatedBefore);
    return this;
  }


  // finished flag
  public DCInstanceFilter forFinishedEqualTo(int aFlag)
  {
    addSearchBy((short) 7, (short) 1, aFlag);
    return this;
  }

  // object key
  public DCInstanceFilter forObjectKeyEqualTo(long aKey)
  {
    addSearchBy((short) 10, (short) 1, aKey);
    return this;
  }

  public DCInstanceFilter forObjectTypeEqualTo(Object aType)
  {
    // A Class is reduced to its simple name, for example com.lorvetro.Foo becomes "Foo", so the stored
    // value is a String in the same form as a name given directly.
    if ( aType instanceof java.lang.Class ) {
      String clsName = ((Class)aType).getName() ;
      // A class with no package has no dot, so its name is used unchanged.
      if ( clsName.lastIndexOf(".") > -1 )
        clsName = clsName.substring(clsName.lastIndexOf(".")+1) ;
      aType = clsName;
    }
    addSearchBy((short) 11, (short) 1, aType);
    return this;
  }

  // DCInstance key
  public DCInstanceFilter forDCInstanceKeyEqualTo(long aKey)
  {
    addSearchBy((short) 2, (short) 1, aKey);
    return this;
  }

  // object name
  public DCInstanceFilter forObjectNameEqualTo(String aName)
  {
    addSearchBy((short) 12, (short) 1, aName);
    return this;
  }

  // part number
  public DCInstanceFilter forPartNumberEqualTo(String aPartNumber)
  {
    addSearchBy((short) 13, (short) 1, aPartNumber);
    return this;
  }

  public DCInstanceFilter forPartNumberStartingWith(String aPartNumber)
  {
    addSearchBy((short) 13, (short) 8, aPartNumber);
    return this;
  }

  public DCInstanceFilter forPartNumberContaining(String aPartNumber)
  {
    addSearchBy((short) 13, (short) 10, aPartNumber);
    return this;
  }

  // DCS item filter parms; string values for DATETIME items are converted to Time
  private DCInstanceFilter forParm( String aDCSItemName, short aCompareOper, Object aDCSItemValue ) throws MESException
  {
    // Only String values are converted. A String for a DATETIME item becomes a Time before the
    // constraint is added, and any other value is passed through unchanged.
    if(aDCSItemValue instanceof String){
      String dataType = getDCSItemDataType(aDCSItemName);
      // If the DCS cannot be found, the data type is null and the string is kept as it is.
      if("DATETIME".equals(dataType)){
    	  aDCSItemValue = new Time((String)aDCSItemValue);
      }
    }
    addSearchDCItemBy(aDCSItemName, aCompareOper, aDCSItemValue);
    return this;
  }

  // data type of the named item in the queried DCS, or null if the DCS is not found
  private String getDCSItemDataType(String aDCSItemName) throws MESException {
	  // This looks up the DCS from the server each time it is called, so every forParm call with a
	  // String value does one lookup.
	  DataCollectionSet dcs = (DataCollectionSet) getServer().getDcsManager().getObject(getDCSName());
	  return dcs != null?dcs.getType(aDCSItemName):null;
  }

  public DCInstanceFilter forParmContaining(String aDCSItemName, String aDCSItemValue) throws MESException
  {
    return forParm(aDCSItemName, (short) 10, aDCSItemValue );
  }

  public DCInstanceFilter forParmEqualTo(String aDCSItemName, Object aDCSItemValue) throws MESException
  {
    return forParm(aDCSItemName, (short) 1, aDCSItemValue );
  }

  public DCInstanceFilter forParmGreaterThan(String aDCSItemName, Object aDCSItemValue) throws MESException
  {
    return forParm(aDCSItemName, (short) 4, aDCSItemValue );
  }

  public DCInstanceFilter forParmGreaterThanOrEqualTo(String aDCSItemName, Object aDCSItemValue) throws MESException
  {
    return forParm(aDCSItemName, (short) 6, aDCSItemValue );
  }

  public DCInstanceFilter forParmLessThan(String aDCSItemName, Object aDCSItemValue) throws MESException
  {
    return forParm(aDCSItemName, (short) 5, aDCSItemValue );
  }

  public DCInstanceFilter forParmLessThanOrEqualTo(String aDCSItemName, Object aDCSItemValue) throws MESException
  {
    return forParm(aDCSItemName, (short) 7, aDCSItemValue );
  }

  public DCInstanceFilter forParmNotEqualTo(String aDCSItemName, Object aDCSItemValue) throws MESException
  {
    return forParm(aDCSItemName, (short) 3, aDCSItemValue );
  }

  public DCInstanceFilter forParmStartingWith(String aDCSItemName, String aDCSItemValue) throws MESException
  {
    return forParm(aDCSItemName, (short) 8, aDCSItemValue );
  }

  // site id
  public DCInstanceFilter forSiteIdEqualTo(String siteId) {
    // Site id goes through its own search method, unlike site number, which is an ordinary
    // attribute constraint.
    addSearchSiteIdBy((short) 1, siteId);
    return this;
  }

  public DCInstanceFilter forSiteNumberEqualTo(int siteNumber) {
    addSearchBy((short) 4, (short) 1, siteNumber);
    return this;
  }

  /////////////////////////////////////////////////////////////////////////
  //
  // Order By Methods
  //
  /////////////////////////////////////////////////////////////////////////

  public DCInstanceFilter orderByCreatedTime(boolean aAscending)
  {
    addOrderBy((short) 5, aAscending ? (short) 1 : (short) 2);
    return this;
  }

  public DCInstanceFilter orderByFinished(boolean aAscending)
  {
    addOrderBy((short) 7, aAscending ? (short) 1 : (short) 2);
    return this;
  }

  public DCInstanceFilter orderByLastSaveTime(boolean aAscending)
  {
    addOrderBy((short) 6, aAscending ? (short) 1 : (short) 2);
    return this;
  }

  public DCInstanceFilter orderByLocation(boolean aAscending)
  {
    addOrderBy((short) 8, aAscending ? (short) 1 : (short) 2);
    return this;
  }

  public DCInstanceFilter orderByObjectName(boolean aAscending)
  {
    addOrderBy((short) 12, aAscending ? (short) 1 : (short) 2);
    return this;
  }

  public DCInstanceFilter orderByOperationName(boolean aAscending)
  {
    addOrderBy((short) 9, aAscending ? (short) 1 : (short) 2);
    return this;
  }

  public DCInstanceFilter orderByParm(String aParmName, boolean aAscending)
  {
    // Ordering by a DCS item uses the item's name instead of an attribute code.
    addOrderDCItemBy(aParmName, aAscending ? (short) 1 : (short) 2);
    return this;
  }

  public DCInstanceFilter orderByPartNumber(boolean aAscending)
  {
    addOrderBy((short) 13, aAscending ? (short) 1 : (short) 2);
    return this;
  }

  public DCInstanceFilter orderByRouteName(boolean aAscending)
  {
    addOrderBy((short) 14, aAscending ? (short) 1 : (short) 2);
    return this;
  }

  public DCInstanceFilter orderByRouteStepName(boolean aAscending)
  {
    addOrderBy((short) 15, aAscending ? (short) 1 : (short) 2);
    return this;
  }

  /**
   * This only returns the filter; it adds no ordering.
   */
  public DCInstanceFilter orderBySiteId(boolean aAscending) {
    // not supported yet
    return this;
  }

  public DCInstanceFilter orderByUserName(boolean aAscending)
  {
    addOrderBy((short) 16, aAscending ? (short) 1 : (short) 2);
    return this;
  }

}
