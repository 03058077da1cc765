/*
 * Reads and stores the on-screen point of a keyed graph element.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Keyed;

import java.awt.Point;

interface IGraphDelegate
{
    Point getLocation(Keyed element);
    void setLocation(Keyed element, Point location);
}
