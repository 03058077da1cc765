/*
 * Event carrying a grid row, and optionally a column and cell text. It also holds an allow flag
 * and content that a handler may change before the sender reads them back.
 */
package com.lorvetro.compatibility.ui.grid;

import java.util.EventObject;

public class GridEvent extends EventObject
{
    private int m_Row;
    private int m_Col;
    /**
     * Starts true, so the event stays allowed unless a handler calls setAllow(false).
     */
    private boolean m_Allow = true;
    private String m_Content;

    /**
     * Leaves column at 0 and content null.
     */
    public GridEvent( Object source, int row )
    {
        super( source );
        m_Row = row;
    }

    public GridEvent( Object source, int row, int col, String content )
    {
        super( source );
        m_Row = row;
        m_Col = col;
        m_Content = content;
    }

    public void setAllow( boolean allow ) {
        m_Allow = allow;
    }
    
    public boolean getAllow() {
        return m_Allow;
    }
    
    public int getColumn() {
        return m_Col;
    }
    
    public String getContent() {
        return m_Content;
    }
    
    public void setContent( String content ) {
        m_Content = content;
    }
    
    public int getRow() {
        return m_Row;
    }
    
}
