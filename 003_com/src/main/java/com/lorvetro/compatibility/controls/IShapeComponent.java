/*
 * Adds to graph components a boolean point check and a move taking coordinates.
 */
package com.lorvetro.compatibility.controls;

interface IShapeComponent extends IGraphComponent {
	boolean isMove(int x, int y);

	void move(int x, int y);
}
