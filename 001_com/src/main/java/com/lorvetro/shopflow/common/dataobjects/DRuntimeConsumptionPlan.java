/*
 * Carries a consumption plan plus the key and type of the object it is tracked against, on top of
 * what it inherits from DAbstractConsumptionPlan; JAXB binds it as a root element in the given
 * namespace.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is an object that can be used as a DTO.
 */

@XmlRootElement
@XmlType(name = "DRuntimeConsumptionPlan",namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DRuntimeConsumptionPlan extends DAbstractConsumptionPlan {

  /**
   * Primitive long, so a key that was never set reads as 0, not null.
   */
  private long trackedObjectKey;
  private String trackedObjectType;

  public long getTrackedObjectKey() {
    return trackedObjectKey;
  }

  public String getTrackedObjectType() {
    return trackedObjectType;
  }

  public void setTrackedObjectKey(long trackedObjectKey) {
    this.trackedObjectKey = trackedObjectKey;
  }

  public void setTrackedObjectType(String trackedObjectType) {
    this.trackedObjectType = trackedObjectType;
  }

}
