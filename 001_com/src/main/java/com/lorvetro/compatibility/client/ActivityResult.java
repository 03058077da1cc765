package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Response whose result or error is carried as an object type plus database key, so it can be
 * serialized and the object looked up again on the receiving side.
 */
public class ActivityResult extends Response implements Serializable {

	public static final String KEY_DELEMETER = ";";
	public static final String ERROR_SIGNAL = "!";
	public static final String SECTION_DELEMETER = "~";

	private long resultObjectDbKey = -1;
	private short resultObjectType = 0;
	private transient Error singleError;
	private long errorObjectDbKey = -1;
	private short errorObjectType = 0;
	private String errorMessage;

	public ActivityResult() {
	}

	/**
	 * Recreate the ActivityResult object when deserializing
	 * 
	 * @param aInputStream	the ObjectInputStream being deserialized
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
		// singleError is rebuilt only for error results; if the lookup throws, the Error carries a
		// null object but still the message.
		if (errorMessage != null || errorObjectType != 0 || errorObjectDbKey != -1) {
			Keyed errorObj = null;
			if (errorObjectType > 0 && errorObjectDbKey > 0) {
				try {
					errorObj = (Keyed) ServerImpl.getDefaultServer().
						getObjectManager(errorObjectType).getObject(errorObjectDbKey);
				} catch (MESException mese) {
					// Report the error message without the object.
				}
			}
			singleError = new Error(errorObj, new Exception(errorMessage));
		}
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		//perform the default serialization for all non-transient, non-static fields
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Instantiate with Object type and Object key
	 * 
	 * @param error
	 * @param objectType
	 * @param objectDbKey
	 * @param errorMessage
	 */
	public ActivityResult(boolean error, short objectType, long objectDbKey, String errorMessage) {
		this.errorObjectType = objectType;
		this.errorObjectDbKey = objectDbKey;
		this.errorMessage = errorMessage;
		Keyed errorObj = null;
		// Only positive type and key are looked up; otherwise the Error carries a null object but
		// still the message.
		if (errorObjectType > 0 && errorObjectDbKey > 0) {
			try {
				errorObj = ServerImpl.getDefaultServer().
					getObjectManager(errorObjectType).getObject(errorObjectDbKey);
			} catch (Exception exc) {
				// This is ok, report the error message not the header.
			}
		}
		this.singleError = new Error(errorObj, new Exception(errorMessage));
	}

	/**
	 * Instantiate with Object type, Object key, and result
	 * 
	 * @param objectType
	 * @param objectDbKey
	 * @param resultString
	 */
	public ActivityResult(short objectType, long objectDbKey, String resultString) {
		this.resultObjectType = objectType;
		this.resultObjectDbKey = objectDbKey;
		if (resultObjectType > 0 && resultObjectDbKey > 0) {
			try {
				// When the lookup fails m_result stays null, and resultString is not used as a
				// fallback.
				m_result = ServerImpl.getDefaultServer().
					getObjectManager(resultObjectType).getObject(resultObjectDbKey);
			} catch (Exception exc) {
				// This is ok, report the result header not the object.
			}
		} else {
			m_result = resultString;
		}
	}

	/**
	 * Instantiate with Object type and Object
	 * 
	 * @param error
	 * @param objectType
	 * @param errorObject
	 * @param errorMessage
	 */
	public ActivityResult(boolean error, short objectType, Keyed errorObject, String errorMessage) {
		this.errorObjectType = objectType;
		this.errorObjectDbKey = -1;
		this.errorMessage = errorMessage;
		// With a null error object the key stays -1.
		if (errorObject != null)
			errorObjectDbKey = errorObject.getKey();
		this.singleError = new Error(errorObject, new Exception(errorMessage));
	}

	public Error getSingleError() {
		return singleError;
	}

	public void setSingleError(Error singleError) {
		this.singleError = singleError;
		if (singleError != null) {
			if (singleError.getErrorObject() != null) {
				this.errorObjectType = singleError.getErrorObjectType();
				this.errorObjectDbKey = singleError.getErrorObjectDbKey();
			}
			this.errorMessage = singleError.getErrorMessage();
			// An empty or null message is replaced by "null" so toString keeps using the error
			// format, which depends on errorMessage being non-null.
			if (errorMessage == null || errorMessage.length() == 0) {
				errorMessage = "null";
			}
		}
		super.addError(singleError);
	}

	public boolean isError() {
		if (singleError != null)
			return true;
		return false;
	}

	public boolean isOk() {
		if (singleError == null)
			return true;
		return false;
	}

	/**
	 * Get a String representation of the ActivityResult with standard delemeters.
	 * Successful format is: ResultObjectType";"ResultObjectKey"~"UserReadableResultAsString
	 * Failure format is: ErrorSignal ErrorObjectType";"ErrorObjectKey"~"ErrorMessage
	 * 
	 * @return String representation of this object
	 */
	public String toString() {
		// The error format is chosen by errorMessage being set, not by singleError.
		if (errorMessage == null) {
			if (m_result != null)
				return resultObjectType + KEY_DELEMETER + resultObjectDbKey +
					SECTION_DELEMETER + m_result.toString();
			else
				return resultObjectType + KEY_DELEMETER + resultObjectDbKey;
		}
		// Example: type 5, key 42, message "x" gives "!5;42~x".
		return ERROR_SIGNAL + errorObjectType + KEY_DELEMETER +
			errorObjectDbKey + SECTION_DELEMETER + errorMessage;
	}

	/**
	 * @return the ActivityResult's result object db key if it exists
	 */
	public long getResultObjectDbKey() {
		return resultObjectDbKey;
	}

	public void setResultObjectDbKey(long resultObjectDbKey) {
		this.resultObjectDbKey = resultObjectDbKey;
	}

	public short getResultObjectType() {
		return resultObjectType;
	}

	public void setResultObjectType(short resultObjectType) {
		this.resultObjectType = resultObjectType;
	}

	public void setResult(Object value) {
		if (value != null) {
			// Serializable values are kept as-is; only non-serializable Keyed values become type
			// and key, and any other value is ignored.
			if (value instanceof Serializable) {
				m_result = value;
			} else if (value instanceof com.lorvetro.compatibility.client.Keyed) {
				com.lorvetro.compatibility.client.Keyed keyed = (com.lorvetro.compatibility.client.Keyed) value;
				resultObjectDbKey = keyed.getKey();
				resultObjectType = ClassUtility.toObjectType(value.getClass());
			}
		}
	}
	
	public Object getResult() {
		Object resultObj = super.getResult();
		// Falls back to a server lookup by key when no result object is held; lookup failures
		// yield null.
		if (resultObj == null && resultObjectDbKey > 0)
			try {
				resultObj = ServerImpl.getDefaultServer().
					getObjectManager(resultObjectType).getObject(resultObjectDbKey);
			} catch (Exception exc) {
				// Do Nothing
			}
		return resultObj;
	}

}
