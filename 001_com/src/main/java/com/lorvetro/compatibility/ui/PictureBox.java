/*
 * Shows an image in a Swing label as a scriptable control, with four size modes that set the
 * alignment or scale the picture to the label. The original icon stays in a field while the label
 * may show a scaled copy. The current size mode is applied again whenever the image, border,
 * bounds, anchor, dock or label size changes, so the scaled copy follows the label. start_ and
 * stop_ attach and detach the click listener and a listener on the parent, and an inner label
 * class clips painting to a round border.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.swing.ImageHolder;
import com.lorvetro.shopflow.swing.RoundBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Picture box control implementation.
 * 
 */
public class PictureBox extends CControl implements MouseListener, PropertyChangeListener, ComponentListener {
	public static final String CLICK = "click";
	private JLabel 		jlabel;
	private static final String[] events = { CLICK, "formPropertyChanged", "globalPropertyChanged"};
	/**
	 * 0 = top-left, 1 = scaled to the label, 2 = label fixed to the image size, 3 = centered, as
	 * applied by setSizeMode.
	 */
	private int 		sizeMode = 0;
	/**
	 * When set, this is the first source used for scaling in size mode 1.
	 */
	private ImageHolder	imageHolder = null; 
	/**
	 * Unscaled icon as last set; the size modes restore the label from it, so repeated scaling
	 * never compounds.
	 */
	private Icon 		icon = null;
	private boolean 	enabled = true;
	/**
	 * Guards start_ so a second call does not register the listeners twice; stop_ clears it.
	 */
	private boolean 	started = false;
	private int 		roundBorderSize = 0;
	private Color 		roundBorderColor =  com.lorvetro.compatibility.ui.Color.BLACK;
	/**
	 * Holds the last setBorderStyle value; only style 4 is read back from it, because a round
	 * border is not detected by its type.
	 */
	private int 		borderStyle = 0;

	/**
	 * Create a PictureBox object.
	 */
	public PictureBox() {
		super();

		jlabel = new ImageLabel("");
		// The label starts with a solid black border, so getBorderStyle reads 1 before any
		// setBorderStyle call even though borderStyle is 0.
		jlabel.setBorder(BorderFactory.createLineBorder(Color.black));
		Dimension d = new Dimension(50, 50);
		setPreferredSize(d);
		// Listening to its own property changes and component events lets the control rescale when
		// its bounds, anchor or dock change or when it is resized.
		addPropertyChangeListener(this);
		addComponentListener(this);
	}

	@Override
	protected boolean getEnabled_() {
		return enabled;
	}

	@Override
	protected void start_(boolean lean) {
		if (started)
			return;
		started = true;
		setWeb(lean);
		// Lean mode registers no mouse listener, so no click script runs.
		if (!lean)
			jlabel.addMouseListener(this);
		// Property changes of the parent named bounds, anchor or dock also reapply the size mode.
		getParent().addPropertyChangeListener(this);
	}

	@Override
	protected void stop_() {
		started = false;
		jlabel.removeMouseListener(this);
		getParent().removePropertyChangeListener(this);
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
		// Reapplying the current mode rebuilds the scaled image in mode 1 for the new label size.
		setSizeMode(sizeMode);
	}

	public void componentShown(ComponentEvent e) {
	}

	public void mouseClicked(MouseEvent evt) {
		fireEvaluateScript(CLICK, null);
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
	}

	public void mousePressed(MouseEvent evt) {
	}

	public void mouseReleased(MouseEvent evt) {
	}

	public void propertyChange(PropertyChangeEvent ev) {
		String propertyName = ev.getPropertyName();
		// Only these geometry names trigger a rebuild. The sizeMode and image events that this
		// class fires itself are ignored, so setSizeMode cannot recurse through this listener.
		if ("bounds".equals(propertyName) || "anchor".equals(propertyName) || "dock".equals(propertyName)) {
			setSizeMode(sizeMode);
		}
	}

	@Override
	public String getBaseName() {
		return "picturebox";
	}

	@Override
	public String[] getEvents() {
		return events;
	}

	public String getClickScript() {
		return retrieve(CLICK);
	}

	public void setClickScript(String value) {
		put(CLICK, value);
	}

	@Override
	protected boolean getFocused_() {
		return jlabel.hasFocus();
	}

	@Override
	protected String getText_() {
		return null;
	}

	@Override
	protected boolean focus_() {
		jlabel.requestFocus();
		return jlabel.hasFocus();
	}

	@Override
	protected void repaint_() {
		jlabel.repaint();
	}

	@Override
	protected void select_() {
		jlabel.requestFocus();
	}

	@Override
	protected void setBackColor_(Color value) {
		jlabel.setBackground(value);
	}

