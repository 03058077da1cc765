package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Pojo implementation of ExceptionDay SDO
 * 
 * @see DWorkDay
 */
@XmlRootElement
@XmlType(name="DExceptionDay", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DExceptionDay extends DWorkDay {
  /**
   * Only field added to the inherited work day; null until set.
   */
  private DTimestamp exceptionDate;

  /**
   * Gets the exception date.
   *
   * @return exception date
   */
  public DTimestamp getExceptionDate() {
    return exceptionDate;
  }

  /**
   * Sets the exception date.
   *
   * @param exceptionDate the new exception date
   */
  public void setExceptionDate(DTimestamp exceptionDate) {
    this.exceptionDate = exceptionDate;
  }
}
