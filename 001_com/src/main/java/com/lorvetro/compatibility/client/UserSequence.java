package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUserSequence;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The UserSequence class represents a User Sequence. User Sequences provide a
 * way to get an index value in a series.
 * @see ServerImpl
 */
public class UserSequence
    extends Keyed
    implements Serializable {
  //------------------------------------------------------
  // Instance Variables
  //------------------------------------------------------
  /**
   * This class's inner data object.
   */
  private DUserSequence mInnerData;

  //------------------------------------------------------
  // Constructor(s)
  //------------------------------------------------------
  /**
   * Constructs an empty UserSequence object with the specified Server.
   *
   * @param server the Server to add the object to
   */
  protected UserSequence(final Server server) {
    // The new sequence starts from empty data and is flagged as new, so the first save creates it
    // rather than updating it.
    this(new DUserSequence(), server);
    markNew();
  }

  /**
   * Constructs a UserSequence object with specified data and Server.
   *
   * @param data UserSequence data
   * @param parent parent Server of this client object
   */
  protected UserSequence(final DUserSequence data, final Server parent) {
    // This field and the superclass refer to the same data object, so edits made here are seen by
    // the superclass.
    super(data, parent);
    mInnerData = data;
    initialize(mInnerData);
  }

  /**
   * Implement custom deserialization. After restoring, the object is added to the cache of the
   * UserSequenceManager of the default server.
   *
   * @param aInputStream input stream
   * @exception ClassNotFoundException,IOException error
   */
  private void readObject(final ObjectInputStream aInputStream)
      throws ClassNotFoundException, IOException {
    // always perform the default de-serialization first
    aInputStream.defaultReadObject();
    // initialize the client object after deserialization
    initialize(mInnerData);
    // add the object to the cache
    ServerImpl.getDefaultServer().getUserSequenceManager().addObjectToCache(this);

  }

  /**
   * Serializes the UserSequence client object.
   * @param aOutputStream A stream to hold the serialized object.
   * @exception IOException In case of an error with the stream.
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
   * Returns the class type of this derived object.
   * @return the "UserSequence" client object class type
   */
  public String getClassType() {
    return "UserSequence";
  }

  /**
   * Returns the DUserSequence inner data object associated with this Client object.
   * @return the DUserSequence inner-data object
   */
  protected synchronized Object getInnerData() {
    super.getInnerData();
    return mInnerData;
  }

  /**
   * Sets the DUserSequence inner data object associated with this Client object.
   * @param data the DUserSequence object to be this inner-data.
   */
  protected synchronized void setInnerData(DUserSequence data) {
    super.setInnerData(data);
    mInnerData = data;
    if (mInnerData != null) {
      initialize(mInnerData);
      fireRefreshed();
    }
  }

  /**
   * Intentionally empty hook, called after construction, deserialization and setInnerData.
   */
  private void initialize(DUserSequence data) {}

  /**
   * Attempt to change the tag of a sequence. A tag is unique and identifies a sequence to the system.
   * @param newTag - the tag to be changed to.
   */
  public Response changeTag(String newTag) {
    // A null privilege is passed on to the manager unchanged.
    return changeTag(newTag, null);
  }

  /**
   * Attempt to change the tag of a sequence. A tag is unique and identifies a sequence to the system.
   * @param newTag - the tag to be changed to.
   */
  public synchronized Response changeTag(String newTag, AccessPrivilege priv) {
    // An empty Response means success; on failure the Response carried by the exception replaces
    // it and the error is logged, not thrown.
    Response r = new Response();
    try {
      // request the change from the manager
      getServerImpl().getUserSequenceManager().changeTag(this, newTag, priv);
    }
    // deal with any exceptions
    catch (MESException de) {
      r = de.getResponse();
      EventLog.logException(de, this, "changeTag(" + newTag + ")");
    }
    return r;
  }

  /**
   * Returns the description information from the inner data object
   * encapsulated with this Client object.
   * @return the String representation of the description information
   */
  public final synchronized String getDescription() {
    // Throws NullPointerException if the inner data has been cleared with setInnerData(null).
    return mInnerData.getDescription();
  }

  /**
   * Returns the IncrementValue information from the inner data object encapsulated with this Client object.
   * @return the int representation of the IncrementValue information
   */
  public synchronized int getIncrementValue() {
    // cast this mInnerValue as an integer
    return (int) mInnerData.getIncrementValue();
  }

  /**
   * Returns the InitialValue information from the inner data object encapsulated with this Client object.
   * @return the int representation of the InitialValue information
   */
  public synchronized int getInitialValue() {
    // cast this mInnerValue as an integer
    return (int) mInnerData.getInitialValue();
  }

  /**
   * Returns the MaxValue information from the inner data object encapsulated with this Client object.
   * @return the int representation of the MaxValue information
   */
  public synchronized int getMaxValue() {
    // cast this mInnerValue as an integer
    return (int) mInnerData.getMaxValue();
  }

  /**
   * Returns the next value for this sequence.
   */
  public Response getNextValue() {
    // A single value is fetched as a batch of one; call getValue on the result to read it.
    return getNextNValues(1);
  }

  /**
   * Returns the next N values for this sequence.
   * @return UserSequenceValue object containing the sequence values requested
   */
  public synchronized Response getNextNValues(int N) {
    // The UserSequenceValue goes back as the Response result; on failure the result is unset and
    // the exception's Response is returned instead.
    Response r = new Response();
    try {
      // request the nextValue from the manager
      UserSequenceValue nextValue = getServerImpl().getUserSequenceManager().getNextNValues(this, N);
      // set this on our response
      r.setResult(nextValue);
    }
    // deal with any exceptions
    catch (MESException de) {
      r = de.getResponse();
      EventLog.logException(de, this, "getNextNValues(" + N + ")");
    }
    // return that response
    return r;
  }

  /**
   * Returns the tag information from the inner data object encapsulated with this Client object.
   * @return the String representation of the tag information
   */
  public synchronized String getTag() {
    return mInnerData.getTag();
  }

  /**
   * Resets this sequence using the given tag.
   */
  public synchronized Response resetSequence(String newTag) {
    // The reset is always requested with a null privilege.
    Response r = new Response();
    try {
      getServerImpl().getUserSequenceManager().reset(this, newTag, null);
    }
    // deal with any exceptions
    catch (MESException de) {
      r = de.getResponse();
      EventLog.logException(de, this, "resetSequence(" + newTag + ")");
    }

    return r;
  }

  /**
   * Handles the save operation for this UserSequence object through the UserSequenceManager.
   *
   */
  public Response save() {
    // A null privilege is passed on to the manager unchanged.
    return save(null);
  }

  /**
   * Saves with no transaction time or description. Transient parameters are cleared only when the
   * save succeeds, so they are kept for a retry after a failure.
   */
  public synchronized Response save(AccessPrivilege priv) {
    Response r = new Response();
    try {
      getServerImpl().getUserSequenceManager().save(this, null, null, priv);
      // clear transient parameter information
      clearParametersSupport();
    }
    /* take care of any exceptions */
    catch (MESException de) {
      r = de.getResponse();
      EventLog.logException(de, this, "save(" + toString() + ")");
    }
    /* return the final Reponse */
    return r;
  }

  /**
   * Sets the description information of the inner data object encapsulated with this Client object.
   * @param description the description of value to this Client objects inner-data.
   */
  public final synchronized void setDescription(String description) {
    // The old value is read before the change so listeners can compare before and after.
    String oldValue = getDescription();
    mInnerData.setDescription(description);

    firePropertyChange("description", oldValue, getDescription());
  }

  /**
   * Sets the IncrementValue information of the inner data object encapsulated with this Client object.
   * @param incrementValue the IncrementValue value to this Client objects inner-data.
   */
  public synchronized void setIncrementValue(int incrementValue) {
    // Old and new values both pass through the int getter, so events report the narrowed values.
    int oldValue = getIncrementValue();
    mInnerData.setIncrementValue(incrementValue);

    firePropertyChange("incrementValue", oldValue, getIncrementValue());
  }

  /**
   * Sets the InitailValue information of the inner data object encapsulated with this Client object.
   * @param initialValue the InitailValue value to this Client objects inner-data.
   */
  public synchronized void setInitialValue(int initialValue) {
    int oldValue = getInitialValue();
    mInnerData.setInitialValue(initialValue);

    firePropertyChange("initialValue", oldValue, getInitialValue());
  }

  /**
   * Sets the MaxValue information of the inner data object encapsulated with this Client object.
   * @param maxValue the MaxValue value to this Client objects inner-data.
   */
  public synchronized void setMaxValue(int maxValue) {
    int oldValue = getMaxValue();
    mInnerData.setMaxValue(maxValue);

    firePropertyChange("maxValue", oldValue, getMaxValue());
  }

  /**
   * Sets the name of this Client object to the specified name directly on the inner data object.
   *
   * @param name the name for this Client object
   */
  public void setName(String name) {
    // Unlike the other setters this fires no property change and takes no lock.
    mInnerData.setName(name);
  }

  /**
   * Sets the tag information of the inner data object encapsulated with this Client object.
   * @param tag the tag value to this Client objects inner-data.
   */
  public synchronized void setTag(String tag) {
    // Changes the tag locally only; changeTag is the path that goes through the manager.
    String oldValue = getTag();
    mInnerData.setTag(tag);

    firePropertyChange("tag", oldValue, getTag());
  }

}
