/*
 * Turns a failed ScalesDriverResult into a checked exception: the result text becomes the message
 * and the return code becomes the type, which getTypeAsString maps to a readable label.
 */
package com.lorvetro.scales.driver;

/**
 * An exception thrown when an unexpected error occurs in
 * communication with an analytical balance.
 */
public class ScalesDriverException 
extends Exception
{
  /**
   * Also the code parseJNIResult yields for a missing or unparsable return code, and the one
   * loadDlls uses.
   */
  public final static int UNDEFINED           = -1;
  public final static int OK = 0;
  /**
   * Conflict codes go up in steps of ten per command, with 15 and 16 placed between load and
   * unload.
   */
  public final static int LOAD_CONFLICT       = 10;
  public final static int PROPERTY_CONFLICT   = 15;
  public final static int LOG_CONFLICT        = 16;
  public final static int UNLOAD_CONFLICT     = 20;
  public final static int RESET_CONFLICT      = 30;
  public final static int ZERO_CONFLICT       = 40;
  public final static int TARE_CONFLICT       = 50;
  public final static int DYNAMIC_CONFLICT    = 60;
  public final static int KEYS_CONFLICT       = 70;
  public final static int CAL_CONFLICT        = 80;
  public final static int NOMINAL_CONFLICT    = 90;
  public final static int ID_CONFLICT         = 100;
  
  
  /**
   * Device state codes sit in 110 to 119; 118 has no constant.
   */
  public final static int STATE_UNKNOWN         = 110;
  public final static int STATE_EXECUTION       = 111;
  public final static int STATE_OVERLOAD        = 112;
  public final static int STATE_UNDERLOAD       = 113;
  public final static int STATE_SYNTAX          = 114;
  public final static int STATE_TRANSMISSION    = 115;
  public final static int STATE_LOGICAL         = 116;
  public final static int STATE_FUNCTION        = 117;
  public final static int STATE_TIMEOUT         = 119;
  
  private String _info;
  private int _type;
  
  
  public ScalesDriverException () {
    super();
    _type = UNDEFINED;
  }
  
  /**
   * The type is copied from the result, so a result built with ScalesDriverResult(String), as the
   * offline driver throws, gives type 0 (OK).
   */
  public ScalesDriverException (ScalesDriverResult res){
    super(res.getResult());
    _type = res.getReturnCode();
  }
  
  public int getType(){
    return _type;
  }
  
  /**
   * Some labels differ from the constant names, for example STATE_TIMEOUT gives NOVALUE. OK,
   * UNLOAD_CONFLICT, RESET_CONFLICT and ZERO_CONFLICT have no case and reach the default, so an
   * offline exception of type 0 prints UNKNOWN_SCALESRIVER_EXCEPTION.
   */
  public String getTypeAsString(){
    switch (_type) {
    case LOAD_CONFLICT:
      return "LOAD_CONFLICT";
    case PROPERTY_CONFLICT:
      return "PROPERTY_CONFLICT";
    case LOG_CONFLICT:
      return "LOG_CONFLICT";
    case CAL_CONFLICT:
      return "CAL_CONFLICT";
    case TARE_CONFLICT:
      return "TARE_CONFLICT";
    case DYNAMIC_CONFLICT:
      return "DYNAMIC_CONFLICT";
    case KEYS_CONFLICT:
      return "KEYS_CONFLICT";
    case UNDEFINED:
      return "UNDEFINED_DRIVER";
    case NOMINAL_CONFLICT:
      return "NOMINAL_CONFLICT";
    case ID_CONFLICT:
      return "ID_CONFLICT";
    case STATE_EXECUTION:
      return "STATE_EXECUTION";
    case STATE_OVERLOAD:
      return "OVERLOAD";
    case STATE_UNDERLOAD:
      return "UNDERLOAD";
    case STATE_SYNTAX:
      return "STATE_SYNTAX";
    case STATE_TRANSMISSION:
      return "STATE_TRANSMISSION";
    case STATE_LOGICAL:
      return "STATE_LOGICAL";
    case STATE_FUNCTION:
      return "STATE_FUNCTION";
    case STATE_UNKNOWN:
      return "UNKNOWN";
    case STATE_TIMEOUT:
      return "NOVALUE";
    default:
      return "UNKNOWN_SCALESRIVER_EXCEPTION";
    }
  }
  
  /**
   * Writes to standard output, not to a logger.
   */
  public void showType(){
    System.out.println("Exception: " + getTypeAsString());
  }

}
