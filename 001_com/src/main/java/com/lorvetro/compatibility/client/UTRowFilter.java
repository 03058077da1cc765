package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ATManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IATRowFilterAttributes;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Filter used to get/set AT data row objects.
 *
 */
public class UTRowFilter extends Filter implements IATRowFilterAttributes
{

   /* (non-Javadoc)
    * @see com.lorvetro.compatibility.client.Filter#Filter(Server)
    */
   public UTRowFilter(Server aServer)
   {
      // The short passed up selects the filtered object kind in Filter; every constructor funnels
      // through here, so changing it changes what all UTRowFilter instances query.
      super((short) 64, aServer);
   }

   /**
	*Constructor builds up the AT Row.
	*
	* @param atDefName The name of the AT to be used.
	* @param aServer The server associated with this filter.
	 */
   public UTRowFilter(String atDefName, Server aServer)
   {
      this(aServer);
      setObjectIdentifier(atDefName);
      
      // getUTDefinition returns null when the lookup fails, so the object type is only set
      // when a definition was found.
      UTDefinition def = getUTDefinition();
      if (def != null) {
         setObjectType(ATRowTypeHelper.getATRowObjectType(def.getType()));
      }
      
   }

   /**
    * Same as the (String, Server) constructor with the arguments swapped; it adds no behaviour of
    * its own.
    */
   public UTRowFilter(Server aServer, String atDefName)
   {
      this(atDefName, aServer);
   }

   /** Reconstitute filter from persistent storage. */
   private void readObject(ObjectInputStream aInputStream) 
   										throws ClassNotFoundException, IOException
   {
      aInputStream.defaultReadObject();
   }

   /** Place internal filter representation into data object, in preparation for
    *  being persisted.
     */
   private void writeObject(ObjectOutputStream aOutputStream) throws IOException
   {
      // The inner data object must be refreshed before defaultWriteObject, otherwise the persisted
      // form would miss search constraints added since it was last built.
      getInnerData(); // make sure data object is up-to-date
      aOutputStream.defaultWriteObject();
   }

   /**
    * Gets the name of the AT definition this filter applies to.
    *
    * @return The AT definition name.
    */
   public String getUTDefinitionName()
   {
      return getObjectIdentifier();
   }
   
   /**
	* Gets the AT Definition
	* 
	* @return The AT Definition, or null if it could not be retrieved.
	 */
   private UTDefinition getUTDefinition() 
   {
   	try {
   		// Any exception from the lookup, including a failed cast, is swallowed here and reported
   		// to callers as null.
   		UTDefinition atDef = (UTDefinition) getServer().getATDefinitionManager().getObject(getUTDefinitionName());
   		return atDef;
   	}
   	catch (Exception e) {
   		return null;
   	}
   }
   
   /**
    * Gets the AT manager applicable to the filter's AT Definition.
    * 
    * @return The AT Manager.
    * @throws MESException as result of communication error with the server, or
    *                      other error on the server.
    */
   private ATManager getManager() throws MESException {
   	// Unlike getUTDefinition, lookup errors propagate; a null definition is passed straight on to
   	// getATManager.
   	UTDefinition atDef = (UTDefinition) getServer().getATDefinitionManager().getObject(getUTDefinitionName());
   	return getServer().getATManager(atDef);
   }

   /* (non-Javadoc)
    * @see com.lorvetro.compatibility.client.Filter#getCount()
    */
   public long getCount() throws MESException
   {
   	// check for existence of AT definition object in database
   	if (getUTDefinitionName() == null || 
   			getUTDefinitionName().equals("") ||
				getServer().getATDefinitionManager().getObjectFromDB(getUTDefinitionName()) == null) {
   		// A null, empty or unknown definition name counts as zero rows rather than an error, so no
   		// manager is ever requested for it.
   		return 0;
   	}
   	
   	// get the manager, then perform the AT row count operation
   	return getManager().getATRowCount(this);
   }
   
   /* (non-Javadoc)
    * @see com.lorvetro.compatibility.client.Filter#exec()
    */
   public Vector exec() throws MESException
   {
      return exec(true); // get AT rows and details
   }

