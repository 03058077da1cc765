package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * Drop target listener with empty handlers; the editors override drop (and dragOver where they
 * check the data under the cursor).
 */
class DropTargetAdapter implements DropTargetListener {
	public void dragEnter(DropTargetDragEvent dtde) { }
	public void dragOver(DropTargetDragEvent dtde) { }
	public void dropActionChanged(DropTargetDragEvent dtde) { }
	public void dragExit(DropTargetEvent dte) { }
	public void drop(DropTargetDropEvent dtde) { }
}
