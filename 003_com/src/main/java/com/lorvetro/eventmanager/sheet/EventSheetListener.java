/*
 * Single callback through which an event sheet hands each dispatched event to its script handler.
 */
package com.lorvetro.eventmanager.sheet;

import java.util.EventListener;

public interface EventSheetListener
	extends	EventListener

{
	public void processEvent (EMEvent evt);
}
