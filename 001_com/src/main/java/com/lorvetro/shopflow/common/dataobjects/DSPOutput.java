/*
 * Holds what comes back from running a procedure: the parameters as returned, the return value,
 * and any result sets as DDataSet objects. All three fields stay null until their setters are
 * called.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DSPOutput",namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSPOutput implements Serializable{
  private DSPParameter[] parameters;
  private DSPParameter returnValue;
  private DDataSet[] resultSets;

  /**
   * JAXB needs a no-argument constructor to create instances when reading XML.
   */
  public DSPOutput() {

  }

  public DSPParameter[] getParameters() {
    return parameters;
  }

  public DDataSet[] getResultSets() {
    return resultSets;
  }

  public DSPParameter getReturnValue() {
    return returnValue;
  }

  public void setParameters(DSPParameter[] parameters) {
    this.parameters = parameters;
  }

  /**
   * Stores the given array reference as is; an empty array and null are kept apart.
   */
  public void setResultSets(DDataSet[] resultSets) {
    this.resultSets = resultSets;
  }

  public void setReturnValue(DSPParameter returnValue) {
    this.returnValue = returnValue;
  }

}
