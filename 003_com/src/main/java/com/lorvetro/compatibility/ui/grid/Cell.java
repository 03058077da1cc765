package com.lorvetro.compatibility.ui.grid;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.IPoint;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.TimeFormatter;

import java.text.DateFormat;
import java.util.Locale;

import javax.swing.ImageIcon;

/**
 * This class is used to display cell data within a DsGrid.
 * 
 */
public class Cell
{
    /**
     * Display text and time are kept mutually exclusive by the setters: setting one clears the
     * other, and getCellText formats the time only when this text is null.
     */
    private String m_Txt;
    /**
     * Image stretch mode defaults to 2; its meaning is decided by the renderer, not by this class.
     */
    private int m_ImgStretch = 2;
    private java.awt.Color m_Bcolor;
    private java.awt.Color m_Fcolor;
    private boolean m_AllowEdit = true;
    private IPoint m_XyPoint = null;
    private ImageIcon m_Img;
    private CControl m_control = null;
    private Object m_Obj;
    private Time m_time = null;
    private String m_mask = null;
    /**
     * Never null after construction in practice, since getAllowEdit and getTimeMask dereference it
     * without a check.
     */
    private Column m_column = null;
    /**
     * Value associated with the cell.
     */
    private Object m_value;
    
    /**
     * Constructor to create a new <code>Cell</code> instance.
     * 
     */
    public Cell(Column column) { m_column = column; }
    
    /**
     * Constructor to create a new <code>Cell</code> instance.
     * 
     */
    public Cell(Column column, String txt) { m_column = column; m_Txt = txt; }
    
    /**
     *  Gets whether the cell can be edited.
     *
     * @return value indicating if cell can be edited
     */
    protected boolean getAllowEdit() { return m_AllowEdit && m_column.getVisible(); }

    /**
     *  Gets the back ground color of the cell.
     *
     * @return value indicating the back ground color of the cell
     */
    protected java.awt.Color getBackColor() { return m_Bcolor; }

    /**
     *  Gets the control being displayed in the cell.
     *
     * @return control displayed in the cell
     */
    protected CControl getCellControl() { return m_control; }
    
