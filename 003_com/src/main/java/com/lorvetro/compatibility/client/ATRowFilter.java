package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ATManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IATRowFilterAttributes;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;

import java.util.Vector;

/**
 * Filter over the rows of one AT definition, named by the object identifier; with no name set,
 * exec returns matching AT definitions instead of rows.
 */
public class ATRowFilter extends Filter implements IATRowFilterAttributes
{
  public ATRowFilter(Server server)
  {
    super((short) 64, server);
  }

  /**
   * Creates an AT Row Filter with the supplied ATDefinition Name and server
   * @param atDefName
   */
  public ATRowFilter(String atDefName, Server server)
  {
    this(server);
    setObjectIdentifier(atDefName);
    // getATDefinition returns null on any lookup failure, so the object type is only set when a
    // definition was found.
    ATDefinition def = getATDefinition();
    if (def != null) {
      setObjectType(ATRowTypeHelper.getATRowObjectType(def.getType()));
    }
  }

  /**
   * Creates an AT Row Filter with the supplied server and ATDefinition Name.
   */
  public ATRowFilter(Server srvr, String objId)
  {
    this(objId, srvr);
  }

  /**
   * Finish custom deserialization of this object.
   */
  private void readObject(java.io.ObjectInputStream inputStream) throws java.lang.ClassNotFoundException, java.io.IOException {
    inputStream.defaultReadObject();
  }

  /**
   * Initiate custom serialization of this object.
   */
  private void writeObject(java.io.ObjectOutputStream outputStream) throws java.io.IOException {
    // Calls getInnerData before writing so that state it fills in is part of the default
    // serialized form.
    this.getInnerData();
    outputStream.defaultWriteObject();
  }
  
  /**
   * Gets the AT Definition Name
   * @return String
   */
  public String getATDefinitionName()
  {
    return getObjectIdentifier();
  }
  
  /**
   * Gets the ATDefinition for this filter
   * @return ATDefinition
   */
  private ATDefinition getATDefinition()
  {
    try
    {
      // Any exception, including an unknown definition, is swallowed here and turns into a null
      // return.
      return (ATDefinition) getServer().getATDefinitionManager().getObject(getATDefinitionName());
    }
    catch (Exception e)
    {
      return null;
    }
  }
  
  /**
   * Returns the ATManager for this object filter
   * @return ATManager
   */
  private ATManager getManager() throws MESException
  {
    // Unlike getATDefinition, failures here propagate to the caller as MESException.
    ATDefinition atDef = (ATDefinition) getServer().getATDefinitionManager ().getObject(getATDefinitionName());
    return getServer().getATManager(atDef);
  }

  public long getCount() throws MESException
  {
    // A null, empty or not-yet-stored definition name counts as zero rows rather than an error;
    // the database check runs before getManager so no manager is requested for a missing
    // definition.
    if (getATDefinitionName() == null || getATDefinitionName().equals("")
        || getServer().getATDefinitionManager().getObjectFromDB(getATDefinitionName()) == null)
      return 0;
    return getManager().getATRowCount(this);
  }
  
  public Vector exec() throws MESException
  {
    return exec(true);
  }
  
  public Vector exec(boolean getDetails) throws MESException
  {
    // Stays empty and is returned as is when the named definition is not found in the database.
    Vector list = new Vector();
    // if there is no ATDefinition specified, the matching ATDefinitions are returned
    if (getATDefinitionName() == null)
    {
      ATDefinitionFilter atdFilter = new ATDefinitionFilter(getServer());
      // With no definition name, two fixed search conditions are applied to the definition filter
      // and the definition objects themselves are returned, not rows.
      atdFilter.addSearchBy((short) 9, (short) 3, 1);
      atdFilter.addSearchBy((short) 10, (short) 1, 2);

      //retrieve list of AtDefs
      list = (Vector)getServer().getATDefinitionManager().getObjects(atdFilter);
      return list;
    }
    if(getServer().getATDefinitionManager().getObjectFromDB(getATDefinitionName()) == null)
      return list;
    // getDetails is passed through to the manager; the no-argument exec always asks for details.
    return getManager().getATRows(this, getDetails);
  }
  
