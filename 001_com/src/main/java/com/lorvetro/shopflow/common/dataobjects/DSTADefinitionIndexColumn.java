/*
 * Wraps a single DSTADefinitionItem as the column property, extends DDataObject and is bound by
 * JAXB to the named XML type.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DSTADefinitionIndexColumn",namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSTADefinitionIndexColumn extends DDataObject {

  private DSTADefinitionItem column;

  public DSTADefinitionItem getColumn() {
    return column;
  }

  public void setColumn(DSTADefinitionItem definition) {
    this.column = definition;
  }
}
