/*
 * Exception for scales driver failures that carries the driver's numeric return code as its type
 * and the driver's result text as its message. The constants name the codes a result can hold, and
 * getTypeAsString maps a code to a short label.
 */
package com.lorvetro.scales.driver;

/**
 * Represents an exception that occures in driver
 * when interacting with the scales.
 */
public class ScalesDriverException extends Exception {
	private String _info;
	private int _type;
	/**
	 * A result built with code -1, as parseJNIResult and library loading do on local errors, gives
	 * an exception of type UNDEFINED.
	 */
	public static final int UNDEFINED = -1;
	public static final int OK      											    = 0;
	public static final int LOAD_CONFLICT											=10;
	public static final int PROPERTY_CONFLICT										=15;
	public static final int LOG_CONFLICT											=16;
	public static final int UNLOAD_CONFLICT                                     	=20;
	public static final int RESET_CONFLICT										   	=30;
	public static final int ZERO_CONFLICT											=40;
	public static final int TARE_CONFLICT											=50;
	public static final int DYNAMIC_CONFLICT										=60;
	public static final int KEYS_CONFLICT											=70;
	public static final int CAL_CONFLICT                                   			=80;
	public static final int NOMINAL_CONFLICT										=90;
	public static final int ID_CONFLICT                                     		=100;
	public static final int STATE_UNKNOWN											=110;
	public static final int STATE_EXECUTION											=111;
	public static final int STATE_OVERLOAD											=112;
	public static final int STATE_UNDERLOAD											=113;
	public static final int STATE_SYNTAX                                            =114;
	public static final int STATE_TRANSMISSION                                      =115;
	public static final int STATE_LOGICAL                                           =116;
	public static final int STATE_FUNCTION                                          =117;
	public static final int STATE_TIMEOUT					                        =119;
	public ScalesDriverException(){_type = UNDEFINED;}
	/**
	 * The type is copied from the result's return code, so building from a successful result gives
	 * type OK.
	 */
	public ScalesDriverException(ScalesDriverResult res){
		super(res.getResult());
		_type = res.getReturnCode();
	}
	public int getType(){return _type;}
	public String getTypeAsString(){
		// Codes without a case here, for example 0, 20, 30 and 40, fall to the default label, and
		// STATE_TIMEOUT maps to "NOVALUE".
		switch (_type){
			case UNDEFINED:          			return "UNDEFINED_DRIVER";
			case LOAD_CONFLICT:					return "LOAD_CONFLICT";
			case PROPERTY_CONFLICT:				return "PROPERTY_CONFLICT";
			case LOG_CONFLICT:					return "LOG_CONFLICT";
			case TARE_CONFLICT:					return "TARE_CONFLICT";
			case DYNAMIC_CONFLICT:				return "DYNAMIC_CONFLICT";
			case KEYS_CONFLICT:					return "KEYS_CONFLICT";
			case CAL_CONFLICT:					return "CAL_CONFLICT";
			case NOMINAL_CONFLICT:				return "NOMINAL_CONFLICT";
			case ID_CONFLICT:					return "ID_CONFLICT";
			case STATE_UNKNOWN:                 return "UNKNOWN";
			case STATE_EXECUTION:               return "STATE_EXECUTION";
			case STATE_OVERLOAD:                return "OVERLOAD";
			case STATE_UNDERLOAD:               return "UNDERLOAD";
			case STATE_SYNTAX:                  return "STATE_SYNTAX";
			case STATE_TRANSMISSION:            return "STATE_TRANSMISSION";
			case STATE_LOGICAL:                 return "STATE_LOGICAL";
			case STATE_FUNCTION:                return "STATE_FUNCTION";
			case STATE_TIMEOUT:					return "NOVALUE";
			default:                            return "UNKNOWN_SCALESRIVER_EXCEPTION";
		}
	}
	/**
	 * Prints only the label to standard output, not the message text.
	 */
	public void showType(){
	System.out.println("Exception: "+getTypeAsString());
	}
	
}
