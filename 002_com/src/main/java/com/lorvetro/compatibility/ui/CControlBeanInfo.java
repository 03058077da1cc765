/*
 * Supplies bean metadata for CControl, covering the layout and interaction properties of a
 * control: anchor, dock, enablement, localization, preferred size, tab order, tool tips,
 * visibility and opacity. Anchor and dock are offered as fixed choices through enumerationValues
 * tables. The remaining properties carry descriptions and flags such as expert or activityHidden,
 * which the base class receives as alternating key-value pairs.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class CControlBeanInfo extends DBaseBeanInfo
{

	private static final Class classCControl;

	public CControlBeanInfo()
	{
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classCControl, new Object[] {
			"preferred", Boolean.TRUE, "shortDescription", "CControl"
		});
	}

	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object args[])
	{
		// Ties every descriptor built here to CControl, so only the property name and attributes
		// vary.
		return super.createPropertyDescriptor(classCControl, propertyName, args);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each enumeration table is a flat run of triples in the enumerationValues layout: the
		// label shown to the user, the Integer stored in the property, and the code string for
		// that value. A new choice needs all three entries in that order, otherwise every later
		// entry shifts into the wrong slot.
		Object controlanchor[] = {
			"ALL", new Integer(15), "ControlAnchor.ALL", "BOTTOM LEFT", new Integer(6), "ControlAnchor.BOTTOMLEFT", "BOTTOM LEFT RIGHT", new Integer(14), "ControlAnchor.BOTTOMLEFTRIGHT", "BOTTOM RIGHT", new Integer(10), 
			"ControlAnchor.BOTTOMRIGHT", "LEFT RIGHT", new Integer(12), "ControlAnchor.LEFTRIGHT", "NONE", new Integer(0), "ControlAnchor.NONE", "TOP BOTTOM", new Integer(3), "ControlAnchor.TOPBOTTOM", 
			"TOP BOTTOM LEFT", new Integer(7), "ControlAnchor.TOPBOTTOMLEFT", "TOP BOTTOM RIGHT", new Integer(11), "ControlAnchor.TOPBOTTOMRIGHT", "TOP LEFT", new Integer(5), "ControlAnchor.TOPLEFT", "TOP LEFT RIGHT", new Integer(13), 
			"ControlAnchor.TOPLEFTRIGHT", "TOP RIGHT", new Integer(9), "ControlAnchor.TOPRIGHT"
		};
		// Dock choices are single positions numbered consecutively, from 0 for NONE through 5 for
		// FILL.
		Object controldock[] = {
			"NONE", new Integer(0), "ControlDock.NONE", "TOP", new Integer(1), "ControlDock.TOP", "BOTTOM", new Integer(2), "ControlDock.BOTTOM", "LEFT", new Integer(3), 
			"ControlDock.LEFT", "RIGHT", new Integer(4), "ControlDock.RIGHT", "FILL", new Integer(5), "ControlDock.FILL"
		};
		// Only opaque carries isHidden with a string value, opaqueNotSupported, rather than a
		// Boolean; the base class decides how that value is read.
		PropertyDescriptor aPropertyDescriptor[] = {
			createPropertyDescriptor("anchor", new Object[] {
				"enumerationValues", controlanchor, "shortDescription", "Select the container edge this control is anchored to."
			}), createPropertyDescriptor("dock", new Object[] {
				"enumerationValues", controldock, "shortDescription", "Select the docking location for the control."
			}), createPropertyDescriptor("enabled", new Object[] {
				"expert", Boolean.TRUE, "activityHidden", Boolean.TRUE, "shortDescription", "Set to true to enable the component. Disabled components are visible, but grayed out and cannot be selected by operators."
			}), createPropertyDescriptor("messages", new Object[] {
				"shortDescription", "The name of the DsMessages object that contains localization information for this control"
			}), createPropertyDescriptor("preferredSize", new Object[] {
				"expert", Boolean.TRUE, "shortDescription", "The preferred size of the component. Enter the width and height in pixels."
			}), createPropertyDescriptor("tabIndex", new Object[] {
				"shortDescription", "Define the position in the tab order for this control when an operator tabs between controls on the form."
			}), createPropertyDescriptor("tabStop", new Object[] {
				"shortDescription", "Set to true to allow operators to use the Tab key to give focus to the control."
			}), createPropertyDescriptor("toolTipId", new Object[] {
				"shortDescription", "If the messages property has been set, then select the message id used for localized tool tips."
			}), createPropertyDescriptor("toolTipText", new Object[] {
				"shortDescription", "The text to display in a tool tip."
			}), createPropertyDescriptor("visible", new Object[] {
				"expert", Boolean.TRUE, "activityHidden", Boolean.TRUE, "shortDescription", "Set to true to make the component visible."
			}), createPropertyDescriptor("opaque", new Object[] {
				"isHidden", "opaqueNotSupported", "expert", Boolean.TRUE, "activityHidden", Boolean.TRUE, "shortDescription", "If true the component paints every pixel within its bounds.  Otherwise, the component may not paint some or all of its pixels, allowing the underlying pixels to show through."
			})
		};
		return aPropertyDescriptor;
	}

	public Image getIcon(int iconType)
	{
		// There is no CControl image, so icons come entirely from DBaseBeanInfo.
		return super.getIcon(iconType);
	}

	static 
	{
		// The class literal is set at load, so the descriptor helpers can use it from the first
		// call.
		classCControl = com.lorvetro.compatibility.ui.CControl.class;
	}
}
