/*
 * Describes the HTMLControl bean to a visual builder: a preferred bean descriptor, descriptors for
 * just the location and URL properties, and a 16x16 color icon. Property metadata goes through
 * DBaseBeanInfo helpers as alternating key/value arrays, and icon requests for any other size are
 * passed to the superclass.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class HTMLControlBeanInfo extends DBaseBeanInfo
{
    private static final Class classHTMLControl = HTMLControl.class;
    public HTMLControlBeanInfo()
    {
    }

    public BeanDescriptor getBeanDescriptor()
    {
        return createBeanDescriptor(classHTMLControl, new Object[]{
            "preferred", Boolean.TRUE, "shortDescription", "HTMLControl."
        });
    }

    /**
     * Binds every descriptor to HTMLControl so each call gives only the property name and its
     * attribute pairs.
     */
    private PropertyDescriptor createPropertyDescriptor(String name, Object attributes[])
    {
        return super.createPropertyDescriptor(classHTMLControl, name, attributes);
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return (new PropertyDescriptor[] {
            createPropertyDescriptor("location", (new Object[] {
                "expert", Boolean.TRUE, "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
            })), createPropertyDescriptor("URL", (new Object[] {
                "shortDescription", "The URL or absolute path of the HTML document linked to the control."
            }))
        });
    }

    public Image getIcon(int iconKind)
    {
        switch(iconKind)
        {
        // Case 1 is BeanInfo.ICON_COLOR_16x16; if the HTMLControl image comes back null, the
        // generic CComponent image is returned instead.
        case 1:
            Image image = loadImage("images/HTMLControl.gif");
            return image == null ? loadImage("images/CComponent.gif") : image;

        default:
            return super.getIcon(iconKind);
        }
    }
}
