/*
 * EventObject that keeps the object raising it as its source and carries the underlying
 * FTLDGroupCancelEvent unchanged, for listeners to read back.
 */
package com.lorvetro.livedata;

import java.util.EventObject;

public class GroupCancelEvent extends EventObject {
	FTLDGroupCancelEvent ftldGroupCancelEvent;


	public GroupCancelEvent( Object source, FTLDGroupCancelEvent ftldGroupCancelEvent ) {
		super( source );
		this.ftldGroupCancelEvent = ftldGroupCancelEvent;
	}

	public FTLDGroupCancelEvent getFTLDGroupCancelEvent() {
		return ftldGroupCancelEvent;
	}
}
