package com.lorvetro.shopflow.common.measuredvalue;

import java.math.BigDecimal;

/**
 * Provides a high-precision (floating-point and non-rounded) measured value. These
 * measured values have magnitude and a unit of measure. All operations assume that
 * if the operands have a unit of measure that is different then they are in the
 * same system and type as the result and the conversion from the first to the
 * second.
 */
public interface IMeasuredValue
{
  /**
   * Gets the 'value', the magnitude portion of the measured value. This is not
   * rounded, but it may have been arithmetically manipulated. 
   *
   * @return the magnitude portion of the measured value
   */
  public BigDecimal getValue();


  /**
   * Gets the unit of measure part of the value.
   *
   * @return the unit of measure portion
   *
   * @see com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure
   */
  public IUnitOfMeasure getUnitOfMeasure();


  /**
   * Gets the (default) scale used to display the value when you need to display
   * as a string rounded to a certain number of decimal places.
   *
   * @return the default scale for displaying the value
   */
  public int getScale();


  /**
   * Gets a short human-readable version of the unit of measure (e.g. "lb"). Short
   * name is typically the common symbol for the unit of measure. Applications
   * should use this display form where space is limited (e.g. GUI widgets).
   *
   * @return  the short representation of the symbol.
   */
  public String getSymbol();


  /**
   * Gets a human-readable version of the unit of measure (e.g. "pounds"). The
   * full name should be the word for the unit of measure, without abbreviation.
   *
   * @return  the long representation of the unit of measure.
   */
  public String getFullName();


  /**
   * Sets the default scale to use when displaying rounded values. This scaling
   * is only meant for display and should not have any effect on calculations
   * based on this object. If you specifically need to scale the contents of this
   * object so you can operate on the value and have it be scaled differently,
   * then instead you should do one of two things: scale the value returned from
   * getValue(), or take the resulting new value (multiplication, addition,
   * subtraction, division), and construct a new object with the desired scale.
   *
   * @param  scale  the scale to set
   *
   * @return  this object (so you can piggyback this method call on another)
   *
   * @throws Exception  if anything goes wrong
   */
  public IMeasuredValue setScale(int scale) throws Exception;


  /**
   * Gets a version of this object with a new scale for display functions.
   *
   * @param  unitOfMeasure  this value's unit of measure
   * @param  value          this value's floating-point value
   * @param  scale          the scale to use when displaying
   *
   * @return  a new IMeasuredValue object that has the scale stipulated
   *
   * @throws Exception  if anything goes wrong
   */
  public IMeasuredValue newInstance(
    IUnitOfMeasure unitOfMeasure,
    BigDecimal value, int scale)
    throws Exception;


  /**
   * Gets the unit of measure manager that createUnitOfMeasure operations will
   * use.
   *
   * @return  the unit of measure manager holding units of measure that new
   *          units of measure will be created from
   */
  public IUnitOfMeasureManager getUnitOfMeasureManager();


  /**
   * Gets the unit of measure conversion manager that createUnitOfMeasure
   * operations will use.
   *
   * @return  the conversion manager to use to determine appropriate
   *          conversions between the value's unit of measure and relevant
   *          other units of measure.
   */
  public IUoMConversionManager getUoMConversionManager();
  

  /**
   * Compares two measured values. Both values are compared in a common unit of
   * measure that they both have conversions to.
   *
   * @param  obj  the other object to check equality with
   *
   * @return  true if the values are valid and equal
   */
  public boolean equals(Object obj);


  /**
   * Compares this to another measured value. If the supplied object
   * includes a unit of measure that is an appropriate unit of measure for this
   * value, then conversion will be allowed.
   *
   * @param  obj  the other object to check inequality with
   *
   * @return  -1 if this is less than the supplied obj, 0 if they are equal, 1
   *          if this is greater than the supplied obj
   *
   * @exception  Exception  if the compared units of measure do not have common
   *                        dimensions
   */
  public int compareTo(Object obj) throws Exception;


  /**
   * Converts this measured value to a matching unit of measure.
   *
   * @param  unitOfMeasure  the unit of measure to convert to
   *
   * @return  a new object under the converted unit of measure
   *
   * @exception  Exception  if the units of measure do not match up or if they
   *                        cannot be converted
   */
  public IMeasuredValue convert(IUnitOfMeasure unitOfMeasure) throws Exception;


