package com.lorvetro.shopflow.common.utility;

import java.util.HashMap;

/**
 * <code>FilterAttributeMap</code> is used to store two versions of our filter attributes to DB column map.
 * One is keyed by the attribute id (attributeIdTodbColumnMap) and the other is keyed by the
 * "table.column" string (dbColumnToAttributeIdMap)
 */
public class FilterAttributeMap
{

    //**************************************************************
    // MEMBERS
    //**************************************************************
    // keyed by "table.column" string
    private HashMap dbColumnToAttributeIdMap = new HashMap();
    // keyed by Short attribute id
    private HashMap attributeIdTodbColumnMap = new HashMap();

    //**************************************************************
    // METHODS
    //**************************************************************

    public void add(short filterAttribute, String dbColumn,
                    String dbTable, short filterAttributeType)
    {
        // The same Short is the key of one map and the value of the other, so both maps stay in
        // step for each add.
        Short attribute = new Short(filterAttribute);
        attributeIdTodbColumnMap.put(attribute, new FilterAttributeMapEntry(
                        dbColumn, dbTable, filterAttributeType));
        // The reverse key is "table.column", for example table ORDERS and column ID give
        // "ORDERS.ID".
        String column = dbTable + "." + dbColumn;
        // Adding a second attribute with the same table and column overwrites the earlier reverse
        // entry, while the forward map keeps both ids.
        dbColumnToAttributeIdMap.put(column, attribute);
    }

    //**************************************************************
    // ACCESSORS
    //**************************************************************
    public HashMap getDbColumnToAttributeIdMap()
    {
        // The live map is returned, so changes made by callers affect this object directly.
        return dbColumnToAttributeIdMap;
    }

    public HashMap getAttributeIdTodbColumnMap()
    {
        return attributeIdTodbColumnMap;
    }

    /**
     * Used to check if this attribute id is associated with the filter
     * columns/table passed into the class
     */
    public boolean containsAttribute(short filterAttribute)
    {
        // Lookups box the short, so they match keys stored by add through Short equality.
        return (attributeIdTodbColumnMap.containsKey(new Short(filterAttribute)));
    }

}
