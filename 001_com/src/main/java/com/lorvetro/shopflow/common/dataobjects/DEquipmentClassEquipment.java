/*
 * A JAXB-bound DAbstractClassItem subtype whose only own members are a deprecated temp property
 * that stores nothing.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DEquipmentClassEquipment", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DEquipmentClassEquipment extends DAbstractClassItem {

  @Deprecated
  public void setTemp(int temp) {
    
  }
  
  @Deprecated
  public int getTemp() {
    // Always 0, because setTemp discards its argument.
    return 0;
  }

}
