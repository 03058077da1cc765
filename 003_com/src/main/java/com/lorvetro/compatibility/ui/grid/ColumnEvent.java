package com.lorvetro.compatibility.ui.grid;

import java.util.EventObject;

/**
 * Carries only the index of the column the event concerns; the index is -1 only if never set.
 */
public class ColumnEvent extends EventObject
{
    private int col = -1;
    
    /**
     * Constructor to create a new <code>ColumnEvent</code> instance.
     * 
     * @param source
     * @param column
     */
    public ColumnEvent(Object source, int column)
    {
        super(source);
        col = column;
    }
    
    /**
     * Gets the column index.
     * 
     * @return the column index.
     */
    public int getColumn()
    {
        return col;
    }
    
    
}
