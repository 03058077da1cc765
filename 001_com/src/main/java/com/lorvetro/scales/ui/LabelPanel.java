package com.lorvetro.scales.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Panel of the JScalesControl that holds the weight display label at its south edge.
 */
class LabelPanel extends JPanel
{
    LabelPanel()
    {
        // BorderLayout lets the label be placed at the south edge.
        super(new BorderLayout());
    }
}
