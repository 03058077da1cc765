package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.ui.grid.DsGrid;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This is the base class available for all Text Boxes. Objects of this class will inherit the methods 
 * and properties which are common to all the Text Boxes.
 *
 */
public abstract class TextBase extends CControl
{
  /**
   * Floor for any inset edge reported as zero or negative, so measured text always gets some
   * padding.
   */
  private static int MIN_INSET = 1;

  private static int DEFAULT_WIDTH  = 75;
  private static int DEFAULT_HEIGHT = 25;

  /**
   * Instance Variables
   * */
  private boolean autoResize = false;
  private Dimension maximumSize;
  private Dimension minimumSize;
  private Graphics graphics = null;

  /**
   * Sets the source graphics
   * @param graphics the graphics of the UI Control
   */
  protected void setGraphics(Graphics graphics)
  {
    if(graphics == null)
      return;
    this.graphics = graphics;
  }

  /**
   * Returns the source graphics
   * @return the graphics
   */
  private Graphics getGraphics()
  {
    return this.graphics;
  }

  /**
   * Gets the maximum size.
   * @return the Dimension containing maximum width and height
   */
  public final Dimension getMaximumSize()
  {
    return this.maximumSize;
  }

  /**
   * Gets the minimum size.
   * @return the Dimension containing minimum width and height
   */
  public final Dimension getMinimumSize()
  {
    return this.minimumSize;
  }

  public final void setMaximumSize(Dimension max)
  {
	  if(max == null)
		  return;
	  Dimension oldMax =  getMaximumSize();
    this.maximumSize = max;
    firePropertyChange("maximumSize", oldMax, max);
    // A maximum below the preferred size in either dimension is replaced by the preferred size,
    // firing a second event from the rejected value to the stored one.
    if(max.getHeight()< getPreferredSize().getHeight() || max.getWidth()< getPreferredSize().getWidth() )
    {
      this.maximumSize = getPreferredSize();
      firePropertyChange("maximumSize", max, this.maximumSize);
    }
  }

  public final void setMinimumSize(Dimension min)
  {
	  if(min == null)
		  return;
	  Dimension oldMin =  getMinimumSize();
    minimumSize = min;
    
    firePropertyChange("minimumSize", oldMin, min);
    // A minimum above the preferred size in either dimension is replaced by the preferred size,
    // mirroring setMaximumSize.
    if(min.getHeight()> getPreferredSize().getHeight() || min.getWidth()> getPreferredSize().getWidth() )
    {
      this.minimumSize = getPreferredSize();
      firePropertyChange("minimumSize", min, this.minimumSize);
    }
   
  }


  /**
   * Property which enables automatic resizing of a control as
   * per user entered data.
   * @return boolean true - Enable auto resize option
   *                 false- Disable auto resize option
   */
  public final boolean getAutoResize()
  {
    return this.autoResize;
  }

  public final void setAutoResize(boolean resize)
  {
	  boolean oldvalue = getAutoResize();
    this.autoResize = resize;
    firePropertyChange("autoResize", oldvalue,  resize);
  }

  /**
   * Resizes the specified JComponent based on the specified user data.
   * @param component - JComponent which needs to be resized.
   * @param text      - User entered data for the component.
   */
  protected void resize(JComponent component, String text)
  {
    if(getAutoResize())
    {
      Dimension d = calculateDimension(component, text, 1);
      setPreferredSize(d);
      repaint();
    }
  }

  /**
   * Resizes the specified JComponent based on the specified user data.
   * @param component - JComponent which needs to be resized.
   * @param list      - Array of data for the component.
   */
  protected void resize(JComponent component, String[] list)
  {
    // Sizes for the longest entry by character count, with height scaled by the number of entries.
    if(getAutoResize() && list.length > 0)
    {
      String text = list[0];
      for(int i=1; i<list.length; i++)
        if(list[i].length() > text.length())
          text = list[i];
      Dimension d = calculateDimension(component, text, list.length);
      setPreferredSize(d);
      repaint();
    }
  }

