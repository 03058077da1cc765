/*
 * Describes the PlantScheduler bean to JavaBeans builder tools through a bean descriptor marked
 * preferred, a list of exposed properties with short descriptions and flags, and a custom 16x16
 * colour icon. Every method builds its result from literal arrays that alternate an attribute name
 * with its value, and hands them to factory helpers inherited from DBaseBeanInfo. The only shared
 * state is the static class constant, which ties every descriptor to the scheduler class. Nothing
 * is cached, so the methods can be called in any order and as often as a tool needs.
 */
package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Only the bean, property and icon queries are answered here; descriptor construction and the
 * default icons come from DBaseBeanInfo.
 */
public class PlantSchedulerBeanInfo extends DBaseBeanInfo {
    /**
     * Passed to every factory call, so the descriptors describe the scheduler class rather than
     * this info class.
     */
    private static final Class classPlantScheduler = PlantScheduler.class;

    public BeanDescriptor getBeanDescriptor() {
        // The preferred flag lets tools that honour it list the scheduler prominently; the array
        // holds name/value pairs, so its length must stay even.
        return createBeanDescriptor(classPlantScheduler, new Object[] {
                                    "preferred", Boolean.TRUE,
                                    "shortDescription", "A plant scheduler."});
    }
    
    /**
     * Fixes the inherited three-argument factory to the scheduler class, so each entry below only
     * gives a property name and its attribute pairs.
     */
    private PropertyDescriptor createPropertyDescriptor(String string, Object[] object) {
        return super.createPropertyDescriptor(classPlantScheduler, string, object);
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // A new array is built on every call. The colour properties and font carry the expert flag
        // and the two script properties are hidden, while location and resourceManagerVisible
        // carry only a description and no flag.
        return new PropertyDescriptor[] {

createPropertyDescriptor("actualFinishedColor",        new Object[] {
                                    "expert", Boolean.TRUE,
                                    "shortDescription", "The color used on the Time Bar for jobs and tasks that are finished."
                }
),

createPropertyDescriptor("actualInProgressColor",        new Object[] {
                                    "expert", Boolean.TRUE,
                                    "shortDescription", "The color used on the Time Bar for jobs and tasks that are in progress."
                }
),

createPropertyDescriptor("backColor",    new Object[] {
                                    "expert", Boolean.TRUE,
                                    "shortDescription", "The background color of the component."
                }
),

createPropertyDescriptor("foreColor",    new Object[] {
                                    "expert", Boolean.TRUE,
                                    "shortDescription", "The foreground color of the component."
                }
),

createPropertyDescriptor("itemSelectedScript",        new Object[] {
                                    "hidden", Boolean.TRUE,
                                    "shortDescription", "itemSelectedScript"
                                }
),

createPropertyDescriptor("lateColor",        new Object[] {
                                    "expert", Boolean.TRUE,
                                    "shortDescription", "The color used to display jobs and tasks that are late."
                }
),


createPropertyDescriptor("location",        new Object[] {
                                    "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."}),
createPropertyDescriptor("normalColor",        new Object[] {
                                    "expert", Boolean.TRUE,
                                    "shortDescription", "The color used to display tasks, jobs, and resources that are normal."
                }
),

createPropertyDescriptor("overloadColor",        new Object[] {
                                    "expert", Boolean.TRUE,
                                    "shortDescription", "The color used to display resources that are overloaded and tasks that use those resources."
                }
),

createPropertyDescriptor("resourceManagerVisible",        new Object[] {
                                    "shortDescription", "Set to true to make Task Information, Resources, and Predecessors groups visible."}),
createPropertyDescriptor("resourceNormalColor",        new Object[] {
                                    "expert", Boolean.TRUE,
                                    "shortDescription", "The color used on the Resources Utilization page to display resources that are normal."
                }
),

createPropertyDescriptor("resourceOverloadColor",        new Object[] {
                                    "expert", Boolean.TRUE,
                                    "shortDescription", "The color used on the Resources Utilization page to display resources that are overloaded."
                }
),

createPropertyDescriptor("scheduleChangedScript",        new Object[] {
                                    "hidden", Boolean.TRUE,
                                    "shortDescription", "scheduleChangedScript"
                                }
),
createPropertyDescriptor("font",	new Object[] {
									"expert", Boolean.TRUE,
									"shortDescription", "The Font type"
})};
    }
    
    // image
    public java.awt.Image getIcon(int type) {
        // Only the 16x16 colour icon is custom, and both branches of that case return, so control
        // never falls through into default. When the scheduler image comes back null, the generic
        // component image is tried instead; its path starts with '..', unlike the primary path,
        // and the result may itself be null. Every other icon kind is delegated to the parent.
        java.awt.Image scReturnImage;
        switch (type) {
        case ICON_COLOR_16x16:
            scReturnImage = loadImage("images/PlantScheduler.gif");
                if (scReturnImage != null) return scReturnImage; else
                    return loadImage("../images/CComponent.gif");           
        default:
            scReturnImage = super.getIcon(type);
            return scReturnImage;
    }
    }
}
