/*
 * Describes the Gantt chart component to bean tools. It supplies a bean descriptor that names
 * GanttChartCustomizer as the customizer and marks the bean preferred, one property descriptor per
 * exposed property, and a 16x16 color icon. Each descriptor is built by the inherited
 * DBaseBeanInfo helpers from the GanttChart class and an attribute array that alternates attribute
 * names and values.
 */
package com.lorvetro.compatibility.ui.ganttchart;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class GanttChartBeanInfo extends DBaseBeanInfo {

	/**
	 * A single class reference shared by the bean descriptor and every property descriptor, so
	 * they all describe the same bean class.
	 */
	private static final Class classGanttChart = GanttChart.class;
	
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classGanttChart, new Object[] {
			"customizerClass", GanttChartCustomizer.class,
			"preferred", Boolean.TRUE,
			"shortDescription", "A gantt chart component.",
		});
	}
	
	/**
	 * Narrows the inherited helper to GanttChart, so each entry in the property list below passes
	 * only a name and its attributes.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] attributes) {
		return super.createPropertyDescriptor(classGanttChart, name, attributes);
	}
	
	/**
	 * Builds a new array on each call. Of the listed properties, "columns" and
	 * "itemSelectedScript" are flagged hidden and all others are expert; the column list is edited
	 * in GanttChartCustomizer's table through setColumns.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
			createPropertyDescriptor("alternateRowColor", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The alternate row color of the component.",
			}), 
			createPropertyDescriptor("backColor", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The background color of the component.",
			}), 
			createPropertyDescriptor("columns", new Object[] {
				"hidden", Boolean.TRUE,
				"shortDescription", "columns.",
			}), 
			createPropertyDescriptor("font", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The font, size, and style used to display text associated with the component.",
			}), 
			createPropertyDescriptor("foreColor", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The foreground color of the component.",
			}), 
			createPropertyDescriptor("lineColor", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The line color of the component.",
			}), 
			createPropertyDescriptor("headerBackColor", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The background color of the component's header.",
			}), 
			createPropertyDescriptor("headerFont", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The font of the component's header.",
			}), 
			createPropertyDescriptor("headerForeColor", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The foreground color of the component's header.",
			}), 
			createPropertyDescriptor("location", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container.",
			}), 
			createPropertyDescriptor("itemSelectedScript", new Object[] {
				"hidden", Boolean.TRUE,
				"shortDescription", "itemSelectedScript",
			}), 
			createPropertyDescriptor("headerHeight", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The height of the header in pixels.",
			}), 
			createPropertyDescriptor("rowHeight", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The height of the row in pixels.",
			}), 
			createPropertyDescriptor("selectedTaskColor", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The color of the selected task bar.",
			}), 
			createPropertyDescriptor("selectionBackColor", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The background color of the component's current selection.",
			}), 
			createPropertyDescriptor("selectionForeColor", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The foreground color of the component's current selection.",
			}), 
			createPropertyDescriptor("taskColor", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The color of the task bar.",
			}), 
		};
	}
	
	/**
	 * Only the 16x16 color icon is handled here. The chart's own image is tried first, and when
	 * loadImage returns null the generic component image from the parent directory is used; every
	 * other icon type falls through to the superclass.
	 */
	public java.awt.Image getIcon(int iconType) {
		switch (iconType) {
		case BeanInfo.ICON_COLOR_16x16: {
			java.awt.Image img = loadImage("images/GanttChart.gif");
			return img != null ? img : loadImage("../images/CComponent.gif");
		}
		}
		return super.getIcon(iconType);
	}
}
