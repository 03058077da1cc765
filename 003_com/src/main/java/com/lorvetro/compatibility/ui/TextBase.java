package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.ui.grid.DsGrid;

import java.awt.Dimension;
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
 * This class represents a base text control on a form.
 */
public abstract class TextBase extends CControl
{
	/*Constant*/
	private static int MIN_INSET = 1;
	private static int DEFAULT_WIDTH = 75;
	private static int DEFAULT_HEIGHT = 25;
	
	/*Member variables*/	
	private boolean autoResize = false;
	/**
	 * Stay null until set, so calculateDimension throws if called before a size is set.
	 */
	private Dimension maximumSize;
	private Dimension minimumSize;
	private Graphics graphics = null;
	
	protected void setGraphics(Graphics graphics) {		
		// Null is ignored so a previously stored graphics context is kept.
		if( graphics == null ){
			return;
		}
		this.graphics = graphics;
	}

	private Graphics getGraphics() {
		return this.graphics;
	}
	
	/**
	 * Gets the maximum size a text box can be auto-resized to.
	 * The property is expressed in pixels.
	 *@return Dimension
	 */
	public final Dimension getMaximumSize(){
		return maximumSize;
	}
	
	/**
	 * Gets the minimum size a text box can be auto-resized to.
	 * The property is expressed in pixels.
	 *@return Dimension
	 */
	public final Dimension getMinimumSize(){
		return minimumSize;
	}

	/**
	 * Sets the maximum size a text box can be auto-resized to.
	 * The property is expressed in pixels.
	 *@param maximumSize Maximum Size Dimension object
	 */
	public final void setMaximumSize(Dimension maximumSize){		
		if(maximumSize!=null)	//ignore nulls
		{
			Dimension old = getMaximumSize();			
			this.maximumSize = maximumSize;				
			firePropertyChange("maximumSize",old,maximumSize);
			//If maxsize less than preferred size, max = preferred size
			if(maximumSize.getHeight()<getPreferredSize().getHeight()||
					maximumSize.getWidth()<getPreferredSize().getWidth())
			{
				// The maximum is never left below the preferred size; listeners see two events,
				// first the requested value then the corrected one.
				this.maximumSize = getPreferredSize();
				firePropertyChange("maximumSize",maximumSize,this.maximumSize);
			}
		}
	}

	/**
	 * Sets the minimum size a text box can be auto-resized to.
	 * The property is expressed in pixels.
	 *@param minimumSize Minimum Size Dimension object
	 */
	public final void setMinimumSize(Dimension minimumSize){
		if(minimumSize!=null)	//ignore nulls
		{		
			Dimension old = getMinimumSize();
			this.minimumSize = minimumSize;
			firePropertyChange("minimumSize",old,minimumSize);
			//If minsize greater than preferred size, min = preferred size
			if(minimumSize.getHeight()>getPreferredSize().getHeight()||
					minimumSize.getWidth()>getPreferredSize().getWidth())
			{
				// Likewise the minimum is raised no higher than the preferred size, firing a
				// second correcting event.
				this.minimumSize = getPreferredSize();
				firePropertyChange("minimumSize",minimumSize,this.minimumSize);
			}
		}
	}
	
	/**
	 * Gets/sets a value indicating whether a control is resized to its contents.
	 */
	public final boolean getAutoResize(){
		return autoResize;
	}
	
	public final void setAutoResize(boolean resize){
		boolean old = getAutoResize();
		autoResize = resize;
		firePropertyChange("autoResize",old,resize);
	}
	
	/**
	 * Handles Auto resizing of text based components
	 *@param component Text Component To resized
	 *@param text		Text used to size component
	 */
	protected void resize(JComponent component, String text){
		if( getAutoResize() ){
			Dimension d = calculateDimension(component,text,1);
			setPreferredSize(d);
			repaint();
		}
	}
	
	/**
	 * Handles Auto resizing of text based components that have a list of text
	 *@param component Text Component To resized
	 *@param list Array of Text List
	 */
	protected void resize(JComponent component, String[] list){
		if( getAutoResize() && list.length > 0 ){
			String text = list[0];
			for( int i = 1; i < list.length; i++ ){
				// Picks the longest string by character count, not by rendered width; a null entry
				// throws.
				if( list[i].length() > text.length() ) text = list[i];
			}
			// Height is multiplied by the item count so every entry fits.
			Dimension d = calculateDimension(component, text, list.length);
			setPreferredSize(d);
			repaint();
		}
	}
	
