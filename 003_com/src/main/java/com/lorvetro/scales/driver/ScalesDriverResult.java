package com.lorvetro.scales.driver;

import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

/**
 * Immutable value object for one driver reply; only return code 0 counts as success.
 */
public class ScalesDriverResult {

  private static final int RC_OK = 0;

  /**
   * Return code of the call; 0 means everything was ok.
   */
  private int returnCode;

  /**
   * Scale value meaning "no scale given", the same -1 parseJNIResult uses as its default.
   */
  private static final int NO_SCALE = -1;
  private String result; 
  /**
   * Unit of the weight
   */
  private String unit;
  /**
   * Scale
   */
  private int scale;
  
  public ScalesDriverResult(int returnCode, String result, String unit, int scale) {
    super();
    this.returnCode = returnCode;
    this.result = result;
    this.unit = unit;
    this.scale = scale;
  }
 
  /**
   * Construcor with a positive result, no unit and a scale of NO_SCALE.
   * @param result
   */
  public ScalesDriverResult(String result) {
    // Results built this way always count as ok. The offline driver still throws them inside
    // exceptions, so its exception type is 0 (OK).
    this(RC_OK, result, "", NO_SCALE);
  }
  
  /**
   * Constructor which turns an IMeasuredValue and the result of 
   * MeasuredValueFormat.format() into an ScalesDriverResult.
   * @param value The value that was measured
   * @param mvFormatter The formatter used to format the value
   */
  public ScalesDriverResult(IMeasuredValue value, MeasuredValueFormat mvFormatter) {
    // Unit and scale come from the measured value; the result text is whatever the formatter
    // produces.
    this(RC_OK, mvFormatter.format(value), value.getSymbol(), value.getScale());
  }
  
  public boolean isOk() {
    return returnCode == RC_OK;
  }
  
  public String getResult() {
    return result;
  }
  
  public String getUnit() {
    return unit;
  }
  
  public int getScale() {
    return scale;
  }

  public int getReturnCode() {
    return returnCode;
  }
  
}
