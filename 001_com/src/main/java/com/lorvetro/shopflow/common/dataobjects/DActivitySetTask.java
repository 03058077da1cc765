/*
 * JAXB-mapped DTask subtype with no members of its own; only its XML type name and namespace
 * differ.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(
  name = "DActivitySetTask",
  namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DActivitySetTask extends DTask {}
