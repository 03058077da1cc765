/*
 * Callbacks for children being added to or removed from a container.
 */
package com.lorvetro.compatibility.ui.event;

import java.util.EventListener;

public interface CContainerListener extends EventListener
{	
	public void componentAdded(CContainerEvent e);
    
    public void componentRemoved(CContainerEvent e);
}