    /**
     *  Gets the text associated with the cell.
     *
     * @return value indicating the current text of the cell
     */
    protected String getCellText() 
    {
        // Explicit text wins over a time value, so setValue with a Time shows the Time's toString
        // rather than the formatted time.
        String text = m_Txt;
        
        if (text == null && m_time != null)
        {
            if (getTimeMask() != null)
            {
                // A mask set on the cell takes precedence over the column's mask.
                text = TimeFormatter.format(m_time, getTimeMask());
            }
            else
            {
                DateFormat df = null;
                
                // The locale comes from the grid's script listener only when that listener is an
                // Environment; any other listener falls back to the JVM default locale.
                if (m_column != null &&
                    m_column.getParent() != null &&
                    m_column.getParent().getScriptListener() != null &&
                    m_column.getParent().getScriptListener() instanceof Environment)
                {
                    Environment env = (Environment)m_column.getParent().getScriptListener();
                    
                    if (env.getCurrentLocale() != null)
                    {
                        // Uses a short date and a long time, so the time part includes the zone
                        // name.
                        df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG, env.getCurrentLocale());
                    }
                }
                
                if (df == null)
                {
                    df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG, Locale.getDefault());
                }
                
                // df is always non-null here, so the toString branch below is never taken.
                if (df != null)
                {
                    // Formats in the Time's own zone rather than the JVM default, so the displayed
                    // clock time matches the stored value.
                    df.setTimeZone(m_time.getTimeZone());
                    text = df.format(m_time.getCalendar().getTime());
                }
                else
                {
                    text = m_time.toString();
                }
            }
        }
        
        return text;    
    }

    /**
     *  Gets the time associated with the cell, or null if not a time formatted cell.
     *
     * @return string value that provides information on the time contained in the cell.
     */
    protected Time getCellTime() { return m_time; }

    /**
     *  Gets the cells foreground color.
     *
     * @return value indicating the current foreground color of the cell
     */
    protected java.awt.Color getForeColor() { return m_Fcolor; }
    
    /**
     *  Gets the image associated with the cell.
     *
     * @return image associated with the cell
     */
    protected ImageIcon getImage() { return m_Img; }

    /**
     *  Gets the image stretch for the cell.
     *
     * @return the image stretch mode of the cell
     */
    protected int getImageStretch() { return m_ImgStretch; }

    /**
     *  Gets the object associated with this cell.
     *
     * @return object associated with this cell.
     */
    protected Object getObject() { return m_Obj; }

    /**
     *  Gets the time mask associated with the cell, if there is one.
     *
     * @return returns null if there is no mask associated with the cell, or the mask that the cell value is formatted with
     */
    protected String getTimeMask()
    {
        // A null cell mask means the column's mask is used, which is itself null for non-time
        // columns.
        String mask = m_mask;
        
        if (mask == null)
        {
            mask = m_column.getTimeMask();
        }
        
        return mask;
    }
    
    /**
     * Gets the x,y pixel location where the cell was last clicked, measured from the upper left corner of the cell.
     * There is an x,y location associated with each cell. If the cell has never been clicked it returns null.
     *
     * @return coordinates within the cell that last had a click
     */
    protected IPoint getXYPoint() { return m_XyPoint; }
    /**
     *  Specifies whether this cell contains data (text or image) to be displayed.
     *
     * @return a value indicating whether the cell is empty or not
     */
    public boolean isEmpty()
    {
        boolean bEmpty = false;
        // A cell that holds only an image or an object, with no text or time, counts as empty.
        if (getCellText() == null)
            bEmpty = true;
        return bEmpty;
    }
    /**
     *  Sets whether this cell can be edited.
     *
     * @param ae a value indicating whether the cell can be edited
     */
    protected void setAllowEdit(boolean ae) { m_AllowEdit = ae; }

    /**
     *  Sets the background color of the cell.
     *
     * @param bcolor color to be set as the background of the cell
     */
    protected void setBackColor(java.awt.Color bcolor) { m_Bcolor = bcolor; }

    protected void setCellControl(CControl control) {
        this.m_control = control;
    }

    /**
     *  Sets the value of the cell based on a java.lang.String object reference.
     *
     * @param txt value indicating the new text of the cell
     */
    protected void setCellText(String txt) { m_Txt = txt; m_time = null; m_mask = null; m_value = txt; }

    /**
     *  Sets the value of the cell based on a Time object reference.
     *
     * @param time  Time value to be displayed in the cell.
     * @param mask  mask the time is formatted with, or null.
     */
    protected void setCellTime(Time time, String mask) { m_time = time; m_mask = mask; m_Txt = null; m_value = time; }

    /**
     *  Sets the foreground color of the cell.
     *
     * @param fcolor color to be set as the foreground of the cell
     */
    protected void setForeColor(java.awt.Color fcolor) { m_Fcolor = fcolor; }
    
    /**
     *  Sets the cells image.
     *
     * @param img source of the desired image
     */
    protected void setImage(ImageIcon img) { m_Img = img; }
    
    /**
     *  Sets the image stretch mode.
     *  @param imgstretch the image stretch mode
    */
    protected void setImageStretch(int imgstretch) { m_ImgStretch = imgstretch; }

    /**
     *  Set an object to associate with this cell.
     *
     * @param obj to be associated with this cell
     */
    protected void setObject(Object obj) { m_Obj = obj; }

    /**
     * Sets the x,y pixel location where the cell was last clicked. 
     * Cell measures this location from the upper left corner of the cell.  
     * This is used to establish where an image is clicked within a cell.
     *
     * @param x position after last click
     * @param y position after last click
     */
    protected void setXYPoint(int x, int y) { if (m_XyPoint == null) m_XyPoint = new IPoint(x, y); else {m_XyPoint.x = x; m_XyPoint.y = y;} }

    /**
     *  Sets the value of the cell.
     *  
     * @param value a value that is associated with the cell.
     */
    protected void setValue(Object value) { m_value = value; if (value != null && !(value instanceof Time)) { m_Txt = m_value.toString(); } else { m_Txt = null; } if (value instanceof Time) { m_time = (Time)value; } else { m_time = null; } }
    
    /**
     * Gets the value object associated with the cell.
     * 
     * @return the value object associated with the cell.
     */
    protected Object getValue()
    {
        return m_value;
    }
}
