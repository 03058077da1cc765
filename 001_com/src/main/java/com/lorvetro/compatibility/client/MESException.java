package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Represents a MES business level exception carrying the
 * <code>Response</code> with the errors that caused it.
 */

public final class MESException extends Exception implements Serializable {

    /**
     * Separates the numbered errors in getMessage using the platform's line ending.
     */
    static final String CRLF = System.getProperty("line.separator");

    /** Holds value of property response. */
    private Response m_response;

    public MESException(Response response) {
        m_response = response;
    }

    /**
     * Custom deserialization.
     */
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    /**
     * Custom serialization.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException {
        aOutputStream.defaultWriteObject();
    }

    /**
     * Produces the summary followed by one numbered line per error, e.g. "MESException with 2
     * errors:" then "Error Msg #1 ..." and "Error Msg #2 ...".
     */
    public String getMessage() {
        // Assumes a non-null response whose error array is non-null; a null response makes this
        // and toString throw.
        Error[] errors = m_response.getErrors();
        StringBuffer sb = new StringBuffer(toString() + ":");
        for (int i = 0; i < errors.length; i++)
        {
            sb.append(CRLF + "Error Msg #");
            sb.append(String.valueOf(i+1));
            sb.append(" ");
            sb.append(errors[i].getLocalizedErrorMessage());
        }
        return sb.toString();
    }

    /**
     * Getter for property response.
     * @return Value of property response.
     */
    public Response getResponse() {
        return this.m_response;
    }

    public String toString() {
        return "MESException with " + m_response.getErrors().length + " errors";}
}
