package com.lorvetro.shopflow.common.measuredvalue;

/**
 * Holds onto information about units of measure (e.g. quantity by pounds).
 */
public interface IUnitOfMeasure
{
  /**
   * Gives a human-readable version of the unit of measure (e.g. "pounds"). The
   * full name should be the word for the unit of measure, without abbreviation.
   *
   * @return  the long representation of the unit of measure.
   */
  public String getFullName();


  /**
   * Gives a short version of the unit of measure (e.g. "lb"). Short name is
   * short-hand for identifying the unit of measure. Applications should use this
   * display form when little space is available.
   *
   * @return  the short representation of the unit of measure.
   */
  public String getSymbol();


  /**
   * Gives a system type. Unit of measures within the same
   * system can be converted between. Applications can use this when converting
   * from one display form to another.
   *
   * @return  the system
   */
  public String getSystem();


  /**
   * Gives a unit of measure type (e.g. "Quantity"). Unit of measures with the
   * same type, even across different systems, can be operated upon (conversions
   * across systems must be specified).
   *
   * @return  the type
   */
  public String getType();


  /**
   * Is this unit of measure equal to another? Decimal accuracy is not at issue
   * here.
   *
   * @param  uom  The unit of measure to compare
   *
   * @return  <code>true</code> if this unit of measure has the same system,
   *          type, full name, and symbol as <code>uom</code>, <code>false</code>
   *          otherwise
   */
  public boolean equals(Object uom);


  /**
   * Gives the inner data that holds onto the context information about the
   * unit of measure.
   *
   * @return  the inner data
   */
  public Object getInnerData();


  /**
   * Gets a profile giving the unit of measure conversions to this one.
   *
   * @return  the unit of measure conversions that can be used to get to this unit
   *          of measure
   *
   * @exception Exception  if the conversions cannot be retrieved
   */
  public IUoMConversion getUoMBaseConversions() throws Exception;


  /**
   * Gets the unit of measure manager used to find this unit of measure.
   *
   * @return  the unit of manager that holds onto this instance
   */
  public IUnitOfMeasureManager getUnitOfMeasureManager();


  /**
   * Gets the unit of measure conversion manager used to find the base unit of
   * measure profile.
   *
   * @return  the unit of measure conversion manager used to find this unit's base
   *          unit of measure profile
   */
  public IUoMConversionManager getUoMConversionManager();


  /**
   * Is this unit of measure defined by the system or user? System defined
   * unit of measure cannot be changed.
   *
   * @return <code>true</code> if this unit of measure is defined by the system
   */
  public boolean isSystemDefined();

}
