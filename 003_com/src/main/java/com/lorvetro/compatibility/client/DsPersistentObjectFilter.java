/*
 * Chainable filter over persistent objects built on Filter with filter type 22. Each for* method
 * appends one search condition made of an attribute code, a comparison code and a value, and each
 * orderBy* method appends a sort key. Every method returns this, so calls chain and conditions
 * build up in call order on the same instance. The same comparison codes recur across the string
 * attributes: 1 in the EqualTo methods, 8 in StartingWith and 10 in Containing.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IPersistentObjectFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DsPersistentObjectFilter
    extends Filter implements IPersistentObjectFilterAttributes, Serializable {
  public DsPersistentObjectFilter(Server server) {
    super((short) 22, server);
  }

  private void readObject(ObjectInputStream aInputStream) throws
      ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws
      IOException {
    // getInnerData runs for its effect before default serialization; its result is discarded.
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  public DsPersistentObjectFilter forSiteIdEqualTo(String value) {
    addSearchBy((short) 8, (short) 1, value);
    return this;
  }

  public DsPersistentObjectFilter forSiteIdStartingWith(String value) {
    addSearchBy((short) 8, (short) 8, value);
    return this;
  }

  public DsPersistentObjectFilter forSiteIdContaining(String value) {
    addSearchBy((short) 8, (short) 10, value);
    return this;
  }

  public DsPersistentObjectFilter forCreationTimeGreaterThanOrEqualTo(Time
      time) {
    // The whole-time and time-of-day variants share attribute code 5 and differ only in the
    // comparison code they pass, 6 here and 15 in the next method.
    addSearchBy((short) 5, (short) 6, time);
    return this;
  }

  public DsPersistentObjectFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time
      time) {
    addSearchBy((short) 5, (short) 15, time);
    return this;
  }

  public DsPersistentObjectFilter forCreationTimeLessThan(Time time) {
    // Bounds can be chained, for example
    // forCreationTimeGreaterThanOrEqualTo(start).forCreationTimeLessThan(end), which adds two
    // conditions on attribute 5 with comparison codes 6 and 5.
    addSearchBy((short) 5, (short) 5, time);
    return this;
  }

  public DsPersistentObjectFilter forCreationTimeOfDayLessThan(Time time) {
    addSearchBy((short) 5, (short) 14, time);
    return this;
  }

  public DsPersistentObjectFilter forClassNameEqualTo(String value) {
    addSearchBy((short) 7, (short) 1, value);
    return this;
  }

  public DsPersistentObjectFilter forClassNameStartingWith(String value) {
    addSearchBy((short) 7, (short) 8, value);
    return this;
  }

  public DsPersistentObjectFilter forClassNameContaining(String value) {
    addSearchBy((short) 7, (short) 10, value);
    return this;
  }

  public DsPersistentObjectFilter forObjectNameEqualTo(String value) {
    addSearchBy((short) 3, (short) 1, value);
    return this;
  }

  public DsPersistentObjectFilter forObjectNameStartingWith(String value) {
    addSearchBy((short) 3, (short) 8, value);
    return this;
  }

  public DsPersistentObjectFilter forObjectNameContaining(String value) {
    addSearchBy((short) 3, (short) 10, value);
    return this;
  }

  public DsPersistentObjectFilter orderByClassName(boolean ascending) {
    // The boolean picks the direction code: true passes 1 and false passes 2. Sort keys are added
    // in call order.
    addOrderBy((short) 7,
               ascending?(short) 1:(short) 2);
    return this;
  }

  public DsPersistentObjectFilter orderByCreationTime(boolean ascending) {
    addOrderBy((short) 5,
               ascending?(short) 1:(short) 2);
    return this;
  }

  public DsPersistentObjectFilter orderByObjectName(boolean ascending) {
    addOrderBy((short) 3,
               ascending?(short) 1:(short) 2);
    return this;
  }

  public DsPersistentObjectFilter orderBySiteId(boolean ascending) {
    addOrderBy((short) 3,
               ascending?(short) 1:(short) 2);
    return this;
  }
}