	/**
	 * Calculates dimension of text base control
	 *@param component
	 *@param text
	 *@param count
	 *@return The dimension of the text based control
	 */
	protected Dimension calculateDimension(JComponent component, String text, int count){
		Dimension dim = new Dimension(DEFAULT_WIDTH,DEFAULT_HEIGHT);
		if( component == null ){
			return dim;
		}
		if( text == null || text.trim().length() == 0 ){
			// Blank text keeps the component's current preferred size instead of shrinking to the
			// defaults.
			return component.getPreferredSize();
		}
		java.awt.Font font = component.getFont();
		if( font == null ){
			return dim;
		}
		Rectangle2D bounds= null;
		if( ! isWeb() ){
			Graphics graphics = component.getGraphics();
			if( graphics == null ){
				//It is possible that the Swing object being modified here has not yet been put onscreen.
				if( this instanceof ListBox || this instanceof ComboBox ){
					return component.getPreferredSize();
				}
				else{
					return dim;	
				}
			}				
			FontRenderContext frc = ((Graphics2D)graphics).getFontRenderContext();
			bounds = font.getStringBounds(text, frc);
		}
		else {
			FontRenderContext frc = new FontRenderContext(null,true,true);
			TextLayout layout = new TextLayout(text,font,frc);
			bounds = layout.getBounds();
			// scale the layout bounds for web rendering
			double widthPercent = 1.05;
			// Web sizes scale glyph bounds; e.g. 100 by 10 pixel text becomes 105 by 18.
			double heightPercent = 1.80;
			double adjustedWidth = widthPercent * bounds.getWidth();
			double adjustedHeight = heightPercent * bounds.getHeight();
			bounds.setRect(bounds.getX(),bounds.getY(),adjustedWidth,adjustedHeight);
		}
		double width = Math.ceil(bounds.getWidth());
		double height = Math.ceil(bounds.getHeight());
		
		Insets insets = component.getInsets();		
		int top = MIN_INSET;
		int bottom = MIN_INSET;
		int left = insets.left > 0 ? insets.left : MIN_INSET;
		int right = insets.right > 0 ? insets.right : MIN_INSET;
		
		// Text areas keep top and bottom at 1 pixel so per-line height stays tight when multiplied
		// by the count.
		if( ! (component instanceof JTextArea )){
		    top = insets.top > 0 ? insets.top : MIN_INSET;
		    bottom = insets.bottom > 0 ? insets.bottom : MIN_INSET;
		}
		
		// Insets count twice per side plus 4; e.g. insets of 2, text 50 wide give 4+50+4+4 = 62.
		int iWidth = (2*left + (int)width + 2*right) + 4;
		// E.g. top and bottom 1, text height 15, count 3 gives (2+15+2)*3 = 57.
		int iHeight = (2*top + (int)height + 2*bottom) * count;
		
		if( component instanceof JComboBox || component instanceof JRadioButton || component instanceof JCheckBox || component instanceof JScrollPane || component instanceof DateTimePicker.DateTimePanel || component instanceof JTextArea ){
			// need this offset to account for icon area
			iWidth = iWidth + 20;
		}

		Dimension maxSize = getMaximumSize();
		Dimension minSize = getMinimumSize();
		component.getPreferredSize();
		
		// The maximum is applied first and the minimum last, so if they conflict the minimum wins.
		if( iWidth > maxSize.width ){
			iWidth = maxSize.width;
		}
		if( iWidth < minSize.width ){
			iWidth = minSize.width;
		}
		if( iHeight > maxSize.height ){
			iHeight = maxSize.height;
		}
		if( iHeight < minSize.height ){
			iHeight = minSize.height;
		}
		
		dim = new Dimension(iWidth, iHeight);
		return dim;
	}

	
	protected void initializeSize(Dimension d){		
		setPreferredSize(d);		
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.ui.CControl#setPreferredSize(java.awt.Dimension)
	 */
	public final void setPreferredSize(Dimension preferredSize){
		// Null or negative sizes are ignored without error.
		if( preferredSize == null || preferredSize.width < 0 ||
			preferredSize.height < 0 ){
			return;
		}
		super.setPreferredSize(preferredSize);
		if(! autoResize ){
			// Without auto resize the size range is the preferred size
			setMaximumSize(preferredSize);
			setMinimumSize(preferredSize);
		}
		else {
			// Static flag shared by all controls: while set, the size range is left untouched.
			if( DsGrid.gridCellFlag ) {
				//if we are autofitting to grid cells, leave the size the same and don't update
				//the auto-resize dynamic size properties.
				return;
			}
			// Dynamic size expands to accommodate preferred size
			Dimension newMinimum = new Dimension(this.getMinimumSize());
			Dimension newMaximum = new Dimension(this.getMaximumSize());
			if( preferredSize.width < getMinimumSize().width ){
				newMinimum.width = preferredSize.width;
			}
			if( preferredSize.height < getMinimumSize().height ){
				newMinimum.height = preferredSize.height;
			}
			if( preferredSize.width > getMaximumSize().width ){
				newMaximum.width = preferredSize.width;
			}
			if( preferredSize.height > getMaximumSize().height ){
				newMaximum.height = preferredSize.height;
			}
			// Setters run only on real change, avoiding redundant property change events.
			if( ! newMinimum.equals(getMinimumSize()) ){
                setMinimumSize(newMinimum);
            }
			if( ! newMaximum.equals(getMaximumSize()) ){
                setMaximumSize(newMaximum);
            }
		}		
	}
}