   /**
    * Perform the AT definitions/rows get.
    *
	 * @param getDetails If true, detailed data for each object is retrieved.
	 * @return Vector with hit objects.
	 * @throws MESException as result of communication error with the server or
	 *                       other error on the server.
	 */
   public Vector exec(boolean getDetails) throws MESException
   {
   	// Starts empty so that an unknown definition name yields an empty Vector rather than null.
   	Vector list = new Vector();
   	
   	// no AT definition name specified, get list of AT definitions
	if (getUTDefinitionName() == null) {
   		// create a sub-filter by which to select the AT definitions
   		UTDefinitionFilter atdFilter = new UTDefinitionFilter(getServer());
   		// With no definition name the filter lists definitions instead of rows; these two
   		// constraints and their order are fixed and do not depend on any constraint added to this
   		// filter.
   		atdFilter.addSearchBy((short) 9, 
   												(short) 3,
   												1);
   		atdFilter.addSearchBy((short) 10,
   												(short) 1,
   												2);
   		// get the AT definitions via the sub-filter
   		list = (Vector)getServer().getATDefinitionManager().getObjects(atdFilter);					
   		return list;
   	}
   	
   	// if specified AT definition does not exist in the database, return empty vector
   	if (getServer().getATDefinitionManager().getObjectFromDB(getUTDefinitionName()) == null) {
   		return list; // empty list
		}
   	
   	return getManager().getATRows(this, getDetails);
   }

   /* (non-Javadoc)
    * @see com.lorvetro.compatibility.client.Filter#getArrayData(String[])
    */
   public Vector getArrayData(String[] qualifiedColumns) throws MESException
   {
   	// No existence check is made here, so an unknown definition name reaches getManager and fails
   	// there.
   	return getManager().getObjectAttributes(qualifiedColumns, this);
   }

   public UTRowFilter forUTRowKeyEqualTo(long value)
   {
      addSearchBy((short) 2, (short) 1, value);
   	return this;
   }

   public UTRowFilter forUTRowNameEqualTo(String value)
   {
      addSearchBy((short) 3, (short) 1, value);
   	return this;
   }

	public UTRowFilter forUTRowNameStartingWith(String value)
   {
      addSearchBy((short) 3, (short) 8, value);
	   return this;
   }

	public UTRowFilter forUTRowNameContaining(String value)
   {
      addSearchBy((short) 3, (short) 10, value);
	   return this;
   }

   public UTRowFilter orderByUTRowName(boolean ascending)
   {
      addOrderBy((short) 3, 
                 ascending ? (short) 1 
                           : (short) 2);
      return this;
   }

   /**
    * Adds a search constraint on an AT column. If the value object that is
    * passed in is of type Keyed and the column holds keys, the key (as a Long)
    * is used in the search rather than the object. If a String is passed in
    * for a date/time column, it is converted to a Time.
    * @param qualifier Column name.
    * @param equalityType Type of equality.
    * @param value Value to compare against.
    * @return Reference to the filter so that more methods can be called on the
    *         same line.
    * @throws MESException as result of communication error with the server or
    *                       other error on the server.
    */
   private UTRowFilter forColumnName(String qualifier, short equalityType,
                                       Object value) throws MESException
   {
   	// pre-process value, if necessary perform translation from top level object to
   	// data type for use in querying database
      if (value instanceof Keyed && getColumnDataType(qualifier) == 8) {
         // For a column of data type 8 a Keyed value is replaced by its key as a Long, so callers
         // may pass either the object or its key.
         value = new Long(((Keyed) value).getKey());
      }
      else if (value instanceof String && getColumnDataType(qualifier) == 6) {
         // For a column of data type 6 a String value is parsed into a Time before use; a string
         // Time cannot parse fails here.
         value = new Time((String)value);
      }
      // Any other value, including an array for the "in" form, passes through unchanged.
      addSearchATRowByColumn(qualifier, equalityType, value);
   	return this;
   }
   
