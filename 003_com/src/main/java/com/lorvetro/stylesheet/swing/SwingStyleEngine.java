package com.lorvetro.stylesheet.swing;

import com.lorvetro.stylesheet.elements.ColorValue;
import com.lorvetro.stylesheet.elements.StyleProperty;
import com.lorvetro.stylesheet.elements.StyleValue;
import com.lorvetro.stylesheet.elements.StyleValueList;
import com.lorvetro.stylesheet.elements.Value;
import com.lorvetro.stylesheet.event.PropertyEvent;
import com.lorvetro.stylesheet.manager.AbstractEngine;
import com.lorvetro.stylesheet.manager.Validator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * Implements the style engine abstract class to provide engine specific the
 * implementation to the style sheet library
 * 
 */
public class SwingStyleEngine extends AbstractEngine {

	private Logger log = Logger.getLogger(SwingStyleEngine.class);

	/**
	 * Returns true if the passed in object is a valid container object
	 */
	public boolean isContainer(Object o) {
		return o instanceof JComponent;
	}

	public boolean isComponent(Object o) {
		return o instanceof JComponent;
	}

	/**
	 * With the passed in container object, list it's components.
	 */
	public Object[] listComponentsOfContainer(Object o) {
		// Callers must only pass objects for which isContainer returned true, or this cast throws.
		JComponent container = (JComponent) o;
		return container.getComponents();
	}

	/**
	 * The implementation of the styling after a property has been set to an
	 * engine.
	 */
	public void onPropertyChanged(PropertyEvent e) {
		// get the name
		StyleProperty property = e.getProperty();
		String propName = property.getName();
		Value propValue = property.getValue();
		JComponent component = null;
		try {
			// Any source that is not a JComponent ends the handler silently.
			component = (JComponent) e.getSource();
		} catch (ClassCastException cce) {
			// not handling any other types
			return;
		}

		// all colors
		if (propValue instanceof ColorValue) {
			ColorValue color = (ColorValue) propValue;
			// background and sub-background
			if (propName.matches("background-color")) {
				component.setBackground(color.getColor());
			}
			// foreground color
			else if (propName.matches("foreground-color")) {
				component.setForeground(color.getColor());
			}
			// disabled color
			else if (propName.matches("disabled-color")) {
				// Only applied while the component is already disabled; enabling or disabling it
				// later does not re-run this.
				if (!component.isEnabled()) {
					component.setBackground(color.getColor());
				}
			}
			// border color
			else if (propName.matches("border-color")) {
				setBorderColor(component, color);
			}
		}
		// single properties
		else if (propValue instanceof StyleValue) {

			// either height or single property
			StyleValue styleValue = (StyleValue) propValue;

			// set the height
			if (propName.matches("height")) {

				// Keeps the current width (the preferred width before layout) and fixes the height
				// on all four size hints, so layout managers cannot stretch or shrink it vertically.
				Dimension dimension = new Dimension(component.getWidth() > 0 ? component.getWidth()
						: component.getPreferredSize().width, styleValue.getIntegerValue());

				component.setSize(dimension);
				component.setPreferredSize(dimension);
				component.setMaximumSize(dimension);
				component.setMinimumSize(dimension);
				return;
			}
			// border style
			else if (propName.matches("border-style")
					&& !(component instanceof JViewport)) {
				setBorderStyle(component, styleValue);
			}
			// style
			else if (propName.matches("style")) {
				setStyle(component, styleValue);
			}
			// cursor
			else if (propName.matches("cursor")) {
				setCursor(component, styleValue);
			}

			else if (propName.matches("font-family")) {
				component
						.setFont(deriveFontFromFontFamily(component.getFont(),
								propValue));
			} else if (propName.matches("font-size")) {
				component.setFont(deriveFontFromValue(component.getFont(),
						propValue));
			} else if (propName.matches("font-style")) {
				component.setFont(deriveFontFromValue(component.getFont(),
						propValue));
			}
			// object of width, height. wrap height and width around
			else if (propName.matches("size")) {
				// This cast only succeeds if the value is also a StyleValueList; the first item
				// becomes the Dimension width argument and the second the height.
				StyleValueList valueList = (StyleValueList) propValue;
				StyleValue height = (StyleValue) valueList.getNext();
				StyleValue width = (StyleValue) valueList.getNext();
				component
						.setPreferredSize(new Dimension(height
								.getIntegerValue(), width.getIntegerValue()));
			}
			// background image
			else if (propName.matches("bgimage")) {
				setBgImage(component, styleValue);
			}
		}
		// value lists: size or font-family
		else {
			// Any value that is neither a ColorValue nor a StyleValue is assumed to be a list;
			// another type throws ClassCastException here.
			StyleValueList valueList = (StyleValueList) propValue;
			if (propName.matches("size")) {

				StyleValue height = (StyleValue) valueList.getNext();
				StyleValue width = (StyleValue) valueList.getNext();
				component
						.setPreferredSize(new Dimension(height
								.getIntegerValue(), width.getIntegerValue()));
				// ditch us
				return;
			}
			// font-family
			else if (propName.matches("font-family")) {
				// available font family
				GraphicsEnvironment graphicsEvn = GraphicsEnvironment
						.getLocalGraphicsEnvironment();
				String[] availFonts = graphicsEvn.getAvailableFontFamilyNames();

				// The first list entry that matches an installed family sets the font and ends the
				// loop, so earlier entries take precedence as in CSS.
				int foundFonts = valueList.getLength();
				for (int j = 0; j < valueList.getLength(); j++) {
					String fontName = valueList.item(j).toString();
					for (int i = 0; i < availFonts.length; i++) {
						// The font name is used as a regex against each installed family, so names
						// containing regex characters may match unexpectedly or throw.
						if (availFonts[i].matches(fontName)) {
							component.setFont(Font.decode(fontName));
							foundFonts = 0;
						}

						if (foundFonts == 0)
							return;
					}
				}
			}
		}
	}

