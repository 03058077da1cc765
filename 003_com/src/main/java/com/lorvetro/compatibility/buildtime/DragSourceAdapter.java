package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
 * Drag source listener that ignores every drag event; the tree and summary views start drags
 * with it and leave the outcome to the drop target.
 */
class DragSourceAdapter implements DragSourceListener {
	/**
	 * Every method is empty, so the source side gives no feedback and does no cleanup for a drag.
	 */
	public void dragEnter(DragSourceDragEvent dsde) { }
	public void dragOver(DragSourceDragEvent dsde) { }
	public void dropActionChanged(DragSourceDragEvent dsde) { }
	public void dragExit(DragSourceEvent dse) { }
	public void dragDropEnd(DragSourceDropEvent dsde) { }
}
