/*
 * Listener contract for transitions, with a pre-transition callback that returns a Response and a
 * post-transition callback that returns nothing.
 */
package com.lorvetro.compatibility.event;

import com.lorvetro.compatibility.client.Response;

import java.util.EventListener;

public interface ITransitionEventListener extends EventListener {
	public Response onPreTransitionEvent(PreTransitionEvent event);
	public void onPostTransitionEvent(PostTransitionEvent event);
}
