/*
 * Builds a box query step by step. Each for* method appends one search criterion through the
 * inherited addSearchBy (attribute code, operation code, value) and returns this, so calls can be
 * chained. The order* methods append sort keys through addOrderBy. User-defined string and time
 * attributes are addressed by a 0-based index and handed on to the inherited forUda and forUdt
 * overloads.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IBoxFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BoxFilter extends TrackedObjectFilter implements IBoxFilterAttributes {

  /**
   * Passes the short value 4 to TrackedObjectFilter. The same 4 is also the last argument that
   * forUda and forUdt hand to their inherited overloads below.
   */
  public BoxFilter(Server aServer)
  {
      super((short) 4, aServer);
  }

  /**
   * Java serialization finds private readObject and writeObject hooks by reflection. Reading
   * restores only the default fields and does no further setup.
   */
  private void readObject(ObjectInputStream aInputStream)
      throws ClassNotFoundException, IOException
  {
      aInputStream.defaultReadObject();
  }

  private void writeObject(ObjectOutputStream aOutputStream)
      throws IOException
  {
      // Load the inner data before the default serialization writes the fields.
      getInnerData();
      aOutputStream.defaultWriteObject();
  }

  /*
   * For search by attributes
   */
  BoxFilter forBoxKeyEqualTo(long aBoxKey) {
    // Package-private. BoxHistory.fetchBox combines it with setHistorical(true) and
    // forSiteNumberEqualTo to find a single box by key in historical data.
    addSearchBy((short) 2, (short) 1, aBoxKey);
    return this;
  }

  public BoxFilter forBillAccountEqualTo(Object aValue) {
    addSearchBy((short) 9, (short) 1, aValue);
    return this;
  }

  /**
   * Operation codes follow the method names consistently in this class: 1 in every *EqualTo, 3 in
   * *NotEqualTo, 8 in StartingWith and 10 in Containing. Attribute 3 is also the sort key used by
   * orderByBoxName.
   */
  public BoxFilter forBoxNameEqualTo(String aValue) {
    addSearchBy((short) 3, (short) 1, aValue);
    return this;
  }

  public BoxFilter forBoxNameNotEqualTo(String aValue) {
    addSearchBy((short) 3, (short) 3, aValue);
    return this;
  }

  public BoxFilter forBoxNameStartingWith(String aValue) {
    addSearchBy((short) 3, (short) 8, aValue);
    return this;
  }

  public BoxFilter forBoxNameContaining(String aValue) {
    addSearchBy((short) 3, (short) 10, aValue);
    return this;
  }

  public BoxFilter forBoxTypeEqualTo(int value) {
    addSearchBy((short) 37, (short) 1, value);
    return this;
  }

  BoxFilter forBoxTypeNotEqualTo(int value) {
    addSearchBy((short) 37, (short) 3, value);
    return this;
  }

  public BoxFilter forBuildAccountEqualTo(Object aValue) {
    addSearchBy((short) 10, (short) 1, aValue);
    return this;
  }

  /**
   * Adds two criteria: the container name on attribute 13, plus attribute 14 set to the string
   * "Box" to pin the container kind. The carrier variants below use "Carrier" instead, and the key
   * variants use attribute 36 in place of 13.
   */
  public BoxFilter forContainerBoxNameEqualTo(String aBoxName) {
    addSearchBy((short) 13, (short) 1, aBoxName);
    addSearchBy((short) 14, (short) 1, "Box");
    return this;
  }

  public BoxFilter forContainerBoxKeyEqualTo(long aValue) {
    addSearchBy((short) 36, (short) 1, aValue);
    addSearchBy((short) 14, (short) 1, "Box");
    return this;
  }

  public BoxFilter forContainerCarrierNameEqualTo(String aCarrierName) {
    addSearchBy((short) 13, (short) 1, aCarrierName);
    addSearchBy((short) 14, (short) 1, "Carrier");
    return this;
  }

  public BoxFilter forContainerCarrierKeyEqualTo(long value) {
    addSearchBy((short) 36, (short) 1, value);
    addSearchBy((short) 14, (short) 1, "Carrier");
    return this;
  }

  public BoxFilter forLocationEqualTo(String aValue) {
    addSearchBy((short) 15, (short) 1, aValue);
    return this;
  }

  public BoxFilter forShipAccountEqualTo(Object aValue)  {
    addSearchBy((short) 11, (short) 1, aValue);
    return this;
  }

  public BoxFilter forSiteIdEqualTo(String aValue) {
    // Goes through addSearchSiteIdBy, which takes only an operation code and the string. The
    // numeric form, forSiteNumberEqualTo, searches attribute 4 instead.
    addSearchSiteIdBy((short) 1, aValue);
    return this;
  }

  public BoxFilter forSiteNumberEqualTo(int aValue) {
    addSearchBy((short) 4, (short) 1, aValue);
    return this;
  }

  /**
   * Each forUdaN method fixes the index N (0 to 4) and uses operation 10 for Containing or 1 for
   * EqualTo. For example, forUda2Containing("x") becomes forUda(10, "x", 2, 5, 4).
   */
  public BoxFilter forUda0Containing(String aValue) {
    forUda((short) 10, aValue, 0);
    return this;
  }

  public BoxFilter forUda0EqualTo(String aValue) {
    forUda((short) 1, aValue, 0);
    return this;
  }

  public BoxFilter forUda1Containing(String aValue) {
    forUda((short) 10, aValue, 1);
    return this;
  }

  public BoxFilter forUda1EqualTo(String aValue) {
    forUda((short) 1, aValue, 1);
    return this;
  }

  public BoxFilter forUda2Containing(String aValue) {
    forUda((short) 10, aValue, 2);
    return this;
  }

  public BoxFilter forUda2EqualTo(String aValue) {
    forUda((short) 1, aValue, 2);
    return this;
  }

  public BoxFilter forUda3Containing(String aValue) {
    forUda((short) 10, aValue, 3);
    return this;
  }

  public BoxFilter forUda3EqualTo(String aValue) {
    forUda((short) 1, aValue, 3);
    return this;
  }

  public BoxFilter forUda4Containing(String aValue) {
    forUda((short) 10, aValue, 4);
    return this;
  }

  public BoxFilter forUda4EqualTo(String aValue) {
    forUda((short) 1, aValue, 4);
    return this;
  }

  /**
   * The time methods use operation 6 for GreaterThanOrEqualTo, 5 for LessThan, and 15 and 14 for
   * the TimeOfDay forms of those two. The index N runs from 0 to 2.
   */
  public BoxFilter forUdt0GreaterThanOrEqualTo(Time aValue) {
    forUdt((short) 6, aValue, 0);
    return this;
  }

  public BoxFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time aValue) {
    forUdt((short) 15, aValue, 0);
    return this;
  }

  public BoxFilter forUdt0LessThan(Time aValue) {
    forUdt((short) 5, aValue, 0);
    return this;
  }

  public BoxFilter forUdt0TimeOfDayLessThan(Time aValue) {
    forUdt((short) 14, aValue, 0);
    return this;
  }

  public BoxFilter forUdt1GreaterThanOrEqualTo(Time aValue) {
    forUdt((short) 6, aValue, 1);
    return this;
  }

  public BoxFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time aValue) {
    forUdt((short) 15, aValue, 1);
    return this;
  }

  public BoxFilter forUdt1LessThan(Time aValue) {
    forUdt((short) 5, aValue, 1);
    return this;
  }

  public BoxFilter forUdt1TimeOfDayLessThan(Time aValue) {
    forUdt((short) 14, aValue, 1);
    return this;
  }

  public BoxFilter forUdt2GreaterThanOrEqualTo(Time aValue) {
    forUdt((short) 6, aValue, 2);
    return this;
  }

  public BoxFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time aValue) {
    forUdt((short) 15, aValue, 2);
    return this;
  }

  public BoxFilter forUdt2LessThan(Time aValue) {
    forUdt((short) 5, aValue, 2);
    return this;
  }

  public BoxFilter forUdt2TimeOfDayLessThan(Time aValue) {
    forUdt((short) 14, aValue, 2);
    return this;
  }

  public BoxFilter forUserAccountEqualTo(Object aValue, int aUdaIndex) {
    addSearchBy((short) 12, (short) 1, aValue);
    return this;
  }

  /*
   * Order by attributes
   */
  public BoxFilter orderByBoxName(boolean ascending) {
    // Ascending maps to direction 1 and descending to 2. orderByLocation applies the same mapping
    // to attribute 15, the attribute that forLocationEqualTo searches.
    short dir = ascending ? (short) 1 : (short) 2;
    addOrderBy((short) 3, dir);
    return this;
  }

  public BoxFilter orderByLocation(boolean ascending) {
    short dir = ascending ? (short) 1 : (short) 2;
    addOrderBy((short) 15, dir);
    return this;
  }

  /**
   * @param   aUdaIndex entries 0 - 4
   */
  public BoxFilter orderByUda(int aUdaIndex, boolean ascending) {
      // Map the caller's 0-based index to the actual UDA name.
      String innerUDAName = UDADefinition.getUDAKeyFromIndex(5, aUdaIndex);
      // The 5 passed to getUDAKeyFromIndex equals the count of documented indices 0-4 and the
      // count that forUda hands on. Sorting then goes through the name-based orderByUda overload.
      orderByUda(innerUDAName, ascending);
      return this;
  }

  /**
   * @param   aUdtIndex entries 0-2
   */
  public BoxFilter orderByUdt(int aUdtIndex, boolean ascending) {
      // Map the caller's 0-based index to the actual UDT name.
      String innerUDTName = UDADefinition.getUDTKeyFromIndex(3, aUdtIndex);
      // Uses 3, which matches the documented indices 0-2 and forUdt, and sorts through the same
      // name-based orderByUda overload as the UDA case.
      orderByUda(innerUDTName, ascending);
      return this;
  }

  /*
   * Utility methods
   */

  protected void forUda(short aOperation, String aValue, int aIndex) {
    // Appends the count 5 and the code 4 to the caller's operation, value and index before
    // delegating to the inherited overload; forUdt below does the same with 3 and 4.
    forUda(aOperation, aValue, aIndex, 5, (short)4);
  }

  protected void forUdt(short aOperation, Time aValue, int aIndex) {
    forUdt(aOperation, aValue, aIndex, 3, (short)4);
  }

}
