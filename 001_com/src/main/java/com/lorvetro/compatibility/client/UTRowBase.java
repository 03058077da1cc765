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

public class UTRowBase extends Keyed 
{
  // The wrapped DATRow.
  protected DATRow datRow;
  protected UTDefinition atDefinition;
  protected HashMap detailRowMap;
  protected transient DependentATRowSupport dependentATRowSupport;
  
  protected static Hashtable classToObjectTypeMap = new Hashtable();

  // Build the map that tracks the object type for each java class.
  static 
  {
    short[] types = UTColumnDefinition.SUPPORTED_TYPES;
      
    for (int i=0; i < types.length; i++) 
    {
      classToObjectTypeMap.put(ClassUtility.toClass(types[i]), new Short(types[i]));
    }
  }
  
class DetailRowSupport
  extends OwnerListSupport
{
  /**
   * Constructs a DetailRowSupport with the specified owner and
   * inner objects.
   *
   * @param    owner          The owner of this list.
   * @param    objects        The inner objects to support.
   */

  DetailRowSupport( UTRowBase owner, DATRow[] objects)
  {
    super(owner, objects);
  }

  /**
   * Creates a row from a DATRow data structure and adds it to this list.
   *
   * @param    data           The DATRow that is inner data to the row.
   */

  protected void addFromInnerData( Object data )
  {
    UTRowBase atRow = (UTRowBase) fromInnerData( data );
    addObject((Object) atRow);
  }

  /**
   * Creates a UTRowBase, or a ParentUTRow for parent rows, from a DATRow data structure.
   *
   * @param    data           The DATRow that is inner data to the row.
   *
   * @return   The new row instance.
   */

  protected Object fromInnerData( Object data )
  {
      // row type 2 denotes a parent row
      if (2 == ((DATRow)data).getType())
      {
          return new ParentUTRow( (DATRow)data, UTRowBase.this.getServer());
      }
    return new UTRowBase( (DATRow)data, UTRowBase.this.getServer());
  }

  /**
   * Returns the class of objects maintained in this list.
   *
   * @return   Class The class of objects maintained in this list.
   */

  protected Class getInnerType()
  {
    return DATRow.class;
  }

  /**
   * Retrieves the inner data of an Object maintained in this list.
   *
   * @param    target         The target Keyed whose inner data is to be retrieved.
   *
   * @return   Object The inner data representation of the object.
   */

  protected Object toInnerData( Object target )
  {
    return ((UTRowBase)target).getInnerData();
  }
}

class DependentATRowSupport
  extends DependentListSupportForKeyedObject
{
  // HashMap to manage Vectors of DependentUTRows, keyed by their definition key.
  HashMap dependentATRowVectorMap = new HashMap();

  /**
   * Constructs a DependentATRowSupport with the specified owner and
   * inner objects.
   *
   * @param    owner          The owner of this list.
   * @param    objects        The inner objects to support.
   */

  DependentATRowSupport( AbstractClient owner, DATRow[] objects )
  {
    super(owner, objects);
    populateHashMap(getAllObjects());
  }

  /**
   * Adds an object to the dependentATRowVectorMap and to this list.
   *
   * @param    object         Add the specified objects to this list.
   * @return   boolean        True if successfull
   */
    
  protected boolean addObject( Object object )
  {
    addToHashMap(object);
    return super.addObject(object);
  }

  /**
   * Creates a DependentUTRow from a DATRow data structure.
   *
   * @param    data           The DATRow that is inner data to the object.
   *
   * @return   The new DependentUTRow instance.
   */

  protected Object fromInnerData( Object data )
  {
    return new DependentUTRow((DATRow)data, (ParentUTRow)owner);
  }

  /**
   * Looks up and returns a Vector containing a list of DependentATRow having 
   * the specified UTDefinition
   *
   * @param    dependentATDefinition 
   * @return   Vector containing DependentUTRow.  The Vector may be empty
   *           if no DependentUTRows exist.
   */

  protected Vector getDependentATRows(UTDefinition dependentATDefinition)
  {
    Vector result;
    // A clone is returned so callers cannot alter the map's vector; an unknown definition gives an
    // empty Vector, never null.
    Vector list = (Vector)dependentATRowVectorMap.get(new Long(dependentATDefinition.getKey()));
    if (list != null)
    {
      result = (Vector)list.clone();
    } else {
      result = new Vector();
    }
    return result;
  }
    
  /**
   * Returns the class of objects maintained in this list.
   *
   * @return   Class The class of objects maintained in this list.
   */

  protected Class getInnerType()
  {
    return DATRow.class;
  }

  /**
   * Clears existing rows, and sets the inner objects maintained in this list.
   *
   * @param    objects        The new inner objects of this list.
   */

  protected void refresh( Object[] objects )
  {
    // Clear the dependent row vectors first, since the refresh does not
    // go through removeObject().
    Iterator iter = dependentATRowVectorMap.values().iterator();
    while (iter.hasNext())
    {
      Vector dependentVector = (Vector) iter.next();
      dependentVector.removeAllElements();
    }
    dependentATRowVectorMap.clear();
 
    super.refresh(objects);

    // Regenerate the vector containing DependentATRows.
    populateHashMap(getAllObjects());
  }

  /**
   * Removes the dependent row from the dependentATRowVectorMap and from this list.
   *
   * @param    object         The object to remove.
   *
   * @return   boolean        The result of removing the object from this list.
   */

  protected boolean removeObject( Object object )
  {
    removeFromHashMap(object);
    return super.removeObject(object);
  }

  /**
   * Retrieves the inner data of an Object maintained in this list.
   *
   * @param    target         The target Keyed whose inner data is to be retrieved.
   *
   * @return   Object The inner data representation of the object.
   */

  protected Object toInnerData( Object target )
  {
    return ((DependentUTRow)target).getInnerData();
  }

  /**
   * Adds the specified Object to the vector using the type definition as the key.  If 
   * there is a vector for this type, the object will be added.  Otherwise, a new vector 
   * will be created and added to the map.
   *
   * @param    object      
   */

  private void addToHashMap(Object object)
  {
    DependentUTRow dependentATRow = (DependentUTRow)object;
    Long keyMap = new Long(dependentATRow.getUTDefinition().getKey());
    Vector dependentVector = (Vector)dependentATRowVectorMap.get(keyMap);
    
    if (dependentVector == null)
    {
      dependentVector = new Vector();
      dependentATRowVectorMap.put(keyMap, dependentVector);
    }
    dependentVector.add(object);
  }    

  /**
   * Populates the dependentATRowVectorMap from the given dependent rows.
   *
   * @param    allObjects      A List containing DependentATRows to add to the dependentATRowVectorMap.
   */

  private void populateHashMap(List allObjects)
  {
    for (int i=0; i<allObjects.size(); i++)
    {
      addToHashMap(allObjects.get(i));
    }
  }

  /**
   * Removes the specified dependent row from the hashmap.
   *
   * @param    object      The object to remove from the vector.
   */

  private void removeFromHashMap(Object object)
  { 
    DependentUTRow dependentATRow = (DependentUTRow)object;
    Long keyMap = new Long(dependentATRow.getUTDefinition().getKey());
    Vector dependentVector = (Vector)dependentATRowVectorMap.get(keyMap);
    // A row whose definition has no vector is ignored; an emptied vector stays in the map.
    if (dependentVector != null)
    {
      dependentVector.remove(object);
    }
  }
}


