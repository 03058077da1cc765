package com.lorvetro.shopflow.common.measuredvalue;

/**
 * Holds onto units of measure tied to a data source (e.g. the server's
 * database).
 * It also provides factory methods for constructing units of measure from
 * another source (e.g. data object).
 */
public interface IUnitOfMeasureManager
{
  /**
   * Gets a unit of measure by short name.
   *
   * @param  symbol  the short name of the unit of measure
   *
   * @return  the unit of measure found
   *
   * @exception Exception  if the unit of measure cannot be retrieved
   */
  public IUnitOfMeasure getUnitOfMeasureBySymbol(String symbol)
    throws Exception;

}
