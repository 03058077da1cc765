package com.lorvetro.shopflow.common.measuredvalue;

/**
 * Holds onto unit of measure conversions tied to a data source (e.g. the server's
 * database).
 * It also provides factory methods for constructing conversions from
 * another source (e.g. data object).
 */
public interface IUoMConversionManager
{
  /**
   * Gets a unit of measure conversion by unit of measure short name.
   *
   * @param  symbol  the short name of the source unit of measure
   *
   * @return  the unit of measure conversion with this source
   */
  public IUoMConversion getUoMConversionBySourceSymbol(String symbol)
    throws Exception;

}