  /**
   * Constructs an UTRowBase with the specified parameters, and
   * the specified Server.
   *
   * @param    datRow
   * @param    server         The Server to use with this UTRowBase.
   */

  protected UTRowBase( DATRow datRow, Server server )
  {
    super(datRow, server);
    this.datRow = datRow;
    initialize();
    // atDefinition may be null when the fetch failed; then the DATRow type is left as received.
    if (atDefinition != null)
    {
        // keep the DATRow type in step with its definition
        this.datRow.setType(atDefinition.getType());
    }
  }

  /**
   * Constructs an UTRowBase with the specified parameters, and
   * the specified Server.
   *
   * @param    datDefinition
   * @param    server         The Server to use with this UTRowBase.
   */

  protected UTRowBase( DATDefinition datDefinition, Server server )
  {
    // The chained constructor fetches a definition for key of a new, empty DATRow; the given
    // definition then replaces it and initDATRow builds one empty cell per column in column order.
    this(new DATRow(), server);
    markNew();
    atDefinition = ManagerSupport.createATDefinition(datDefinition, server);
    initDATRow();
    datRow.setType(atDefinition.getType());
  }

  /**
   * Constructs an UTRowBase with the specified parameters, and
   * the specified Server.
   *
   * @param    atDefinition
   * @param    server         The Server to use with this UTRowBase.
   */

  protected UTRowBase( UTDefinition atDefinition, Server server )
  {
    this( new DATRow(), server);
    markNew();
    this.atDefinition = atDefinition;
    initDATRow();
    datRow.setType(atDefinition.getType());
  }
  
