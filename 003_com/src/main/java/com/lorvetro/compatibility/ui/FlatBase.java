package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.swing.ImageHolder;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Color;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * Base class for flat controls that show text and an optional image in a
 * label, button, check box or radio button.
 * <P>
 * Alignment values combine a horizontal part (1 = left, 2 = center, 4 = right)
 * with a vertical part (16 = middle, 32 = top, 64 = bottom).
 */
public abstract class FlatBase extends TextBase  {

  private ImageHolder    imageHolder    = null;
  /**
   * The horizontal and vertical constants share the values 0 to 2 and are used only in their own
   * switches, never compared with each other.
   */
  private static final int TOP    = 0;
  private static final int BOTTOM = 1;
  private static final int MIDDLE = 2;
  private static final int LEFT   = 0;
  private static final int RIGHT  = 1;
  private static final int CENTER = 2;

  /**
   * Get the icon displayed by the underlying component, or null if there is none.
   */
  public Icon getImage() {
		Icon i = null;

		if (getJComponent() instanceof JLabel)
			i = ((JLabel)getJComponent()).getIcon();
		else if (getJComponent() instanceof JButton)
			i = ((JButton)getJComponent()).getIcon();
		else if (getJComponent() instanceof JCheckBox)
			i = ((JCheckBox)getJComponent()).getIcon();
		else if (getJComponent() instanceof JRadioButton)
			i = ((JRadioButton)getJComponent()).getIcon();

		return i;
  }


  /**
   * Get the current ImageHolder associated with this control.
   * If none have been set via setImageHolder then null will be returned.<P>
   */
  public  ImageHolder  getImageHolder() {
  	return imageHolder;
  }


  /**
   * Return the current alignment of the associated image.<p>
   *
   * Alignment values are:<p>
   * <UL><LI> 17: left, middle
   *     <LI> 18: center, middle (default value)
   *     <LI> 20: right, middle
   *     <LI> 33: left, top
   *     <LI> 34: center, top
   *     <LI> 36: right, top
   *     <LI> 65: left, bottom
   *     <LI> 66: center, bottom
   *     <LI> 68: right, bottom
   * </UL>
   *
   * @return int - alignment constant.
   */
  public int getImageAlign() {
  	return imageAlign;
  }

	/**
	 * 18 is center, middle for image and text; check marks default to 17, left, middle, and that
	 * value has no setter here.
	 */
	protected int imageAlign =  18;
	protected int textAlign  =  18;
	protected int checkAlign =  17;

  /**
   * Transparent colors are not supported; always returns null.
   */
  public Color getImageTransparentColor() {
  	return null;
  }


  /**
   * Set an Icon that is to be used with this control.
   * Check boxes and radio buttons keep their own icon.
   *
   * @param value The icon to display.
   */
  public void setImage( Icon value ) {

		// Check boxes and radio buttons keep their check-mark icon, so the value is ignored for
		// them, though alignment is still recomputed.
		if (getJComponent() instanceof JLabel)
			((JLabel)getJComponent()).setIcon(value);
		else if (getJComponent() instanceof JButton)
			((JButton)getJComponent()).setIcon(value);
		else if (getJComponent() instanceof JCheckBox) {
		} else if (getJComponent() instanceof JRadioButton) {
		}

    setupAlignment();
  }

 
  private boolean hasCheckAlign() {
  	// Check boxes and radio buttons always draw a check mark, so they count as having an image and
  	// use checkAlign in place of imageAlign.
  	if (getJComponent() instanceof JCheckBox || getJComponent() instanceof JRadioButton)
  		return true;
  	else return false;
  }
 
  /**
   * Set the imageHolder.
   * <P>
   * Setting this value will set the image to ImageHolder.getImageIcon(),
   * or clear it if the holder is null.
   *
   * @param imageHolder ImageHolder to be used.
   */
  public  void          setImageHolder(ImageHolder imageHolder) {
    ImageHolder old = getImageHolder();

    this.imageHolder = imageHolder;

    if (imageHolder == null)
      setImage(null);
    else  {
      // The icon is read once when the holder is set; later changes in the holder are not picked
      // up here.
      setImage(imageHolder.getImageIcon());
    }

    firePropertyChange("imageHolder", old, imageHolder);
  }


