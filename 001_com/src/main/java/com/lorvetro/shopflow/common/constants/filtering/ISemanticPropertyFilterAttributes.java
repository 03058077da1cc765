/*
 * SemanticProperty filter codes 9 to 14, following the attributes of ICategoricalFilterAttributes;
 * each is a short constant that a filter uses to pick a column.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>SemanticProperty</I>
 *
 *
 */
public interface ISemanticPropertyFilterAttributes extends ICategoricalFilterAttributes {
    public static final short DEFAULT_DATA_VALUE = 9;
    
    public static final short DATA_TYPE = 10;
    
    public static final short OBJECT_TYPE = 11;
    
    public static final short SYSTEM_DEFINE = 12;
    
    public static final short SEMANTIC_TYPE = 13;

    public static final short USED_FOR = 14;
}
