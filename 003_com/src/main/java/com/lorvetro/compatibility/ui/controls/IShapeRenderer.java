/*
 * Renderer that also paints a shape component's border at given coordinates.
 */
package com.lorvetro.compatibility.ui.controls;

import java.awt.Graphics2D;

interface IShapeRenderer
        extends IGraphRenderer
{
    void paintBorder(Graphics2D g, IShapeComponent jcomponent, int x, int y);
}