  /**
   * Set the alignment of the associated image.<p>
   *
   * Alignment values are:<p>
   * <UL><LI> 17: left, middle
   *     <LI> 18: center, middle (default value)
   *     <LI> 20: right, middle
   *     <LI> 33: left, top
   *     <LI> 34: center, top
   *     <LI> 36: right, top
   *     <LI> 65: left, bottom
   *     <LI> 66: center, bottom
   *     <LI> 68: right, bottom
   * </UL>
   *
   * @param value - alignment constant.
   */
  public  void          setImageAlign(int value) {

    int old = getImageAlign();
    // The value is not validated; an unknown code maps to center, middle in the conversions below.
    imageAlign = value;
    setupAlignment();
    firePropertyChange("imageAlign", old, value);
  }

	/**
	 * Set up image and/or text alignment properly.
	 */
	protected void setupAlignment() {

		setupHorizontalAlignment();
		setupVerticalAlignment();
	}

	private int contentAlignmentToHorizontal( int ca) {

		// Unknown codes fall back to center, so any value outside the nine listed is treated as
		// centered horizontally.
		int horiz = CENTER;

		switch( ca )	{
			case 17:
			case 33:
			case 65:
				horiz = LEFT;
				break;
			case 18:
			case 34:
			case 66:
				horiz = CENTER;
				break;
			case 20:
			case 36:
			case 68:
				horiz = RIGHT;
				break;
		}
	
		return horiz;
	}
	private boolean hasImage()	{
		if (hasCheckAlign() == true )
			return true;
		if (getImage() != null)
			return true;
		return false;
	}
	
	private boolean hasText()	{
		if (getText() == null || getText().length() == 0)
			return false;
		return true;
	}

	private int contentAlignmentToVertical( int ca) {

		int vert = MIDDLE;

		switch( ca )	{
			case 33:
			case 34:
			case 36:
				vert = TOP;
				break;
			case 17:
			case 18:
			case 20:
				vert = MIDDLE;
				break;
			case 65:
			case 66:
			case 68:
				vert = BOTTOM;
				break;
		}
	
		return vert;
	}
	private void setupHorizontalAlignment()	{

		int align   = SwingConstants.CENTER;
		int pos   = SwingConstants.CENTER;

		int imageHoriz = contentAlignmentToHorizontal(imageAlign);

		if (hasCheckAlign() == true )
			imageHoriz = contentAlignmentToHorizontal(checkAlign);

		int textHoriz = contentAlignmentToHorizontal(textAlign);

		// Swing alignment places the image-and-text block, while text position places the text
		// relative to the image; the pair is chosen so that each keeps its requested side. For
		// example, image left and text center gives a left-aligned block with the text to the
		// right of the image.
		if (hasImage() && hasText())	{

			switch( imageHoriz ) {
	
				// Image is left
				case LEFT:
					switch( textHoriz )	{
	
						case LEFT:
							align  = SwingConstants.LEFT;
							pos  = SwingConstants.CENTER;
							break;
	
						// With the image left and the text right, the block is centered and the
						// text goes to the right of the image.
						case RIGHT:
							align  = SwingConstants.CENTER;
							pos  = SwingConstants.RIGHT;
							break;
	
						case CENTER:
							align  = SwingConstants.LEFT;
							pos  = SwingConstants.RIGHT;
							break;
					}
					break;
	
				case RIGHT:
					switch( textHoriz )	{
	
						case LEFT:
							align  = SwingConstants.CENTER;
							pos  = SwingConstants.LEFT;
							break;
	
						case RIGHT:
							align  = SwingConstants.RIGHT;
							pos  = SwingConstants.CENTER;
							break;
	
						case CENTER:
							align  = SwingConstants.RIGHT;
							pos  = SwingConstants.LEFT;
							break;
					}
					break;
	
				case CENTER:
					switch( textHoriz )	{
	
						case LEFT:
							align  = SwingConstants.CENTER;
							pos  = SwingConstants.LEFT;
							break;
	
						case RIGHT:
							align  = SwingConstants.CENTER;
							pos  = SwingConstants.RIGHT;
							break;
	
						case CENTER:
							align  = SwingConstants.CENTER;
							pos  = SwingConstants.CENTER;
							break;
					}
					break;
			}
		}
		else if (hasImage())	{
			pos = SwingConstants.CENTER;
	
			switch( imageHoriz ) {
	
				case LEFT:
					align  = SwingConstants.LEFT;
					break;
	
				case RIGHT:
					align  = SwingConstants.RIGHT;
					break;
	
				case CENTER:
					align  = SwingConstants.CENTER;
					break;
			}
		}
		else if (hasText())	{
			pos = SwingConstants.CENTER;
	
			switch( textHoriz )	{
	
				case LEFT:
					align  = SwingConstants.LEFT;
					break;
	
				case RIGHT:
					align  = SwingConstants.RIGHT;
					break;
	
				case CENTER:
					align  = SwingConstants.CENTER;
					break;
			}
		}

		// Text position is set before alignment; with neither image nor text both remain centered.
		setHorizontalTextPosition( pos );
		setHorizontalAlignment( align );

	}

