package com.lorvetro.shopflow.swing.colorchooser;

import javax.swing.JComponent;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Provides default selection, preview and manipulation components for a
 * JColorChooser object.
 * In addition to the component themselves color choosers also need to store
 * selection parameters, such as RGB values, swatch choices and even selected
 * tab number. This information is held by component models.
 * 
 * @see javax.swing.JColorChooser
 */
public class RAColorChooserComponentFactory
{
    
    /**
     * Prevents this class from being instantiated.
     */
    private RAColorChooserComponentFactory() {}
    
    /**
     * Returns the Default Color Chooser Panels, and can be used as the arguments to the JColorChooser constructor, as in:
     * {code}
     *     new JColorChooser(null, null, RAColorChooserComponentFactory.getDefaultChooserPanels(), null, selectorColor);
     * {/code}
     *
     * @return An array containing the default chooser panels
     */
    public static AbstractColorChooserPanel[] getDefaultChooserPanels() {
        // A fresh array and fresh panels are built on every call, so each chooser gets its own
        // panel instances; the order here is the tab order: swatches, then HSB, then RGB.
        AbstractColorChooserPanel [] choosers = {
            new RADefaultSwatchChooserPanel(),
            new RADefaultHSBChooserPanel(),
            new RADefaultRGBChooserPanel(),
        };
        return choosers;
    }
    
    /**
     * Returns the Default Color Chooser Preview Panel, and can be used as the arguments
     * to the JColorChooser constructor, as in:
     * {code}
     *     new JColorChooser( null, null, null, RAColorChooserComponentFactory.getPreviewPanel(), selectorColor);
     * {/code}
     *
     * @return The default preview panel
     */
    public static JComponent getPreviewPanel() {
        // Returns a new preview panel on each call, so one instance is never shared between two
        // choosers.
        return new RADefaultPreviewPanel();
    }
}
