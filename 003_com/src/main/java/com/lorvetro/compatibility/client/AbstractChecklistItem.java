package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DAbstractChecklistItem;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;

/**
 * Dependent item owned by a Categorical parent, backed by a DAbstractChecklistItem data object.
 */
abstract class AbstractChecklistItem extends Dependent {

	/** The data behind this object. */
  private DAbstractChecklistItem dabstractChecklistItem;

  /** Create a new AbstractChecklistItem object from the Data Object provided.
   *
   * @param dabstractChecklistItem The Data Object behind this object.
   * @param parent The owning object.
   */
  protected AbstractChecklistItem(DAbstractChecklistItem dabstractChecklistItem, Categorical parent) {
    // The superclass holds the same data object as DKeyed; setInnerData keeps both references in
    // step.
    super((DKeyed)dabstractChecklistItem, parent);
    this.dabstractChecklistItem = dabstractChecklistItem;

    initialize ();    // common initialization for all constructors
  }

  /** Finish custom deserialization of this object.
  */
  private void readObject(java.io.ObjectInputStream inputStream) throws java.lang.ClassNotFoundException, java.io.IOException {
    inputStream.defaultReadObject();
    // Re-runs initialization after deserialization for transient state.
    this.initialize ();
  }

  /** Initiate custom serialization of this object.
  */
  private void writeObject(java.io.ObjectOutputStream outputStream) throws java.io.IOException {
    this.getInnerData();
    outputStream.defaultWriteObject();
  }

  protected void setInnerData(DAbstractChecklistItem innerData) {
    super.setInnerData((DKeyed)innerData);
    this.dabstractChecklistItem = innerData;

    // Unlike AbstractChecklist, initialize runs here even when innerData is null.
    this.initialize();
  }

  /** Initialize custom transient variables, etc. This is common initialization
   * used by all constructors.
   *
   */
  private void initialize () {
  }



}
