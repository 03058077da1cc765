/*
 * Builds Status objects and wraps them in BaseException, stamping each with one shared component
 * string. Callers reach it through a lazily created process-wide instance, which setInstance can
 * replace. Variants taking an int code look up their text in MessageFactory. Variants taking a
 * message use code -1, which Status.toString leaves out.
 */
package com.lorvetro.common.exceptions;

public class ConditionFactory {
	
	/**
	 * Overwritten by the constructor, so this initial value is never read.
	 */
	private String defaultComponentStr = "NOTDEFINED";
	private static ConditionFactory defaultFactory = null;


protected ConditionFactory(String componentString) {
	super();
	defaultComponentStr = componentString;
}

/**
 * Builds the default instance with component "DSSystem" on first call. After setInstance(null),
 * the next call builds a fresh one.
 */
static public ConditionFactory getInstance() {
	if (defaultFactory == null)
	{
		defaultFactory = new ConditionFactory("DSSystem");
	}

	return defaultFactory;
}

public BaseException createBaseExceptionSevere(String msg, Throwable stack) {
	// Code -1 marks the message as given directly rather than looked up.
	Status status = new Status(IStatus.SEVERE, getCompString(), -1, msg, stack);
	return new BaseException(status);
}

public BaseException createBaseExceptionSevere(String subComp, String msg, Throwable stack) {
	Status status = new Status(IStatus.SEVERE, getCompString(), subComp, -1, msg, stack);
	return new BaseException(status);
}

public BaseException createBaseExceptionWarning(String msg, Throwable stack) {
	Status status = new Status(IStatus.WARNING, getCompString(), -1, msg, stack);
	return new BaseException(status);
}

/**
 * Creates a BaseException with the SEVERE severity and an exception.
 */
public BaseException createBaseExceptionSevere(int code, Throwable stack) {
	return new BaseException(new Status(IStatus.SEVERE, getCompString(), code, MessageFactory.getInstance().getMessage(code), stack));
}

/**
 * Creates a BaseException with the SEVERE severity and an exception.
 */
public BaseException createBaseExceptionSevere(int code, Throwable stack, String additionalMsg) {
	// A null suffix becomes empty, so code 4 with null gives "Failed to refresh object! " with a
	// trailing space. Code 4 with "id=7" gives "Failed to refresh object! id=7".
	if (additionalMsg == null) {
		additionalMsg = "";
	}
	return new BaseException(new Status(IStatus.SEVERE, getCompString(), code, MessageFactory.getInstance().getMessage(code) + " " + additionalMsg, stack));
}

/**
 * Creates a BaseException with the WARNING severity and an exception.
 */
public BaseException createBaseExceptionWarning(int code, Throwable stack) {
	return new BaseException(new Status(IStatus.WARNING, getCompString(), code, MessageFactory.getInstance().getMessage(code), stack));
}

/**
 * Creates a Status with the INFO severity and no exception.
 */
public IStatus createStatusInfo(String msg) {
	return new Status(IStatus.INFO, getCompString(), -1, msg, null);   
}

public String getCompString() {
	return defaultComponentStr;
}

public void setCompString(String componentString) {
	defaultComponentStr = componentString;
}

/**
 * Every later getInstance call returns this factory, so the component string of all later statuses
 * comes from it.
 */
static public void setInstance(ConditionFactory factory) {
	defaultFactory = factory;
}
}
