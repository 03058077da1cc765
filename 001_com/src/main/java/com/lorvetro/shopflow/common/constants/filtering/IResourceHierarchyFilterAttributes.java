package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Common attributes in the tables ResourceXXXXXXXHierarchy, where XXXXX is the specific resource type.
 *
 *
 */
public interface IResourceHierarchyFilterAttributes  extends IBaseFilterAttributes {
    /**
     * Ids 2 to 4 are shared by every hierarchy interface that adds no attributes, so they must not
     * change here.
     */
    public static final short PARENT_KEY = 2;

    public static final short CHILD_KEY = 3;

    public static final short SITE_NUMBER = 4;
}