  /**
   * Returns the values of the supplied qualified columns for the rows matching this filter.
   */
  public Vector getArrayData(String[] qualifiedColumns) throws MESException
  {
    // Unlike exec and getCount, there is no guard for a null or unknown definition name here.
    return getManager().getObjectAttributes(qualifiedColumns, this);
  }

  //*********************************************************************************************
  //** Filter methods
  //*********************************************************************************************

  /**
   * Adds a search that matches the ATRow <b>Key</b> to the supplied <b>value</b>.
   *
   * @param value       key
   */
  public ATRowFilter forATRowKeyEqualTo(long value) {
    addSearchBy((short) 2, (short) 1, value);
    return this;
  }

  /**
   * Adds a search that matches the ATRow <b>Name</b> to the supplied <b>value</b>.
   *
   * @param value       name
   */
  public ATRowFilter forATRowNameEqualTo(String value) {
    addSearchBy((short) 3, (short) 1, value);
    return this;
  }
  
  public ATRowFilter forATRowNameStartingWith(String value)
  {
    addSearchBy((short) 3, (short) 8, value);
    return this;
  }
  
  public ATRowFilter forATRowNameContaining(String value)
  {
    addSearchBy((short) 3, (short) 10, value);
    return this;
  }
  
  /**
   * Adds order by the ATRow <b>Name</b>.
   *
   * @param ascending       true for ascending order
   */
  public ATRowFilter orderByATRowName(boolean ascending) {
    // Ascending maps to order code 1 and descending to 2.
    addOrderBy((short) 3, (ascending ? (short) 1 : (short) 2));
    return this;
  }

  //**********************
  // Dynamic ATRowColumns
  //**********************

  /**
   * Adds a search on the ATRow column <b>columnName</b> with the supplied relation and value.
   *
   * @param columnName       name of the column
   */
  private ATRowFilter forColumnName(String columnName, short relation, Object value) throws MESException {
    // Keyed values are searched by key, time strings as Time objects
    if(value instanceof Keyed && getColumnDataType(columnName) == 8)
      value = new Long(((Keyed)value).getKey());
    else if(value instanceof String && getColumnDataType(columnName) == 6)
      value = new Time((String)value);
    
    // The value is stored after any key or Time conversion above.
    addSearchATRowByColumn(columnName, relation, value);
    return this;
  }

  /**
   * Looks the column type up on every call; returns 0 when the definition is not found, which
   * disables both conversions in forColumnName.
   */
  private short getColumnDataType(String columnName) throws MESException
  {
    ATDefinition def = (ATDefinition) getServer().getATDefinitionManager().getObject(getATDefinitionName());
    // A column name unknown to a found definition makes getATColumnDefinition's result null here,
    // giving a NullPointerException.
    return (def != null ? def.getATColumnDefinition(columnName).getDataType() : 0);
  }
  
  /**
   * Adds a column search that matches ATRow values containing the supplied text.
   *
   * @param contains        text to search for
   */
  public ATRowFilter forColumnNameContaining(String columnName, String contains) throws MESException {
    return forColumnName(columnName,(short) 10, contains);
  }


  public ATRowFilter forColumnNameEqualTo(String columnName, Object equalTo) throws MESException {
    return forColumnName(columnName,(short) 1, equalTo);
  }
  
  public ATRowFilter forColumnNameIn(String columnName, Object inString) throws MESException {
    return forColumnName(columnName,(short) 2, inString);
  }
  
  public ATRowFilter forColumnNameGreaterThan(String columnName, Object greaterThan) throws MESException {
    return forColumnName(columnName,(short) 4, greaterThan);
  }
  
  public ATRowFilter forColumnNameLessThanOrEqualTo(String columnName, Object lessThanOrEqualTo) throws MESException {
    return forColumnName(columnName,(short) 7, lessThanOrEqualTo);
  }