  /**
   * Converts this measured value using a conversion factor.
   *
   * @param  uoMConversion  the conversion to apply
   *
   * @return  a new object under the converted unit of measure
   *
   * @exception  Exception  if the units of measure do not match up or if they
   *                        cannot be converted
   */
  public IMeasuredValue convert(IUoMConversion uoMConversion)
    throws Exception;


  /**
   * Opposes this value (without changing the unit of measure).
   *
   * @return  the other object opposing the original one
   */
  public IMeasuredValue negate();


  /**
   * Adds one object to another, changing the unit of measure if necessary
   * based on the arguments provided.
   *
   * @param  addend  the amount to add
   *
   * @return  the sum being the other object added to the original
   *
   * @throws Exception  if anything goes wrong
   */
  public IMeasuredValue add(IMeasuredValue addend) throws Exception;


  /**
   * Subtracts one object from another, changing the unit of measure if
   * necessary based on the arguments provided.
   *
   * @param  subtrahend  the amount to subtract if not a percentage
   *
   * @return  the difference being the other object subtracted from the
   *          original
   *
   * @throws Exception  if anything goes wrong
   */
  public IMeasuredValue subtract(IMeasuredValue subtrahend) throws Exception;


  /**
   * Multiplies one object and another arithmetically, changing
   * the unit of measure if necessary based on the arguments provided.
   *
   * @param  multiplier  the amount to multiply by
   *
   * @return  the product being the other object mutliplied by the original
   *
   * @throws Exception  if anything goes wrong
   *
   * @see IUoMConversion
   * @see IUoMConversionManager
   */
  public IMeasuredValue multiply(IMeasuredValue multiplier) throws Exception;


  /**
   * Determines a decreasing percentage of this object. This is done by taking
   * the percent stipulated and multiplying by this magnitude, then subtracting
   * this from the total to get the final decreasing amount;
   *
   * @param  percent  the percent to decrease
   *
   * @return  a new object under the same type
   *
   * @throws Exception  if anything goes wrong
   */
  public IMeasuredValue takePercent(IMeasuredValue percent) throws Exception;


  /**
   * Divides one object by another, changing the unit of measure if necessary
   * based on the arguments provided.
   *
   * @param  divisor      the amount to divide by
   * @param  resultScale  the scale of the result
   *
   * @return  the quotient being the result of the original object divided
   *          by the other
   *
   * @throws Exception  if anything goes wrong
   */
  public IMeasuredValue divide(IMeasuredValue divisor, int resultScale)
    throws Exception;


  /**
   * Computes the percentage difference of this object from foundation based on
   * this object's being the result of an increase done to foundation.
   *
   * @param  base  another object that is the base to determine increased percent
   *               above
   *
   * @return  result of increase between foundation and this as a percentage (e.g.
   *          20 means the result is 20 percent higher than foundation)
   *
   * @throws Exception  if anything goes wrong
   */
  public IMeasuredValue findPercent(IMeasuredValue base) throws Exception;


  /**
   * Creates a localized exception.
   *
   * @param  key   to find localized message
   * @param  args  insertion arguments to fill the keyed message from the
   *               registry
   *
   * @return  a new localized exception
   */
  public Exception createException(String key, String[] args);

  /**
   * If the value of this object is equal to zero, this method returns zero.
   * If the value is positive, this method returns 1. If the value is negative,
   * this method returns -1.
   *
   * @return this object's signum value.
   */
  public int signum();


  /**
   * Returns the absolute value. The scale of this object is retained.
   *
   * @return this object with a non-negative value.
   *
   * @throws Exception  if anything goes wrong
   */
  public IMeasuredValue abs() throws Exception;


  /**
   * Create a scalar of this object - value alone, no unit of measure.
   *
   * @return  a measured value without a unit of measure
   */
  public IMeasuredValue createScalar();


  /**
   * Given the recipe scales (numerator and denominator), change the value of
   * this object to fit within the proper scale
   * 
   * @param recipeScaleNumerator for scale
   * @param recipeScaleDenominator for scale
   * @return measured value
   * @throws Exception  if anything goes wrong
   */
  public IMeasuredValue multiplyByFraction(
    IMeasuredValue recipeScaleNumerator,
    IMeasuredValue recipeScaleDenominator)
    throws Exception;

}
