/*
 * Wraps an FTLDGroupWriteEvent as an EventObject whose source must be a LiveDataGroup. It maps
 * written FTLDItems back to the group's LiveDataItems and reports the per-item write error.
 */
package com.lorvetro.livedata;

import java.util.EventObject;

public class GroupWriteEvent extends EventObject {
	FTLDGroupWriteEvent ftldGroupWriteEvent;


	public GroupWriteEvent( Object source, FTLDGroupWriteEvent ftldGroupWriteEvent ) {
		super( source );
		this.ftldGroupWriteEvent = ftldGroupWriteEvent;
	}

	public FTLDGroupWriteEvent getFTLDGroupWriteEvent() {
		return ftldGroupWriteEvent;
	}


	public boolean isNoErrors() {
		return getFTLDGroupWriteEvent().getNoErrors();
	}

	public LiveDataItem[] getItems() throws FTException {
		// The source must be a LiveDataGroup, or the cast throws.
		LiveDataGroup group = (LiveDataGroup) getSource();
		FTLDItem[] items = getFTLDGroupWriteEvent().getItems();
		// A null item array gives an empty result, not null.
		LiveDataItem[] result = new LiveDataItem[items != null ? items.length : 0];

		for ( int i = 0; i < result.length; i++ ) {
			result[i] = group.getItems().getItem( items[i] );
		}
		return result;
	}

	public FTException getError( LiveDataItem item ) throws FTException {
		// Per-item data on a write event is the item's FTException, which may be null.
		return getFTLDGroupWriteEvent().getData( item.getFTLDItem() );
	}
}
