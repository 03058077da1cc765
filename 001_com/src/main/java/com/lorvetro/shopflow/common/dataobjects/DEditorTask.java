/*
 * Declares a JAXB-bound subtype of DTask that adds no fields or methods of its own.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DEditorTask", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DEditorTask extends DTask {}
