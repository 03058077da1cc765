package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DAbstractChecklist;
import com.lorvetro.shopflow.common.dataobjects.DCategorical;

/**
 * Categorical backed by a DAbstractChecklist data object kept alongside the superclass's data.
 */
abstract class AbstractChecklist extends Categorical implements java.io.Serializable {

	/** The data behind this object. */
  private DAbstractChecklist dabstractChecklist;

  /** Create a new AbstractChecklist object from the Data Object provided.
   *
   * @param dabstractChecklist The Data Object behind this object.
   * @param server A reference to the calling server.
   */
  protected AbstractChecklist(DAbstractChecklist dabstractChecklist, Server server) {
    // The superclass receives the same data object, seen as DCategorical; both references must
    // stay in step.
    super((DCategorical)dabstractChecklist, server);
    this.dabstractChecklist = dabstractChecklist;

    initialize (dabstractChecklist);    // common initialization for all constructors
  }

  /**
   * Keeps the typed reference and the superclass data in step; initialize runs only for non-null
   * data.
   */
  protected void setInnerData(DAbstractChecklist innerData) {
    super.setInnerData((DCategorical) innerData);
    dabstractChecklist = innerData;
    if (dabstractChecklist != null) {
      this.initialize (dabstractChecklist);
    }
    
  }

  /** Initialize custom transient variables, etc. This is common initialization
   * used by all constructors.
   *
   * @param dabstractChecklist The Data Object for this shoflow dao.
   */
  private void initialize (DAbstractChecklist dabstractChecklist) {
  }

  /** Finish custom deserialization of this object.
  */
  private void readObject(java.io.ObjectInputStream inputStream) throws java.lang.ClassNotFoundException, java.io.IOException {
    inputStream.defaultReadObject();
    // Re-runs the common initialization after deserialization, since transient state is not
    // restored by defaultReadObject.
    this.initialize (dabstractChecklist);
  }

  /** Initiate custom serialization of this object.
  */
  private void writeObject(java.io.ObjectOutputStream outputStream) throws java.io.IOException {
    this.getInnerData();
    outputStream.defaultWriteObject();
  }



}
