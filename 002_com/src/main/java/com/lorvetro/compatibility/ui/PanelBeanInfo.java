/*
 * Describes the Panel bean to a visual builder through DBaseBeanInfo: a bean descriptor marking it
 * as a preferred container, fifteen property descriptors carrying descriptions, expert or hidden
 * flags and enumerated choices, and a 16x16 color icon. Every descriptor goes through a private
 * helper that fixes the target class to Panel, so each entry supplies only a property name and an
 * attribute list of alternating keys and values.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class PanelBeanInfo extends DBaseBeanInfo {

  /**
   * The bean class that the descriptor and every property descriptor refer to.
   */
  private static final Class classPanel = Panel.class;


  /**
   * Attributes are passed as alternating key and value pairs; here they flag Panel as preferred
   * and as a container and give it a short description.
   */
  public BeanDescriptor getBeanDescriptor() {
    return createBeanDescriptor(classPanel, new Object[] {
        "preferred", new Boolean(true),
        "isContainer", new Boolean(true),
        "shortDescription", "Panel.",
    });
  }

  /**
   * Overloads the inherited helper with the class fixed to Panel, delegating to the inherited
   * three-argument version.
   */
  private PropertyDescriptor createPropertyDescriptor(String name, Object[] attributes) {
    return super.createPropertyDescriptor(classPanel, name, attributes);
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // Each enumeration array holds triples following the java.beans enumerationValues convention:
    // the label shown in the editor, the stored integer, and the Java expression written into
    // generated code. For example, FIXED 3D stores 2 and generates BorderStyle.FIXED_3D.
    Object[] borderstyle = {
        "NONE", new Integer(0), "BorderStyle.NONE",
        "FIXED SINGLE", new Integer(1), "BorderStyle.FIXED_SINGLE",
        "FIXED 3D", new Integer(2), "BorderStyle.FIXED_3D",
        "RAISED 3D", new Integer(3), "BorderStyle.RAISED_3D",
        "ROUND", new Integer(4), "BorderStyle.ROUND",
    };
    // Layout style values run from 0 to 3 in the order listed.
    Object[] layoutstyle = {
        "Dock and Anchor", new Integer(0), "LayoutStyle.DOCK_AND_ANCHOR",
        "Grid", new Integer(1), "LayoutStyle.GRID",
        "Grid2", new Integer(2), "LayoutStyle.GRID2",
        "Flow", new Integer(3), "LayoutStyle.FLOW",
    };
    // The horizontal alignments use 0, 1 and 2 while the vertical ones use 32, 16 and 8, so the
    // two groups share no value.
    Object[] flowalignment = {
        "Left", new Integer(0), "MultiFlowLayout.LEFT",
        "Center", new Integer(1), "MultiFlowLayout.CENTER",
        "Right", new Integer(2), "MultiFlowLayout.RIGHT",
        "Top", new Integer(32), "MultiFlowLayout.TOP",
        "Center Vertical", new Integer(16), "MultiFlowLayout.CENTER_VERTICAL",
        "Bottom", new Integer(8), "MultiFlowLayout.BOTTOM",
    };


    // The descriptors are returned to the builder in this order. backColor, font, foreColor,
    // location, hgap and vgap are flagged expert, and enterScript and leaveScript are hidden.
    // borderStyle, layoutStyle and flowAlignment take their choices from the arrays above, and the
    // two round-border properties carry an isEditable attribute set to canRound.
    return new PropertyDescriptor[] {
          createPropertyDescriptor("backColor", new Object[] {
                                   "expert", new Boolean(true),
                                   "shortDescription",
                                   "The background color of the component."
             }),
             createPropertyDescriptor("font", new Object[] {
                                      "expert", new Boolean(true),
                                      "shortDescription",
                                      "The font, size, and style used to display text associated with the component."
                }),
                createPropertyDescriptor("foreColor", new Object[] {
                                         "expert", new Boolean(true),
                                         "shortDescription",
                                         "The foreground color of the component."
                   }),
                   createPropertyDescriptor("location", new Object[] {
                                            "expert", new Boolean(true),
                                            "shortDescription",
                                            "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
                      }),
                      createPropertyDescriptor("borderStyle", new Object[] {
                                               "enumerationValues", borderstyle,
                                               "shortDescription",
                                               "Select the type of border around the component."
                         }),
                         createPropertyDescriptor("enterScript", new Object[] {
                                                  "hidden", new Boolean(true),
                                                  "shortDescription",
                                                  "enterScript"
                             }),
                             createPropertyDescriptor("leaveScript", new Object[] {
                                                      "hidden", new Boolean(true),
                                                      "shortDescription",
                                                      "leaveScript"
                                }),
                                createPropertyDescriptor("layoutStyle", new Object[] {
                                                         "enumerationValues", layoutstyle,
                                                         "shortDescription",
                                                         "The style of layout to use for this component."
                                   }),
                                   createPropertyDescriptor("hgap", new Object[] {
                                                            "expert", new Boolean(true),
                                                            "shortDescription",
                                                            "The horizontal gap used for grid and flow layouts."
                                                   }),
                                                   createPropertyDescriptor("vgap", new Object[] {
                                                      "expert", new Boolean(true),
                                                      "shortDescription",
                                                      "The vertical gap used for grid and flow layouts."
                                         }),
                                         createPropertyDescriptor("gridLayoutRows", new Object[] {
                                            "shortDescription",
                                            "The number of rows used for a grid layout."
                               }),
                               createPropertyDescriptor("gridLayoutColumns", new Object[] {
                                                        "shortDescription",
                                                        "The number of columns used for a grid layout."
                                  }),
                                  createPropertyDescriptor("flowAlignment", new Object[] {
                                                           "enumerationValues", flowalignment,
                                                           "shortDescription",
                                                           "The style of alignment to use for a flow layout."
                                     }),
                                     createPropertyDescriptor("roundBorderSize", new Object[] {
                                                              "isEditable", "canRound",
                                                              "shortDescription",
                                                              "The arc size of the Round border."
                                        }),
                                        createPropertyDescriptor("roundBorderColor", new Object[] {
                                                                 "isEditable", "canRound",
                                                                 "shortDescription",
                                                                 "The color of the Round border."
                                           }),

    };
  }

  /**
   * Only the 16x16 color icon is specific to Panel: it loads Panel.gif and falls back to
   * CComponent.gif when that image does not load; every other icon type comes from the superclass.
   */
  public Image getIcon(int type) {
    switch (type) {
    case BeanInfo.ICON_COLOR_16x16:
      Image image1 = loadImage("images/Panel.gif");
      return image1 != null ? image1 : loadImage("images/CComponent.gif");
    default:
      return super.getIcon(type);
    }
  }

}
