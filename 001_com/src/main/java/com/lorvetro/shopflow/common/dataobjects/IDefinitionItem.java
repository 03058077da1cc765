/*
 * Exposes an item's data type and object type as short codes.
 */
package com.lorvetro.shopflow.common.dataobjects;

public interface IDefinitionItem
{
    short getDataType();
    short getObjectType();
}
