/*
 * Pairs an expected database schema version string with an integer patch level in a JAXB-bound
 * data object whose accessors only store and return the values.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DExpectedDBSchemaInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DExpectedDBSchemaInfo extends DDataObject {
  /**
   * Until set, patchLevel reads as 0 and version as null.
   */
  private int patchLevel;
  private String version;

  public int getPatchLevel() {
    return patchLevel;
  }

  public String getVersion() {
    return version;
  }

  public void setPatchLevel(int patchLevel) {
    this.patchLevel = patchLevel;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