  /**
   * The UTRow is marked as not changed and the DATCell's ModificationFlags are also
   * marked as unchanged.
   */
  @Override
  public void markUnchanged()
  {
    super.markUnchanged();
    DATCell[] cells = datRow.getDataCells();
    for (int i=0; i < cells.length; i++)
    {
      DATCell cell = cells[i];
      // Modification flag 1 marks each cell unchanged, matching the row-level state set by super.
      cell.setModificationFlag((short) 1);
      
      // set the empty blob key to null for runtime
      if (7 == cell.getDataType() &&
               cell.getValue() != null &&
               DataConverter.toLong(cell.getValue()) <= 0)
      {
        cell.setValue(null);                                
      }
    }
  }

  /**
   * dependentATRowSupport is transient, so initialize must run after default reading to rebuild
   * the detail map, the definition and, for parent rows, the dependent support.
   */
  private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException
  {
    aInputStream.defaultReadObject();
    initialize();
  }

  /**
   * getInnerData copies detail and dependent rows into datRow first, so the serialized DATRow
   * carries them; the support objects are rebuilt from it in readObject.
   */
  private void writeObject(ObjectOutputStream aOutputStream)
    throws IOException
  {
    // sync the detail and dependent rows into the DATRow before writing
    getInnerData();
    aOutputStream.defaultWriteObject();
  }
  
  /**
   * This overrides the normal java.lang.Object.equals to define real semantics for AbstractClient.equals  .  In the
   * compatibility layer the == semantics are inadequate.  Two compatibility instances
   * that wrap the same server object must return true when compared using the
   * equals() method.
   */
  public boolean equals( Object obj )
  {
    boolean result = false;

    if ( obj instanceof UTRowBase )
    {
      // A negative key means the row has not been saved, so only identity counts; saved rows are
      // equal when their keys match. Two unsaved rows are equal only when they are the same
      // instance.
      if ( getKey() < 0 )
      {
        result = (this == (UTRowBase)obj);
      }
      else
      {
        result = (getKey() == ((UTRowBase)obj).getKey());
      }
    }

    return result;
  }

  /**
   * Fetches this UTRowBase's ATDefinition
   *
   *@param    atDefinitionKey
   * @return   The referenced ATDefinition
   */

  private UTDefinition fetchATDefinition(long atDefinitionKey)
  {
    try
    {
        // Historical rows look up the definition through a historical filter; the first match is
        // used, and with no match atDefinition is left as it was.
        if (this.isHistorical())
        {
            UTDefinitionFilter filter = 
                new UTDefinitionFilter(getServer()).forATDefinitionKeyEqualTo(atDefinitionKey);
            filter.setHistorical(true);
            
            List atDefs = getServerImpl().getATDefinitionManager().getObjects(filter);                
            Iterator iterATDefs = atDefs.iterator();
            if (iterATDefs.hasNext())
            {
              atDefinition = (UTDefinition) iterATDefs.next();
            }
        }
        else 
        {
          atDefinition = (UTDefinition) getServerImpl().getATDefinitionManager().getObject(atDefinitionKey);
        }
    } catch (Exception ex) {
        EventLog.logException(ex, this, "fetchATDefinition()");
      }
    return atDefinition;
  }

  /**
   * Fetches a referenced blob
   *
   *@param    blobKey
   * @return   The referenced byte [].  If the datRow used to 
   *           create this object is from the history db, then 
   *           the referenced data will be fetched from the history
   *           db.
   */

  private byte[] fetchRefrencedBlob(long blobKey)
  {
    // Any MESException while fetching yields null, so an unreadable blob looks like an absent one
    // to callers.
    try
    {
      if (isHistorical())
        return getServerImpl().getATManager(this.atDefinition).getHdbDataBlob(blobKey, getSiteId());
      
      return getServerImpl().getATManager(this.atDefinition).getDataBlob(blobKey, getSiteId());
    }
    catch (MESException e)
    {
        return null;
    }
  }

  /**
   * Returns all the values from this Application Row.
   * The Long is the key of a referenced Keyed object.
   *
   * @return   An Object[] containing all the values from this Application Row.
   */
    
  public Object[] getAllValues() throws Exception
  {
    DATCell[] datCells = datRow.getDataCells();
    
    int itemCount = 0;
    
    if ( datCells != null )
    {
      itemCount = datCells.length;
    }
    Object[] values = new Object[itemCount];
    for (int i=0; i< itemCount; i++) {
      values[i] = getObjectValue(datCells[i]);
    }
    return values;
  }

  /**
   * Retrieves the ATDefinition for this UTRowBase.
   *
   * @return   The ATDefinition for this UTRowBase.
   */

  
  public UTDefinition getUTDefinition()
  {
    if (atDefinition == null)
    {
      atDefinition = fetchATDefinition(datRow.getAtDefinitionKey());
    }
    return atDefinition;
  }

