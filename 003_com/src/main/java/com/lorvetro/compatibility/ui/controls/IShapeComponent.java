/*
 * Graph component adding an isMove test and a move to given coordinates.
 */
package com.lorvetro.compatibility.ui.controls;

interface IShapeComponent
        extends IGraphComponent
{
    boolean isMove(int x, int y);
    void move(int x, int y);
}
