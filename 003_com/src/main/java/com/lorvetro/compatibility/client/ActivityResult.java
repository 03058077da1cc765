package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;

import java.io.Serializable;

/**
 * This is the result of executing an activity.
 */
public class ActivityResult extends Response implements Serializable {
	public final static String KEY_DELEMETER = ";";
	public final static String SECTION_DELEMETER = "~";
	public final static String ERROR_SIGNAL = "!";
	/**
	 * -1 marks no result object; lookups below run only for keys greater than zero.
	 */
	private long resultObjectDbKey = -1;
	private short resultObjectType;
	/**
	 * Transient because an Error is not written; readObject rebuilds it from the type, key and
	 * message fields.
	 */
	private transient Error singleError;
	private long errorObjectDbKey = -1;
	private short errorObjectType;
	private String errorMessage;
/**
 * Creates empty ActivityResult instance
 */
public ActivityResult () {
	super();
}

	private void readObject(java.io.ObjectInputStream aInputStream) throws
		java.lang.ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
	
		// Rebuilds the error only for error results; when the lookup throws MESException the
		// Error carries a null object but still the message.
		if (errorMessage != null || errorObjectType != 0 || errorObjectDbKey != -1) {
			Keyed errorObject = null;
			if (errorObjectType > 0 && errorObjectDbKey > 0) {
				try {
					errorObject = ServerImpl.getDefaultServer().getObjectManager(errorObjectType).getObject(errorObjectDbKey);
				} catch (MESException me) {
					// the error object stays null
				}
			}
			singleError = new Error (errorObject, new Exception (errorMessage));
		}
	}
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
		aOutputStream.defaultWriteObject();
	}
/**
 * Creates a new ActivityResult instance describing an error.
 * @param errorOccured  <CODE>true</CODE> if an error occurred, <CODE>false</CODE> if not.
 * @param errorObjectType {@code short} value specifying the type of object the caused the error
 * @param errorObjectDbKey {@code long} value specifying the key of the object that caused the error
 * @param errorMessage {@code String} value specifying a message associated with the error
 */
public ActivityResult (boolean errorOccured, short errorObjectType, long errorObjectDbKey, String errorMessage) {
	super ();
	this.errorObjectType = errorObjectType;
	this.errorObjectDbKey = errorObjectDbKey;
	this.errorMessage = errorMessage;
	Keyed errorObject = null;
	// The error object is looked up only for a positive type and key; otherwise, or if the lookup
	// fails, the Error is still built with a null object, so isError is true.
	if (this.errorObjectType > 0 && this.errorObjectDbKey > 0) {
		try {
			errorObject = ServerImpl.getDefaultServer().getObjectManager(this.errorObjectType).getObject(this.errorObjectDbKey);
		} catch (Exception e) {
			// the error object stays null if it cannot be looked up
		}
	}
	singleError = new Error (errorObject, new Exception (errorMessage));
}
/**
 * Creates a new ActivityResult instance with a good result.
 * @param resultObjectType {@code short} value specifying the type of object returned from the request
 * @param resultObjectDbKey {@code long} value specifying the key of the object returned from the request
 * @param resultString {@code String} value specifying a message associated with the result
 */
public ActivityResult (short resultObjectType, long resultObjectDbKey, String resultString) {
	super();
	this.resultObjectType = resultObjectType;
	this.resultObjectDbKey = resultObjectDbKey;
	// With a positive type and key the result is the looked up object; otherwise the plain string
	// is the result.
	if (this.resultObjectType > 0 && this.resultObjectDbKey > 0) {
		try {
			m_result = ServerImpl.getDefaultServer().getObjectManager(this.resultObjectType).getObject(this.resultObjectDbKey);
		} catch (Exception e) {
			// the result stays null if it cannot be looked up
		}
	} else {
		m_result = resultString;
	}
}

/**
 * Creates a new ActivityResult instance describing an error.
 * @param objectType the type represented by the errorObject
 * @param errorObject  the object that caused the error
 * @param errorOccured  <CODE>true</CODE> if an error occurred, <CODE>false</CODE> if not.
 * @param errorMessage {@code String} value specifying a message associated with the error
 */
