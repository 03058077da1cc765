package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  The <code>Response</code> class represents the response from a server whenever a method
 * is invoked on a remote object.
 *
 *  It contains information indicating the success or failure of the request.
 *
 */
public class Response
    implements Serializable
{

    /**
     * the errors collected for this response, returned by
     * {@link Response#getErrors()}
     */
    protected Vector m_errors = null;
    /**
     * Payload of a successful call; set separately from the error list.
     */
    protected Object m_result = null;

    public Response()
    {

    }

    public Response(Error error)
    {
        addError(error);
    }

    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        //perform the default serialization for all non-transient, non-static fields
        aOutputStream.defaultWriteObject();
    }

    public void addError(Error error)
    {
        getErrorVector().addElement(error);
    }

    public void addErrors(Error[] errors)
    {
        for (int i = 0; i < errors.length; i++)
            addError(errors[i]);
    }

    public void addResponse(Response response)
    {
        addErrors(response.getErrors());
    }

    /**
     * Never returns null; an OK response gives an empty array.
     */
    public Error[] getErrors()
    {
        Error[] rErrors = null;
        if (isOk())
           rErrors = new Error[0];
        else
        {
          rErrors = new Error[m_errors.size()];
          m_errors.copyInto(rErrors);
        }
        return rErrors;
    }

    private Vector getErrorVector()
    {
        // The vector is created on first use, so a response with no errors serialises a null list.
        if (m_errors == null)
            m_errors = new Vector();

        return m_errors;
    }


    /**
     * Returns "OK" when there are no errors, otherwise only the first error's message.
     */
    public String getFirstErrorMessage()
    {
        if (isError())
        {
          Error error = (Error) m_errors.elementAt(0);
          return error.getLocalizedErrorMessage();
        }
        else
        {
           return "OK";
        }
    }

    public String getPasswordComplexityErrorMessage()
    {
        if (isError())
        {
          Error error = (Error) m_errors.elementAt(0);
          return error.getLocalizedPasswordErrorMessage();
        }
        else
        {
           return "OK";
        }
    }

    public Object getResult()
    {
        return m_result;
    }

    public boolean isError()
    {
      return !isOk();
    }

    public boolean isOk()
    {
      // Null and empty error lists both count as success.
      return m_errors == null || m_errors.size() == 0;
    }

  /**
   * Log all the errors.
   */
  public void logErrors()
  {
    if (m_errors != null)
    {
      Enumeration e = m_errors.elements();
      while (e.hasMoreElements())
        ((Error) e.nextElement()).logErrorMessage();
    }
  }

  public void setResult(Object value)
  {
    m_result = value;
  }
}
