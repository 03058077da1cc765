/*
 * Describes the ScalesControl bean to JavaBeans builder tools through a preferred bean descriptor,
 * a list of appearance and visibility properties, and a 16x16 colour icon. Each method builds its
 * result on each call from literal arrays that alternate attribute names with values, and passes
 * them to factory helpers inherited from DBaseBeanInfo. The static class constant is the only
 * shared state and ties every descriptor to the scales control class. Going by their descriptions,
 * the properties cover the value label, the display colours for the tare and weighing states, the
 * dosage bar, the tolerance bar graph and the nominal marker.
 */
package com.lorvetro.compatibility.ui.scales;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Overrides just the bean, property and icon queries; the descriptor factories and default icons
 * are inherited.
 */
public class ScalesControlBeanInfo extends DBaseBeanInfo {
  /**
   * The scales control class that the bean descriptor and every property descriptor are built
   * against.
   */
  private static final Class classScalesControl = com.lorvetro.compatibility.ui.scales.ScalesControl.class;

  /**
   * The two name/value pairs mark the control as preferred and give its one-line description.
   */
  public BeanDescriptor getBeanDescriptor() {
    // The attribute array must keep names and values paired, so adding a flag means adding two
    // elements.
    return createBeanDescriptor(classScalesControl,
                                new Object[] {
                                "preferred", Boolean.TRUE,
                                "shortDescription", "A scales control"
                                });
  }

  /**
   * Wraps the inherited three-argument factory with the scales class fixed, keeping the list below
   * to a name plus attribute pairs.
   */
  private PropertyDescriptor createPropertyDescriptor(String string,
      Object[] object) {
    // Delegates to the parent so that the attribute pairs are interpreted in one place for all
    // bean info classes.
    return super.createPropertyDescriptor(classScalesControl, string, object);
  }

  /**
   * Returns eighteen descriptors. Every one is flagged preferred except labelFont, which is
   * flagged expert instead.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // The background colours follow the tare state: defaultBgColor before taring, then
    // tareInToleranceBgColor or tareNotInToleranceBgColor depending on the current value. The
    // foreground colours follow the weighing mode: from zero, towards zero, or error. The text for
    // tareNotInToleranceBgColor is joined from two literals with a tab character between them. The
    // three tolerance colours serve both the bar graph headers and the bar itself, and the nominal
    // marker colour only matters when a nominal value is defined.
    return new PropertyDescriptor[] {
            createPropertyDescriptor("labelFont",
                                     new Object[] {
                                     "expert", Boolean.TRUE,
                                     "shortDescription", "The font, size, and style used to display the values of the scales."
                                     }
                ),
                
                createPropertyDescriptor("initialText",
                                     new Object[] {
                                     "preferred", Boolean.TRUE,
                                     "shortDescription", "The string displayed after initialization and if no scales is connected"}),
            createPropertyDescriptor("defaultBgColor",
                                     new Object[] {
                                     "preferred", Boolean.TRUE,
                                     "shortDescription", "The default background color of the scales display. This background color will be displayed "+
                                            "after initializing the control and if the scales is not tared."
                                     }
                ),
            createPropertyDescriptor("defaultFgColor",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "The default foreground color of the scales display. This foreground color will be displayed "+
                                        "after the initializing the control."
                                   }
                ),
            createPropertyDescriptor("tareInToleranceBgColor",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "The background color of the scales display if scales is tared and current value is in tolerance."
                                   }
                ),
            createPropertyDescriptor("tareNotInToleranceBgColor",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "The background color of the scales display if scales is tared and\t"+
                                        "current value is not in tolerance or no tolerances defined"
                                   }
                ),
            createPropertyDescriptor("weighFromZeroFgColor",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "The foreground color of the scales display if scales is not in error status, scales weighs from zero towards higher values (normal mode)"
                                   }
                ),
            createPropertyDescriptor("weighToZeroFgColor",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "The foreground color of the scales display if scales is not in error status, scales weighs from minus infinity towards zero."
                                   }
                ),
            createPropertyDescriptor("weighErrorFgColor",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "The foreground color of the scales display if Scales is in error mode."
                                   }
                ),
            createPropertyDescriptor("dosageBarBgColor",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "The grey (default) area of the dosage bar"
                                   }
                ),
            createPropertyDescriptor("dosageBarFgColor",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "The black (default) area of the dosage bar"
                                   }
                ),
            createPropertyDescriptor("belowToleranceColor",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "The header color of the below tolerance area of the bar graph. Also used for the bar graph when below tolerance"
                                   }
                ),
            createPropertyDescriptor("inToleranceColor",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "The header color of the in tolerance area of the bar graph. Also used for the bar graph when in tolerance"
                                   }
                ),
            createPropertyDescriptor("aboveToleranceColor",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "The header color of the above tolerance area of the bar graph. Also used for the bar graph when above tolerance"
                                   }
                ),
            createPropertyDescriptor("nominalMarkerColor",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "The color of the nominal value marker. Only visible if a nominal value is defined."
                                   }
                ),
            createPropertyDescriptor("labelVisible",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "Visibility of the label"
                                   }
                ),
            createPropertyDescriptor("dosageBarVisible",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "Visibility of the dosage Bar"
                                   }
                ),
            createPropertyDescriptor("nominalMarker",
                                   new Object[] {
                                   "preferred", Boolean.TRUE,
                                   "shortDescription", "Visibility of the nominal marker"
                                   }
                )
                
    };
  }

  // image
  public java.awt.Image getIcon(int type) {
        // Only the 16x16 colour request loads the scales image; if that returns null, the generic
        // component image from the same images folder is tried, and it may also be null. Both
        // branches return, so the case never falls into default, and every other icon kind is
        // answered by the parent.
        java.awt.Image scReturnImage;
        switch (type) {
        case ICON_COLOR_16x16:
            scReturnImage = loadImage("images/ScalesControl.gif");
                if (scReturnImage != null) return scReturnImage; else
                    return loadImage("images/CComponent.gif");            
        default:
            scReturnImage = super.getIcon(type);
            return scReturnImage;
    }

  }
}