public ActivityResult (boolean errorOccured, short objectType, Keyed errorObject, String errorMessage) {
	super();
	this.errorObjectType = objectType;
	// Stays -1 when no error object is given.
	this.errorObjectDbKey = -1;
	this.errorMessage = errorMessage;
	if (errorObject != null) {
		this.errorObjectDbKey = errorObject.getKey();
	}
	singleError = new Error (errorObject, new Exception (errorMessage));
}
/**
 * Returns the error object if there was one
 * @return Error object if the activity failed to execute successfully or null if there were no errors
 */
public Error getSingleError() {
	return singleError;
}
/**
 * Sets the error for this activity result and adds it to the response errors.
 * @param singleError error object for this activity result in case the activity failed to execute 
 */
public void setSingleError(Error singleError) {
	this.singleError = singleError;
	if(singleError != null){
		if(singleError.getErrorObject() != null){
			this.errorObjectType = singleError.getErrorObjectType();
			this.errorObjectDbKey = singleError.getErrorObjectDbKey();
		}
		this.errorMessage = singleError.getErrorMessage();
		// An empty or missing message is replaced by the text "null", so toString treats the
		// result as an error.
		if(errorMessage == null || errorMessage.length() == 0){
			errorMessage = "null";
		}
	}
	// The error is added to the response even when it is null.
	super.addError(singleError);
}
/**
 * Returns true if an error occurred
 * @return boolean value indicating whether or not there was an error with the activity 
 */
public boolean isError() {
	return (singleError != null);
}
/**
 * Returns if everything went ok
 * @return boolean indicating success in executing the activity
 */
public boolean isOk() {
	return (singleError == null);
}
/**
 * String representation of this object.
 * @return String value that represents this obejct
 */
public String toString () {
	// A non-null errorMessage alone selects the error format, e.g. type 4 and key 12 with message
	// "bad" give "!4;12~bad", and a good result gives "4;12~text".
	if (errorMessage == null) {
		if (m_result != null){
			return "" + resultObjectType + KEY_DELEMETER + resultObjectDbKey + SECTION_DELEMETER + m_result.toString();
		} else {
			return "" + resultObjectType + KEY_DELEMETER + resultObjectDbKey;
		}
	} else {
		return ERROR_SIGNAL + errorObjectType + KEY_DELEMETER + errorObjectDbKey + SECTION_DELEMETER + errorMessage;
	}
}

/**
 * Returns the db key of the object resulting from this ActivityResult. 
 * @return  a {@code long} value specifying the key of the resulting object
 */
public long getResultObjectDbKey() {
	return resultObjectDbKey;
}
/**
 * Sets the db key of the object resulting from this ActivityResult. 
 * @param resultObjectDbKey  a {@code long} value specifying the key of the resulting object
 */
public void setResultObjectDbKey(long resultObjectDbKey) {
	this.resultObjectDbKey = resultObjectDbKey;
}
/**
 * Returns the type of object that will be returned by this ActivityResult. 
 * @return  a {@code short} value specifying the type of the resulting object
 */
public short getResultObjectType() {
	return resultObjectType;
}
/**
 * Sets the type of object that will be returned by this ActivityResult. 
 * @param resultObjectType  a {@code short} value specifying the type of the resulting object
 */
public void setResultObjectType(short resultObjectType) {
	this.resultObjectType = resultObjectType;
}
public void setResult(Object result) {
	if(result == null)
		return;
	// A Serializable result is stored as is; only a non-serializable Keyed is reduced to its key
	// and type.
	if(result instanceof Serializable) {
		 m_result = result;
	} else if(result instanceof Keyed) {
		resultObjectDbKey = ((Keyed) result).getKey();
		resultObjectType = ClassUtility.toObjectType(((Keyed) result).getClass());
	}
}
public Object getResult() {
	Object result = super.getResult();

	// When no result object is stored but a positive key is, the object is looked up now; a failed
	// lookup returns null.
	if(result == null && resultObjectDbKey > 0) {
		try {
			result = ServerImpl.getDefaultServer().getObjectManager(
				resultObjectType).getObject(resultObjectDbKey);
		} catch (Exception e) {
			// the result stays null if it cannot be looked up
		}
	}

	return result;
}

}
