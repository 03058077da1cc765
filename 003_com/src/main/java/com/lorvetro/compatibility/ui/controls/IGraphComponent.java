/*
 * Graph element offering a point hit test, a bounding rectangle and its model object.
 */
package com.lorvetro.compatibility.ui.controls;

import java.awt.Rectangle;

interface IGraphComponent
{
    boolean contains(int x, int y);
    Rectangle getBounds();
    Object getObject();
}
