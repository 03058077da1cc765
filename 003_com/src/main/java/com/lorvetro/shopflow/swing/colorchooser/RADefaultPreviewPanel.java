package com.lorvetro.shopflow.swing.colorchooser;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.colorchooser.ColorChooserComponentFactory;

/**
 * The preview area of the colour chooser: the JDK's default preview, which shows the chosen
 * colour as text and as swatches against other colours.
 */
class RADefaultPreviewPanel extends JPanel
{
    RADefaultPreviewPanel()
    {
        super(new BorderLayout());
        // The JDK's preview fills the whole panel, so it takes this panel's size.
        add(ColorChooserComponentFactory.getPreviewPanel(), BorderLayout.CENTER);
    }
}
