/*
 * Listener callback that receives each SelectEvent through dispatch.
 */
package com.lorvetro.compatibility.ui.controls;

import java.util.EventListener;

public interface SelectEventHandler extends EventListener
{	
	public void dispatch(SelectEvent e);
}
