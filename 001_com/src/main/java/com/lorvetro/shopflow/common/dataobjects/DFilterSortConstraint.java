package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Pojo implementation of Filter Sort Constraint
 * 
 */

@XmlRootElement
@XmlType(name = "DFilterSortConstraint", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DFilterSortConstraint implements Serializable {
  /**
   * Bean for one sort rule; attribute and sortOrder are short codes, with attributeIdentifier as a
   * string form.
   */
  private short attribute;
  private String attributeIdentifier;
  /**
   * Defaults to 0 when no order is set.
   */
  private short sortOrder;

  /**
   * Gets the attribute.
   * 
   * @return the attribute
   */
  public short getAttribute() {
    return attribute;
  }

  /**
   * Gets the attribute identifier.
   * 
   * @return the attribute identifier
   */
  public String getAttributeIdentifier() {
    return attributeIdentifier;
  }

  /**
   * Gets the sort order.
   * 
   * @return the sort order
   */
  public short getSortOrder() {
    return sortOrder;
  }

  /**
   * Sets the attribute.
   * 
   * @param attribute
   *          the new attribute
   */
  public void setAttribute(short attribute) {
    this.attribute = attribute;
  }

  /**
   * Sets the attribute identifier.
   * 
   * @param attributeIdentifier
   *          the new attribute identifier
   */
  public void setAttributeIdentifier(String attributeIdentifier) {
    this.attributeIdentifier = attributeIdentifier;
  }

  /**
   * Sets the sort order.
   * 
   * @param sortOrder
   *          the new sort order
   */
  public void setSortOrder(short sortOrder) {
    this.sortOrder = sortOrder;
  }
}
