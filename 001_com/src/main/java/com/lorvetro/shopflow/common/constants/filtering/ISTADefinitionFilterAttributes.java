package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>STADefinition</I>
 *
 *
 */
public interface ISTADefinitionFilterAttributes extends IKeyedFilterAttributes {
    /* No specific attributes */

}
