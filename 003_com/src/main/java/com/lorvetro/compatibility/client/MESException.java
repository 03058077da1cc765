package com.lorvetro.compatibility.client;

/**
 * Carries a Response whose errors make up the message; a null response makes getMessage and
 * toString throw.
 */
public final class MESException extends Exception 
                                implements java.io.Serializable {
                                          
  //Constants
  static final String CRLF = System.getProperty("line.separator");
  
  /*
   * Instance variables
   */
  private Response m_response;

  
  public MESException(Response response) {
    super();
    m_response = response;
  }

  
  /**
   * This method needs to be implemented here since it is used by reflection
   */
  private void readObject(java.io.ObjectInputStream aInputStream) 
    throws ClassNotFoundException, java.io.IOException {
    //always perform the default deserialization first
    aInputStream.defaultReadObject();
  }

  /**
   * This method needs to be implemented here since it is used by reflection
   */
  private void writeObject(java.io.ObjectOutputStream aOutputStream) 
    throws java.io.IOException {
    //always perform the default serialization first
    aOutputStream.defaultWriteObject();
  }


  /**
   * Returns a description of this exception.
   * @return The summary followed by the numbered localized messages of all errors in the response
   **/
  public String getMessage() {
    // With an empty error array the message is just the summary, for example "MESException with 0
    // errors:".
    Error[] errors = m_response.getErrors();
    StringBuffer sb = new StringBuffer(this.toString()+":");
    for (int i=0;i<errors.length;++i) {
      sb.append(CRLF+"Error Msg #");
      // Errors are numbered from 1, each on its own line, for example "Error Msg #1 ..." then
      // "Error Msg #2 ...".
      sb.append(String.valueOf(i+1));
      sb.append(" ");
      sb.append(errors[i].getLocalizedErrorMessage());
    }
    return sb.toString();
  }

  public Response getResponse() {
    return m_response;
  }

  public String toString() {
    // The count is read from the response on each call, so it follows the response's current
    // errors.
    return "MESException with "+m_response.getErrors().length+" errors";
  }
  
  
}
