package com.lorvetro.compatibility.ui;

/**
 * SelectionStyle is a utility class that defines a list of constants
 * that specify various ways in which a list box item can be selected.
 */
public class SelectionStyle
{
    /**
     * Indicates that the item is selected by highlighting it.
     */
    public final static int SELECTED = 1;

    /**
     * Indicates that the item can be selected by setting focus to it.
     */
    public final static int ACTIVE = 2;
}
