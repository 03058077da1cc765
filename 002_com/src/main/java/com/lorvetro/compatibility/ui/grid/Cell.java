/*
 * Holds the content and display settings of one grid cell, where the content is either plain text
 * or a Time. setCellText, setCellTime and setValue each rewrite the text, time and value fields
 * together, so that getCellText can derive what to display. Stored text wins. Otherwise the time
 * is formatted with a mask, taken from the cell or else its column, or with a locale-based
 * DateFormat. The owning Column also gates editing and gives the route to the locale.
 */
package com.lorvetro.compatibility.ui.grid;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.IPoint;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.TimeFormatter;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Locale;

import javax.swing.ImageIcon;

public class Cell
{
   
   public Cell(Column col)
   {
      m_column = col;          
   }

   public Cell(Column col, String t)
   {
      m_column = col;      
      m_Txt = t;
   }
	
	
	/**
	 * Editing needs both the cell flag and a visible column, so hiding a column blocks edits on
	 * its cells without changing m_AllowEdit.
	 */
	protected boolean getAllowEdit()
   {
      return m_AllowEdit && m_column.getVisible();
   }
   
   protected Color getBackColor()
   {
      return m_Bcolor;
   }
   
   protected CControl getCellControl()
   {
      return m_control;
   }
   
   protected String getCellText()
   {
      // Stored text always takes precedence, and the time is only formatted when no text is
      // stored. Because setValue stores toString() as text, a Time given to setValue is shown in
      // its toString form rather than formatted.
      String text = m_Txt;         
      
      //time cell...
      if((text == null)&& (m_time != null))
      {
         if(getTimeMask() != null)
         {//if mask is set always use the mask.
            text = TimeFormatter.format(m_time, getTimeMask());
         }
         else
         {//if mask isn't set use the locale.
            DateFormat df = null;
            // The locale comes from the grid's script listener only when that listener is an
            // Environment with a current locale. The column, its parent and the listener are each
            // null-checked first.
            if(m_column!= null && m_column.getParent() != null && m_column.getParent().getScriptListener() != null)  
            {
               if ( m_column.getParent().getScriptListener() instanceof Environment) 
               {
                  Environment env = (Environment)m_column.getParent().getScriptListener();
                  if ( env.getCurrentLocale() != null)
                  {
                     // Uses the SHORT date style and the LONG time style.
                     df = DateFormat.getDateTimeInstance(
                           DateFormat.SHORT, DateFormat.LONG, env.getCurrentLocale());
                  }
               }              
            }
            //If no locale could be taken from the environment, use the default locale.
            if (df == null)
            {   
               df = DateFormat.getDateTimeInstance(
                                       DateFormat.SHORT, DateFormat.LONG, Locale.getDefault());
            }
            if (df != null)
            {
               // Formatting in the Time's own zone makes the shown clock time match the Time
               // instead of the JVM default zone.
               df.setTimeZone(m_time.getTimeZone());               
               text = df.format(m_time.getCalendar().getTime());
            }
            else
            {
               text= m_time.toString();
            }
         }
      }
      return text;
   }
   
   protected Time getCellTime()
   {
      return m_time;
   }
   
   protected Color getForeColor()
   {
      return m_Fcolor;
   }
   
   protected ImageIcon getImage()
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
   
   /**
    * A mask passed to setCellTime overrides the column's mask. A null mask falls back to the
    * column.
    */
   protected String getTimeMask()
   {
      String mask = m_mask;
      if (mask == null)
      {
          mask = m_column.getTimeMask();
      }
      
      return mask;
   }
   
   protected IPoint getXYPoint()
   {
      return m_XyPoint;
   }
	
	/**
	 * True only when there is neither text nor time, so a cell holding just an image or object
	 * still counts as empty.
	 */
	public boolean isEmpty()
   {
      boolean bEmpty = false;
      if(getCellText()==null)   
         bEmpty = true;
      return bEmpty;
   }
   
   protected void setAllowEdit(boolean ae)
   {
      m_AllowEdit = ae;
   }
   
   protected void setBackColor(Color bcolor)
   {
      m_Bcolor = bcolor;
   }
   
   protected void setCellControl(CControl control)
   {
      m_control = control;
   }
      
   /**
    * Text, time, mask and value are replaced together, so getCellText cannot fall back to an
    * earlier time. A null txt leaves the cell empty.
    */
   protected void setCellText(String txt)
   {
      m_Txt = txt;     
      m_time = null; //Clear the time if this is set.
      m_mask = null;
      m_value = txt;
   }
   
   protected void setCellTime(Time time, String mask)
   {
      m_time = time;    
      m_mask = mask;      
      // Clearing the text is required because any stored text would otherwise win over the time in
      // getCellText.
      m_Txt = null; //Clear the text if the time is set afterwards.   
      m_value = time;
   }
   
   protected void setForeColor(Color fcolor)
   {
      m_Fcolor = fcolor;
   }

   protected void setImage(ImageIcon img)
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
    * Reuses the existing point, so a reference obtained earlier from getXYPoint sees the new
    * coordinates.
    */
   protected void setXYPoint(int x, int y)
   {     
      if (m_XyPoint==null)
      {
         m_XyPoint = new IPoint(x, y);
      }
      else
      {
         m_XyPoint.x = x;
         m_XyPoint.y = y;
      }
   }
   


	/**
	* Set the value for the Cell.
	* 
	* @param value
	*/
	protected void setValue(Object value)
	{
	   m_value = value;
	   if (value != null)
	   {
		   m_Txt = value.toString();
	   }
	   else
	   {
		   m_Txt = null;
	   }
	   // m_time is kept only for Time values, so getCellTime returns null after a non-Time value.
	   // The mask is left as it was.
	   if (value instanceof Time)
	   {
		   m_time = (Time)value;
	   }
	   else
	   {
		   m_time = null;
	   }
	}
	
	/**
	* Get the value of the cell, this is the object which was set by the last
	* call to setValue.  A call to setCellText or setCellTime would also set 
	* the value of the cell.
	* 
	* @return the object from the last setValue statement.
	*/
	protected Object getValue()
	{
		return m_value;
	}
   
   //Data
   private String         m_Txt;
   private int            m_ImgStretch = 2;
   private Color          m_Bcolor;
   private Color          m_Fcolor;
   private boolean        m_AllowEdit = true;
   private IPoint         m_XyPoint = null;
   private ImageIcon      m_Img;
   private CControl       m_control = null;
   private Object         m_Obj;
   private Time           m_time = null;
   private String            m_mask = null;
   /**
    * The column supplies the visibility check, the fallback time mask and the path to the locale
    * Environment.
    */
   private Column         m_column = null;
   private Object         m_value;

}
