/*
 * Describes the TaskPaneControl bean to JavaBeans builder tools through a preferred bean
 * descriptor, ten expert-level appearance properties and a 16x16 colour icon. Each method builds
 * its answer from literal name/value arrays passed to factory helpers inherited from
 * DBaseBeanInfo, and a static class constant binds every descriptor to the control class.
 */
package com.lorvetro.compatibility.ui.taskpane;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Answers the bean, property and icon queries; construction details are inherited.
 */
public class TaskPaneControlBeanInfo extends DBaseBeanInfo {
    /**
     * The task pane control class that every descriptor here is created for.
     */
    private static final Class classTaskPaneControl = com.lorvetro.compatibility.ui.taskpane.TaskPaneControl.class;

    public BeanDescriptor getBeanDescriptor() {
        // The array holds name/value pairs: the control is preferred and described in one line.
        return createBeanDescriptor(classTaskPaneControl, new Object[] {
                "preferred", Boolean.TRUE,
                "shortDescription", "A task pane control."
        });
    }

    /**
     * Fixes the inherited factory to the task pane class so that entries give only a name and
     * attributes.
     */
    private PropertyDescriptor createPropertyDescriptor(String string,
            Object[] object) {
        return super.createPropertyDescriptor(classTaskPaneControl, string,
                object);
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // A new array is built on every call, and every entry is flagged expert. Apart from the
        // overall back colour, font and thumbnail size, the entries set the colours of the task
        // pane groups: background, title background and foreground, item text, border and title
        // rollover.
        return new PropertyDescriptor[] {

createPropertyDescriptor("backColor",        new Object[] {
        "expert", Boolean.TRUE,
        "shortDescription", "The background color of the component."
    }
),
createPropertyDescriptor("font",        new Object[] {
        "expert", Boolean.TRUE,
        "shortDescription", "The font, size, and style used to display text associated with the component."
    }
),

createPropertyDescriptor("thumbnailWidth",        new Object[] {
    "expert", Boolean.TRUE,
    "shortDescription", "The width of the thumbnail image."}),
createPropertyDescriptor("thumbnailHeight",        new Object[] {
    "expert", Boolean.TRUE,
    "shortDescription", "The height of the thumbnail image."}),
createPropertyDescriptor("taskPaneGroupBackColor",        new Object[] {
    "expert", Boolean.TRUE,
    "shortDescription", "The background color of the taskPaneGroup."
}
),
createPropertyDescriptor("taskPaneGroupTitleBackColor",        new Object[] {
    "expert", Boolean.TRUE,
    "shortDescription", "The background color of the TaskPaneGroup title."
}
),
createPropertyDescriptor("taskPaneGroupTitleForeColor",        new Object[] {
    "expert", Boolean.TRUE,
    "shortDescription", "The foreground color of the TaskPaneGroup title."
}
),
createPropertyDescriptor("taskPaneGroupItemForeColor",        new Object[] {
    "expert", Boolean.TRUE,
    "shortDescription", "The foreground color of the TaskPaneGroup Item."
}
),
createPropertyDescriptor("taskPaneGroupBorderColor",        new Object[] {
    "expert", Boolean.TRUE,
    "shortDescription", "The border color of the TaskPaneGroup."
}
),

createPropertyDescriptor("taskPaneGroupTitleRolloverColor",        new Object[] {
    "expert", Boolean.TRUE,
    "shortDescription", "The rollover color of the TaskPaneGroup title."
}
)
                          };
}

// image
public java.awt.Image getIcon(int type) {
    // The custom image is loaded only for 16x16 colour requests. On null it falls back to the
    // generic component image, whose path starts with '..' unlike the primary path, and that
    // result may also be null. Other icon kinds are delegated to the parent, and the case branch
    // always returns before default.
    java.awt.Image scReturnImage;
    switch (type) {
    case ICON_COLOR_16x16:
        scReturnImage = loadImage("images/TaskPaneControl.gif");
            if (scReturnImage != null) return scReturnImage; else
                return loadImage("../images/CComponent.gif");
    default:
        scReturnImage = super.getIcon(type);
        return scReturnImage;
}
}
}
