package com.lorvetro.compatibility.ui;

/**
 * Use this class to define the type of selection mode
 * for listbox and treeview controllers. It shows how many items
 * are selected and defines relationships among the selected items.
 */
public class SelectionMode
{
    /**
     * Specifies that no items can be selected.
     */
    public final static int NONE = 0;
    /**
     * Specifies that only one item can be selected.
     */
    public final static int ONE = 1;
    /**
     * Specifies that multiple items can be selected.
     */
    public final static int MULTI_SIMPLE = 2;
    /**
     * Specifies that multiple items can be selected in extended mode.
     */
    public final static int MULTI_EXTENDED = 3;

    /**
     * Check if specified value is a valid selection mode value
     * @param value selection mode value to check
     * @throws IllegalArgumentException if selection mode is not valid
     */
    protected static void checkValid( int value )
    {
        // The four valid modes are the consecutive values 0 to 3. Any other int is rejected, so
        // callers can rely on a value that passed this check matching one of the constants.
        if( (value != NONE) &&
                (value != ONE) &&
                (value != MULTI_SIMPLE) &&
                (value != MULTI_EXTENDED) )
        {
            // Unchecked exception, so callers that set the mode must validate first or let the
            // error propagate.
            throw new IllegalArgumentException( "Invalid Selection Mode value" );
        }
    }
}
