package com.lorvetro.compatibility.ui.grid;

import java.util.EventObject;

/**
 * Either a navigation event (old and new row and column) or a value-change event (one cell with
 * old and new text), depending on the constructor used.
 */
public class CellEvent extends EventObject
{
    /**
     * Unset positions stay -1, which tells the receiver which constructor was used.
     */
    private int oldrow = -1;
    private int oldcol = -1;
    private int newrow = -1;
    private int newcol = -1;
    
    private String oldvalue = null;
    private String newvalue = null;
    
    /**
     * Constructor to create a new <code>CellEvent</code> instance.
     * 
     * @param source
     * @param oldrow
     * @param oldcol
     * @param newrow
     * @param newcol
     */
    public CellEvent(Object source, int oldrow, int oldcol, int newrow, int newcol)
    {
        super(source);
        this.oldrow = oldrow;
        this.oldcol = oldcol;
        this.newrow = newrow;
        this.newcol = newcol;
    }

    /**
     * Constructor to create a new <code>CellEvent</code> instance.
     * 
     */
    public CellEvent(Object source, int row, int col, String oldvalue, String newvalue)
    {
        // In the value-change form the cell position is reported through getNewRow and
        // getNewColumn, and the old position stays -1.
        super(source);
        this.newrow = row;
        this.newcol = col;
        this.oldvalue = oldvalue;
        this.newvalue = newvalue;
    }

    /**
     * Gets the column the cell navigation is going to enter.
     * 
     */
    public int getNewColumn() { return newcol; }

    /**
     * Gets the row the cell navigation is going to enter.
     * 
     */
    public int getNewRow() { return newrow; }

    /**
     * During a row position event this is the new value the cell is being moved to.
     * 
     */
    public String getNewValue() { return newvalue; }

    /**
     * Gets the column the cell navigation is leaving.
     * 
     */
    public int getOldColumn() { return oldcol; }

    /**
     * Gets the row the cell navigation is leaving.
     * 
     */
    public int getOldRow() { return oldrow; }

    /**
     * During a row position event this is the old value the cell is being left.
     * 
     */
    public String getOldValue() { return oldvalue; }
}
