/*
 * Wraps a DATRow data object as a client-side application-table row and converts between the
 * cells' stored strings and typed Java values. Constructors either build an empty row whose cells
 * are laid out from an ATDefinition's column definitions, or adopt an existing DATRow. In both
 * cases initialize loads the definition and rebuilds the detail-row and dependent-row supports
 * from the DATRow. Reads go through getObjectValue and writes through setObjectValue, both chosen
 * by the cell's data type, and setValue also fires a property change. Before serialization
 * getInnerData folds detail and dependent rows back into the DATRow, and readObject and
 * setInnerData call initialize again to rebuild the supports.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DATCell;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ATRowBase
   extends Keyed
{
   /**
    * Maps the Java class that ClassUtility.toClass returns for each supported column type to that
    * type code. It is shared by all instances, filled once by the static block, and read by
    * isValidObjectType to check object values against a column's referenced type.
    */
   protected static Hashtable  classToObjectTypeMap  = new Hashtable();
   
   protected ATDefinition      atDefinition;
   protected DATRow            datRow;
   /**
    * Created in initialize only for ParentATRow instances, or reused and refreshed there if
    * already present; getInnerData reads it when the definition is a parent.
    */
   protected transient         DependentATRowSupport dependentATRowSupport; // Tipically on a ParentATRow Instance
   /**
    * Maps the AT definition key (as Long) of detail rows to the DetailRowSupport holding those
    * rows; getDetailRowSupport fills it lazily and initialize recreates it.
    */
   protected HashMap           detailRowMap;
   
   static
   {
      short[] types = ATColumnDefinition.SUPPORTED_TYPES;
      for(int i = 0; i < types.length; i++)
         classToObjectTypeMap.put(ClassUtility.toClass(types[i]), new Short(types[i]));
   }
   
   /**
    * Delegating to the DATRow constructor first runs initialize on a blank DATRow; only then is
    * the definition created, the cells laid out and the row type copied. initDATRow needs
    * atDefinition, so the assignment must come before it.
    */
   protected ATRowBase(DATDefinition datDefinition, Server server)
   {
      this(new DATRow(), server);
      // Data object must always be initialzed with at least an AT Definition (child or parent).
      markNew();
      atDefinition = ManagerSupport.createATDefinition(datDefinition, server);
      initDATRow();
      datRow.setType(atDefinition.getType());
   }

   protected ATRowBase(ATDefinition atDefinition, Server server)
   {
      this(new DATRow(), server);
      // Data object must always be initialzed with at least an AT Definition (child or parent).
      markNew();
      this.atDefinition = atDefinition;
      initDATRow();
      datRow.setType(atDefinition.getType());
   }

   /**
    * Adopts an existing DATRow; initialize fetches the definition from the row's AT definition
    * key, so the type is copied only when that fetch produced a definition.
    */
   protected ATRowBase(DATRow datRow, Server server)
   {
      super(datRow, server);
      this.datRow = datRow;
      initialize();
      if(atDefinition != null)
         this.datRow.setType(atDefinition.getType());
   }

   /**
    * After the base reset, every cell's flag becomes 1; for blobs, a cell holding "-1" becomes
    * null while one holding "42" keeps its key.
    */
   public void markUnchanged()
   {
      super.markUnchanged();
      DATCell[] cells = datRow.getDataCells();
      for(int i = 0; i < cells.length; i++)
      {
         DATCell cell = cells[i];
         cell.setModificationFlag((short) 1);
         // Blob cells holding no real key (<= 0) are cleared.
         if(   cell.getDataType() == 7
            && cell.getValue() != null 
            && DataConverter.toLong(cell.getValue()) <= 0)
            cell.setValue(null);
      }
   }

   /**
    * Serialization hook: after the default fields are restored, initialize re-fetches the
    * definition and rebuilds the supports, including the transient dependent-row support.
    */
   private void readObject(ObjectInputStream inputStream)
      throws ClassNotFoundException, IOException
   {
      inputStream.defaultReadObject();
      initialize();
   }

   /**
    * Calls getInnerData before default serialization so detail and dependent rows are written into
    * datRow and travel with it.
    */
   private void writeObject(ObjectOutputStream outputStream)
      throws IOException
   {
      getInnerData();
      outputStream.defaultWriteObject();
   }

   /**
    * A row with a negative key is equal only to itself (identity); otherwise two rows are equal
    * when their keys match, so separate instances loaded for the same key compare equal.
    */
   public boolean equals(Object obj)
   {
      boolean result = false;
      if(obj instanceof ATRowBase)
      {
         if(getKey() < 0)
            result = (this == (ATRowBase)obj);
         else 
            result = (getKey() == ((ATRowBase)obj).getKey());
      }
      return result;
   }

   /**
    * Historical rows query the AT definition manager with a historical filter on the key and take
    * the first match; other rows load by key. Exceptions are logged and the current atDefinition,
    * possibly null, is returned; the field is updated as a side effect.
    */
   private ATDefinition fetchATDefinition(long atDefinitionKey)
   {
      try
      {
         if(isHistorical())
         {
            ATDefinitionFilter filter = new ATDefinitionFilter(getServer())
               .forATDefinitionKeyEqualTo(atDefinitionKey);
            filter.setHistorical(true);
            List atDefs  = getServerImpl().getATDefinitionManager().getObjects(filter);
            for(Iterator iterATDefs = atDefs.iterator(); iterATDefs.hasNext();)
            {
               atDefinition = (ATDefinition)iterATDefs.next(); 
               break;
            }
         }
         else 
            atDefinition = (ATDefinition)getServerImpl().getATDefinitionManager().getObject(atDefinitionKey);
      }
      catch(Exception ex)
      {
         EventLog.logException(ex, this, "fetchATDefinition()");
      }
return atDefinition;
   }

   /**
    * Loads blob bytes by key for this row's site, from the historical store when the row is
    * historical; an MESException yields null.
    */
   private byte[] fetchRefrencedBlob(long blobKey)
   {
      byte[] bytes = null;
      try
      {
         if(isHistorical())
            return getServerImpl().getATManager(atDefinition).getHdbDataBlob(blobKey, getSiteId());
         return getServerImpl().getATManager(atDefinition).getDataBlob(blobKey, getSiteId());
      }
      catch(MESException e)
      {}
      return bytes;
   }
    
   /**
    * Returns one converted value per cell in cell order, or an empty array when the row has no
    * cells; a blob cell may cause a server fetch through getObjectValue.
    */
   public Object[] getAllValues()
      throws Exception
   {
      // Get all DATCells from the DATRow.
      DATCell[] datCells = datRow.getDataCells();
      // Allocate an array of the corresponding size.
      int itemCount = 0;
      if(datCells != null)
         itemCount = datCells.length;
      Object[] values = new Object[itemCount];
      // Get value for all DATCells and put the value into the new array.
      for(int i = 0; i < itemCount; i++)
         values[i] = getObjectValue(datCells[i]);
      // The array should then contain an Object value (null, Long, 
      // String, BigDecimal, Time, byte[] ) for each data item.
      return values;
   }

   /**
    * Fetches the definition lazily by the row's AT definition key when none is set yet.
    */
   public ATDefinition getATDefinition()
   {
      if(atDefinition == null)
         atDefinition = fetchATDefinition(datRow.getAtDefinitionKey());
      return atDefinition;
   }

   /**
    * Returns null when the row carries no audit info.
    */
   public Time getAuditTime()
   {
      Time auditTrxTime = null;
      if(datRow.getAuditInfo() != null) 
         auditTrxTime = toTime(datRow.getAuditInfo().getAuditTime());
      return auditTrxTime;
   }

   public String getAuditTrxId()
   {
      String auditTrxId = null;
      if(datRow.getAuditInfo() != null) 
         auditTrxId = datRow.getAuditInfo().getAuditTrxId();
      return auditTrxId;
   }

   public String getClassType()
   {
      return ("ATRow");
   }

   public Time getCreationTime()
   {
      return toTime(datRow.getCreationTime());
   }

   /**
    * Returns the support for one detail definition key, creating and registering an empty one on
    * first request; the map itself is created if absent.
    */
   protected DetailRowSupport getDetailRowSupport(long atDefDetailKey)
   {
      DetailRowSupport detailRowSupport = null;
      if(detailRowMap == null)
         detailRowMap = new HashMap();
      else 
         detailRowSupport = (DetailRowSupport)detailRowMap.get(new Long(atDefDetailKey));
      if(detailRowSupport == null)
      {
         detailRowSupport = new DetailRowSupport(this, null);
         detailRowMap.put(new Long(atDefDetailKey), detailRowSupport);
      }
      return detailRowSupport;
   }

   /**
    * Searches linearly by exact, case-sensitive name and returns the first match or -1; callers
    * turn -1 into an IllegalArgumentException.
    */
   private int getIndex(String columnName)
   {
      int index = -1;
      DATCell[] items = datRow.getDataCells();

      for (int i = 0; i < items.length; i++) {
         if ( items[i].getName().equals(columnName) )
         {
            index = i;
            break;
         }
      }

      return index;
   }

   /**
    * Flattens every detail support's rows into one array on the DATRow, leaving the detail rows
    * untouched when there are none. For parent definitions it also stores the dependent rows, then
    * returns the DATRow itself.
    */
   protected Object getInnerData()
   {
      super.getInnerData();
      Vector v = new Vector();
      for(Iterator i = detailRowMap.values().iterator(); i.hasNext(); )
      {
         DetailRowSupport detailRowSupport = (DetailRowSupport)i.next();
         DATRow[] datRows = (DATRow[])detailRowSupport.getInnerData();
         for(int j = 0; j < datRows.length; j++)
            v.add(datRows[j]);
      }  
      if(v.size() > 0)
         datRow.setDetailRows((DATRow[])v.toArray(new DATRow[1]));
         
      ATDefinition atDef = getATDefinition();
      if (atDef.isParent())
         datRow.setDependentATRows((DATRow[]) dependentATRowSupport.getInnerData());
      
      return datRow;
   }

    /**
    * Get the object referenced by a key in a specific column.
    * @param atreferingColDef An ATColumnDefinition for the column.
    * @param key The key value
    * @return A Response holding the Keyed object, or the error response
    * @throws IllegalArgumentException if the column does not refer to objects
    */
   public Response getKeyed(ATColumnDefinition atreferingColDef,long key) throws IllegalArgumentException
   {
      // Only data type 8 (object key) columns are accepted.
      if(atreferingColDef.getDataType() != 8)
        throw new IllegalArgumentException("This method is only valid for columns that refer to Objects.");

      ObjectManager factory;
      // Rows of an application table are loaded through that table's AT manager, any other
      // referenced type through the object manager for that type.
      if(ATRowTypeHelper.isAnyATRowObjectType(atreferingColDef.getReferencedType()))
      {
          // The column refers to a row of an application table
		 factory = getServerImpl().getATManager(atreferingColDef.getApplicationTable());
      }
      else
         factory = getServerImpl().getObjectManager(atreferingColDef.getReferencedType());

      Response r = new Response();

      // Server failures are not thrown; the exception's own Response is returned in place of the
      // result.
      try
      {
         Keyed keyed = factory.getObject(key, atreferingColDef.getReferencedType());
         r.setResult(keyed);
      }
      catch(MESException e)
      {
        r = e.getResponse();
      }

      return r;
   }


   /**
    * Get the object that is the value of a column
    * @param columnName, The column name
    * @return A Response holding the Keyed object, or an empty Response if the column has no value
    * @throws IllegalArgumentException if there is no such column or the column does not refer to objects
    */
   public Response getKeyed(String columnName) throws IllegalArgumentException
   {
       
       int index = getIndex(columnName);
       if (index < 0)
           throw new IllegalArgumentException("No such column name : " + columnName);
       DATCell datCell = datRow.getDataCells()[index];
       // Object-key cells convert to Long in getObjectValue.
       Long key = (Long) getObjectValue(datCell);
       // An empty cell gives an empty Response without any lookup.
       if (key != null)
       {
           ATColumnDefinition atreferingColDef = atDefinition.getATColumnDefinition(columnName);
           return getKeyed(atreferingColDef,key.longValue() );
       }
       else
       {
           return new Response();
       }
   }

   public Time getLastModifiedTime()
   {
      return toTime(datRow.getLastModifiedTime());
   }

   public String getName()
   {
      return datRow.getName();
   }

   /**
    * Converts the cell's stored string into the Java type for its data type. Types without a case
    * give null, and any conversion exception is dispatched to the event log and also gives null.
    */
   private Object getObjectValue(DATCell datCell)
   {
      Object value = null;
      short itemType = datCell.getDataType();
      try
      {
      	switch(itemType)
      	{
      	   case 2: // Long
      	   case 8: // object key
               value = (datCell.getValue() != null ? new Long(DataConverter.toLong(datCell.getValue())) : null);
               break;
         
            case 3: // Float
               value = (datCell.getValue() != null ? new Float(DataConverter.toFloat(datCell.getValue())) : null);
               break;
         
            case 4: // String
               value = datCell.getValue();
               break;
         
            case 5: // BigDecimal
               // The scale passed to toDecimal is taken from the stored string via
               // getScaleFromString.
               value = (datCell.getValue() != null ? DataConverter.toDecimal(datCell.getValue(), DataConverter.getScaleFromString(datCell.getValue())) : null);
               break;
         
            case 6: // Time
               try {
               value = toTime(datCell.getValue());
               } catch (ParseException pe) { value = null; } 
               break;
         
            // Blob bytes are cached on the cell: the first read with a positive key fetches them
            // through fetchRefrencedBlob and stores them, and later reads return the cached array.
            // A key of 0 or less with no bytes gives null.
            case 7: // blob
               if(datCell.getBlobData() != null)
                  value = datCell.getBlobData();
               else if(datCell.getValue() != null && DataConverter.toLong(datCell.getValue()) > 0 )
               {
                  datCell.setBlobData(fetchRefrencedBlob(DataConverter.toLong(datCell.getValue())));
                  value = datCell.getBlobData();
               }
               break;
         
            case 9: // Boolean
                value = ((datCell.getValue() != null) ?
                         DataConverter.toBoolean(datCell.getValue()) : null);
               break;
         
            // Any failure here yields null locally and is not sent to the event log.
            case 10: // measured value
               try {
               value = ManagerSupport.createMeasuredValue(
                  DataConverter.toMeasuredValue(datCell.getValue()),
                  getServer());
               } catch (Exception e) { value = null; }
               break;
               
            // The result is the text produced by UoMConversionFormat, not a UoMConversion object.
            case 13: // UoM conversion
                value = ((datCell.getValue() != null) ?
                          new UoMConversionFormat(getServer()).formatUoMConversion(DataConverter.toUoMConversion(datCell.getValue())) : null);
                break;
      	}
      }
      catch(Exception x)
      {
         EventLog.dispatchException(x, this, "getObjectValue()");
         value = null;
      }
   return value;
   }

   /**
    * Throws IllegalArgumentException for an unknown column name; otherwise converts that cell via
    * getObjectValue.
    */
   public Object getValue(String columnName)
      throws IllegalArgumentException
   {
      int index = getIndex(columnName);
      if(index < 0)
         throw new IllegalArgumentException("No such column name : " + columnName);
      DATCell datCell = datRow.getDataCells()[index];
      return getObjectValue(datCell);
   }

   /**
    * Creates one cell per column definition, in definition order, carrying name, data type and
    * referenced type, with values unset. Cell positions therefore follow the column order, which
    * setAllValues relies on.
    */
   private void initDATRow()
   {
      datRow.setAtDefinitionKey(atDefinition.getKey());
      List atColDefs = atDefinition.getATColumnDefinitions();

      DATCell[] cells = new DATCell[atColDefs.size()];
      for(int i = 0; i < atColDefs.size(); i++)
      {
         ATColumnDefinition atColDef = (ATColumnDefinition)atColDefs.get(i);
         cells[i] = new DATCell();
         cells[i].setName(atColDef.getName());
         cells[i].setDataType(atColDef.getDataType());
         cells[i].setReferencedType(atColDef.getReferencedType());
      }

      datRow.setDataCells(cells);
   }
    
   /**
    * Called from the DATRow constructor, readObject and setInnerData. Detail rows are grouped by
    * their own AT definition key, each group in its own DetailRowSupport.
    */
   private void initialize()
   {
      // Load the definition and rebuild the detail and dependent row supports
      fetchATDefinition(datRow.getAtDefinitionKey());
      detailRowMap = new HashMap();
      DATRow[] datRowDetails = datRow.getDetailRows();
      if(datRowDetails != null && datRowDetails.length > 0)
      {
         for(int i = 0; i < datRowDetails.length; i++)
         {
           DetailRowSupport detailRowSupport = getDetailRowSupport(datRowDetails[i].getAtDefinitionKey());
           detailRowSupport.addFromInnerData(datRowDetails[i]);
         }
        short modificationFlag = datRow.getModificationFlag();
        // Re-fetch : Detail rows may have been modified.
        if(modificationFlag == 2)
          markUnchanged();
      }
      
      // An existing dependent support is refreshed in place; a new one is built only when this is
      // a ParentATRow.
      if (dependentATRowSupport != null) {
          dependentATRowSupport.refresh(datRow.getDependentATRows());
      } 
      else if(this instanceof ParentATRow) {
          dependentATRowSupport = new DependentATRowSupport(this, datRow.getDependentATRows());
      }
   }
   
   /**
    * A value whose exact class is not in classToObjectTypeMap maps to -1 and is rejected;
    * otherwise the mapped code must equal the column's referenced type. Lookup is by exact class,
    * so subclasses do not match.
    */
   private boolean isValidObjectType(short cellObjectType, Object value)
   {
      boolean result = false;
      Number typeNumber = (Number)classToObjectTypeMap.get(value.getClass());
      short objectType = (typeNumber != null ? typeNumber.shortValue() : -1);

      if((objectType != -1) &&
         (cellObjectType == objectType))
         result = true;
      
      return result;
   }

   /**
    * Only the row's flag changes, to 3; the cells are left as they are.
    */
   public void markAsDeleted()
   {
      datRow.setModificationFlag((short) 3);
   }

   /**
    * Values are matched to cells by position, so the array must follow the definition's column
    * order. A failure partway through leaves the earlier cells already set.
    */
   public void setAllValues(Object values[])
      throws IllegalArgumentException
   {
      int itemCount = datRow.getDataCells().length;
      if(values == null || values.length != itemCount)
          throw new IllegalArgumentException( 
          "Size of value array must match number of columns in the Application Table.");
      else {
        for(int i = 0; i < itemCount; i++)
            setObjectValue(datRow.getDataCells()[i], values[i]);
      }
   }

   protected void setATDefinition(ATDefinition atDefinition)
   {
   this.atDefinition = atDefinition;
   }

   protected void setInnerData(DATRow innerData)
   {
      super.setInnerData(innerData);
      datRow = innerData;
      if(datRow != null)
      {
         initialize();
         fireRefreshed();  
      }
   }

   protected void setKey(long key)
   {
   datRow.setKey(key);
   }

   /**
    * Validates the value against the cell's data type and stores it as a string. Null clears the
    * value for every type except blob. A mismatch throws IllegalArgumentException, and the cell is
    * left unchanged except for a blob, whose flag and key are adjusted before the type check.
    */
   private void setObjectValue(DATCell datCell, Object value)
      throws IllegalArgumentException
   {
      short itemType = datCell.getDataType();
   
      switch(itemType)
      {
         // Numbers and strings pass if their text parses as a Long, and that text is stored as
         // given: "0042" is stored as "0042", while 3.5 is rejected.
         case 2: // Long
         if (value == null)
            datCell.setValue(null);
         else {
            if(!(value instanceof Number) && !(value instanceof String)) 
               throw new IllegalArgumentException(
                  "Value type mismatch - Long value required for this parameter.");
            else {
              if(((value instanceof Number) && value != null) || (value instanceof String))
              {
                 try
                 {
                   // The parsed Long only validates the text; it is not stored.
                   Long val =  new Long(value.toString());
                   datCell.setValue(value.toString());
                 }
                 catch (NumberFormatException nfe)
                 {
                     throw new IllegalArgumentException(
                     "Value type mismatch - Long value required for this parameter");
                 }
              }   
            }
         }
         break;

      case 3: // Float
         if(value == null)
            datCell.setValue(null);
         else {
            if(!(value instanceof Number) && !(value instanceof String)) 
               throw new IllegalArgumentException(
                  "Value type mismatch - Float value required for this parameter.");
            else  {
               // The text must parse as a Float, so "1e3" passes and is stored as "1e3".
               try
                 {
                    Float val =  new Float(value.toString());
                    datCell.setValue(value.toString());
                 }
                 catch (NumberFormatException nfe)
                 {
                     throw new IllegalArgumentException(
                     "Value type mismatch - Float value required for this parameter");
                 }
               }   
            }
         break;

      
      case 4: // String
         if (value == null)
            datCell.setValue(null);
         else {
            if(value instanceof String)
            {
               // Backspace and form feed characters are rejected.
               if ((value.toString().indexOf("\b") != -1) || (value.toString().indexOf("\f") != -1))
                  throw new IllegalArgumentException("Value include illegal characters.");
               datCell.setValue((String)value);
            }
            else
               throw new IllegalArgumentException(
                  "Value type mismatch - String value required for this parameter.");
         }
         break;
            
      case 5: // BigDecimal
         if (value == null)
            datCell.setValue(null);
         else {
            if(!(value instanceof Number) && !(value instanceof String)) 
            {
               // If instance of value is Number or String the Number must be in the proper format and scale.
               throw new IllegalArgumentException(
                  "Value type mismatch - BigDecimal value required for this parameter.");
            }
            else {
               // A BigDecimal is stored through fromDecimal; other numbers and strings are stored
               // as their own text once it parses as a BigDecimal, e.g. "1.50".
               if(value instanceof BigDecimal)
                  datCell.setValue(DataConverter.fromDecimal((BigDecimal)value));
               else {
                 if((value instanceof Number) || (value instanceof String))
                 {
                    try
                    {
                      BigDecimal val =  new BigDecimal(value.toString());
                      datCell.setValue(value.toString());
                    }
                    catch (NumberFormatException nfe)
                    {
                        throw new IllegalArgumentException(
                        "Value type mismatch - BigDecimal value required for this parameter"); 
                    }
                 }   
               }
            }
         }
         break;

      case 6: // Time
         if (value == null)
            datCell.setValue(null);
         else {
            // A String is first parsed by the Time constructor and then stored through
            // fromCalendar, like Calendar and Time values; a Date uses fromDate.
            if(value instanceof String) value = new Time((String)value); 
            if(value instanceof Calendar)
               datCell.setValue(DataConverter.fromCalendar((Calendar)value));
            else {
               if(value instanceof Time)
                  datCell.setValue(DataConverter.fromCalendar(((Time)value).getCalendar()));
               else 
                  if(value instanceof Date)
                     datCell.setValue(DataConverter.fromDate((Date) value));
                  else 
                     throw new IllegalArgumentException(
                        "Value type mismatch - Calendar value required for this parameter.");
               }
            }  
         break;

      case 7: // blob
         // The cell is flagged 2 before the value is checked. When the row flag is 0 the key
         // becomes -1; otherwise a missing or non-positive key is cleared and a positive one is
         // kept. A null value stores an empty byte array.
         datCell.setModificationFlag((short) 2);
         if(datRow.getModificationFlag() == 0)
            datCell.setValue(DataConverter.fromLong(-1));
         else
            if(datCell.getValue() == null || DataConverter.toLong(datCell.getValue()) <= 0)
              // A loaded blob keeps its key; cells without a real key are cleared.
              datCell.setValue(null);
         if(value == null)
            datCell.setBlobData(new byte[0]);
         else {
           if(value instanceof byte[])
              datCell.setBlobData((byte[])value);
           else 
              throw new IllegalArgumentException(
                 "Value type mismatch - byte[] value required for this parameter.");
         }
         break;
   
      // A Keyed object stores its key; a number or string must parse as a Long and is stored as
      // its text.
      case 8: // object key
         if (value == null)
            datCell.setValue(null);
         else {
            if(!(value instanceof Number) && !(value instanceof String)) 
            {
               if (value instanceof Keyed)
               {
                  long key = ((Keyed)value).getKey();
                  datCell.setValue(DataConverter.fromLong(key));
               }
               else
                  if(!(value instanceof ATRowBase))
                           throw new IllegalArgumentException(
                  "Value type mismatch - object (Keyed) or object key (Long) required for this parameter.");
            }
            else {
              if(((value instanceof Number) && value != null) || (value instanceof String))
              {
                  try
                  {
                    Long val =  new Long(value.toString());
                    datCell.setValue(value.toString());
                  }
                  catch (NumberFormatException nfe)
                  {
                      throw new IllegalArgumentException(
                      "Value type mismatch - object (Keyed) or object key (Long) required for this parameter.");
                  }
              }   
            }
         }
         break;
      
      case 9: // Boolean
         if (value == null)
            datCell.setValue(null);
         else {
            // Only Boolean instances are accepted and stored through fromBoolean.
            if(value instanceof Boolean)
               datCell.setValue(DataConverter.fromBoolean((Boolean)value));
            else
               throw new IllegalArgumentException(
                  "Value type mismatch - Boolean value required for this parameter.");
         }
         break;
         
         case 10: // measured value
            if(value == null)
         datCell.setValue(null);
            else {
         // Value, scale and symbol are combined into one string by fromMeasuredValue.
         if(value instanceof MeasuredValue)
            datCell.setValue(DataConverter.fromMeasuredValue(((MeasuredValue)value).getValue(),((MeasuredValue)value).getScale(),((MeasuredValue)value).getSymbol()));
         else
            throw new IllegalArgumentException(
               "Value type mismatch - String value required for this parameter.");
      }
         break;
         
         case 13: // UoM conversion
           if(value == null) {
         datCell.setValue(null);
         }
           else {
         // The UoMConversion's DUoMConversion inner data is what gets converted and stored.
         if ( value instanceof UoMConversion )
         {
            UoMConversion conv = (UoMConversion)value;
            DUoMConversion uomConversion = (DUoMConversion)conv.getInnerData();
            datCell.setValue(DataConverter.fromUoMConversion(uomConversion));
         }
         else {
            throw new IllegalArgumentException("Value type mismatch - String value required for this parameter.");
         }
      }
         break;
      }
   }

   /**
    * Delegates by column name, so every rule of setValue(String, Object) applies.
    */
   public void setValue(ATColumnDefinition atColDef, Object value)
      throws IllegalArgumentException
   {
   setValue(atColDef.getName(), value);
   }

   /**
    * Rejects unsaved rows, captures the old converted value, locates the cell, checks object
    * references, stores the value and then fires a property change with the old and new converted
    * values.
    */
   public void setValue(String columnName, Object value)
      throws IllegalArgumentException
   {
   
      if(value instanceof ATRowBase)
      {
         if(((Keyed)value).isNew())  
            throw new IllegalArgumentException(
               "The object must be saved before it can be added to a row.");
      }
   
      // getValue already throws for unknown names, so reading the old value also validates the
      // column before the index check.
      Object oldValue = getValue(columnName);
   
      int index = getIndex(columnName);
      if (index < 0)
         throw new IllegalArgumentException("No such parameter name : " + columnName);
		
      DATCell datCell = datRow.getDataCells()[index];
   
      short cellDataType = datCell.getDataType();

      // Check that an object value matches the type referenced by the column
        if (cellDataType == 8 && value instanceof Keyed)
      {
        ATColumnDefinition atColDef = getATDefinition().getATColumnDefinition(columnName);
		
        if (ATRowTypeHelper.isAnyATRowObjectType(atColDef.getReferencedType()))
        {
            // value is of type Keyed (ATRowBase) and column refers to an AT
            // therefore if value is of type ATRowBase their AT key muss match with
            // the AT key of the referencedApplicationTableKey of the column
            // otherwise the AT of the value is wrong and client most do something
            // equivalent to setValue(column, null) if he can't find the right row
            if (!(value instanceof ATRowBase && ((ATRowBase) value).getATDefinition().getKey() == atColDef.getReferencedKey()))
            {
                String atDefMasterName = "";
                try {
                   ATDefinition atDefMaster = (ATDefinition) getServerImpl().getATDefinitionManager().getObject(atColDef.getReferencedKey());
                   atDefMasterName = atDefMaster.getName();
                }catch (MESException e) {}
                throw new IllegalArgumentException("Invalid object type.  The value must be an ATRow from the table: " + atDefMasterName);
            }
                    
        }
        else
        {
        	// For referenced type 60, an ATDefinition that is dependent is rejected before the
        	// general class check.
        	if (atColDef.getReferencedType() == 60
        			&& value instanceof ATDefinition
        			&& ((ATDefinition) value).isDependent())
        			throw new IllegalArgumentException(MessageFormat.format("The dependent ATDefinition (name={0}) cannot be referenced.",
        					((ATDefinition) value).getName()));
            if(!isValidObjectType(atColDef.getReferencedType(), value))
            {
                throw new IllegalArgumentException("Invalid object type: "+com.lorvetro.core.utility.Utility.stripClassName(value.getClass().getName())); 
            }
        }
      } 

       // Numbers and strings skip the reference checks and reach storage directly; only Keyed
       // values in object-key columns are checked.
       setObjectValue(datCell, value);
       firePropertyChange(columnName, oldValue, getValue(columnName));
   }

   /**
    * Holds the dependent rows of a parent row and a second index grouping them by their
    * definition's key. addObject, removeObject and refresh keep the index in step with the base
    * list.
    */
   class DependentATRowSupport extends DependentListSupportForKeyedObject {
	  /**
	   * Maps a dependent AT definition key to the rows of that definition.
	   */
	  HashMap<Long, Vector> dependentATRowVectorMap = new HashMap<Long, Vector>();
	  
      DependentATRowSupport(AbstractClient owner, DATRow[] objects) {
         super(owner, objects);
         populateHashMap(getAllObjects());
      }

      protected boolean addObject(Object object) {
         addToHashMap(object);
         return super.addObject(object);
      }

      protected Object fromInnerData(Object data) {
         return new DependentATRow((DATRow) data, (ParentATRow) owner);
      }

      /**
       * Returns a clone so callers cannot change the index, or an empty Vector when that
       * definition has no rows.
       */
      protected Vector getDependentATRows(ATDefinition dependentATDefinition) {
    	  Vector list = dependentATRowVectorMap.get(new Long(dependentATDefinition.getKey()));
          return (list != null ? (Vector) list.clone() : new Vector());
      }
      
      protected Class getInnerType() {
         return DATRow.class;
      }

      /**
       * Empties each group and clears the index before the base refresh, then rebuilds it from all
       * objects.
       */
      protected void refresh(Object[] objects) {
		 for (Vector dependentVector : dependentATRowVectorMap.values()) {
		      dependentVector.removeAllElements();
		 }
		 dependentATRowVectorMap.clear();
		 super.refresh(objects);
		 populateHashMap(getAllObjects());
      }

      protected boolean removeObject(Object object) {
    	  removeFromHashMap(object);
          return super.removeObject(object);
      }

      protected Object toInnerData(Object target) {
    	  return ((DependentATRow) target).getInnerData();
      }
      
      /**
       * Creates the group vector when the first row of a definition arrives.
       */
      private void addToHashMap(Object object) {
         DependentATRow dependentATRow = (DependentATRow) object;
         Long keyMap = new Long(dependentATRow.getATDefinition().getKey());
         Vector dependentVector = dependentATRowVectorMap.get(keyMap);
         if (dependentVector == null) {
            dependentVector = new Vector();
            dependentATRowVectorMap.put(keyMap, dependentVector);
         }
         dependentVector.add(object);
      }
      
      private void populateHashMap(List allObjects) {
    	  for (int i = 0; i < allObjects.size(); i++) {
    		  addToHashMap(allObjects.get(i));
    	  }
      }
      
      /**
       * Does nothing when the row's definition has no group.
       */
      private void removeFromHashMap(Object object) {
         DependentATRow dependentATRow = (DependentATRow) object;
         Long keyMap = new Long(dependentATRow.getATDefinition().getKey());
         Vector dependentVector = dependentATRowVectorMap.get(keyMap);
         if (dependentVector != null) {
            dependentVector.remove(object);
         }
      }
  }
   
   
   /**
    * Holds the detail rows of one detail definition, turning DATRows into row objects and back
    * through each row's getInnerData.
    */
   class DetailRowSupport
      extends OwnerListSupport
   {
      DetailRowSupport(ATRowBase owner, DATRow[] objects)
      {
         super(owner, objects);
      }

      protected void addFromInnerData(Object data)
      {
         ATRowBase atRow = (ATRowBase)fromInnerData(data);
         addObject(atRow);
      }
   
      /**
       * Rows are built with the outer row's server; row types other than 2 become a plain
       * ATRowBase.
       */
      protected Object fromInnerData(Object data)
      {
         // Row type 2 marks a parent row
         if(2 == ((DATRow)data).getType())
            return new ParentATRow((DATRow)data, ATRowBase.this.getServer());
         else 
            return new ATRowBase((DATRow)data, ATRowBase.this.getServer());  
      }
   
      protected Class getInnerType()
      {
         return DATRow.class;
      }
      
      protected Object toInnerData(Object target)
      {
         return ((ATRowBase)target).getInnerData();
      }
   }
}
