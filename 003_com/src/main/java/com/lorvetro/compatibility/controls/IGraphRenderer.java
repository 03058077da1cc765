/*
 * Declares painting of a graph component, with extra data, onto a Graphics2D.
 */
package com.lorvetro.compatibility.controls;

import java.awt.Graphics2D;

interface IGraphRenderer {
	void paint(Graphics2D g, IGraphComponent component, Object data);
}
