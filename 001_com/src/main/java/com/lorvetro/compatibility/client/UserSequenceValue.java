package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUserSequenceValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * The User Sequence Value class encapsulates the information about a particular sequence value at a
 * single moment in the system. This class is a data object. It holds information that was given to the
 * client at instantiation and does not update itself.
 * @see ServerImpl
 */
public class UserSequenceValue
    implements Serializable {
  //------------------------------------------------------
  // Instance Variables
  //------------------------------------------------------
  /**
   * The inner data object.
   */
  private DUserSequenceValue mInnerData;

  /**
   * The ServerImpl.
   */
  transient private ServerImpl server;

  //------------------------------------------------------
  // Constructor(s)
  //------------------------------------------------------
  /**
   * Constructs a UserSequenceValue object with the specified server.
   * @param server the ServerImpl object of this UserSequenceValue object
   */
  protected UserSequenceValue(final Server server) {
    // Builds a value with no inner data; getTag and getValues throw NullPointerException until
    // setInnerData is called.
    this(null, server);
  }

  /**
   * Constructs a UserSequenceValue object with the specified DUserSequenceValue data and parent server.
   * @param mInnerData the DUserSequenceValue of this UserSequenceValue object
   * @param server the ServerImpl of this UserSequenceValue object
   */
  protected UserSequenceValue(final DUserSequenceValue mInnerData, final Server server) {
    this.mInnerData = mInnerData;
    // The cast throws ClassCastException if the Server is not a ServerImpl.
    this.server = (ServerImpl)server;
  }

 /**
  * Deserializes the UserSequenceValue client object.
  */
  private void readObject(final ObjectInputStream aInputStream)
 throws ClassNotFoundException, IOException {
   // always perform the default de-serialization first
   aInputStream.defaultReadObject();
   // The server field is transient and not serialized, so a deserialized value is bound to the
   // default server.
   server = ServerImpl.getDefaultServer();
 }

 /**
  * Serializes the UserSequenceValue client object.
  */
  private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
    // refresh the innerData
    getInnerData();
    // perform the default serialization
    aOutputStream.defaultWriteObject();
  }

  //------------------------------------------------------
  // Public methods.
  //------------------------------------------------------
  /**
   * Returns the current database time from the server.
   * @return the database time, or null if it could not be obtained
   */
  public Time getDBTime() {
    // Every failure is logged and turned into a null result.
    try {
      // ask the server for the DB time
      return server.getUtilityManager().getDBTime();
    }
    catch (Exception x) {
      EventLog.logException(x, this, "getDBTime()");
    }
    return null;
  }

  /**
   * Returns the tag information from the inner data object encapsulated with this object.
   * @return the String representation of the tag information
   */
  public String getTag() {
    return mInnerData.getTag();
  }

  /**
   * Returns the next value for the sequence which this object represents.
   * If more that one value was obtained, it will return only the first.
   * @return the next value for the sequence which this object represents
   */
  public int getValue() {
    // grab a list of the current values
    Vector values = getValues();

    // if the list is empty, return -1
    if (values.isEmpty()) {
      // -1 means no value was obtained, so it cannot be told apart from a real sequence value of
      // -1.
      return -1;
    }
    // get the first element in the vector
    return ( (Integer) values.firstElement()).intValue();
  }

  /**
   * Returns the next value(s) for the sequence which this object represents.
   * @return Vector of values (Integer)
   */
  public Vector getValues() {
    // create a Vector to hold values
    Vector values = new Vector();

    // grab a list of the current values
    long[] copyFrom = mInnerData.getValues();
    // if we have a list copy all of the values
    if (copyFrom != null) {
      // for each value
      for (int i = 0; i < copyFrom.length; i++) {
        // place it into the vector
        values.addElement(new Integer( (int) copyFrom[i]));
      }
      // Each long is narrowed to int, so values beyond the int range wrap around.
      return values;
    }
    // return the list we've created
    return values;
  }

  /**
   * Returns the DUserSequenceValue object encapsulated with this User Sequence Value object.
   * @return the DUserSequenceValue inner-data object
   */
  protected Object getInnerData() {
    return mInnerData;
  }

  /**
   * Sets the DUserSequenceValue object encapsulated with this User Sequence Value object.
   * @param data the DUserSequenceValue object to be this inner-data.
   */
  protected void setInnerData(DUserSequenceValue data) {
    mInnerData = data;
  }


}
