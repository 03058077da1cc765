/*
 * Read-only view of one node in a hierarchy of objects, giving a Swing view what it needs to show,
 * edit and transfer the node, plus its children.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.Icon;

public interface IObjectNode
{
	public Object getObject();

	public String getText();

	public Component getEditor();

	public Icon getImage();

	public int getChildCount();

	public List getChildren();

	public Class getType();

	public Transferable getTransferable();
}
