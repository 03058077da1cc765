/*
 * Describes a callable procedure by its name, the parameters it takes and its return value, each
 * parameter being a DSPParameter; it is Serializable and JAXB-bound so it can travel in either
 * form.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DSPDefinition",namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSPDefinition implements Serializable{ 
  private String name;
  private DSPParameter[] parameters;
  private DSPParameter returnValue;

  public String getName() {
    return name;
  }

  public DSPParameter[] getParameters() {
    return parameters;
  }

  public DSPParameter getReturnValue() {
    return returnValue;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Keeps the caller's array itself, not a copy, so later changes to its elements show through
   * getParameters.
   */
  public void setParameters(DSPParameter[] parameters) {
    this.parameters = parameters;
  }

  public void setReturnValue(DSPParameter returnValue) {
    this.returnValue = returnValue;
  }

}
