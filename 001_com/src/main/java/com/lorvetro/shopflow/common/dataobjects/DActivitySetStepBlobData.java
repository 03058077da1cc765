/*
 * JAXB-mapped blob data object that adds one string type to the fields of DBlobDataBase, read and
 * written through a plain getter and setter.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(
  name = "DActivitySetStepBlobData",
  namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DActivitySetStepBlobData extends DBlobDataBase {

  String type;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
