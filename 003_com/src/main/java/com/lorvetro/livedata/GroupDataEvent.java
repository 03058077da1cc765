/*
 * Wraps an FTLDGroupDataEvent as an EventObject whose source must be a LiveDataGroup. It passes
 * the quality and error flags straight through, maps raw FTLDItems back to that group's
 * LiveDataItem wrappers, and turns per-item TagData into ItemData.
 */
package com.lorvetro.livedata;

import java.util.EventObject;

public class GroupDataEvent extends EventObject {
	FTLDGroupDataEvent ftldGroupDataEvent;


	public GroupDataEvent( Object source, FTLDGroupDataEvent ftldGroupDataEvent ) {
		super( source );
		this.ftldGroupDataEvent = ftldGroupDataEvent;
	}

	public FTLDGroupDataEvent getFTLDGroupDataEvent() {
		return ftldGroupDataEvent;
	}


	public boolean isGoodQuality() {
		return getFTLDGroupDataEvent().getGoodQuality();
	}

	public boolean isNoErrors() {
		return getFTLDGroupDataEvent().getNoErrors();
	}

	public LiveDataItem[] getItems() throws FTException {
		// The cast throws ClassCastException if the event was built with any other source.
		LiveDataGroup group = (LiveDataGroup) getSource();
		FTLDItem[] items = getFTLDGroupDataEvent().getItems();
		// A null item array from the underlying event gives an empty result, not null.
		LiveDataItem[] result = new LiveDataItem[items != null ? items.length : 0];

		for ( int i = 0; i < result.length; i++ ) {
			result[i] = group.getItems().getItem( items[i] );
		}
		return result;
	}

	public ItemData getData( LiveDataItem item ) throws FTException {
		TagData value = getFTLDGroupDataEvent().getData( item.getFTLDItem() );
		// Returns null when the underlying event holds no data for this item.
		return value != null ? new ItemData( value ) : null;
	}
}