	private void setupVerticalAlignment()	{

		int align   = SwingConstants.CENTER;

		int pos   = SwingConstants.CENTER;

		// Unknown codes give middle, matching the horizontal fallback.
		int imageVert = contentAlignmentToVertical(imageAlign);

		if (hasCheckAlign() == true )  
			imageVert = contentAlignmentToVertical( checkAlign );

		int textVert = contentAlignmentToVertical(textAlign);

		// Mirrors the horizontal table: for example, image top and text middle gives a top-aligned
		// block with the text below the image.
		if (hasImage() && hasText())	{
		
			switch( imageVert ) {
		
				// Image is top
				case TOP:
					switch( textVert )	{
		
						case TOP:
							align  = SwingConstants.TOP;
							pos  = SwingConstants.CENTER;
							break;
		
						case BOTTOM:
							align  = SwingConstants.CENTER;
							pos  = SwingConstants.BOTTOM;
							break;
		
						case MIDDLE:
							align  = SwingConstants.TOP;
							pos  = SwingConstants.BOTTOM;
							break;
					}
					break;
		
				case BOTTOM:
					switch( textVert ) {
		
						case TOP:
							align  = SwingConstants.CENTER;
							pos  = SwingConstants.TOP;
							break;
		
						case BOTTOM:
							align  = SwingConstants.BOTTOM;
							pos  = SwingConstants.CENTER;
							break;
		
						case MIDDLE:
							align  = SwingConstants.BOTTOM;
							pos  = SwingConstants.TOP;
							break;
					}
					break;
		
				case MIDDLE:
					switch( textVert ) {
		
						case TOP:
							align  = SwingConstants.CENTER;
							pos  = SwingConstants.TOP;
							break;
		
						case BOTTOM:
							align  = SwingConstants.CENTER;
							pos  = SwingConstants.BOTTOM;
							break;
		
						case MIDDLE:
							align  = SwingConstants.CENTER;
							pos  = SwingConstants.CENTER;
							break;
					}
					break;
			}
		}
		else if (hasImage())	{
			pos = SwingConstants.CENTER;

			switch( imageVert ) {
		
				case TOP:
					align  = SwingConstants.TOP;
					break;
		
				case BOTTOM:
					align  = SwingConstants.BOTTOM;
					break;
		
				case MIDDLE:
					align  = SwingConstants.CENTER;
					break;
			}
		}
		else if (hasText())	{

			pos = SwingConstants.CENTER;
	
			switch( textVert )	{
	
				case TOP:
					align  = SwingConstants.TOP;
					break;
	
				case BOTTOM:
					align  = SwingConstants.BOTTOM;
					break;
	
				case MIDDLE:
					align  = SwingConstants.CENTER;
					break;
			}
		}

		setVerticalTextPosition( pos );
		setVerticalAlignment( align );
	}

