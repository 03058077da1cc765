/*
 * Holds one grid cell's content, either plain text or a Time, plus colours, an image, an attached
 * control and object, and a generic value. The setters for text, time and value keep these fields
 * consistent. getCellText turns a stored time into display text, through a mask or else a locale
 * date-time format. The owning Column must be non-null, because the edit check and the mask lookup
 * read it directly.
 */
package com.lorvetro.compatibility.ui.grid;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.IPoint;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.TimeFormatter;

import java.text.DateFormat;
import java.util.Locale;

/*==========================================================================================************
**
**  CLASS:	Cell
**
**  PURPOSE:	A single grid cell holding text or time, colours, an image and an attached object.
**
==============================================================================================================*/
public class Cell
{
	/*==========================================================================================************
	**	Declaration
	*===========================================================================================================*/

	private String m_Txt;
	private int m_ImgStretch=2;
	private java.awt.Color m_Bcolor;
	private java.awt.Color m_Fcolor;
	private boolean m_AllowEdit = true;
	/**
	 * Stays null until the first setXYPoint call creates it; later calls change that same
	 * instance.
	 */
	private IPoint m_XyPoint=null;
	private javax.swing.ImageIcon m_Img;
    private CControl m_control = null;
    private Object m_Obj;
    private Time m_time = null;
    private String m_mask = null;
    private Column m_column = null;
    /**
     * Holds the last object given to setCellText, setCellTime or setValue, so it can be a String,
     * a Time or any other object, while m_Txt holds only its string form.
     */
    private Object m_value;

  public Cell(Column column)
  {
    m_column = column;
  }

  public Cell(Column column, String txt)
  {
    m_column = column;
    m_Txt = txt;
  }

  protected boolean getAllowEdit()
  {
    // A cell is editable only when its own flag is set and its column is visible, so hiding a
    // column locks all its cells.
    if (m_AllowEdit && m_column.getVisible())
      return true;
    else
      return false;
  }
  protected java.awt.Color getBackColor()
  {
    return m_Bcolor;
  }

  protected CControl getCellControl()
  {
    return m_control;
  }

  protected String getCellText()
  {
    // Stored text takes precedence, so a time is formatted only when no text is set.
    String text = m_Txt;
    if (text == null && m_time != null)
    {
      if (getTimeMask() != null)
        text = TimeFormatter.format(m_time, getTimeMask());
      else {
        DateFormat df = null;
        // The locale comes from the grid's script listener only when that listener is an
        // Environment that reports a locale.
        if(m_column != null
           && m_column.getParent() != null
           && m_column.getParent().getScriptListener() != null
           && m_column.getParent().getScriptListener() instanceof Environment)
        {
          Environment env = (Environment) m_column.getParent().getScriptListener();
          if(env.getCurrentLocale() != null)
          {
            // Uses a SHORT date and a LONG time style.
            df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG, env.getCurrentLocale());
          }
        }
          if (df == null)
          {
            df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG, Locale.getDefault());
          }

          if (df != null)
          {
            // Formats in the Time's own zone rather than the JVM default, so the shown clock
            // matches the stored value.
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

  protected Time getCellTime()
  {
    return m_time;
  }
  protected java.awt.Color getForeColor()
  {
  	return m_Fcolor;
  }
  protected javax.swing.ImageIcon getImage()
  {
  	return m_Img;
  }
  protected int getImageStretch()
  {
  	return m_ImgStretch;
  }

  protected Object getObject()
  {
    return m_Obj;
  }

  protected String getTimeMask()
  {
    // A mask set on the cell overrides the column's mask.
    String mask = m_mask;
    if (mask == null)
      mask = m_column.getTimeMask();

    return mask;
  }

  protected IPoint getXYPoint()
  {
 	return m_XyPoint;
  }

  /**
   * Empty means neither text nor time is set; an empty string still counts as content.
   */
  public boolean isEmpty()
  {
  	boolean bEmpty=false;
    if (getCellText() == null)
  		bEmpty = true;
  	return bEmpty;
  }

  protected void setAllowEdit(boolean ae)
  {
  	m_AllowEdit = ae;
  }
  protected void setBackColor(java.awt.Color bcolor)
  {
  	m_Bcolor = bcolor;
  }

  protected void setCellControl(CControl control)
  {
      this.m_control = control;
  }
  protected void setCellText(String txt)
  {
    // Clearing time and mask stops getCellText from falling back to an earlier time once the text
    // is set to null.
    m_Txt = txt;
    m_time = null;
    m_mask = null;
    m_value = txt;
  }

  protected void setCellTime(Time time, String mask)
  {
    m_time = time;
    m_mask = mask;
    // Text must be cleared because getCellText returns any stored text before it looks at the
    // time.
    m_Txt = null;
    m_value = time;
  }

  protected void setForeColor(java.awt.Color fcolor)
  {
  	m_Fcolor = fcolor;
  }
  protected void setImage(javax.swing.ImageIcon img)
  {
  	m_Img = img;
  }
  protected void setImageStretch(int imgstretch)
  {
  	m_ImgStretch = imgstretch;

  }
  protected void setObject(Object obj)
  {
    m_Obj = obj;
  }

  /**
   * Updating in place means any caller already holding the point from getXYPoint sees the new
   * coordinates.
   */
  protected void setXYPoint(int x, int y)
  {
    if (m_XyPoint == null)
      m_XyPoint = new IPoint(x, y);
    else
    {
      m_XyPoint.x = x;
      m_XyPoint.y = y;
    }
  }

  /**
   * Unlike setCellText, this leaves m_mask alone, so a Time value still uses a mask from an
   * earlier setCellTime.
   */
  protected void setValue(Object value)
  {
    m_value = value;
    // Keeps text and time in step with the value; a Time value is stored as time only, so
    // getCellText returns it formatted through the mask or locale.
    if (value != null && !(value instanceof Time))
      m_Txt = value.toString();
    else
      m_Txt = null;
    if(value instanceof Time)
      m_time = (Time) value;
    else
      m_time = null;
  }

  protected Object getValue()
  {
    return m_value;
  }

}
