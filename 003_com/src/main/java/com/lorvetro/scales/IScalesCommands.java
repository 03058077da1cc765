package com.lorvetro.scales;

/**
 * This interface defines the number encoding for the commands 
 * used by the Scales class.
 * @see Scales
 */
public interface IScalesCommands {

	/**
	 * Marks the absence of a command, outside the range used by real commands.
	 */
	final static public int NO_COMMAND = -1;  

	// command used to initialize the scales
    final static public int INITIALIZE = 0;
    
    // command used to deinitialize the scales
    final static public int DEINITIALIZE = 1;

    // command used to start a pwt scales
    final static public int PWT_START = 2;
    
    // command used to stop a pwt scales
    final static public int PWT_STOP = 3;
    
    // the pwt scales has send a new weigh value
    final static public int PWT_RUN = 4;
    
    // commands to control a physical scales
	final static public int ZERO         = 10;
	/**
	 * Codes 10 and up are physical scales commands; 0 to 4 control lifecycle and the pwt scales.
	 */
	final static public int TARE         = 11;
	final static public int TARE_MANUAL = 12;
	final static public int SET_TOLERANCES = 13;
	final static public int WEIGH        = 14;
	final static public int GET_ID       =15;
	final static public int KEYS         = 16;
	final static public int ADJUST		  = 17;
	final static public int CALIBRATE	  = 18;
	final static public int	RESET		  = 19;

}