	private void setHorizontalAlignment( int align ) {

		if (getJComponent() instanceof JLabel)
			((JLabel)getJComponent()).setHorizontalAlignment(align);
		else if (getJComponent() instanceof JButton)
			((JButton)getJComponent()).setHorizontalAlignment(align);
		else if (getJComponent() instanceof JCheckBox)
			((JCheckBox)getJComponent()).setHorizontalAlignment(align);
		else if (getJComponent() instanceof JRadioButton)
			((JRadioButton)getJComponent()).setHorizontalAlignment(align);
	}

	private void setHorizontalTextPosition( int pos )	{
	
		if (getJComponent() instanceof JLabel)
			((JLabel)getJComponent()).setHorizontalTextPosition(pos);
		else if (getJComponent() instanceof JButton)
			((JButton)getJComponent()).setHorizontalTextPosition(pos);
		else if (getJComponent() instanceof JCheckBox)
			((JCheckBox)getJComponent()).setHorizontalTextPosition(pos);
		else if (getJComponent() instanceof JRadioButton)
			((JRadioButton)getJComponent()).setHorizontalTextPosition(pos);
	}

	private void setVerticalAlignment( int align ) {
	
		if (getJComponent() instanceof JLabel)
			((JLabel)getJComponent()).setVerticalAlignment(align);
		else if (getJComponent() instanceof JButton)
			((JButton)getJComponent()).setVerticalAlignment(align);
		else if (getJComponent() instanceof JCheckBox)
			((JCheckBox)getJComponent()).setVerticalAlignment(align);
		else if (getJComponent() instanceof JRadioButton)
			((JRadioButton)getJComponent()).setVerticalAlignment(align);
	}

	private void setVerticalTextPosition( int pos ) {

		if (getJComponent() instanceof JLabel)
			((JLabel)getJComponent()).setVerticalTextPosition(pos);
		else if (getJComponent() instanceof JButton)
			((JButton)getJComponent()).setVerticalTextPosition(pos);
		else if (getJComponent() instanceof JCheckBox) {
		((JCheckBox)getJComponent()).setVerticalTextPosition(pos);
		} else if (getJComponent() instanceof JRadioButton) {
			((JRadioButton)getJComponent()).setVerticalTextPosition(pos);
		}
	}

   /**
   * Returns the amount of space between the text and the icon displayed in the label.
   *
   * @return int the iconTextGap property
   */
   public int getIconTextGap() {
    return getIconTextGap_();
  }
  private int getIconTextGap_() {

		int iconTextGap = 0;

		if (getJComponent() instanceof JLabel)
			iconTextGap = ((JLabel)getJComponent()).getIconTextGap();
		else if (getJComponent() instanceof JButton)
			iconTextGap = ((JButton)getJComponent()).getIconTextGap();
		else if (getJComponent() instanceof JCheckBox)
			iconTextGap = ((JCheckBox)getJComponent()).getIconTextGap();
		else if (getJComponent() instanceof JRadioButton)
			iconTextGap = ((JRadioButton)getJComponent()).getIconTextGap();

		return iconTextGap;

  }

  /**
  * Sets the amount of space between the text and the icon displayed in this label.
  *
  * @param iconTextGap the iconTextGap property
  */
  public void setIconTextGap(int iconTextGap)
	{
		int oldValue = getIconTextGap_();
		setIconTextGap_(iconTextGap);
		firePropertyChange("iconTextGap", oldValue, iconTextGap);

  }
  private void setIconTextGap_(int iconTextGap) {

		if (getJComponent() instanceof JLabel)
			((JLabel)getJComponent()).setIconTextGap(iconTextGap);
		else if (getJComponent() instanceof JButton)
			((JButton)getJComponent()).setIconTextGap(iconTextGap);
		else if (getJComponent() instanceof JCheckBox)
			((JCheckBox)getJComponent()).setIconTextGap(iconTextGap);
		else if (getJComponent() instanceof JRadioButton)
			((JRadioButton)getJComponent()).setIconTextGap(iconTextGap);

  }
  
