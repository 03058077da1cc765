/*
 * Supplies JavaBeans design-time metadata for the Wafermap control: a bean descriptor, a fixed
 * list of property descriptors and a 16x16 color icon. Every descriptor is built through the
 * inherited factory methods of DBaseBeanInfo, which take flat arrays of alternating attribute
 * names and values such as "expert" or "shortDescription". Three properties take enumeration
 * tables. Each table is a run of triples holding the display name, the stored Integer value and an
 * initializer string, so a property editor can offer a choice list and write source text for the
 * chosen entry. The class holds no instance state, so its methods may be called in any order.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class WafermapBeanInfo extends DBaseBeanInfo {
	//================================================
	// Fields
	//================================================

	/** Class */
	private static final Class classWafermap = Wafermap.class;

	//================================================
	// Public methods
	//================================================


	/** getBeanDescriptor */
	@Override
	public BeanDescriptor getBeanDescriptor() {
		// The array alternates attribute name and value; "preferred" set to TRUE marks Wafermap as
		// a bean a builder should feature, and the short description names what the control shows.
		return createBeanDescriptor( classWafermap, new Object[] { 
			"preferred", Boolean.TRUE,
			"shortDescription", "A control that displays a wafermap." 
		} );
	}


	// handle creation of common property values here

	private PropertyDescriptor createPropertyDescriptor( String propertyName, Object[] vals ) {
		// Binds every property lookup to the Wafermap class, so getPropertyDescriptors only has to
		// pass each property name and its attribute pairs.
		return super.createPropertyDescriptor( classWafermap, propertyName, vals );
	}


	// create property descriptors here

	/** getPropertyDescriptors */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {

		// add enumeration types
		
		Object[] featurelocationEnter = new Object[] {
			"Top", new Integer( 1 ), "JWafermap.FEATURE_TOP",
			"Left", new Integer( 2 ), "JWafermap.FEATURE_LEFT",
			"Right", new Integer( 3 ), "JWafermap.FEATURE_RIGHT",
			"Bottom", new Integer( 4 ), "JWafermap.FEATURE_BOTTOM",
		};
		
		// The feature-type table has two entries; picking "Notch" stores Integer 2 in featureType
		// and gives the builder the initializer text "JWafermap.FEATURE_NOTCH". All three tables
		// are rebuilt on each call rather than held in static fields.
		Object[] featuretypeEnter = new Object[] {
			"Flat", new Integer( 1 ), "JWafermap.FEATURE_FLAT",
			"Notch", new Integer( 2 ), "JWafermap.FEATURE_NOTCH",
		};
		
		// The six wafer sizes map to the values 1 through 6, so the stored value is a position in
		// this list rather than a diameter; 150mm, for example, is stored as 5, not 150.
		Object[] wafersize = new Object[] {
			"Size 50mm", new Integer( 1 ), "JWafermap.WAFER_SIZE_50",
			"Size 80mm", new Integer( 2 ), "JWafermap.WAFER_SIZE_80",
			"Size 100mm", new Integer( 3 ), "JWafermap.WAFER_SIZE_100",
			"Size 125mm", new Integer( 4 ), "JWafermap.WAFER_SIZE_125",
			"Size 150mm", new Integer( 5 ), "JWafermap.WAFER_SIZE_150",
			"Size 200mm", new Integer( 6 ), "JWafermap.WAFER_SIZE_200",
		};

		// The first four descriptors cover standard component properties and are flagged expert.
		// dieSelectedScript is flagged hidden so it stays out of ordinary property sheets. The
		// rest are wafer-specific settings, and three of them are bound to the enumeration tables
		// above. The descriptors are returned in the order written here.
		return new PropertyDescriptor[] {

			// Java beans properties

			createPropertyDescriptor( "backColor", new Object[] { 
        		"expert", Boolean.TRUE,
        		"shortDescription", "The background color of the component." } ),
			createPropertyDescriptor( "font", new Object[] { 
        		"expert", Boolean.TRUE,
				"shortDescription", "The font, size, and style used to display text associated with the component." } ),
			createPropertyDescriptor( "foreColor", new Object[] { 
        		"expert", Boolean.TRUE,
        		"shortDescription", "The foreground color of the component." } ),
			createPropertyDescriptor( "location", new Object[] { 
        		"expert", Boolean.TRUE,
        		"shortDescription", "Define left and top edge positions of component relative to its container. " +
        				"In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container." } ),
			
			// Custom properties
			
			createPropertyDescriptor( "dieSelectedScript", new Object[] { 
				"hidden", Boolean.TRUE,
				"shortDescription", "dieSelectedScript" } ),
			createPropertyDescriptor( "borderColor", new Object[] { 
        		"expert", Boolean.TRUE,
        		"shortDescription", "Specify the color of the wafer border display." } ),
			createPropertyDescriptor( "bottomRowIndex", new Object[] { 
        		"shortDescription", "Specify the index for the bottom row of the die." } ),
			createPropertyDescriptor( "drawBorder", new Object[] { 
				"shortDescription", "Set to true to display the wafer border." } ),
			createPropertyDescriptor( "drawDie", new Object[] { 
				"shortDescription", "Set to true to display the die including die color." } ),
			createPropertyDescriptor( "drawGrid", new Object[] { 
				"shortDescription", "Set to true to display the die grid." } ),
			createPropertyDescriptor( "drawText", new Object[] { 
				"shortDescription", "Set to true to display text." } ),
			createPropertyDescriptor( "edgeExclusion", new Object[] { 
				"shortDescription", "Specify the edge exclusion in microns. Determines whether those die are visible." } ),
			createPropertyDescriptor( "featureLocation", new Object[] { 
				"enumerationValues", featurelocationEnter,
				"shortDescription", "Select where the feature on the wafer is drawn as defined by the SEMI specification." } ),
			createPropertyDescriptor( "featureType", new Object[] { 
				"enumerationValues", featuretypeEnter,
				"shortDescription", "Select the feature type of the wafer." } ),
			createPropertyDescriptor( "gridColor", new Object[] { 
        		"expert", Boolean.TRUE,
				"shortDescription", "The color used to draw the grid." } ),
			createPropertyDescriptor( "gridOffsetX", new Object[] { 
        		"expert", Boolean.TRUE,
				"shortDescription", "Specify the amount to offset the die grid along the x axis in microns." } ),
			createPropertyDescriptor( "gridOffsetY", new Object[] { 
        		"expert", Boolean.TRUE,
				"shortDescription", "Specify the amount to offset the die grid along the y axis in microns." } ),
			createPropertyDescriptor( "leftColumnIndex", new Object[] { 
				"shortDescription", "Specify the index of the left die column." } ),
			createPropertyDescriptor( "nameColor", new Object[] { 
        		"expert", Boolean.TRUE,
				"shortDescription", "The color used to draw the name." } ),
			createPropertyDescriptor( "rightColumnIndex", new Object[] { 
				"shortDescription", "Specify the index of the right die column." } ),
			createPropertyDescriptor( "showDieOnBorder", new Object[] { 
				"shortDescription", "Set to true if the display includes the die on the wafer border." } ),
			createPropertyDescriptor( "topRowIndex", new Object[] { 
				"shortDescription", "Specify the index of the top die row." } ),
			createPropertyDescriptor( "waferSize", new Object[] { 
				"enumerationValues", wafersize,
				"shortDescription", "Select the size of the wafer on display." } )
		};
	}


	/** return the icon defined to be used for this object in various views */
	@Override
	public Image getIcon(int iconType) {
		// Only the 16x16 color icon is supplied here; every other icon type drops out of the
		// switch to the inherited lookup.
		switch (iconType) {
		case ICON_COLOR_16x16:
			Image image = loadImage("images/Wafermap.gif");
			// If Wafermap.gif cannot be loaded, the generic component image is tried instead; if
			// that also fails, null is returned for this icon type rather than the superclass
			// result.
			if (image != null) {
				return image;
			} else {
				return loadImage("images/CComponent.gif");
			}
		}

		return super.getIcon(iconType);
	}

}
