package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IProductionLineWorkCenterFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Filter for building queries against ProductionLineWorkCenter data objects.
 * <p>
 * @see Filter
 ********************************************************************************************************************************/
public class ProductionLineWorkCenterFilter extends Filter implements IProductionLineWorkCenterFilterAttributes, Serializable {

  /******************************************************************************************************************************
  * Constructor
  ******************************************************************************************************************************/
  public ProductionLineWorkCenterFilter(Server aServer) {
    // Type code 179 identifies this filter's object type to the server and differs from the
    // sibling filters.
    super((short) 179, aServer);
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
    // Forces creation of the inner filter data before defaultWriteObject runs so the criteria go
    // into the stream.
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
  * @return       ProductionLineWorkCenterFilter this ProductionLineWorkCenterFilter
  ******************************************************************************************************************************/
  public ProductionLineWorkCenterFilter forProductionLineKeyEqualTo(long aProductionLineKey) { 
    // Column 2 holds the production line key and is also the join column for
    // forParentProductionLinesIn.
    addSearchBy((short) 2, (short) 1, aProductionLineKey);
    return this;
  }
  /******************************************************************************************************************************
  * For the specified WorkCenterKey column, limit the Filter's results to the rows having a column value which equals 
  * that specified.
  *
  * @param        long aWorkCenterKey
  * @return       ProductionLineWorkCenterFilter this ProductionLineWorkCenterFilter
  ******************************************************************************************************************************/
  public ProductionLineWorkCenterFilter forWorkCenterKeyEqualTo(long aWorkCenterKey) { 
    // Column 3 holds the work center key and is also the join column for forChildWorkCentersIn.
    addSearchBy((short) 3, (short) 1, aWorkCenterKey);
    return this;
  }
  /******************************************************************************************************************************
  * For the specified SiteNumber column, limit the Filter's results to the rows having a column value which equals 
  * that specified.
  *
  * @param        int aSiteNumber
  * @return       ProductionLineWorkCenterFilter this ProductionLineWorkCenterFilter
  ******************************************************************************************************************************/
  public ProductionLineWorkCenterFilter forSiteNumberEqualTo(int aSiteNumber) { 
    addSearchBy((short) 4, (short) 1, aSiteNumber);
    return this;
  }

  /******************************************************************************************************************************
  * This Filter limits matches on the WorkCenters related via all columns which match the filter criteria in the specified 
  * WorkCenterFilter.
  * <p>
  * @param        WorkCenterFilter aFilter
  * @return       ProductionLineWorkCenterFilter this ProductionLineWorkCenterFilter
  ******************************************************************************************************************************/
  public ProductionLineWorkCenterFilter forChildWorkCentersIn(WorkCenterFilter aFilter) {
    // Joins through column 3 to the work centers that match aFilter; the related filter's own
    // criteria decide which rows qualify.
    addSearchBy((short) 3, (short) 2, (short) 2, aFilter);
    return this;
  }

  /******************************************************************************************************************************
  * This Filter limits matches on the ProductionLines related via all columns which match the filter criteria in the specified 
  * ProductionLineFilter.
  * <p>
  * @param        ProductionLineFilter aFilter
  * @return       ProductionLineWorkCenterFilter this ProductionLineWorkCenterFilter
  ******************************************************************************************************************************/
  public ProductionLineWorkCenterFilter forParentProductionLinesIn(ProductionLineFilter aFilter) {
    // Joins through column 2 to the production lines that match aFilter.
    addSearchBy((short) 2, (short) 2, (short) 2, aFilter);
    return this;
  }
}