   /**
    * Get the data type of the column name specified.
    * 
    * @param aColumnName The column name.
    * @return Data type, or 0 if no data type.
    * @throws MESException Propagated from server.
    */
   private short getColumnDataType(String aColumnName) throws MESException {
   	UTDefinition def = (UTDefinition) getServer().getATDefinitionManager().getObject(getUTDefinitionName());
   	// Returns 0 when the definition is missing, which matches neither conversion above; an unknown
   	// column name on an existing definition is passed to getDataType without a null check.
   	return (def != null) ? def.getUTColumnDefinition(aColumnName).getDataType() : 0;
   }

   public UTRowFilter forColumnNameContaining(String qualifier, String value) throws MESException
   {
      return forColumnName(qualifier, (short) 10, value);
   }
   public UTRowFilter forColumnNameEqualTo(String qualifier, Object value) throws MESException
   {
      return forColumnName(qualifier, (short) 1, value);
   }
   public UTRowFilter forColumnNameIn(String qualifier, Object array) throws MESException
   {
      // The array is passed untouched because neither conversion in forColumnName applies to a
      // non-Keyed, non-String value.
      return forColumnName(qualifier, (short) 2, array);
   }
   public UTRowFilter forColumnNameGreaterThan(String qualifier, Object value) throws MESException
   {
      return forColumnName(qualifier, (short) 4, value);
   }
   public UTRowFilter forColumnNameLessThanOrEqualTo(String qualifier, Object value) throws MESException
   {
      return forColumnName(qualifier, (short) 7, value);
   }
   public UTRowFilter forColumnNameGreaterThanOrEqualTo(String qualifier, Object value) throws MESException
   {
      return forColumnName(qualifier, (short) 6, value);
   }
   public UTRowFilter forColumnNameLessThan(String qualifier, Object value) throws MESException
   {
      return forColumnName(qualifier, (short) 5, value);
   }
   public UTRowFilter forColumnNameNotEqualTo(String qualifier, Object value) throws MESException
   {
      return forColumnName(qualifier, (short) 3, value);
   }
   public UTRowFilter forColumnNameStartingWith(String qualifier, String value) throws MESException
   {
      return forColumnName(qualifier, (short) 8, value);
   }

   public UTRowFilter forCreatedTimeGreaterThanOrEqualTo(Time atdDayFrom)
	{
      addSearchBy((short) 5, (short) 6, atdDayFrom);
	   return this;
	}

   public UTRowFilter forCreatedTimeOfDayGreaterThanOrEqualTo(Time timeOfDay)
	{
      addSearchBy((short) 5, (short) 15,
                  timeOfDay);
	   return this;
	}

   public UTRowFilter forCreatedTimeLessThan(Time atdDayTo)
	{
      addSearchBy((short) 5, (short) 5, atdDayTo);
	   return this;
	}

   public UTRowFilter forCreatedTimeOfDayLessThan(Time timeOfDay)
	{
      addSearchBy((short) 5, (short) 14, 
                  timeOfDay);
	   return this;
	}

   public UTRowFilter forLastSaveTimeGreaterThanOrEqualTo(Time atdDayFrom)
	{
      addSearchBy((short) 6, (short) 6, atdDayFrom);
	   return this;
	}

   public UTRowFilter forLastSaveTimeOfDayGreaterThanOrEqualTo(Time timeOfDay)
	{
      addSearchBy((short) 6, (short) 15,
                  timeOfDay);
	   return this;
	}

   public UTRowFilter forLastSaveTimeLessThan(Time atdDayTo)
	{
      addSearchBy((short) 6, (short) 5, atdDayTo);
	   return this;
	}

   public UTRowFilter forLastSaveTimeOfDayLessThan(Time timeOfDay)
	{
      addSearchBy((short) 6, (short) 14,
                  timeOfDay);
	   return this;
	}

   public UTRowFilter forSiteIdEqualTo(String siteId)
   {
      addSearchSiteIdBy((short) 1, siteId);
      return this;
   }

   public UTRowFilter forSiteNumberEqualTo(int siteNumber)
   {
      addSearchBy((short) 4, (short) 1, siteNumber);
      return this;
   }

}
