/*
 * Callback contract invoked with a TreeNodeEvent; extends the standard EventListener marker
 * interface.
 */
package com.lorvetro.compatibility.buildtime;

import java.util.EventListener;

public interface ITreeNodeEventListener extends EventListener
{
	public void onTreeNodeEvent(TreeNodeEvent event);
}
