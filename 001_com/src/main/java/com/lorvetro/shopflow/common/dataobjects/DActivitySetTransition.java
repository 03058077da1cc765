/*
 * JAXB-mapped keyed transition that holds a GUID, a condition string, a grid position and
 * user-defined attributes. All of them are plain fields whose getters and setters do no checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(
  name = "DActivitySetTransition",
  namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DActivitySetTransition extends DKeyed implements IExtendable {

  /**
   * Stored and returned as given, so the caller and this object share the same DUDAInstance.
   */
  private DUDAInstance userDefinedAttributes;

  private String guid;

  private String condition;

  /**
   * Grid coordinates are 0 until set, and the setters accept any int, including negatives.
   */
  private int gridX;

  private int gridY;

  public DUDAInstance getUserDefinedAttributes() {
    return this.userDefinedAttributes;
  }

  public void setUserDefinedAttributes(DUDAInstance instance) {
    this.userDefinedAttributes = instance;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public String getGuid() {
    return this.guid;
  }

  public String getCondition() {
    return condition;
  }

  public void setCondition(String condition) {
    this.condition = condition;
  }

  public int getGridX() {
    return gridX;
  }

  public void setGridX(int value) {
    this.gridX = value;
  }

  public int getGridY() {
    return gridY;
  }

  public void setGridY(int value) {
    this.gridY = value;
  }
}
