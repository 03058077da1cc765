package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>SiteArea</I>
 *
 *
 */
public interface ISiteAreaFilterAttributes extends IResourceHierarchyFilterAttributes {

}
