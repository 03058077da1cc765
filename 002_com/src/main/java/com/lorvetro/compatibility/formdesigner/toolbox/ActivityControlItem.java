/*
 * Toolbox item for an activity control class name, shown under an explicit display name when one
 * is given, otherwise under the stripped class name.
 */
package com.lorvetro.compatibility.formdesigner.toolbox;

import com.lorvetro.core.utility.Utility;

public class ActivityControlItem extends ToolboxItem
{
    public ActivityControlItem(String beanName, String displayName)
        throws ClassNotFoundException
    {
        super(beanName);
        this.displayName = displayName;
    }

    public ActivityControlItem(Object obj, String beanName)
    {
        super(obj, beanName);
    }

    public ActivityControlItem(Class cls) {
        super(cls);
    }

    public String getName()
    {
        return Utility.stripClassName(getBeanName());
    }

    public String getDisplayName()
    {
        return displayName == null ? getName() : displayName;
    }

    /**
     * Only the (String, String) constructor sets this; the other constructors leave it null.
     */
    String displayName;
}
