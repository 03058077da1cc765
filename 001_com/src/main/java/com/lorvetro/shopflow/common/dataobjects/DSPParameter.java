/*
 * Carries one procedure parameter or return value: its name, two short codes for its kind and data
 * type, and its value either as a plain string or as a DDataSet. Both value fields can be set at
 * once, since nothing here makes them exclusive.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DSPParameter",namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSPParameter implements Serializable{
  private String name;
  /**
   * An unset code reads as 0, as does dataType.
   */
  private short type;
  private short dataType;
  private DDataSet resultSetValue;
  private String simpleValue;

  public short getDataType() {
    return dataType;
  }

  public String getName() {
    return name;
  }

  public DDataSet getResultSetValue() {
    return resultSetValue;
  }

  public String getSimpleValue() {
    return simpleValue;
  }

  public short getType() {
    return type;
  }

  public void setDataType(short dataType) {
    this.dataType = dataType;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setResultSetValue(DDataSet resultSetValue) {
    this.resultSetValue = resultSetValue;
  }

  public void setSimpleValue(String simpleValue) {
    this.simpleValue = simpleValue;
  }

  public void setType(short type) {
    this.type = type;
  }
}