  public ATRowFilter forColumnNameGreaterThanOrEqualTo(String columnName, Object greaterThanOrEqualTo) throws MESException {
    return forColumnName(columnName,(short) 6, greaterThanOrEqualTo);
  }

  public ATRowFilter forColumnNameLessThan(String columnName, Object lessThan) throws MESException {
    return forColumnName(columnName,(short) 5, lessThan);
  }
  
  public ATRowFilter forColumnNameNotEqualTo(String columnName, Object notEqualTo) throws MESException {
    return forColumnName(columnName,(short) 3, notEqualTo);
  }
  
  public ATRowFilter forColumnNameStartingWith(String columnName, String startingWith) throws MESException {
    return forColumnName(columnName,(short) 8, startingWith);
  }
  
  //********************
  // Other Filtering
  //*******************
  
  /**
   * Add a filter for ATRow <b>Created</b> greater than or equal to the <b>Time</b>.
   *
   * @param time    time
   */
  public ATRowFilter forCreatedTimeGreaterThanOrEqualTo(Time time) {
    addSearchBy((short) 5, (short) 6, time);
    return this;
  }
  
  /**
   * Add a filter for ATRow <b>Created</b> Time of Day greater than or equal to the <b>Time</b>.
   *
   * @param time    time
   */
  public ATRowFilter forCreatedTimeOfDayGreaterThanOrEqualTo(Time time) {
    // Same field as forCreatedTimeGreaterThanOrEqualTo but with the time-of-day relation, so only
    // the clock part is compared.
    addSearchBy((short) 5, (short) 15, time);
    return this;
  }
  
  /**
   * Add a filter for ATRow <b>Created</b> less than the <b>Time</b>.
   *
   * @param time    time
   */
  public ATRowFilter forCreatedTimeLessThan(Time time) {
    addSearchBy((short) 5, (short) 5, time);
    return this;
  }
  
  /**
   * Add a filter for ATRow <b>Created</b> Time of Day less than the <b>Time</b>.
   *
   * @param time    time
   */
  public ATRowFilter forCreatedTimeOfDayLessThan(Time time) {
    addSearchBy((short) 5, (short) 14, time);
    return this;
  }
  
  /**
   * Add a filter for ATRow <b>LastSaved</b> time greater than or equal to the <b>Time</b>.
   *
   * @param time    time
   */
  public ATRowFilter forLastSaveTimeGreaterThanOrEqualTo(Time time) {
    addSearchBy((short) 6, (short) 6, time);
    return this;
  }

  /**
   * Add a filter for ATRow <b>LastSaved</b> Time of Day greater than or equal to the <b>Time</b>.
   *
   * @param time    time
   */
  public ATRowFilter forLastSaveTimeOfDayGreaterThanOrEqualTo(Time time) {
    addSearchBy((short) 6, (short) 15, time);
    return this;
  }
  
  /**
   * Add a filter for ATRow <b>LastSaved</b> less than the <b>Time</b>.
   *
   * @param time    time
   */
  public ATRowFilter forLastSaveTimeLessThan(Time time) {
    addSearchBy((short) 6, (short) 5, time);
    return this;
  }
  
  /**
   * Add a filter for ATRow <b>LastSaved</b> Time of Day less than the <b>Time</b>.
   *
   * @param time    time
   */
  public ATRowFilter forLastSaveTimeOfDayLessThan(Time time) {
    addSearchBy((short) 6, (short) 14, time);
    return this;
  }
  
  /**
   * Adds a ATRow <b>Site ID</b> to be used for the filter.
   *
   * @param value       siteId
   */
  public ATRowFilter forSiteIdEqualTo(String value) {
    // Site id uses its own search method instead of addSearchBy with a field code.
    addSearchSiteIdBy((short) 1, value);
    return this;
  }
  
  /**
   * Adds a ATRow <b>Site Number</b> to be used for the filter.
   *
   * @param value       siteNumber
   */
  public ATRowFilter forSiteNumberEqualTo(int value) {
    addSearchBy((short) 4, (short) 1, value);
    return this;
  }
}
