/*
 * Describes a graph element by its backing object, bounding rectangle and point containment.
 */
package com.lorvetro.compatibility.controls;

import java.awt.Rectangle;

interface IGraphComponent {
	Object getObject();

	Rectangle getBounds();

	boolean contains(int x, int y);
}
