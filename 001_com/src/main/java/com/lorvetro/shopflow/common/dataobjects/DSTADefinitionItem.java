package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is an object that can be used as a DTO.
 * 
 *  This data object is for data within the DSTADefinition class
 */

@XmlRootElement
@XmlType(name = "DSTADefinitionItem",namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSTADefinitionItem extends DKeyed implements IAuditable,IDefinitionItem {

  /**
   * Exposed through IAuditable; null until set.
   */
  private DAuditInfo auditInfo;
  private short dataType;
  //additional attribute to quickly tell an object that the value is list supporting .
  private boolean listSupport = false;
  
  //Related to the object with the property.
  private long objectDefinitionKey;
  //Related to the object with the property. 
  private short objectType;
  //Related to the definition that owns this property. 
  private long STADefinitionKey;

  /**
   * Defaults to 0 when not set.
   */
  private int textLength;

  @Override
  public DAuditInfo getAuditInfo() {
    return auditInfo;
  }

  @Override
  public short getDataType() {
    return dataType;
  }

  
  public boolean isListSupport() {
    return listSupport;
  }

  public long getObjectDefinitionKey() {
    return objectDefinitionKey;
  }

  @Override
  public short getObjectType() {
    return objectType;
  }

  public long getSTADefinitionKey() {
    return STADefinitionKey;
  }

  public int getTextLength() {
    return textLength;
  }

  @Override
  public void setAuditInfo(DAuditInfo info) {
    this.auditInfo = info;
  }

  public void setDataType(short dataType) {
    this.dataType = dataType;
  }
  
  public void setListSupport(boolean listSupport) {
    this.listSupport = listSupport;
  }

  public void setObjectDefinitionKey(long objectDefinitionKey) {
    this.objectDefinitionKey = objectDefinitionKey;
  }

  public void setObjectType(short objectType) {
    this.objectType = objectType;
  }

  /**
   * Assigns the field directly, since the parameter name differs from the field name.
   */
  public void setSTADefinitionKey(long definitionKey) {
    STADefinitionKey = definitionKey;
  }

  public void setTextLength(int textLength) {
    this.textLength = textLength;
  }

}
