/*
 * Supplies JavaBeans design-time metadata for the DsChart charting component: a preferred bean
 * descriptor, property descriptors and a 16x16 color icon. The descriptors come from the inherited
 * DBaseBeanInfo factories, which take flat arrays that alternate attribute names and values. The
 * chartStyle property gets a five-entry enumeration table of display name, stored Integer and
 * initializer string triples. The remaining properties carry only flags and short descriptions.
 */
package com.lorvetro.compatibility.ui.chart;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class DsChartBeanInfo extends DBaseBeanInfo {
	//================================================
	// Fields
	//================================================

	/** Class */
	private static final Class classDsChart = DsChart.class;

	//================================================
	// Public methods
	//================================================


	/** getBeanDescriptor */
	@Override
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor( classDsChart, new Object[] { 
			"preferred", Boolean.TRUE,
			"shortDescription", "A charting component." 
		} );
	}


	// handle creation of common property values here

	private PropertyDescriptor createPropertyDescriptor( String propertyName, Object[] vals ) {
		// Binds each property lookup to DsChart, so the descriptor list below only names the
		// property and its attribute pairs.
		return super.createPropertyDescriptor( classDsChart, propertyName, vals );
	}


	// create property descriptors here

	/** getPropertyDescriptors */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each triple pairs a menu label with the Integer stored in chartStyle and the initializer
		// text a builder can emit; choosing "Pie Chart", for instance, stores 4 and yields
		// "DsDataset.PIE_MODE". The table is rebuilt on every call.
		Object[] chartstyle = new Object[] {
			"Line Chart", new Integer( 1 ), "DsDataset.POINT_MODE",
			"Bar Chart", new Integer( 2 ), "DsDataset.BAR_MODE",
			"Stacked Bar Chart", new Integer( 3 ), "DsDataset.STACKBAR_MODE",
			"Pie Chart", new Integer( 4 ), "DsDataset.PIE_MODE",
			"Box and Whiskers Chart", new Integer( 5 ), "DsDataset.BOX_WHISKER_MODE",
		};
		
		// The standard component properties and the color and font settings are flagged expert,
		// and itemSelectedScript is hidden. Each axis label comes as a plain text property plus an
		// Id property holding the message id for a localized label.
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
			
			createPropertyDescriptor( "itemSelectedScript", new Object[] { 
				"hidden", Boolean.TRUE,
				"shortDescription", "itemSelectedScript" } ),
			createPropertyDescriptor( "chartStyle", new Object[] { 
				"enumerationValues", chartstyle,
				"shortDescription", "Select the style of the chart." } ),
			createPropertyDescriptor( "labelColor", new Object[] { 
        		"expert", Boolean.TRUE,
				"shortDescription", "The color of the axis labels." } ),
			createPropertyDescriptor( "labelFont", new Object[] { 
        		"expert", Boolean.TRUE,
				"shortDescription", "The font, size, and style used for the axis labels." } ),
			createPropertyDescriptor( "legendColor", new Object[] { 
				"expert", Boolean.TRUE,
				"shortDescription", "The color of the chart legend." } ),
			createPropertyDescriptor( "legendFont", new Object[] { 
				"expert", Boolean.TRUE,
				"shortDescription", "The font, size, and style used for the chart legend." } ),
			createPropertyDescriptor( "tickColor", new Object[] { 
				"expert", Boolean.TRUE,
				"shortDescription", "The color of the axis tick labels." } ),
			createPropertyDescriptor( "tickFont", new Object[] { 
				"expert", Boolean.TRUE,
				"shortDescription", "The font, size, and style used for the axis tick labels." } ),
			createPropertyDescriptor( "XAxisLabel", new Object[] { 
				"shortDescription", "The x-axis label." } ),
			createPropertyDescriptor( "XAxisLabelId", new Object[] { 
				"shortDescription", "The message id used for localized x axis label" } ),
			createPropertyDescriptor( "YAxisLabel", new Object[] { 
				"shortDescription", "The y-axis label." } ),
			createPropertyDescriptor( "YAxisLabelId", new Object[] { 
				"shortDescription", "The message id used for localized y axis label" } ),
		};
	}


	/** return the icon defined to be used for this object in various views */
	@Override
	public Image getIcon(int iconType) {
		// Only the 16x16 color icon is resolved here; other icon types fall through to the
		// superclass.
		switch (iconType) {
		case ICON_COLOR_16x16:
			Image image = loadImage("images/DsChart.gif");
			if (image != null) {
				return image;
			} else {
				// The fallback path steps up one directory before images, unlike the DsChart.gif
				// path; if neither image loads, null is returned for this icon type.
				return loadImage("../images/CComponent.gif");
			}
		}

		return super.getIcon(iconType);
	}

}
