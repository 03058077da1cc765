/*
 * Shared base for widgets built on a JLabel, JButton, JCheckBox or JRadioButton. It stores image,
 * text and check alignment codes and turns them into Swing alignment and text-position settings.
 * Methods that touch the icon, alignment or icon gap test the component's runtime type and forward
 * to that class's own method. setImageHolder, setImageAlign and setTextAlign store their value,
 * rerun setupAlignment (horizontal pass, then vertical pass) and then fire a property change with
 * the old and new values. Style is read from and written to the component's border.
 */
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

public abstract class FlatBase extends TextBase {
	/**
	 * These row and column codes are private to this class and are translated into SwingConstants
	 * values before they reach any component.
	 */
	private static final int TOP = 0;
	private static final int BOTTOM = 1;
	private static final int MIDDLE = 2;

	/**
	 * LEFT shares the value 0 with TOP, but the two sets never meet: one is used only for columns
	 * and the other only for rows.
	 */
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private static final int CENTER = 2;

	/**
	 * Kept so getImageHolder can return it; the alignment code tests the component's own icon,
	 * which setImageHolder copies from the holder.
	 */
	private ImageHolder imageHolder = null;
	/**
	 * Defaults: 18 is 16 + 2, the middle row and center column. checkAlign's 17 is the middle row
	 * and left column, so a check indicator starts at the left.
	 */
	protected int imageAlign = 18;
	protected int textAlign = 18;
	protected int checkAlign = 17;

