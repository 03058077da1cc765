/*
 * Numbers activity set link attributes 2 to 4 directly after UDA at 1 in IBaseFilterAttributes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IActivitySetLinkFilterAttributes extends IBaseFilterAttributes {
    public static final short KEY = 2;
    public static final short PARENT_KEY = 3;
    public static final short SITE_NUMBER = 4;
}
