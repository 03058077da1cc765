/*
 * Draws a model object for a given graph component onto a Graphics2D.
 */
package com.lorvetro.compatibility.ui.controls;

import java.awt.Graphics2D;

interface IGraphRenderer
{
    void paint(Graphics2D g, IGraphComponent jcomponent, Object object);
}
