/*
 * Extends graph renderers with border painting for shape components, given two indexes.
 */
package com.lorvetro.compatibility.controls;

import java.awt.Graphics2D;

interface IShapeRenderer extends IGraphRenderer {

	void paintBorder(Graphics2D g, IShapeComponent component, int anchorIndex,
			int threadIndex);
}
