package com.lorvetro.common.exceptions;

/**
 * Severity values are single bits so they can be combined into masks for matches().
 */
public interface IStatus {
	public static final int 	CONFIG				= 0x01;
	public static final int 	INFO   				= 0x02;
	public static final int 	WARNING   			= 0x04;
	public static final int 	SEVERE 				= 0x08;
	
	/**
	 * CONFIG is shown as "OK"; isOK() in Status is true only for CONFIG.
	 */
	public static final String 	CONFIG_STR  		= "OK";
	public static final String 	INFO_STR  	= "INFO";
	public static final String 	WARNING_STR 		= "WARNING";
	public static final java.lang.String 	SEVERE_STR 	= "SEVERE";

/**
 * Returns the status objects for the children.
 * Returns an empty array if this status object has no children.
 */
public IStatus[] getChildren();
/**
 * Returns the message code of this status.
 */
public int getCode();
/**
 * Returns the name of the component associated with this 
 * status object.
 * <p>
 * Component names as arbitrary but by convention are 
 * dot-separated strings with the most significant component first.
 * For example: "xyz.editor" might be a component name.
 * </p>
 *
 */
public String getComponent();
/**
 * Returns the wrapped exception, if any, as an
 * Exception.
 * 
 */
public Throwable getException();
/**
 * Returns <code>true</code> if this status has 
 * has child statuses, and <code>false</code> if this status has no 
 * children.
 */
public boolean isMultiStatus();
/**
 * Returns the message of this status.
 */

public String getMessage();

/**
 * Returns the severity (CONFIG, INFO, WARNING or SEVERE).
 */

public int getSeverity();

/**
 * Returns whether this status is OK.
 */

public boolean isOK();

/**
 * Returns whether this status severity matches the given severity mask.
 * Returns <code>true</code> if there is at least one bit in common.
 *
 */

public boolean matches(int severityMask);

/**
 * Returns a string representation of the status for debugging purposes 
 * with the severity level prepended.
 */
public String toStringEx();
}
