/*
 * Holds the column name, table name and attribute type for one filter attribute.
 * FilterAttributeMap creates one per add call and stores it under the attribute id, while the same
 * table and column are joined into the "table.column" key of its reverse map.
 */
package com.lorvetro.shopflow.common.utility;

/**
 * <code>FilterAttributeMapEntry</code> is an entry for each filter attribute used
 * in FilterAttributeMap
 */
public class FilterAttributeMapEntry
{

    //**************************************************************
    // MEMBERS
    //**************************************************************
    private String columnName;
    private String tableName;
    /**
     * Stored and returned as given; nothing in these classes reads or checks its value.
     */
    private short attributeType;

    //**************************************************************
    // Constructor
    //**************************************************************
    public FilterAttributeMapEntry(String columnName, String tableName,
                                   short attributeType)
    {
        this.columnName = columnName;
        this.tableName = tableName;
        this.attributeType = attributeType;
    }

    //**************************************************************
    // ACCESSORS
    //**************************************************************
    public short getAttributeType()
    {
        return attributeType;
    }

    public java.lang.String getColumnName()
    {
        return columnName;
    }

    public java.lang.String getTableName()
    {
        return tableName;
    }

    public void setAttributeType(short attributeType)
    {
        this.attributeType = attributeType;
    }

    /**
     * Changing the column or table here does not change the "table.column" key that
     * FilterAttributeMap already stored for this entry, so the two maps can then disagree.
     */
    public void setColumnName(java.lang.String columnName)
    {
        this.columnName = columnName;
    }

    public void setTableName(java.lang.String tableName)
    {
        this.tableName = tableName;
    }

}
