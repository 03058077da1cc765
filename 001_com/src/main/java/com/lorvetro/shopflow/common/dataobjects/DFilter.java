package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Pojo implementation of Filter object
 * 
 */
@XmlRootElement
@XmlType(name = "DFilter", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DFilter implements Serializable {
  /**
   * Fixed so serialized forms stay compatible while the field layout stays the same.
   */
  private static final long serialVersionUID = -5272480582365924992L;
  private short objectType, objectSource;
  private String objectIdentifier;
  /**
   * Nested filters of the same type, so a filter can hold a tree; nothing here stops a filter from
   * containing itself.
   */
  private DFilter[] orFilters;
  private DFilterSearchConstraint[] searchConstraints;
  private DFilterSortConstraint[] sortConstraints;
  private DFilterParameter[] parameters;
  /**
   * All three default to 0; only the start row setter changes the value it is given.
   */
  private int maxResultCount, pagingFilterRowCount, pagingFilterStartRow;
  /**
   * The misspelled name is part of the accessor names and so of the bound property; renaming it
   * would change the XML element.
   */
  private boolean distinctOnly, isWithContainedOjbect;

  /**
   * Instantiates a new dFilter.
   */
  public DFilter() {
    // Contained objects are included by default; callers must clear this explicitly to leave them
    // out.
    isWithContainedOjbect = true;
  }

  /**
   * Checks if is distinct only.
   * 
   * @return true, if is distinct only
   */
  public boolean isDistinctOnly() {
    return distinctOnly;
  }

  /**
   * Gets the max result count.
   * 
   * @return the max result count
   */
  public int getMaxResultCount() {
    return maxResultCount;
  }

  /**
   * Gets the object identifier.
   * 
   * @return the object identifier
   */
  public String getObjectIdentifier() {
    return objectIdentifier;
  }

  /**
   * Gets the object source.
   * 
   * @return the object source
   */
  public short getObjectSource() {
    return objectSource;
  }

  /**
   * Gets the object type.
   * 
   * @return the object type
   */
  public short getObjectType() {
    return objectType;
  }

  /**
   * Gets the or filters.
   * 
   * @return the or filters
   */
  public DFilter[] getOrFilters() {
    return orFilters;
  }

  /**
   * Gets the search constraints.
   * 
   * @return the search constraints
   */
  public DFilterSearchConstraint[] getSearchConstraints() {
    return searchConstraints;
  }

  /**
   * Gets the sort constraints.
   * 
   * @return the sort constraints
   */
  public DFilterSortConstraint[] getSortConstraints() {
    return sortConstraints;
  }

  /**
   * Sets the distinct only.
   * 
   * @param distinctOnly
   *          the new distinct only
   */
  public void setDistinctOnly(boolean distinctOnly) {
    this.distinctOnly = distinctOnly;
  }

  /**
   * Sets the max result count.
   * 
   * @param maxResultCount
   *          the new max result count
   */
  public void setMaxResultCount(int maxResultCount) {
    this.maxResultCount = maxResultCount;
  }

  /**
   * Sets the object identifier.
   * 
   * @param objectIdentifier
   *          the new object identifier
   */
  public void setObjectIdentifier(String objectIdentifier) {
    this.objectIdentifier = objectIdentifier;
  }

  /**
   * Sets the object source.
   * 
   * @param objectSource
   *          the new object source
   */
  public void setObjectSource(short objectSource) {
    this.objectSource = objectSource;
  }

  /**
   * Sets the object type.
   * 
   * @param objectType
   *          the new object type
   */
  public void setObjectType(short objectType) {
    this.objectType = objectType;
  }

  /**
   * Sets the or filters.
   * 
   * @param orFilters
   *          the new or filters
   */
  public void setOrFilters(DFilter[] orFilters) {
    this.orFilters = orFilters;
  }

  /**
   * Sets the search constraints.
   * 
   * @param searchConstraints
   *          the new search constraints
   */
  public void setSearchConstraints(DFilterSearchConstraint[] searchConstraints) {
    this.searchConstraints = searchConstraints;
  }

  /**
   * Sets the sort constraints.
   * 
   * @param sortConstraints
   *          the new sort constraints
   */
  public void setSortConstraints(DFilterSortConstraint[] sortConstraints) {
    this.sortConstraints = sortConstraints;
  }

  /**
   * @return the parameters
   */
  public DFilterParameter[] getParameters() {
    return parameters;
  }

  /**
   * @param parameters
   *          the parameters to set
   */
  public void setParameters(DFilterParameter[] parameters) {
    this.parameters = parameters;
  }

  /**
   * Gets whether contained objects are included.
   * 
   * @return the value
   */
  public boolean isWithContainedOjbect() {
    return isWithContainedOjbect;
  }

  /**
   * Sets whether contained objects are included.
   * 
   * @param withContainedOjbect
   *          if with contained object
   */
  public void setWithContainedOjbect(boolean withContainedOjbect) {
    // Flag renamed on the way in; the setter drops the is prefix that the field keeps.
    this.isWithContainedOjbect = withContainedOjbect;
  }

  /**
   * @return the pagingFilterRowCount
   */
  public int getPagingFilterRowCount() {
    return pagingFilterRowCount;
  }

  /**
   * @param pagingFilterRowCount
   *          the pagingFilterRowCount to set
   */
  public void setPagingFilterRowCount(int pagingFilterRowCount) {
    this.pagingFilterRowCount = pagingFilterRowCount;
  }

  /**
   * @return the pagingFilterStartRow
   */
  public int getPagingFilterStartRow() {
    return pagingFilterStartRow;
  }

  /**
   * @param pagingFilterStartRow
   *          the pagingFilterStartRow to set; 0 is stored as 1
   */
  public void setPagingFilterStartRow(int pagingFilterStartRow) {
    // Maps 0 to 1, so start rows count from 1; for example 0 gives 1 and 5 stays 5. Negative
    // values pass through unchanged, and the field still reads 0 if the setter is never called.
    this.pagingFilterStartRow = pagingFilterStartRow == 0 ? 1 : pagingFilterStartRow;
  }

}
