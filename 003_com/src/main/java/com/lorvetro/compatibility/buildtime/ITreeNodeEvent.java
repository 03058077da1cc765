/*
 * Lets objects register and unregister listeners that receive tree node events.
 */
package com.lorvetro.compatibility.buildtime;

public interface ITreeNodeEvent
{
	public void addEventListener(ITreeNodeEventListener listener);

	public void removeEventListener(ITreeNodeEventListener listener);
}
