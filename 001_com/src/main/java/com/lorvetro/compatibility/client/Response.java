/*
 * Holds the result of a call together with a list of Error objects, created on the first added
 * error; the response counts as OK when that list is missing or empty. Errors from another
 * response can be merged in, and the message getters report on the first error or return "OK".
 */
package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class Response implements Serializable {
	protected Vector m_errors = null;

	protected Object m_result = null;

	public Response () {
	}

	public Response (Error error) {
		addError(error);
	}

	private void readObject (ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();

	}

	private void writeObject (ObjectOutputStream aOutputStream) throws IOException {
		aOutputStream.defaultWriteObject();
	}

	public void addError (Error error) {
		getErrorVector().addElement(error);
	}

	public void addErrors (Error[] errors) {
		for (int i = 0; i < errors.length; i++)
			addError(errors[i]);
	}

	public void addResponse (Response response) {
		addErrors(response.getErrors());
	}

	/**
	 * Returns an empty array rather than null when there are no errors; otherwise the errors are
	 * copied into a new array in insertion order.
	 */
	public Error[] getErrors () {
		Error[] rErrors = null;

		if (this.isOk()) {
			rErrors = new Error[0];
		} else {
			rErrors = new Error[m_errors.size()];
			m_errors.copyInto(rErrors);
		}

		return rErrors;
	}

	private Vector getErrorVector () {
		if (m_errors == null)
			m_errors = new Vector();

		return m_errors;
	}

	/**
	 * Only the first error added is reported, even when several are present.
	 */
	public String getFirstErrorMessage () {
		if (isError()) {
			Error error = (Error) m_errors.elementAt(0);
			return error.getLocalizedErrorMessage();
		}

		return "OK";
	}
	
	public String getPasswordComplexityErrorMessage () {
		if (isError()) {
			Error error = (Error) m_errors.elementAt(0);
			return error.getLocalizedPasswordErrorMessage();
		}

		return "OK";
	}

	public Object getResult () {
		return m_result;
	}

	public boolean isError () {
		return !isOk();
	}

	public boolean isOk () {
		if (m_errors == null || m_errors.size() == 0)
			return true;
		
		return false;
	}

	/**
	 * Logs every error in insertion order; does nothing when no error was ever added.
	 */
	public void logErrors () {
		if (m_errors != null) {
			Error error;

			Enumeration e = m_errors.elements();
			while (e.hasMoreElements()) {
				error = (Error) e.nextElement();
				error.logErrorMessage();
			}
		}
	}

	public void setResult (Object value) {
		m_result = value;
	}
}
