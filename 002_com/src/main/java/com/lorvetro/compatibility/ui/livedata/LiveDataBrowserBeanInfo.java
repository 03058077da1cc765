/*
 * Describes the LiveDataBrowser component to bean-aware tools. It marks the bean as preferred and
 * exposes eight properties, each with a short description. Six of them are flagged expert, and
 * password is edited through PasswordPropertyEditor. It also gives a 16x16 color icon with a
 * generic fallback and leaves other icon kinds to the superclass. The descriptors are built
 * through helpers inherited from DBaseBeanInfo.
 */
package com.lorvetro.compatibility.ui.livedata;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;
import com.lorvetro.shopflow.property.editor.PasswordPropertyEditor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class LiveDataBrowserBeanInfo extends DBaseBeanInfo
{

    /**
     * This single class reference is shared by the bean descriptor and every property descriptor.
     */
    private static final Class
    classLiveDataBrowser = LiveDataBrowser.class;

    public LiveDataBrowserBeanInfo()
    {
    }

    @Override
    public BeanDescriptor getBeanDescriptor()
    {
        // Attributes are passed as alternating key/value entries: "preferred" maps to TRUE, and
        // "shortDescription" maps to the text.
        return createBeanDescriptor(LiveDataBrowserBeanInfo.classLiveDataBrowser,
        new Object[] {
        "preferred", Boolean.TRUE, "shortDescription", "A browser for browsing OPC."
        });
    }

    /**
     * Binds each descriptor to LiveDataBrowser, so each entry only needs a property name and its
     * key/value attribute array.
     */
    private PropertyDescriptor createPropertyDescriptor(String s, Object aobj[])
    {
       return super.createPropertyDescriptor( classLiveDataBrowser,  s, aobj);
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // The six appearance and position properties are flagged expert. userName and password are
        // not, and password gets a dedicated editor class.
        return (new PropertyDescriptor[] {
                createPropertyDescriptor("btnBackColor", new Object[] {
                "expert", Boolean.TRUE, "shortDescription", "The background color of the button."
                }),
                createPropertyDescriptor("cellSelectionBackColor", new Object[] {
                "expert", Boolean.TRUE, "shortDescription", "The background color of the selected cell."
                }),
                createPropertyDescriptor("backColor", new Object[] {
                "expert", Boolean.TRUE, "shortDescription", "The background color of the component."
                }),
                createPropertyDescriptor("font", new Object[] {
                "expert", Boolean.TRUE, "shortDescription","The font, size, and style used to display text associated with the component."
                }),
                createPropertyDescriptor("foreColor", new Object[] {
                "expert", Boolean.TRUE, "shortDescription","The foreground color of the component."
                }),
                createPropertyDescriptor("location", new Object[] {
                "expert", Boolean.TRUE, "shortDescription","Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
                }),
                createPropertyDescriptor("password", new Object[] {
                "propertyEditorClass", PasswordPropertyEditor.class,"shortDescription","Specify the password for LiveData."
                }),
                createPropertyDescriptor("userName", new Object[] {
                "shortDescription", "Specify the user name for LiveData."
                })
                });
    }

    @Override
    public Image getIcon(int i)
    {
        // Only the 16x16 color icon is overridden. If the component image loads as null, the
        // generic CComponent image is tried. Every other icon kind is delegated to the superclass.
        switch(i)
        {
        case BeanInfo.ICON_COLOR_16x16:
        {
        	Image image = loadImage("images/LiveDataBrowser.gif");
        	if (image != null) return image;
        	return loadImage("images/CComponent.gif");
        }
        default:
            return super.getIcon(i);
        }
    }
}
