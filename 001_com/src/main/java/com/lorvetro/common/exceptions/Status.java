/*
 * Holds one severity, component, optional subcomponent, code, message and wrapped throwable. Both
 * constructors set them through init, and protected setters let subclasses change them. Severity
 * values are IStatus bit flags, so matches tests for any shared bit. statusLevelToString names
 * only the four single flags. toStringEx puts that name in front of toString.
 */
package com.lorvetro.common.exceptions;

import java.io.Serializable;

public class Status implements IStatus, Serializable  {
	
	private int severity = IStatus.CONFIG;
	private String component;
	private String subComponent;
	private int code;
	private String message;
	private Throwable exception = null;
	/**
	 * One shared empty array answers every getChildren call, since a Status never has children.
	 */
	private static final IStatus[] EMPTY_STATUS_CHILDREN = new IStatus[0];

public Status(
	int severity, 
	String component, 
	int code, 
	String message, 
	Throwable exception) {
	// An empty subcomponent makes toString skip it.
	init(severity, component, "", code, message, exception);
}

public Status(
	int severity, 
	String component, 
	String subComponent,
	int code, 
	String message, 
	Throwable exception) {
	init(severity, component, subComponent, code, message, exception);
}

@Override
public IStatus[] getChildren() {
	return EMPTY_STATUS_CHILDREN;
}

@Override
public int getCode() { return code; } 

@Override
public String getComponent() { return component; } 

@Override
public Throwable getException() { return exception; } 

@Override
public String getMessage() {
	return message;
}

@Override
public int getSeverity() {
	return severity;
}

public String getSubComponent() {
	return subComponent;
}

private void init(int severity, String component, String subComponent, int code, String message, Throwable exception)
{
	setSeverity(severity);
	setComponent(component);
	setSubComponent(subComponent);
	setCode(code);
	setMessage(message);
	setException(exception);
}
@Override
public boolean isMultiStatus() {
	return false;
}
@Override
public boolean isOK() {
	// Only CONFIG counts as OK; INFO, WARNING and SEVERE all return false.
	if (severity==CONFIG)
	 return true;
    else
	 return false; 	  
}

@Override
public boolean matches(int severityMask) {
	// WARNING (0x04) against mask WARNING|SEVERE (0x0C) gives 0x04, so true. INFO (0x02) against
	// the same mask gives 0, so false.
	if ((severity & severityMask) != 0)
		return true;
	else
		return false; 
  }

protected void setCode(int pCode) { code = pCode;} 

protected void setException(Throwable pException) { exception = pException;} 

protected void setMessage(String msg) { message = msg; } 

protected void setComponent(String comp) { component = comp; } 

protected void setSeverity(int severity) { this.severity = severity; } 

protected void setSubComponent(String scomp) { subComponent = scomp; } 
	
@Override
public String toString()
{
	StringBuffer buf = new StringBuffer();
	buf.append(component);
	buf.append(' ');
	
	// Component "DSSystem", subcomponent "", code -1 and message "m" give "DSSystem : m". Code 3
	// gives "DSSystem 3 : m".
	if ((this.subComponent!= null) && (subComponent.equals("") == false))
	{
		buf.append(subComponent);
		buf.append(' ');
	}
		
	if (code >= 0) {
		buf.append(code);
		buf.append(' ');
	}
	buf.append(": " + message);
	if (exception != null) {
		buf.append(" Exception=[");
		buf.append(exception.toString());
		// Building the string also prints the wrapped throwable's stack trace to standard error.
		exception.printStackTrace();
		buf.append("]");
	}
	return buf.toString();
}

static public String statusLevelToString(int severity) {
	String ls = IStatus.CONFIG_STR;

	switch (severity) {
		case IStatus.CONFIG:
			ls = IStatus.CONFIG_STR;
			break;
		case IStatus.INFO:
			ls = IStatus.INFO_STR;
			break;
		case IStatus.WARNING:
			ls = IStatus.WARNING_STR;
			break;
		case IStatus.SEVERE:
			ls = IStatus.SEVERE_STR;
			break;
		default:
			// Values outside the four flags, such as a combined 0x0C, come out as "severity=12".
			ls = "severity="+String.valueOf(severity);
	}

	return ls;
}

@Override
public String toStringEx()
{
	StringBuffer buf = new StringBuffer();
	buf.append(statusLevelToString(severity));
	buf.append(' ');
	buf.append(this.toString());
	return buf.toString();
}
}
