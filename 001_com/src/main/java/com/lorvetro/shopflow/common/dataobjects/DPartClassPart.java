package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Membership of a part in a part class.
 */
@XmlRootElement
@XmlType(name = "DPartClassPart", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DPartClassPart extends DAbstractClassItem {

}
