/*
 * No-op CContainerListener, so subclasses override only the callbacks they need.
 */
package com.lorvetro.compatibility.ui.event;

public abstract class CContainerAdapter implements CContainerListener
{
    public void componentAdded(CContainerEvent e) {}
    public void componentRemoved(CContainerEvent e) {}
}
