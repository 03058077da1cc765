/*
 * Toolbox item for an activity class name. It shows an explicit display name when one is given,
 * else the stripped class name, and it always draws the ActivityProxy bean-info icon rather than
 * one of its own.
 */
package com.lorvetro.compatibility.formdesigner.toolbox;

import com.lorvetro.compatibility.ui.ActivityProxy;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;

import java.awt.Image;
import java.beans.BeanInfo;

class ActivityItem extends ToolboxItem
{

    public ActivityItem(String beanName, String displayName)
        throws ClassNotFoundException
    {
        super(beanName);
        this.displayName = displayName;
    }

    public ActivityItem(Object obj, String beanName)
    {
        super(obj, beanName);
    }

    public ActivityItem(Class cls) {
        super(cls);
    }

    public String getName()
    {
        return Utility.stripClassName(getBeanName());
    }

    // All activities share the icon of the activity proxy bean
    public Image getIcon(int iconType)
    {
        // iconType is handed to BeanInfo.getIcon unchanged; the renderers pass 1, which is
        // ICON_COLOR_16x16.
        BeanInfo beanInfo = BeanInfoFactory.getBeanInfo(ActivityProxy.class);
        return beanInfo.getIcon(iconType);
    }

    public String getDisplayName()
    {
        return displayName == null ? getName() : displayName;
    }

    /**
     * Only the (String, String) constructor sets this; otherwise it stays null and getDisplayName
     * falls back to getName.
     */
    String displayName;
}
