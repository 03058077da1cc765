package com.lorvetro.shopflow.swing.colorchooser;

import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorChooserComponentFactory;

/**
 * The colour chooser tab that picks a colour by its red, green and blue parts. It is the chooser panel the JDK gives at that place
 * among its default panels, so it looks and works as in a plain JColorChooser.
 */
class RADefaultRGBChooserPanel extends AbstractColorChooserPanel
{
    /**
     * The index picks the panel by its place in the JDK's default panel order; a change of that
     * order brings another panel here.
     */
    private final AbstractColorChooserPanel panel = ColorChooserComponentFactory.getDefaultChooserPanels()[3];

    public void installChooserPanel(JColorChooser chooser)
    {
        // The inner panel is installed first, because super.installChooserPanel calls buildChooser
        // and then updateChooser, which goes on to the inner panel.
        panel.installChooserPanel(chooser);
        super.installChooserPanel(chooser);
    }

    public void uninstallChooserPanel(JColorChooser chooser)
    {
        // The inner panel is uninstalled too, so that it stops following the chooser's colour.
        panel.uninstallChooserPanel(chooser);
        super.uninstallChooserPanel(chooser);
    }

    protected void buildChooser()
    {
        // The JDK panel fills the whole tab.
        setLayout(new java.awt.BorderLayout());
        add(panel, java.awt.BorderLayout.CENTER);
    }

    public void updateChooser()
    {
        panel.updateChooser();
    }

    public String getDisplayName()
    {
        // The tab title, mnemonic and icons below all come from the JDK panel.
        return panel.getDisplayName();
    }

    public int getMnemonic()
    {
        return panel.getMnemonic();
    }

    public int getDisplayedMnemonicIndex()
    {
        return panel.getDisplayedMnemonicIndex();
    }

    public Icon getSmallDisplayIcon()
    {
        return panel.getSmallDisplayIcon();
    }

    public Icon getLargeDisplayIcon()
    {
        return panel.getLargeDisplayIcon();
    }
}
