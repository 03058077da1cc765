/*
 * Exposes an item's data type, its value as text and a value list, plus a setter for the value.
 */
package com.lorvetro.shopflow.common.dataobjects;

public interface IRuntimeInstanceItem
{
    short getDataType();

    String getValue();
    String[] getValueList();
    void setValue(String val);
}