  /**
   * Returns the time of the audit transaction of the last time this object was modified.
   *
   * @return   The time of the audit transaction of the last time this object was modified.
   */

  public Time getAuditTime()
  {
    return (datRow.getAuditInfo() != null ? toTime(datRow.getAuditInfo().getAuditTime()) : null);
  }

    /**
     * Returns the audit transaction identifier of the last time this object was modified.
     *
     * @return The audit transaction identifier of the last time this object was modified.
     */
    public String getAuditTrxId()
    {
        return (datRow.getAuditInfo() != null ? datRow.getAuditInfo().getAuditTrxId() : null);
    }
  
  /**
   * Returns the name of the Class type wrapped by this facade.
   *
   * @return   The name of the Class type wrapped by this facade.
   */

  public String getClassType()
  {
    return "ATRow";
  }

  /**
   * Returns the date-time this Application Table Row was created.
   *
   * @return   The date-time this Application Table Row was created.
   */

  public Time getCreationTime()
  {
    return toTime(datRow.getCreationTime());
  }

  /**
   * Retrieves the DetailRowSupport for the specified detail definition key, and 
   * creates one if it does not exist.
   *
   * @param    atDefDetailKey The key of the detail ATDefinition.
   *
   * @return   The DetailRowSupport for the key.
   */

  protected DetailRowSupport getDetailRowSupport( long atDefDetailKey )
  {
    // The map is created lazily; each detail definition key gets one DetailRowSupport, created on
    // first request.
    DetailRowSupport detailRowSupport = null;
    
    if (detailRowMap == null)
    {
      detailRowMap = new HashMap();
    } else {
      detailRowSupport = (DetailRowSupport) detailRowMap.get(new Long(atDefDetailKey));
    }
      
    if (detailRowSupport == null)
    {
      detailRowSupport = new DetailRowSupport(this, null);
      detailRowMap.put(new Long(atDefDetailKey), detailRowSupport);
    }
    
    return detailRowSupport;
  }

  /**
   * Determine the index of the DATCell in the specified DATRow that has the given name.
   *
   * @param    columnName 
   * 
   * @return   The index of the matching row, -1 if not found. 
   */

  private int getIndex(String columnName)
  {
     DATCell[] items = datRow.getDataCells();
     for (int i=0;i<items.length;i++)
     {
       if (items[i].getName().equals(columnName))
       {
         return i;
       }
     }
     return -1;
  }

  /**
   * Returns the inner data object that corresponds to this Keyed.
   *
   * @return   The inner data object that corresponds to this Keyed.
   */

  protected Object getInnerData()
  {
    // The detail rows of every detail support are gathered into one array; when there are none,
    // the DATRow keeps whatever detail rows it already had.
    super.getInnerData();
    DATRow[] datRows;
    DetailRowSupport detailRowSupport;
    Vector v = new Vector();
 
    // Extract the details from the wrapper vector, and add to the DATrow.
    Iterator iter = detailRowMap.values().iterator();
    while (iter.hasNext())
    {
      detailRowSupport = (DetailRowSupport) iter.next();
      datRows = (DATRow[]) detailRowSupport.getInnerData();
      for (int i=0; i<datRows.length; i++)
      {
        v.add(datRows[i]);
      }
    }
    
    if (v.size() > 0)
    {
      datRow.setDetailRows((DATRow[])v.toArray(new DATRow[1]));
    }

    UTDefinition atDef = getUTDefinition();
    // Only parent definitions carry dependent rows; for them dependentATRowSupport must be set,
    // which initialize does for ParentUTRow instances.
    if (atDef.isParent())
    {
        datRow.setDependentATRows((DATRow[])dependentATRowSupport.getInnerData());
    }
    
    return datRow;
  }

  /**
   * Gets an the Object which the specified Application Table foreign key
   * (column) refers to.
   *
   * @param    atreferingColDef      The Application Table column that refers to the object.
   * @param    key                   The object's key.
   * @return   Response              The response holding the referenced object.
   */
    