	/** Add the border style if the engine is going to support a new property. */
	public void specifyCustomProperties() {
		// border style normal, flat, single
		Validator.addPropertyValuePair("border-style",
				SwingConstants.BORDERSTYLE_VALUE_PATTERN);
	}

	public String getComponentID(Object component) {
		if (component instanceof JComponent) {
			JComponent control = (JComponent) component;
			return control.getName() != null ? control.getName() : "";
		}
		return "";
	}

	/**
	 * Sets the background image to the component
	 * 
	 * @param component
	 * @param styleValue
	 */
	private void setBgImage(JComponent component, StyleValue styleValue) {
		// the path for the image
		String imagepath = styleValue.getStringValue();
		// the image icon
		ImageIcon image = null;
		// images with a "db:" prefix are not loaded from a path
		if (!imagepath.substring(0, imagepath.indexOf(':') + 1)
				.matches("db:")) {
			image = new ImageIcon(imagepath);
		}
		// now set the image
		if (image != null) {
			// Other component types ignore the image.
			if (component instanceof JLabel) {
				((JLabel) component).setIcon(image);
			} else if (component instanceof JButton) {
				((JButton) component).setIcon(image);
			} else if ((component instanceof JCheckBox)) {
				// check boxes keep their icon
				;
			} else if ((component instanceof JRadioButton)) {
				((JRadioButton) component).setIcon(image);
			}
		}
	}

	/**
	 * Sets the border color to the control
	 * 
	 * @param component
	 * @param value
	 */
	@Override
	protected void setBorderColor(JComponent component, ColorValue value) {
		// okay, the max outside border view for a button is a line border. If
		// it's a complex border, we will only lock at the outside border
		if ((component instanceof JButton) || (component instanceof JLabel)) {
			Border b = component.getBorder();
			if (b instanceof CompoundBorder) {
				CompoundBorder compoundBorder = (CompoundBorder) b;
				if (compoundBorder.getOutsideBorder() instanceof LineBorder) {
					component.setBorder(BorderFactory.createLineBorder(value
							.getColor()));
				}
			} else if (b instanceof LineBorder || b == null) {
				component.setBorder(BorderFactory.createLineBorder(value
						.getColor()));
			}
		}
	}

	/**
	 * Sets the border style
	 */
	private void setBorderStyle(JComponent component, StyleValue styleValue) {
		int borderStyle = 0;

		String value = styleValue.getStringValue();

		// of type line border
		if (value.equalsIgnoreCase("fixed-single")) {
			component.setBorder(BorderFactory.createLineBorder(Color.black));

		}
		// fixed-3d
		if (value.equalsIgnoreCase("fixed-3d")) {
			component.setBorder(BorderFactory
					.createBevelBorder(BevelBorder.LOWERED));
		}
		// raised-3d
		if (value.equalsIgnoreCase("raised-3d")) {
			component.setBorder(BorderFactory
					.createBevelBorder(BevelBorder.RAISED));
		}
		// none
		if (value.equalsIgnoreCase("none")) {
			component.setBorder(BorderFactory.createEmptyBorder());
		}
	}

	/**
	 * Sets the cursor to something
	 */
	private void setCursor(JComponent component, StyleValue styleValue) {
		String value = styleValue.getStringValue();
		// wait cursor
		if (value.equalsIgnoreCase("wait")) {
			component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		// back to default
		if (value.equalsIgnoreCase("default")) {
			component.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		// horizontal split
		if (value.equalsIgnoreCase("hsplit")) {
			component.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
		}
		// verticla split
		if (value.equalsIgnoreCase("vsplit")) {
			component.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
		}
		// hand
		if (value.equalsIgnoreCase("hand")) {
			component
					.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	/**
	 * Sets the style for a given control
	 */
	private void setStyle(JComponent component, StyleValue styleValue) {
		String value = styleValue.getStringValue();

		// flat
		if (value.equalsIgnoreCase("flat")) {

			// Labels get a line in their own background colour, so the border is present but
			// blends in.
			if (component instanceof JLabel) {
				component.setBorder(BorderFactory.createLineBorder(component
						.getBackground()));
			} else {
				component.setBorder(BorderFactory.createLineBorder(Color.black));
			}
		}
		// standard
		else if (value.equalsIgnoreCase("standard")) {
			component.setBorder(BorderFactory.createEtchedBorder());
		}
		// super flat
		else if (value.equalsIgnoreCase("superflat")) {
			component.setBorder(BorderFactory.createEmptyBorder());
		}
	}
}
