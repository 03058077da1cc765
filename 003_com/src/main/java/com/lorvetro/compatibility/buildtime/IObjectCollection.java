/*
 * An object node whose wrapped content can be replaced, added to or removed from.
 */
package com.lorvetro.compatibility.buildtime;

public interface IObjectCollection extends IObjectNode
{
	public void setObject(Object obj);

	public void addObject(Object obj);

	public void removeObject(Object obj);
}