  /**
   * Transparent colors are not supported; this has no effect.
   *
   */
  public void setImageTransparentColor( java.awt.Color value )  {
  }

  /**
   * Return constant for the alignment of the text.<p>
   * Alignment values are:
   * <UL><LI> 17: left, middle
   *     <LI> 18: center, middle (default value)
   *     <LI> 20: right, middle
   *     <LI> 33: left, top
   *     <LI> 34: center, top
   *     <LI> 36: right, top
   *     <LI> 65: left, bottom
   *     <LI> 66: center, bottom
   *     <LI> 68: right, bottom
   * </UL>
   *
   *
   * @return int An alignment constant (see above).
   */
  public int getTextAlign() {
    return textAlign;
  }

  /**
   * Set the alignment of the text.
   * Alignment values are:
   * <UL><LI> 17: left, middle
   *     <LI> 18: center, middle (default value)
   *     <LI> 20: right, middle
   *     <LI> 33: left, top
   *     <LI> 34: center, top
   *     <LI> 36: right, top
   *     <LI> 65: left, bottom
   *     <LI> 66: center, bottom
   *     <LI> 68: right, bottom
   * </UL>
   *
   *
   * @param value An alignment constant (see above).
   */
  public void setTextAlign( int value ) {

    int old = getTextAlign();
    textAlign = value;
    setupAlignment();
    firePropertyChange("textAlign", old, value);
  }

  /**
  * Returns the border style for the control.
  *
  * @return int
  */
  public int getStyle() {

    javax.swing.JComponent jc = getJComponent();
    // The border's class decides the style; a compound border is judged by its outside part, as
    // setStyle builds for labels.
    Border b = jc.getBorder();

  	// Borders of any other kind, and a null border, are reported as style 0.
  	int type = 0;

		if (b instanceof CompoundBorder)
  		b = ((CompoundBorder)b).getOutsideBorder();
  	
  	if (b instanceof LineBorder)
  		type = 0;
  	else if (b instanceof EtchedBorder)
  		type = 1;
  	else if (b instanceof EmptyBorder)
  		type = 2;
  	else if (b instanceof RoundBorder)
  		type = 3;
  		
    return type;
	}

   /**
   * Sets the border style for the control.
   *
   * @param value the border style
   */
   public void setStyle(int value) {

		// The value is checked by FlatStyle, not FillStyle; values the switch does not handle
		// leave the border unchanged but still fire the event.
		FlatStyle.checkValid(value);
		
		// The old style is read before the border is replaced, so the event carries the prior
		// value.
		int old = getStyle();
    JComponent jc = getJComponent();

    switch(value) {
			case 0: // line border

				if (jc instanceof JLabel)	{
					// Labels get a line border in their own background colour, wrapped around a
					// margin border so the text keeps its inset.
					jc.setBorder( BorderFactory.createCompoundBorder(BorderFactory.createLineBorder( jc.getBackground()), UIConstants.marginBorder));
				} else
					jc.setBorder( BorderFactory.createLineBorder( Color.black));

				break;
			case 1: // etched border
				if (jc instanceof JLabel)	{
					jc.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), UIConstants.marginBorder));
				} else
					jc.setBorder(BorderFactory.createEtchedBorder());
				break;
			case 2: // no border
				// Labels use the shared noneBorder so their padding matches the other label
				// styles.
				if (jc instanceof JLabel)	{
					jc.setBorder(UIConstants.noneBorder);
				} else
					jc.setBorder(BorderFactory.createEmptyBorder());
				break;
			default: // other styles leave the border unchanged
				break;
    }

		firePropertyChange("style", old, value);
	}
}