	/**
	 * Returns null for any other component type. A check box or radio button reports its own icon,
	 * which setImage never changes.
	 */
	public Icon getImage() {
		Icon icon = null;
		if (getJComponent() instanceof JLabel) { icon = ((JLabel)getJComponent()).getIcon(); }
		else if (getJComponent() instanceof JButton) { icon = ((JButton)getJComponent()).getIcon(); }
		else if (getJComponent() instanceof JCheckBox) { icon = ((JCheckBox)getJComponent()).getIcon(); }
		else if (getJComponent() instanceof JRadioButton) { icon = ((JRadioButton)getJComponent()).getIcon(); }
		return icon;
	}
	public ImageHolder getImageHolder() { return imageHolder; }
	public int getImageAlign() { return imageAlign; }
	public int getIconTextGap() { return getIconTextGap_(); }
	public Color getImageTransparentColor() { return null; }
	/**
	 * Alignment is recomputed after the icon changes because hasImage reads the icon back through
	 * getImage and takes a different branch when it appears or disappears.
	 */
	public void setImage(Icon value) {
		if (getJComponent() instanceof JLabel) { ((JLabel)getJComponent()).setIcon(value); }
		else if (getJComponent() instanceof JButton) { ((JButton)getJComponent()).setIcon(value); }
		else if (getJComponent() instanceof JCheckBox) { /* icon is left unchanged */ }
		else if (getJComponent() instanceof JRadioButton) { /* icon is left unchanged */ }
		setupAlignment();
	}
	/**
	 * True for check boxes and radio buttons, whose indicator is positioned by checkAlign instead
	 * of imageAlign.
	 */
	private boolean hasCheckAlign() {
		if (getJComponent() instanceof JCheckBox || getJComponent() instanceof JRadioButton) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null holder clears the icon; otherwise the holder's icon is applied, which also reruns
	 * both alignment passes. The event fires last, with the previous holder as the old value.
	 */
	public void setImageHolder(ImageHolder imageHolder) {
		ImageHolder old = getImageHolder();
		this.imageHolder = imageHolder;
		if (imageHolder == null) {
			setImage(null);
		} else {
			setImage(imageHolder.getImageIcon());
		}
		firePropertyChange("imageHolder", old, imageHolder);
	}

	public void setImageAlign(int value) {
		int old = getImageAlign();
		imageAlign = value;
		setupAlignment();
		firePropertyChange("imageAlign", old, value);
	}
	protected void setupAlignment() {
		setupHorizontalAlignment();
		setupVerticalAlignment();
	}
	
	// content alignment low bits 1/2/4 select the left/center/right column
	private int contentAlignmentToHorizontal(int contentAlignment) {
		// Codes outside the nine listed fall back to CENTER. Example: 33 is 32 + 1, so it gives
		// LEFT here and TOP in contentAlignmentToVertical.
		int horiz  = CENTER;
		switch (contentAlignment) {
			case 17: // fall through...
			case 33: // fall through...
			case 65:
				horiz = LEFT;
				break;
			case 18: // fall through...
			case 34: // fall through...
			case 66:
				horiz = CENTER;
				break;
			case 20: // fall through...
			case 36: // fall through...
			case 68:
				horiz = RIGHT;
				break;
			default:
				break;
		}
		return horiz;
	}
	
    /**
     * Check boxes and radio buttons always count as having an image, even with no icon set,
     * because their indicator takes the icon's place.
     */
    private boolean hasImage() { 
        if (hasCheckAlign()) {
            return true;
        } else if (getImage() != null ) {
            return true;
        } else {
            return false;
        }    	    	
    }
    
    /**
     * Null text and empty text both count as no text.
     */
    private boolean hasText() { 
        if (getText() != null && getText().length() != 0) {
            return true;
        } else {
            return false;
        }    	    	
    }
	
	// content alignment high bits 16/32/64 select the middle/top/bottom row
	private int contentAlignmentToVertical(int contentAlignment) {
		// Codes outside the nine listed fall back to MIDDLE, so an unknown code centers the
		// content vertically.
		int vert  = MIDDLE;
		switch (contentAlignment) {
			case 17: // fall through...
			case 18: // fall through...
			case 20:
				vert = MIDDLE;
				break;
			case 33: // fall through...
			case 34: // fall through...
			case 36:
				vert = TOP;
				break;
			case 65: // fall through...
			case 66: // fall through...
			case 68:
				vert = BOTTOM;
				break;
			default:
				break;
		}
		return vert;
	}
	
    /**
     * Horizontal text position places the text relative to the icon, and horizontal alignment
     * places the icon-and-text block within the component. Both start as CENTER and stay so when
     * there is neither image nor text.
     */
    private void setupHorizontalAlignment() {
        int align = SwingConstants.CENTER;
        int pos = SwingConstants.CENTER;
    	
    	int imageHoriz = contentAlignmentToHorizontal(imageAlign);
    	// For check boxes and radio buttons the indicator's column comes from checkAlign, and
    	// imageAlign is ignored.
    	if (hasCheckAlign()) {
    		imageHoriz = contentAlignmentToHorizontal(checkAlign);
    	}
    	int textHoriz = contentAlignmentToHorizontal(textAlign);
    	// Example: image LEFT with text CENTER puts the text right of the icon and the whole block
    	// at the left edge. Image LEFT with text RIGHT also puts the text on the right, but
    	// centers the block.
    	if (hasImage() && hasText()) {
    		switch (imageHoriz) {
				case LEFT:
					switch (textHoriz) {
						case LEFT:
							// When both share a column, the text is centered horizontally on the
							// icon and the pair is pushed to that side.
							pos = SwingConstants.CENTER;
							align = SwingConstants.LEFT;
							break;
						case RIGHT:
							pos = SwingConstants.RIGHT;
							align = SwingConstants.CENTER;
							break;
						case CENTER:
							pos = SwingConstants.RIGHT;
							align = SwingConstants.LEFT;
							break;
		    			}
					break;
				case RIGHT:
					switch (textHoriz) {
						case LEFT:
							pos = SwingConstants.LEFT;
							align = SwingConstants.CENTER;
							break;
						case RIGHT:
							pos = SwingConstants.CENTER;
							align = SwingConstants.RIGHT;
							break;
						case CENTER:
							pos = SwingConstants.LEFT;
							align = SwingConstants.RIGHT;
							break;
		    			}
					break;
				case CENTER:
					switch (textHoriz) {
						case LEFT:
							pos = SwingConstants.LEFT;
							align = SwingConstants.CENTER;
							break;
						case RIGHT:
							pos = SwingConstants.RIGHT;
							align = SwingConstants.CENTER;
							break;
						case CENTER:
							pos = SwingConstants.CENTER;
							align = SwingConstants.CENTER;
							break;
		    			}
					break;
			}
    	} else if (hasImage()) {
    		pos = SwingConstants.CENTER;
			switch (imageHoriz) {
				case LEFT:
					align = SwingConstants.LEFT;
					break;
				case RIGHT:
					align = SwingConstants.RIGHT;
					break;
				case CENTER:
					align = SwingConstants.CENTER;
					break;
			}
    	} else if (hasText()) {
    		pos = SwingConstants.CENTER;
			switch (textHoriz) {
				case LEFT:
					align = SwingConstants.LEFT;
					break;
				case RIGHT:
					align = SwingConstants.RIGHT;
					break;
				case CENTER:
					align = SwingConstants.CENTER;
					break;
			}
    	}

    	setHorizontalTextPosition(pos);
        setHorizontalAlignment(align);
    }
    
    /**
     * Mirrors the horizontal pass on rows. Vertical text position puts the text above, below or
     * level with the icon, and vertical alignment places the block. Example: image TOP (34) with
     * text MIDDLE (18) puts the text below the icon and the block at the top.
     */
    private void setupVerticalAlignment() {
        int align = SwingConstants.CENTER;
        int pos = SwingConstants.CENTER;
    	
    	int imageVert = contentAlignmentToVertical(imageAlign);
    	if (hasCheckAlign()) {
    		imageVert = contentAlignmentToVertical(checkAlign);
    	}
    	int textVert = contentAlignmentToVertical(textAlign);
    	if (hasImage() && hasText()) {
    		switch (imageVert) {
				case TOP:
					switch (textVert) {
						case TOP:
							pos = SwingConstants.CENTER;
							align = SwingConstants.TOP;
							break;
						case BOTTOM:
							pos = SwingConstants.BOTTOM;
							align = SwingConstants.CENTER;
							break;
						case MIDDLE:
							pos = SwingConstants.BOTTOM;
							align = SwingConstants.TOP;
							break;
		    			}
					break;
				case BOTTOM:
					switch (textVert) {
						case TOP:
							pos = SwingConstants.TOP;
							align = SwingConstants.CENTER;
							break;
						case BOTTOM:
							pos = SwingConstants.CENTER;
							align = SwingConstants.BOTTOM;
							break;
						case MIDDLE:
							pos = SwingConstants.TOP;
							align = SwingConstants.BOTTOM;
							break;
		    			}
					break;
				case MIDDLE:
					switch (textVert) {
						case TOP:
							pos = SwingConstants.TOP;
							align = SwingConstants.CENTER;
							break;
						case BOTTOM:
							pos = SwingConstants.BOTTOM;
							align = SwingConstants.CENTER;
							break;
						case MIDDLE:
							pos = SwingConstants.CENTER;
							align = SwingConstants.CENTER;
							break;
		    			}
					break;
				default:
					break;
			}
    	} else if (hasImage()) {
    		pos = SwingConstants.CENTER;
			switch (imageVert) {
				case TOP:
					align = SwingConstants.TOP;
					break;
				case BOTTOM:
					align = SwingConstants.BOTTOM;
					break;
				case MIDDLE:
					align = SwingConstants.CENTER;
					break;
			}
    	} else if (hasText()) {
    		pos = SwingConstants.CENTER;
			switch (textVert) {
				case TOP:
					align = SwingConstants.TOP;
					break;
				case BOTTOM:
					align = SwingConstants.BOTTOM;
					break;
				case MIDDLE:
					align = SwingConstants.CENTER;
					break;
			}
    	}

    	setVerticalTextPosition(pos);
        setVerticalAlignment(align);
    }
    
    /**
     * These four setters and the icon-gap pair below use the same type dispatch; a component of
     * any other type is left untouched.
     */
    private void setHorizontalAlignment(int align) {
        if (getJComponent() instanceof JLabel) { 
            ((JLabel)getJComponent()).setHorizontalAlignment(align);
        } else if (getJComponent() instanceof JButton) { 
            ((JButton)getJComponent()).setHorizontalAlignment(align);
        } else if (getJComponent() instanceof JCheckBox) { 
            ((JCheckBox)getJComponent()).setHorizontalAlignment(align);
        } else if (getJComponent() instanceof JRadioButton) { 
            ((JRadioButton)getJComponent()).setHorizontalAlignment(align);
        }
    }
    private void setHorizontalTextPosition(int pos) {
        if (getJComponent() instanceof JLabel) { 
            ((JLabel)getJComponent()).setHorizontalTextPosition(pos);
        } else if (getJComponent() instanceof JButton) { 
            ((JButton)getJComponent()).setHorizontalTextPosition(pos);
        } else if (getJComponent() instanceof JCheckBox) { 
            ((JCheckBox)getJComponent()).setHorizontalTextPosition(pos);
        } else if (getJComponent() instanceof JRadioButton) { 
            ((JRadioButton)getJComponent()).setHorizontalTextPosition(pos);
        }
    }
    private void setVerticalAlignment(int align) {
        if (getJComponent() instanceof JLabel) { 
            ((JLabel)getJComponent()).setVerticalAlignment(align);
        } else if (getJComponent() instanceof JButton) { 
            ((JButton)getJComponent()).setVerticalAlignment(align);
        } else if (getJComponent() instanceof JCheckBox) { 
            ((JCheckBox)getJComponent()).setVerticalAlignment(align);
        } else if (getJComponent() instanceof JRadioButton) { 
            ((JRadioButton)getJComponent()).setVerticalAlignment(align);
        }
    }
    private void setVerticalTextPosition(int pos) {
        if (getJComponent() instanceof JLabel) { 
            ((JLabel)getJComponent()).setVerticalTextPosition(pos);
        } else if (getJComponent() instanceof JButton) { 
            ((JButton)getJComponent()).setVerticalTextPosition(pos);
        } else if (getJComponent() instanceof JCheckBox) { 
            ((JCheckBox)getJComponent()).setVerticalTextPosition(pos);
        } else if (getJComponent() instanceof JRadioButton) { 
            ((JRadioButton)getJComponent()).setVerticalTextPosition(pos);
        }
    }

	private void setIconTextGap_(int iconTextGap) {
        if (getJComponent() instanceof JLabel) { 
            ((JLabel)getJComponent()).setIconTextGap(iconTextGap);
        } else if (getJComponent() instanceof JButton) { 
            ((JButton)getJComponent()).setIconTextGap(iconTextGap);
        } else if (getJComponent() instanceof JCheckBox) { 
            ((JCheckBox)getJComponent()).setIconTextGap(iconTextGap);
        } else if (getJComponent() instanceof JRadioButton) { 
            ((JRadioButton)getJComponent()).setIconTextGap(iconTextGap);
        }
	}
	/**
	 * Returns 0 when the component is none of the four supported types.
	 */
	private int getIconTextGap_() {
		int iconTextGap = 0;
        if (getJComponent() instanceof JLabel) { 
        	iconTextGap = ((JLabel)getJComponent()).getIconTextGap();
        } else if (getJComponent() instanceof JButton) { 
        	iconTextGap = ((JButton)getJComponent()).getIconTextGap();
        } else if (getJComponent() instanceof JCheckBox) { 
        	iconTextGap = ((JCheckBox)getJComponent()).getIconTextGap();
        } else if (getJComponent() instanceof JRadioButton) { 
        	iconTextGap = ((JRadioButton)getJComponent()).getIconTextGap();
        }
		return iconTextGap;
	}
	

	/**
	 * The old value is read from the component itself, so the event reports the gap that was in
	 * effect before the change.
	 */
	public void setIconTextGap(int iconTextGap) {
		int oldValue = getIconTextGap_();
		setIconTextGap_(iconTextGap);
		firePropertyChange("iconTextGap", oldValue, iconTextGap);
	}

    public void setImageTransparentColor(Color value) {
    }

    public int getTextAlign() { return textAlign; }
    public void setTextAlign(int value) {
		int old = getTextAlign();
		textAlign = value;
		// Both passes run even when there is no text, in which case only the image or check column
		// decides the layout.
		setupAlignment();
		firePropertyChange("textAlign", old, value);
    }
    // style: 0 = line, 1 = etched, 2 = none, 3 = round
    public int getStyle() {
		JComponent jc = getJComponent();
		Border b = jc.getBorder();
		int type = 0;
		// On labels, setStyle wraps the outer border around UIConstants.marginBorder, so only the
		// outer part decides the style.
		if (b instanceof CompoundBorder) { b = ((CompoundBorder)b).getOutsideBorder(); }
		// A border of none of these types, including a null border, reads as 0.
		if (b instanceof LineBorder) { type = 0; }
		else if (b instanceof EtchedBorder) { type = 1; }
		else if (b instanceof EmptyBorder) { type = 2; }
		else if (b instanceof RoundBorder) { type = 3; }
		return type;
    }
    public void setStyle(int value) {
		// Validation runs before the old value is read and before any border changes.
		FlatStyle.checkValid(value);
		int old = getStyle();
		JComponent jc = getJComponent();
		switch (value) {
			case 0:
				// Labels get a compound border with UIConstants.marginBorder inside it; other
				// components get the bare border. For labels, case 0 draws a one-pixel line in the
				// label's own background color; other components get a black line.
				if (jc instanceof JLabel) {
					jc.setBorder(BorderFactory.createCompoundBorder(
							BorderFactory.createLineBorder(jc.getBackground()), 
							UIConstants.marginBorder));
				} else {
					jc.setBorder(BorderFactory.createLineBorder(Color.BLACK));
				}
				break;
			case 1:
				if (jc instanceof JLabel) {
					jc.setBorder(BorderFactory.createCompoundBorder(
							BorderFactory.createEtchedBorder(),
							UIConstants.marginBorder));
				} else {
					jc.setBorder(BorderFactory.createEtchedBorder());
				}
				break;
			case 2:
				// Labels use the shared UIConstants.noneBorder, while other components get a new
				// empty border.
				if (jc instanceof JLabel) {
					jc.setBorder(UIConstants.noneBorder);
				} else {
					jc.setBorder(BorderFactory.createEmptyBorder());
				}
				break;
		}
		firePropertyChange("style", old, value);
    }
}