	@Override
	protected void setEnabled_(boolean value) {
		// The stored flag keeps the requested value, while the label is forced off under a
		// disabled parent.
		enabled = value;
		if (isParentEnabled()) {
			jlabel.setEnabled(value);
		} else {
			jlabel.setEnabled(false);
		}
	}

	@Override
	protected void enable() {
		jlabel.setEnabled(true);
	}

	@Override
	protected void disable() {
		jlabel.setEnabled(false);
	}

	@Override
	protected void setFont_(Font value) {
		jlabel.setFont(value);
	}

	@Override
	protected void setForeColor_(Color value) {
		jlabel.setForeground(value);
	}

	@Override
	protected void setText_(String value) {
	}

	@Override
	protected void setToolTipText_(String value) {
		jlabel.setToolTipText(value);
	}

	@Override
	protected void setVisible_(boolean value) {
		jlabel.setVisible(value);
	}

	@Override
	public Object getNativeComponent() {
		return jlabel;
	}

	// 0 = none, 1 = solid, 2 = sunken, 3 = raised, 4 = round
	public final int getBorderStyle() {
		// Types 0 to 3 come from the installed border, and 4 comes from the stored field; a null
		// border reads as 0 unless the field is 4.
		Border b = jlabel.getBorder();
		int type = 0;
		if (b instanceof EmptyBorder) {
			type = 0;
		} else if (b instanceof LineBorder) {
			type = 1;
		} else if (b instanceof BevelBorder) {
			BevelBorder bb = ((BevelBorder) b);
			if (bb.getBevelType() == BevelBorder.LOWERED) {
				type = 2;
			} else if (bb.getBevelType() == BevelBorder.RAISED) {
				type = 3;
			}
		}
		if (borderStyle == 4) {
			type = 4;
		}
		return type;
	}

	public final Icon getImage() {
		return icon;
	}

	public ImageHolder getImageHolder() {
		return imageHolder;
	}

	public final int getSizeMode() {
		return sizeMode;
	}

	public final void setBorderStyle(int value) {
		BorderStyle.checkValid(value);
		int old = getBorderStyle();
		borderStyle = value;
		switch (value) {
		case 0:
			jlabel.setBorder(BorderFactory.createEmptyBorder());
			break;
		case 1:
			jlabel.setBorder(BorderFactory.createLineBorder(Color.black));
			break;
		case 2:
			jlabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			break;
		case 3:
			jlabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			break;
		case 4:
			jlabel.setBorder(new RoundBorder(roundBorderSize, roundBorderColor));
			break;
		}
		// The size mode is reapplied after the border changes, so mode 1 rebuilds its scaled icon.
		setSizeMode(getSizeMode());
		jlabel.revalidate();
		this.repaint(jlabel);
		firePropertyChange("borderStyle", old, value);
	}

	public final void setImage(Icon value) {
		Icon old = icon;
		// The label briefly shows the raw icon, and the image event fires before setSizeMode
		// replaces it with a scaled copy in mode 1.
		jlabel.setIcon(value);
		icon = value;
		firePropertyChange("image", old, value);

		// Set sizeMode to update jlabels contents
		setSizeMode(sizeMode);
	}

	public void setImageHolder(ImageHolder imageHolder) {
		// The holder is stored before setImage so that mode 1 scales from the holder's icon; null
		// clears both holder and image.
		this.imageHolder = imageHolder;
		if (imageHolder == null) {
			setImage(null);
		} else {
			setImage(imageHolder.getImageIcon());
		}
	}

