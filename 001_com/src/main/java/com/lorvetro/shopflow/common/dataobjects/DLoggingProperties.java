package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Logging properties.
 */
@XmlRootElement
@XmlType(name = "DLoggingProperties", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DLoggingProperties extends DDataObject {

}
