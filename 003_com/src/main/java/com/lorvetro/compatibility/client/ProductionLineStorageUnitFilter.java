package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IProductionLineStorageUnitFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Filter for building queries against ProductionLineStorageUnit data objects.
 * <p>
 * @see Filter
 ********************************************************************************************************************************/
public class ProductionLineStorageUnitFilter extends Filter implements IProductionLineStorageUnitFilterAttributes, Serializable {

  /******************************************************************************************************************************
  * Constructor
  ******************************************************************************************************************************/
  public ProductionLineStorageUnitFilter(Server aServer) {
    // Type code 216 belongs to this filter; a wrong code would send the criteria against another
    // object type.
    super((short) 216, aServer);
  }

  /******************************************************************************************************************************
  * Required for java serialization of the Filter.
  *
  * @param        ObjectInputStream aInputStream
  * @return       void
  * @exception    IOException
  ******************************************************************************************************************************/
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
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
    // Builds the inner filter data first; writing without it would leave the serialized filter
    // without its criteria.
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
  * @return       ProductionLineStorageUnitFilter this ProductionLineStorageUnitFilter
  ******************************************************************************************************************************/
  public ProductionLineStorageUnitFilter forProductionLineKeyEqualTo(long aProductionLineKey) { 
    // Column 2 is the production line key; forParentProductionLinesIn below relates through the
    // same column.
    addSearchBy((short) 2, (short) 1, aProductionLineKey);
    return this;
  }
  /******************************************************************************************************************************
  * For the specified StorageUnitKey column, limit the Filter's results to the rows having a column value which equals 
  * that specified.
  *
  * @param        long aStorageUnitKey
  * @return       ProductionLineStorageUnitFilter this ProductionLineStorageUnitFilter
  ******************************************************************************************************************************/
  public ProductionLineStorageUnitFilter forStorageUnitKeyEqualTo(long aStorageUnitKey) { 
    // Column 3 is the storage unit key, the same column forChildStorageUnitsIn uses to join to
    // StorageUnitFilter.
    addSearchBy((short) 3, (short) 1, aStorageUnitKey);
    return this;
  }
  /******************************************************************************************************************************
  * For the specified SiteNumber column, limit the Filter's results to the rows having a column value which equals 
  * that specified.
  *
  * @param        int aSiteNumber
  * @return       ProductionLineStorageUnitFilter this ProductionLineStorageUnitFilter
  ******************************************************************************************************************************/
  public ProductionLineStorageUnitFilter forSiteNumberEqualTo(int aSiteNumber) { 
    // Every criterion added is kept, so calling this twice with different sites adds a second
    // condition rather than replacing the first.
    addSearchBy((short) 4, (short) 1, aSiteNumber);
    return this;
  }

  /******************************************************************************************************************************
  * This Filter limits matches on the StorageUnits related via all columns which match the filter criteria in the specified 
  * StorageUnitFilter.
  * <p>
  * @param        StorageUnitFilter aFilter
  * @return       ProductionLineStorageUnitFilter this ProductionLineStorageUnitFilter
  ******************************************************************************************************************************/
  public ProductionLineStorageUnitFilter forChildStorageUnitsIn(StorageUnitFilter aFilter) {
    // The four-argument form joins column 3 to the rows matched by the given filter; the meaning
    // of the two trailing shorts is fixed by Filter and shared with the parent method below.
    addSearchBy((short) 3, (short) 2, (short) 2, aFilter);
    return this;
  }

  /******************************************************************************************************************************
  * This Filter limits matches on the ProductionLines related via all columns which match the filter criteria in the specified 
  * ProductionLineFilter.
  * <p>
  * @param        ProductionLineFilter aFilter
  * @return       ProductionLineStorageUnitFilter this ProductionLineStorageUnitFilter
  ******************************************************************************************************************************/
  public ProductionLineStorageUnitFilter forParentProductionLinesIn(ProductionLineFilter aFilter) {
    // Same join form as the child method, but through column 2, so matches are limited to rows
    // whose production line satisfies aFilter.
    addSearchBy((short) 2, (short) 2, (short) 2, aFilter);
    return this;
  }
}
