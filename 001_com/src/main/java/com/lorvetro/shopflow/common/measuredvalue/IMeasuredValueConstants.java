package com.lorvetro.shopflow.common.measuredvalue;

/**
 * Constants used in measured values.
 */
public interface IMeasuredValueConstants
{
  /**
   * Default scale to use when no specific scale has been identified for a value.
   */
  int DEFAULT_SCALE = 9;

  /**
   * The symbol used to identify percent values.
   */
  String PERCENT_SYMBOL = "%";
  
}