	public final void setSizeMode(int value) {
		int old = getSizeMode();
		PictureBoxSizeMode.checkValid(value);
		switch(value)
		{
		case 0: 				
			jlabel.setVerticalAlignment(SwingConstants.TOP);
			jlabel.setHorizontalAlignment(SwingConstants.LEFT);		
			if(icon != null)
				jlabel.setIcon(icon);
			break;

		case 1:
			// Scale the image to the label's size
			if (imageHolder == null && icon == null) {
				break;
			}

			ImageIcon imageIcon = null;

			if (imageHolder != null) {
				imageIcon = imageHolder.getImageIcon();
			} else if (icon instanceof ImageIcon) {
				imageIcon = (ImageIcon) icon;
			}

			if (imageIcon == null) {
				break;
			}
			Image inImage = imageIcon.getImage();

			jlabel.setVerticalAlignment(SwingConstants.TOP);
			jlabel.setHorizontalAlignment(SwingConstants.LEFT);

			// A label that has not been laid out yet has zero size, so scaling is skipped here and
			// runs again from componentResized once the label has a size.
			if (jlabel.getWidth() <= 0 || jlabel.getHeight() <= 0) {
				break;
			}
			// Width and height scale independently, so the aspect ratio is not kept. For example,
			// a 200 by 100 label and a 50 by 50 image give factors 4.0 and 2.0, which stretch the
			// image to 200 by 100.
			double scaledW = (double)jlabel.getWidth()/(double)inImage.getWidth(null);
			double scaledH = (double)jlabel.getHeight()/(double)inImage.getHeight(null);

			// TYPE_INT_RGB has no alpha channel and a new image starts all black, so transparent
			// parts of the source show as black.
			BufferedImage outImage = new BufferedImage(jlabel.getWidth(), jlabel.getHeight(), BufferedImage.TYPE_INT_RGB);
			AffineTransform tx = new AffineTransform();
			tx.scale(scaledW, scaledH);

			Graphics2D g2d = outImage.createGraphics();
			g2d.drawImage(inImage, tx, null);
			g2d.dispose();

			// Only the label gets the scaled copy; icon keeps the original for later rescaling and
			// for getImage.
			jlabel.setIcon(new ImageIcon(outImage));

			break;

		case 2:
			jlabel.setVerticalAlignment(SwingConstants.TOP);
			jlabel.setHorizontalAlignment(SwingConstants.LEFT);
			if(icon != null)
			{
				jlabel.setIcon(icon);

				// Set the preferred size so that the label stays at the same size as the image 
				jlabel.setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
				jlabel.setMinimumSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
				jlabel.setMaximumSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
			}

			break;

		case 3:   
			if(icon != null)
				jlabel.setIcon(icon);

			jlabel.setVerticalAlignment(SwingConstants.CENTER);
			jlabel.setHorizontalAlignment(SwingConstants.CENTER);
			break;
		}
		// The mode is stored after the switch even when a branch breaks early, so it is remembered
		// and applied again on the next resize.
		sizeMode = value;
		firePropertyChange("sizeMode", old, value);
	}

	public int getRoundBorderSize() {
		return this.roundBorderSize;
	}

	/**
	 * Sets the radius of the round border around the jlabel.
	 */
	public void setRoundBorderSize(int roundBorderSize) {
		// Negative radii are ignored and fire no event. The value is stored even without a round
		// border, so setBorderStyle(4) picks it up.
		if (ErrorHandling.isNegative(roundBorderSize)) {
			return;
		}
		int old = getRoundBorderSize();
		this.roundBorderSize = roundBorderSize;
		if (jlabel.getBorder() instanceof RoundBorder) {
			((RoundBorder)jlabel.getBorder()).setRadius(roundBorderSize);
			jlabel.revalidate();
		}
		this.repaint(jlabel);
		firePropertyChange("roundBorderSize", old, roundBorderSize);
	}

	public Color getRoundBorderColor() {
		return roundBorderColor;
	}

	/**
	 * Sets the color used to draw rounded borders.
	 */
	public void setRoundBorderColor(Color roundBorderColor) {
		Color old = getRoundBorderColor();
		this.roundBorderColor = roundBorderColor;
		if (jlabel.getBorder() instanceof RoundBorder) {
			((RoundBorder)jlabel.getBorder()).setPaint(roundBorderColor);
		}
		this.repaint(jlabel);
		firePropertyChange("roundBorderColor", old, roundBorderColor);
	}

	public boolean canRound() {
		if (getBorderStyle() == 4) {
			return true;
		}
		return false;
	}

	/**
	 * Custom JLabel to clip the image based on the rounded border.
	 */
	class ImageLabel extends JLabel {
		private static final long serialVersionUID = 1L;

		ImageLabel() {
			super();
		}

		ImageLabel(String text) {
			super(text);
		}

		/**
		 * Determines whether we should clip the component during paint.
		 */
		private boolean doClip() {
			// Unlike the panel's inner class, clipping here does not depend on opacity, so the
			// icon itself is cut to the rounded shape.
			if ((getBorder() instanceof RoundBorder) && (((RoundBorder) getBorder()).getRadius() > 0)) {
				return true;
			}
			return false;
		}

		/**
		 * Gets the clip area defined by the round border.
		 * 
		 * @return clip region
		 */
		private Shape getClip() {
			return ((RoundBorder) getBorder()).getClip(this);
		}

		/**
		 * Paints the component with clipping for the given border.
		 */
		protected void paintComponent(Graphics g) {
			if (doClip()) {
				// Clipping a copy leaves the caller's Graphics unchanged for the border painted
				// afterwards; the copy is disposed right after use.
				Graphics2D g2d = (Graphics2D) g.create(); // copy graphics
				g2d.clip(getClip());
				super.paintComponent(g2d);
				g2d.dispose();
			} else {
				super.paintComponent(g);
			}
		}
	}
}
