/*
 * Builds search and sort criteria for process BOM items through a chained API: each public method
 * records one condition or sort key with the inherited addSearchBy or addOrderBy, then returns
 * this same instance so calls can be chained. A condition pairs a numeric property code with a
 * numeric operator code and a value. Private helpers fix the property code for name, part number
 * and revision, so their public methods only choose the operator. On serialization getInnerData
 * runs before the default fields are written; on deserialization only the default fields are read
 * back.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IProcessBomItemFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ProcessBomItemFilter extends Filter implements IProcessBomItemFilterAttributes, Serializable {
  
  public ProcessBomItemFilter(Server server) {
    // Every instance passes the same fixed short code and the given server to the Filter
    // constructor.
    super((short) 110, server);
  }

  /**
   * Restores only the default serialized fields; nothing is rebuilt or re-registered here.
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    // The return value is discarded; the call runs before defaultWriteObject so that whatever
    // getInnerData updates on this object is already in place when the fields are written.
    getInnerData();

    aOutputStream.defaultWriteObject();
  }
  
  /**
   * Returns true unconditionally for this class.
   */
  protected boolean isSubFilterOnly() {
    return true;
  }
  
  /*------------------------------------------------------------------------
   ** PROCESS BOM ITEM PROPERTIES
   **------------------------------------------------------------------------*/
  // Process Bom Item Name
  private void forBomItem(short op, String value) {
    // All three name methods pass through here with property code 3 and differ only in operator: 1
    // for EqualTo, 8 for StartingWith, 10 for Containing. The same operator codes recur for
    // category, description, part number and revision.
    addSearchBy((short) 3, op, value);
  }
  
  public ProcessBomItemFilter forBomItemNameEqualTo(final String value) {
    forBomItem((short) 1, value);
    return this;
  }
  
  public ProcessBomItemFilter forBomItemNameStartingWith(final String value) {
    forBomItem((short) 8, value);
    return this;
  }
  
  public ProcessBomItemFilter forBomItemNameContaining(final String value) {
    forBomItem((short) 10, value);
    return this;
  }
  
  // Category
  public ProcessBomItemFilter forCategoryStartingWith(final String value) {
    // Category (property 6) and description (property 5) offer only StartingWith and Containing,
    // with no EqualTo form.
    addSearchBy((short) 6, (short) 8, value);
    return this;    
  }
  
  public ProcessBomItemFilter forCategoryContaining(final String value){
    addSearchBy((short) 6, (short) 10, value);
    return this;  
  }
  
  // Description
  public ProcessBomItemFilter forDescriptionStartingWith(final String value) {
    addSearchBy((short) 5, (short) 8, value);
    return this;    
  }
  
  public ProcessBomItemFilter forDescriptionContaining(final String value){
    addSearchBy((short) 5, (short) 10, value);
    return this;  
  }
  
  /*------------------------------------------------------------------------
   ** PART PROPERTIES
   **------------------------------------------------------------------------*/  
  // PArt Number
  private void forPartNumber(short op, String value) {
    // The 10 here is a property code, separate from operator code 10; for example,
    // forPartNumberContaining("AB") records property 10, operator 10, value "AB".
    addSearchBy((short) 10, op, value);
  }
  
  public ProcessBomItemFilter forPartNumberEqualTo(final String value) {
    forPartNumber((short) 1, value);
    return this;
  }
  
  public ProcessBomItemFilter forPartNumberStartingWith(final String value) {
    forPartNumber((short) 8, value);
    return this;
  }
  
  public ProcessBomItemFilter forPartNumberContaining(final String value) {
    forPartNumber((short) 10, value);
    return this;
  }
  
  // Part Revision
  private void forPartRevision(short op, String value) {
    // Revision uses property 11 with the same three operators as part number.
    addSearchBy((short) 11, op, value);
  }
  
  public ProcessBomItemFilter forPartRevisionEqualTo(final String value) {
    forPartRevision((short) 1, value);
    return this;
  }
  
  public ProcessBomItemFilter forPartRevisionStartingWith(final String value) {
    forPartRevision((short) 8, value);
    return this;
  }
  
  public ProcessBomItemFilter forPartRevisionContaining(final String value) {
    forPartRevision((short) 10, value);
    return this;
  }
  
  /*------------------------------------------------------------------------
   ** PROEPRTIES RELATED TO THE COMPONET STRUCTURE
   **------------------------------------------------------------------------*/
  // Processing Type
  public ProcessBomItemFilter forProcessingTypeEqualTo(final short value) {
    // The value passed is a short rather than a String or MeasuredValue, and only equality
    // (operator 1) is offered.
    addSearchBy((short) 13, (short) 1, value);
    return this;    
  }

  // Replacement Type
  public ProcessBomItemFilter forReplacementTypeEqualTo(final String value) {
    // Replacement type uses property 14 and offers only equality.
    addSearchBy((short) 14, (short) 1, value);
    return this;    
  }
  // LBQ
  public ProcessBomItemFilter forLowerBoundaryQuantityGreaterThanOrEqualTo(final MeasuredValue mv) {
    // The quantity groups use properties 15 (lower boundary), 16 (quantity) and 17 (upper
    // boundary), each with operators 4 for GreaterThan, 5 for LessThan, 6 for GreaterThanOrEqualTo
    // and 7 for LessThanOrEqualTo; for example, forQuantityLessThan(mv) records property 16,
    // operator 5, value mv.
    addSearchBy((short) 15, (short) 6, mv);
    return this;
  }
  public ProcessBomItemFilter forLowerBoundaryQuantityGreaterThan(final MeasuredValue mv) {
    addSearchBy((short) 15, (short) 4, mv);
    return this;
  }
  public ProcessBomItemFilter forLowerBoundaryQuantityLessThan(final MeasuredValue mv) {
    addSearchBy((short) 15, (short) 5, mv);
    return this;
  }
  public ProcessBomItemFilter forLowerBoundaryQuantityLessThanOrEqualTo(final MeasuredValue mv) {
    addSearchBy((short) 15, (short) 7, mv);
    return this;
  }

  // Quantity
  public ProcessBomItemFilter forQuantityGreaterThanOrEqualTo(final MeasuredValue mv) {
    addSearchBy((short) 16, (short) 6, mv);
    return this;
  }
  public ProcessBomItemFilter forQuantityGreaterThan(final MeasuredValue mv) {
    addSearchBy((short) 16, (short) 4, mv);
    return this;
  }
  public ProcessBomItemFilter forQuantityLessThan(final MeasuredValue mv) {
    addSearchBy((short) 16, (short) 5, mv);
    return this;
  }
  public ProcessBomItemFilter forQuantityLessThanOrEqualTo(final MeasuredValue mv) {
    addSearchBy((short) 16, (short) 7, mv);
    return this;
  }
  
  // UBQ
  public ProcessBomItemFilter forUpperBoundaryQuantityGreaterThanOrEqualTo(final MeasuredValue mv) {
    addSearchBy((short) 17, (short) 6, mv);
    return this;
  }
  public ProcessBomItemFilter forUpperBoundaryQuantityGreaterThan(final MeasuredValue mv) {
    addSearchBy((short) 17, (short) 4, mv);
    return this;
  }
  public ProcessBomItemFilter forUpperBoundaryQuantityLessThan(final MeasuredValue mv) {
    addSearchBy((short) 17, (short) 5, mv);
    return this;
  }
  public ProcessBomItemFilter forUpperBoundaryQuantityLessThanOrEqualTo(final MeasuredValue mv) {
    addSearchBy((short) 17, (short) 7, mv);
    return this;
  }

  /*------------------------------------------------------------------------
   ** ORDER BY METHODS FOR PROCESS BOM  SEARCHABLE PROPERTIES
   **------------------------------------------------------------------------*/ 
  public ProcessBomItemFilter orderByBomItemName(boolean ascending) {
    // A true argument maps to direction 1 and false to direction 2. Sort property codes match the
    // search codes, so orderByPartNumber(false) records property 10 with direction 2.
    addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
  public ProcessBomItemFilter orderByCategory(boolean ascending) {
    addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
  public ProcessBomItemFilter orderByDescription(boolean ascending) {
    addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
  public ProcessBomItemFilter orderByPartNumber(boolean ascending) {
    addOrderBy((short) 10, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
  public ProcessBomItemFilter orderByPartRevision(boolean ascending){
    addOrderBy((short) 11, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
  public ProcessBomItemFilter orderByLowerBoundaryQuantity(boolean ascending) {
    addOrderBy((short) 15, ascending ? (short) 1 : (short) 2);
    return this;
  }
  public ProcessBomItemFilter orderByQuantity(boolean ascending) {
    addOrderBy((short) 16, ascending ? (short) 1 : (short) 2);
    return this;
  }
  public ProcessBomItemFilter orderByUpperBoundaryQuantity(boolean ascending) {
    // The upper boundary quantity sort uses property 17, the same code as the UBQ search methods.
    addOrderBy((short) 17, ascending ? (short) 1 : (short) 2);
    return this;
  }
  

}
