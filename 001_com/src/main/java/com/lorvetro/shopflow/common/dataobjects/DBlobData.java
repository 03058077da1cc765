/*
 * Concrete JAXB type for blob data; its deprecated temp property always reads 0, and setTemp
 * discards its argument.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DBlobData",namespace="dataobjects.common.shopflow.lorvetro.com")
public class DBlobData extends DBlobDataBase {
    @Deprecated
    public int getTemp() { return 0; }
    @Deprecated
    public void setTemp(int temp) {}

}