  /**
   * Calculates the dimension based on the font and length of the data along with the Insets.
   * If the component or its font is null, the default Width and Height will be returned.
   * If the text is empty, the Component's preferred size will be returned.
   * If the Component's Graphics cannot be retrieved, list and combo boxes return
   *  the Component's preferred size, all others the default Width and Height.
   * @param component - JComponent which needs to be resized.
   * @param text      - User entered data for the component.
   * @param count     - number of records in the list
   * @return Dimension - the dimension based on user input.
   */
  protected Dimension calculateDimension(JComponent component, String text, int count)
  {
    Dimension dim = new Dimension(DEFAULT_WIDTH,DEFAULT_HEIGHT);

    if(component == null)
      return dim;

    // Blank or whitespace-only text keeps the component's current preferred size.
    if(text == null || text.trim().length()==0)
    {
      return component.getPreferredSize();
    }

    Font font = component.getFont();
    if(font == null)
      return dim;

    // get font and display context, get string length
    Rectangle2D bounds = null;
    if(!isWeb())
    {
	    // Graphics is null until the component is displayable; list and combo boxes then keep
	    // their current size instead of falling back to 75 by 25.
	    Graphics graphics = component.getGraphics();
	    if(graphics == null)
	    {
	    	if(this instanceof ListBox || this instanceof ComboBox )
	    		return component.getPreferredSize();
	    	else
	    		return dim;
	    }
	    FontRenderContext frc = ((Graphics2D)graphics).getFontRenderContext();
	    bounds = font.getStringBounds(text,frc);
	    
    }
    else
    {
      // With no screen graphics, the bounds of the laid-out text are padded by 5% in width and 80%
      // in height.
      FontRenderContext frc = new FontRenderContext(null,true,true);
      TextLayout tLayout = new TextLayout(text,font,frc);
      bounds = tLayout.getBounds();
      double multiply1 = 1.05;
      double multiply2 = 1.80;
      double cwidth = multiply1*bounds.getWidth();
      double cheight = multiply2*bounds.getHeight();
      bounds.setRect(bounds.getX(),bounds.getY(),cwidth,cheight);

    }
    double width  = Math.ceil(bounds.getWidth());
    double height = Math.ceil(bounds.getHeight());

    //Modify Width & Height for Insets
    Insets insets = component.getInsets();
    int top, bottom;
    // Each inset is counted twice on both sides, plus 4; for example, insets of 2 and text 50 wide
    // give 4+50+4+4 = 62.
    int left = insets.left > 0 ? insets.left : MIN_INSET;
    int right= insets.right> 0 ? insets.right: MIN_INSET;
    // Text areas ignore their own top and bottom insets and use the floor value instead.
    if(component instanceof JTextArea)
    {
      top    = MIN_INSET;
      bottom = MIN_INSET;
    }
    else
    {
      top    = insets.top > 0 ? insets.top : MIN_INSET;
      bottom = insets.bottom > 0 ? insets.bottom : MIN_INSET;
    }
    int iWidth  = 2*left + (int)width  + 2*right + 4;
    // Height is one padded line per entry; for example, 3 entries of height 12 with insets of 1
    // give 3*(2+12+2) = 48.
    int iHeight = count*(2*top  + (int)height + 2*bottom);

    //Extra width for combo boxes, radio buttons, check boxes, date time panels,
    //text areas & scroll bars.
    if( (component instanceof JComboBox     ) || (component instanceof JRadioButton   ) ||
        (component instanceof JCheckBox     ) || (component instanceof JScrollPane    ) ||
        (component instanceof DateTimePicker.DateTimePanel) || (component instanceof JTextArea      ))
      iWidth = iWidth  + 20;

    //Check against min & max width, height
    Dimension maxSize = getMaximumSize();
    Dimension minSize = getMinimumSize();

    component.getPreferredSize();
    // Clamped to the stored maximum first, then the minimum, so the minimum wins if they conflict;
    // both must be non-null here.
    if(iWidth > maxSize.width)
      iWidth = maxSize.width;
    if(iWidth < minSize.width)
      iWidth = minSize.width;
    if(iHeight > maxSize.height)
      iHeight = maxSize.height;
    if(iHeight < minSize.height)
      iHeight = minSize.height;


    dim = new Dimension(iWidth, iHeight);
    return dim;
  }

  /**
   * Initializes the size of the component by setting the given size as the preferred size.
   * @param d -default size
   */
  protected void initializeSize(Dimension d)
  {
    setPreferredSize(d);
  }


  @Override
  public final void setPreferredSize(Dimension prefSize)
  {
	  // Null or negative sizes are ignored, leaving the previous sizes in place.
	  if(prefSize == null || prefSize.width < 0 || prefSize.height <0)
		  return;
    super.setPreferredSize(prefSize);
    // Without auto-resize, preferred, minimum and maximum are pinned to the same size.
    if(!autoResize)
    {
      // Maximum is set before minimum; each setter compares against the preferred size just
      // stored, so both take it.
      setMaximumSize(prefSize);
      setMinimumSize(prefSize);
    }
    else
    {
      // While the grid cell flag is set, only the preferred size changes and the bounds are left
      // alone.
      if( DsGrid.gridCellFlag)
            return;
      // Copies, so the bounds are widened only to include the new size and never narrowed; this
      // assumes both are already non-null.
      Dimension minSize = new Dimension(getMinimumSize());
      Dimension maxSize = new Dimension(getMaximumSize());

      if(prefSize.width < getMinimumSize().width )
        minSize.width = prefSize.width;
      if(prefSize.height < getMinimumSize().height )
        minSize.height = prefSize.height;
      if(prefSize.width > getMaximumSize().width)
        maxSize.width = prefSize.width;
      if(prefSize.height > getMaximumSize().height)
        maxSize.height = prefSize.height;

      if (!(minSize.equals(this.getMinimumSize())))
    	  setMinimumSize(minSize);
      if (!(maxSize.equals(this.getMaximumSize())))
    	  setMaximumSize(maxSize);

    }

  }
  
}
