/*
 * JAXB-mapped alternate BOM item that adds audit information to its base class. Its temp property
 * is deprecated and keeps no state.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(
  name = "DAlternateBomItem",
  namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DAlternateBomItem extends DAbstractAlternateBomItem implements IAuditable {
  private DAuditInfo auditInfo;

  /**
   * Always returns 0, and setTemp discards its argument, so a value written to temp never reads
   * back.
   */
  @Deprecated
  public int getTemp() {
    return 0;
  }

  @Deprecated
  public void setTemp(int temp) {}

  public DAuditInfo getAuditInfo() {
    return auditInfo;
  }

  public void setAuditInfo(DAuditInfo auditInfo) {
    this.auditInfo = auditInfo;
  }
}
