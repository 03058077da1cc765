package com.lorvetro.shopflow.common.measuredvalue;

import java.math.BigDecimal;

/**
 * Holds onto a unit of measure conversion from one unit to another (e.g. pounds
 * to kilograms). Though conversions exists for live data on the database,
 * manipulating the arithmetic for static arithmetic is important enough that
 * you have to provide the conversion factor and offset. Providing conversions
 * for use against live data requires fancier logic that must access a
 * particular manager.
 */
public interface IUoMConversion
{
  /**
   * Returns the source unit of measure that identifies when this conversion is
   * applicable.
   *
   * @return  the source unit of measure this conversion is valid for
   */
  public IUnitOfMeasure getSourceUnitOfMeasure();


  /**
   * Returns the target unit of measure this conversion yields if the source
   * is converted.
   *
   * @return  the target unit of measure this conversion yields when applied to
   *          the source
   */
  public IUnitOfMeasure getTargetUnitOfMeasure();


  /**
   * Gives the value to multiply against to change source unit of measure into
   * target.
   *
   * @return  the conversion factor
   */
  public BigDecimal getFactor();


  /**
   * Gives the linear value to add as an offset to the source unit of measure
   * to change it to the target unit of measure.
   *
   * @return  the linear offset value
   */
  public BigDecimal getOffset();


  /**
   * Gets the inner data that holds onto the context information about the
   * conversion.
   *
   * @return  the inner data
   */
  public Object getInnerData();


  /**
   * Gets the scale to use during conversions. In general, when converting to new
   * units of measure, you take the new units of measure and apply their default
   * scale.
   *
   * @return  the scale to use during conversion arithmetic
   */
  public int getScale();


  /**
   * Gets the unit of measure manager used to find the source and target units
   * of measure.
   *
   * @return  the unit of measure manager used to find this conversion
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

}
