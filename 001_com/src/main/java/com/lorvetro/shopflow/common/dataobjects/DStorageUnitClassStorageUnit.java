/*
 * Class item for storage units, bound to XML by JAXB, that adds no members; its whole state comes
 * from DAbstractClassItem.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DStorageUnitClassStorageUnit", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DStorageUnitClassStorageUnit extends DAbstractClassItem
{
}