  public Response getKeyed(UTColumnDefinition atreferingColDef, long key)
      throws IllegalArgumentException
  {
    // Only data type 8 columns hold object references; others are rejected before any lookup.
    if (atreferingColDef.getDataType() != 8)
    {
      throw new IllegalArgumentException("This method is only valid for columns that refer to Objects.");
    }
    
    ObjectManager factory;
    // Rows of application tables come from the table's own manager; other referenced types come
    // from the general object manager.
    if (ATRowTypeHelper.isAnyATRowObjectType(atreferingColDef.getReferencedType()))
     factory = getServerImpl().getATManager(atreferingColDef.getApplicationTable());
   else
     factory = getServerImpl().getObjectManager(atreferingColDef.getReferencedType());

    Response r = new Response();

    try
    {
      Keyed keyed = factory.getObject(key, atreferingColDef.getReferencedType());
      
      r.setResult(keyed);
    }
    catch (MESException e)
    {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * Returns the object which the specified Application
   * Table foreign key (column) refers to.
   *
   * @param    columnName     The name of the desired column.
   * @return   Response  The response holding the referenced object, or an empty
   *                      response if the column has no value.
   */
    
  public Response getKeyed(String columnName)
    throws IllegalArgumentException
  {
    int index = getIndex(columnName);
    if (index < 0)
    {
      throw new IllegalArgumentException("No such column name : " + columnName);
    }

    DATCell datCell = datRow.getDataCells()[index];

    Long key = (Long) getObjectValue(datCell);
    
    // An empty cell yields an empty Response instead of an error.
    return (key != null ? getKeyed(atDefinition.getUTColumnDefinition(columnName), key.longValue()) : new Response());
  }

  /**
   * Returns the date-time this Application Table Row was last modified.
   *
   * @return   The date-time this Application Table Row was last modified.
   */

  public Time getLastModifiedTime()
  {
    return toTime(datRow.getLastModifiedTime());
  }

  /**
   * Returns the name of this Application Table Row.
   *
   * @return   The name of this Application Table Row.
   */

  public String getName()
  {
    return datRow.getName();
  }
  
  private Object getObjectValue(DATCell datCell)
  {
     short itemType = datCell.getDataType();
     try
     {
       switch(itemType)
       {
        case 8:
        case 2:
          // Types 8 and 2 both read as Long keys or values; any conversion failure falls to the
          // outer catch, is dispatched, and returns null.
          return (datCell.getValue() != null ? new Long(DataConverter.toLong( datCell.getValue() )) : null);
        case 6:
          // An unparsable time reads as null rather than failing.
          try
                    {
            return toTime( datCell.getValue() );
          }
          catch (ParseException pe)
          {
            return null;
          }
        case 4:
          return datCell.getValue();
        case 3:
          return (datCell.getValue() != null ? new Float(DataConverter.toFloat(datCell.getValue())) : null);
        case 9:
          return (datCell.getValue() != null ? DataConverter.toBoolean( datCell.getValue() ) : null);
        case 5:
          // The scale is taken from the stored string, so a value stored as "1.50" comes back with
          // scale 2.
          return (datCell.getValue() != null ?
            DataConverter.toDecimal(datCell.getValue(),
                                  DataConverter.getScaleFromString(datCell.getValue()))
                                  : null);
        // Blob data already held on the cell wins; otherwise a positive key is fetched once and
        // cached on the cell, so later reads do no fetch. A failed fetch caches null.
        case 7:
            if (datCell.getBlobData() != null)
                return datCell.getBlobData();
            else if((datCell.getValue() != null) && (DataConverter.toLong(datCell.getValue()) > 0))
            {
                datCell.setBlobData(fetchRefrencedBlob(DataConverter.toLong(datCell.getValue())));
                return datCell.getBlobData();
            }
            else
                return null;
        case 13:
          return (datCell.getValue() != null ?
                new UoMConversionFormat( getServer() ).formatUoMConversion(DataConverter.toUoMConversion(datCell.getValue()))
                : null);
        case 10:
          try
                    {
                return ManagerSupport.createMeasuredValue(DataConverter.toMeasuredValue(datCell.getValue()),
                                                        getServer());
          } catch (Exception me) { return null; }
       }
     }catch(Exception x)
     {
       EventLog.dispatchException(x, this, "getObjectValue()");
     }
     
     return null;
  }
  
  
  /**
   * Returns the value of the column that has the specified column name.
   *
   * @param    columnName     The name of the desired column.
   * @return   Object The value of the column that has the specified column name.
   */
    
  public Object getValue(String columnName)
    throws IllegalArgumentException
  {
    int index = getIndex(columnName);
    if (index < 0)
    {
      throw new IllegalArgumentException("No such column name : " + columnName);
    }

    DATCell datCell = datRow.getDataCells()[index];

    return getObjectValue(datCell);
  }

  private void initDATRow()
  {
    datRow.setAtDefinitionKey(atDefinition.getKey());

    List atColDefs = atDefinition.getUTColumnDefinitions();

    DATCell[] cells = new DATCell[atColDefs.size()];

    for(int i=0;i<atColDefs.size();i++)
    {
      UTColumnDefinition atColDef = (UTColumnDefinition)atColDefs.get(i);
      cells[i] = new DATCell();
      cells[i].setName(atColDef.getName());
      cells[i].setDataType(atColDef.getDataType());
      cells[i].setReferencedType(atColDef.getReferencedType());
    }

    datRow.setDataCells(cells);
  }

  /**
   * Initialize this object's data members.
   */
    
  private void initialize()
  {
    // The definition is loaded first because dependent rows and types depend on it; a failed fetch
    // is logged and leaves atDefinition unchanged.
    fetchATDefinition(datRow.getAtDefinitionKey());
    detailRowMap = new HashMap();
    DetailRowSupport detailRowSupport;
    DATRow[] datRowDetails = datRow.getDetailRows();

    // If there are details in the DATRow, populate the DetailRowSupports.
    if (datRowDetails != null && datRowDetails.length > 0)
    {
      for (int i=0; i<datRowDetails.length; i++)
      {
        detailRowSupport = getDetailRowSupport(datRowDetails[i].getAtDefinitionKey());
        detailRowSupport.addFromInnerData(datRowDetails[i]);
      }
      // Flag 2 on the row means details were loaded as changed; marking unchanged resets the row
      // and its cells to flag 1 after loading.
      short modificationFlag = datRow.getModificationFlag();
      if (modificationFlag == 2)
      {
        markUnchanged();
      }
    }

    // A refresh reuses the existing dependent support so listeners stay attached; a new one is
    // made only for parent rows seen for the first time.
    if (dependentATRowSupport != null)
    {
      dependentATRowSupport.refresh(datRow.getDependentATRows());
    } else if (this instanceof ParentUTRow) {
      dependentATRowSupport = new DependentATRowSupport(this, datRow.getDependentATRows());
    }
  }
  
  private boolean isValidObjectType(short cellObjectType, Object value)
  {
    // Only classes registered from SUPPORTED_TYPES match; an unlisted class maps to -1 and is
    // always rejected.
    Number t = (Number)classToObjectTypeMap.get(value.getClass());

    short objectType = (t != null ? t.shortValue() : (short)-1);

    if (objectType != -1)
    {
      if (cellObjectType == objectType)
      {
        return true;
      }
    }
    return false;
  }

   /**
   * Marks this UTRowBase as deleted.
   */

  public void markAsDeleted()
  {
    datRow.setModificationFlag((short) 3);
  }
  
  /**
   * Sets all the values of this Application Table Row.  An exception is thrown if the Object[]
   * size and object types do not match the Application Table description of this row.
   * The order must also match the Application Table column order.  The values can be
   * specified as Dates, Strings, Longs, Ints, or Floats where applicable.
   *
   * @param    values 
   */
    
  public void setAllValues(Object[] values)
    throws IllegalArgumentException
  {
    int itemCount = datRow.getDataCells().length;
    
    // The array must hold exactly one value per column in column order; a null array is rejected
    // the same way as a wrong length.
    if (values == null || values.length != itemCount)
    {
      throw new IllegalArgumentException("Size of value array must match number of columns in the Application Table.");
    }
    for (int i=0; i<itemCount; i++)
    {
      setObjectValue(datRow.getDataCells()[i], values[i]);
    }
  }

  protected void setATDefinition(UTDefinition atDefinition)
  {
    this.atDefinition = atDefinition;
  }
  
  /**
   * Sets the inner data object that corresponds to this Keyed.
   *
   * @param    innerData      The inner data object that corresponds to this Keyed.
   */

  protected void setInnerData(DATRow innerData)
  {
    super.setInnerData(innerData);
    this.datRow = innerData;
    // A null DATRow is stored without reinitializing or notifying listeners.
    if ( datRow != null )
    {
      initialize();
      fireRefreshed();
    }
  }

  /**
   * Set the key in the inner data representation of this keyed.
   *
   * @param    key            The new key.
   */

  protected void setKey(long key)
  {
    datRow.setKey(key);
  }

  private void setObjectValue(DATCell datCell, Object value)
    throws IllegalArgumentException
  {
    short itemType = datCell.getDataType();

    switch (itemType)
    {
    case 8:
      {
        if (value == null)  // null values are used to clear an object attribute.
        {
          datCell.setValue(null);
        }
        else
        {
          if (value instanceof Number || value instanceof String)
          {
              try
              {
                  // The Long parse only validates the text; the original string is what gets
                  // stored, so "0042" is kept as written.
                  new Long(value.toString());
                  datCell.setValue(value.toString());
              }
              catch (NumberFormatException nfe)
              {
                  throw new IllegalArgumentException("Value type mismatch - object (Keyed) or object key (Long) required for this parameter.");
              }
          }
          // lastly we will try setting the key fromt the object given
          else if (value instanceof Keyed)
          {
              long key = ((Keyed)value).getKey();
              datCell.setValue(DataConverter.fromLong(key));
          }
          else
          {
              throw new IllegalArgumentException("Value type mismatch - object (Keyed) or object key (Long) required for this parameter.");
          }
          
        }
        break;
      }
      
    case 2:
      {
        if (value == null)
        {
          datCell.setValue(null);
        }
        else
        {
          if (value instanceof Number || value instanceof String)
          {
            try
                    {
              new Long(value.toString());
              datCell.setValue(value.toString());
            }
            catch (NumberFormatException nfe)
            {
              throw new IllegalArgumentException("Value type mismatch - Long value required for this parameter");
            }
          }
          else
          {
            throw new IllegalArgumentException("Value type mismatch - Long value required for this parameter.");
          }
        }
        break;
      }
    case 3:
      {
        if (value == null)
          {
          datCell.setValue(null);
        }
        else
        {
          if (value instanceof Number || value instanceof String)
            {
              try
                      {
                new Float((value.toString()));
                datCell.setValue(value.toString());
              }
              catch (NumberFormatException nfe)
              {
                throw new IllegalArgumentException("Value type mismatch - Float value required for this parameter");
            }
          }
          else
          {
            throw new IllegalArgumentException("Value type mismatch - Float value required for this parameter.");
          }
        }
        break;
      }
    case 4:
      {
        if (value == null)
        {
          datCell.setValue(null);
        }
        else if (value instanceof String)
        {
            // Backspace and form-feed characters are rejected in string values.
            if (value.toString().indexOf("\b") != -1
                    || value.toString().indexOf("\f") != -1)
                throw new IllegalArgumentException("Value include illegal characters.");
            else
                datCell.setValue((String) value);
        }
        else
        {
          throw new IllegalArgumentException("Value type mismatch - String value required for this parameter.");
        }
        break;
      }
    case 6:
      {
        if (value == null)
        {
          datCell.setValue(null);
        }
        else
              {
          // A String is parsed into Time first, so it then passes through the Time branch below.
          if (value instanceof String)
          {
            value = new Time((String)value);
          }

          if (value instanceof Calendar)
          {
            datCell.setValue(DataConverter.fromCalendar((Calendar)value));
          }
          else if (value instanceof Time)
          {
            datCell.setValue(DataConverter.fromCalendar(((Time)value).getCalendar()));
          }
          else if (value instanceof Date)
          {
            datCell.setValue(DataConverter.fromDate((Date)value));
          }
          else
          {
            throw new IllegalArgumentException("Value type mismatch - Calendar value required for this parameter.");
          }
        }
        break;
      }
      // Blob cells are always flagged modified, so even a null value is written out; a null value
      // stores an empty byte array rather than clearing the cell.
      case 7:
      {
        // mark the cell as changed so the blob is saved even if it is null
        datCell.setModificationFlag((short) 2);
        
        // a row with modification flag 0 gets a placeholder blob key of -1
        if (datRow.getModificationFlag() == 0)
        {
            datCell.setValue(DataConverter.fromLong(-1));
        }
        else
        {
            // set the empty long value to null for runtime
            if (datCell.getValue() == null ||
                     DataConverter.toLong(datCell.getValue()) <= 0)
            {
                datCell.setValue(null);
            }
        }
        
        if (value == null)
        {
          datCell.setBlobData(new byte[0]);
        }
        else
        {
          if (value instanceof byte[])
          {
            datCell.setBlobData((byte[])value);
          }
          else
          {
            throw new IllegalArgumentException("Value type mismatch - byte[] value required for this parameter.");
          }
        }
        break;
      }
      case 9 :
      {
        if (value == null)
        {
          datCell.setValue(null);
        }
        else
        {
          if (value instanceof Boolean)
          {
            datCell.setValue(DataConverter.fromBoolean((Boolean) value));
          }
          else
          {
            throw new IllegalArgumentException("Value type mismatch - Boolean value required for this parameter.");
          }
        }
        break;
      }
      case 5:
      {
        if (value == null)
        {
          datCell.setValue(null);
        }
        else
        {
          if (value instanceof Number || value instanceof String)
          {
              // A BigDecimal keeps its own conversion; other numbers and strings are validated by
              // parsing and stored as their text.
              if (value instanceof BigDecimal)
              {
                datCell.setValue(DataConverter.fromDecimal((BigDecimal)value));
              }
              else if (value instanceof Number || value instanceof String)
              {
                  try
                  {
                      new BigDecimal(value.toString());
                      datCell.setValue(value.toString());
                  }
                  catch (NumberFormatException nfe)
                  {
                      throw new IllegalArgumentException("Value type mismatch - BigDecimal value required for this parameter");
                 }
              }
          }
          else
          {
            throw new IllegalArgumentException("Value type mismatch - BigDecimal value required for this parameter.");
          }
        }
        break;
      }
      case 10:
      {
        if (value == null)
        {
            datCell.setValue(null);
        }
        else
        {
            if (value instanceof MeasuredValue)
                datCell.setValue(DataConverter.fromMeasuredValue(((MeasuredValue) value).getValue(),
                        ((MeasuredValue) value).getScale(), ((MeasuredValue) value).getSymbol()));
            else
                throw new IllegalArgumentException("Value type mismatch - String value required for this parameter.");
        }
        break;
      }
      case 13:
      {
        if (value == null)
        {
            datCell.setValue(null);
        }
        else
        {
            if (value instanceof UoMConversion)
                datCell.setValue(DataConverter.fromUoMConversion((DUoMConversion) ((UoMConversion) value).getInnerData()));
            else
                throw new IllegalArgumentException("Value type mismatch - String value required for this parameter.");
        }
        break;
      }
    }
  }
  
  /**
   * Sets the value of the column referenced by the specified UTColumnDefinition attribute 
   *
   * The column value must be of the specified UTColumnDefinition.  An exception is thrown if the object
   * type does not match the ColumnDefinition's type.
   * To specify an Object in a column (specify the Object attribute) use either a reference or a key.
   *
   * @param    atColDef     The column definition of the desired column.
   * @param    value
   */

  public void setValue(UTColumnDefinition atColDef, Object value)
    throws IllegalArgumentException
  {
    setValue(atColDef.getName(), value);
  }

  /**
   * Sets the value of the column named columnName.
   *
   * The column value must be of the specified UTColumnDefinition.  An exception is thrown if the object
   * type does not match the ColumnDefinition's type.  To specify an Object in a column (specify the Object attribute) use either a 
   * reference or a key.
   *
   * @param    columnName 
   * @param    value
   */

  public void setValue(String columnName, Object value)
    throws IllegalArgumentException
  {
    // An unsaved row has no usable key, so it cannot be stored as a reference.
    if ((value instanceof UTRowBase) && ((Keyed)value).isNew())
    {
      throw new IllegalArgumentException("The object must be saved before it can be added to a row.");
    }
    
    
    // The old value is read before the index check, so an unknown column fails in getValue with
    // its message.
    Object oldValue = getValue(columnName);

    int index = getIndex(columnName);
    if (index < 0)
    {
      throw new IllegalArgumentException("No such parameter name : " + columnName);
    }

    DATCell datCell = datRow.getDataCells()[index];

    short cellDataType = datCell.getDataType();

    if (cellDataType == 8 && value instanceof Keyed)
    {
      UTColumnDefinition atColDef = getUTDefinition().getUTColumnDefinition(columnName);
      if (ATRowTypeHelper.isAnyATRowObjectType(atColDef.getReferencedType()))
      {
        // A reference to an application table row must be a row whose definition key equals the
        // column's referenced key; the table name in the message stays empty if it cannot be
        // looked up.
        if (!(value instanceof UTRowBase) || ((UTRowBase)value).getUTDefinition().getKey() != atColDef.getReferencedKey())
        {
          String atDefMasterName = "";
          
          try
                {
            UTDefinition atDefMaster = (UTDefinition)getServerImpl().
               getATDefinitionManager().getObject(atColDef.getReferencedKey());
            atDefMasterName = atDefMaster.getName();
          } catch (MESException e) { }
          throw new IllegalArgumentException("Invalid object type.  The value must be an ATRow from the table: " + atDefMasterName);
        }
      } else {
    	  // Referenced type 60 columns may not point at a dependent UTDefinition.
    	  if (atColDef.getReferencedType() == 60 && value instanceof UTDefinition && ((UTDefinition)value).isDependent())
    	  {
	          throw new IllegalArgumentException(MessageFormat.format("The dependent UTDefinition (name={0}) cannot be referenced.",((UTDefinition)value).getName()));
    	  }
        if (!isValidObjectType(atColDef.getReferencedType(), value))
        {
          throw new IllegalArgumentException("Invalid object type: " + com.lorvetro.core.utility.Utility.stripClassName((value.getClass()).getName()));
        }
      }
    }
    setObjectValue(datCell,value);
    // The new value is read back after storing, so listeners see the converted form rather than
    // the argument as passed.
    firePropertyChange(columnName,oldValue,getValue(columnName));      
  }
}
