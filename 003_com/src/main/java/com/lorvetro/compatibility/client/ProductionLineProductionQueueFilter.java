package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IProductionLineProductionQueueFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Filter for building queries against ProductionLineProductionQueue data objects.
 * <p>
 * @see Filter
 ********************************************************************************************************************************/
public class ProductionLineProductionQueueFilter extends Filter implements IProductionLineProductionQueueFilterAttributes, Serializable {

  /******************************************************************************************************************************
  * Constructor
  ******************************************************************************************************************************/
  public ProductionLineProductionQueueFilter(Server aServer) {
    // The short passed to Filter identifies the queried object type; each filter class uses its
    // own value, here 180, so copying this class means changing it.
    super((short) 180, aServer);
  }

  /******************************************************************************************************************************
  * Required for java serialization of the Filter.
  *
  * @param        ObjectInputStream aInputStream
  * @return       void
  * @exception    IOException
  ******************************************************************************************************************************/
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    // No transient state of its own to rebuild; the inherited fields are restored by the default
    // mechanism.
    aInputStream.defaultReadObject();
  }

  /******************************************************************************************************************************
  * Forces the creation of the inner Filter data prior to its being serialized.
  *
  * @param        ObjectOutputStream aOutputStream
  * @return       void
  * @exception    IOException
  ******************************************************************************************************************************/
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    // The return value is dropped: the call is made only so the inner filter data exists before
    // the default write copies the fields.
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  /*******************************************************************************************************************************
  * This is not a top level filter.
  *
  * @return       boolean
  *******************************************************************************************************************************/
  protected boolean isSubFilterOnly() { return true; }

  /******************************************************************************************************************************
  * For the specified ProductionLineKey column, limit the Filter's results to the rows having a column value which equals 
  * that specified.
  *
  * @param        long aProductionLineKey
  * @return       ProductionLineProductionQueueFilter this ProductionLineProductionQueueFilter
  ******************************************************************************************************************************/
  public ProductionLineProductionQueueFilter forProductionLineKeyEqualTo(long aProductionLineKey) { 
    // The first short selects the column and the second the comparison; columns 2, 3 and 4 must
    // stay matched to the attribute order shared by the methods below.
    addSearchBy((short) 2, (short) 1, aProductionLineKey);
    return this;
  }
  /******************************************************************************************************************************
  * For the specified ProductionQueueKey column, limit the Filter's results to the rows having a column value which equals 
  * that specified.
  *
  * @param        long aProductionQueueKey
  * @return       ProductionLineProductionQueueFilter this ProductionLineProductionQueueFilter
  ******************************************************************************************************************************/
  public ProductionLineProductionQueueFilter forProductionQueueKeyEqualTo(long aProductionQueueKey) { 
    // Calls accumulate, so chaining this after forProductionLineKeyEqualTo narrows by both keys
    // rather than replacing one.
    addSearchBy((short) 3, (short) 1, aProductionQueueKey);
    return this;
  }
  /******************************************************************************************************************************
  * For the specified SiteNumber column, limit the Filter's results to the rows having a column value which equals 
  * that specified.
  *
  * @param        int aSiteNumber
  * @return       ProductionLineProductionQueueFilter this ProductionLineProductionQueueFilter
  ******************************************************************************************************************************/
  public ProductionLineProductionQueueFilter forSiteNumberEqualTo(int aSiteNumber) { 
    // The int overload of addSearchBy is used because SiteNumber is an int column, unlike the long
    // key columns.
    addSearchBy((short) 4, (short) 1, aSiteNumber);
    return this;
  }
}
