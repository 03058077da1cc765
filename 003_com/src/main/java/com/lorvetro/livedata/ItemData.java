/*
 * Read-only view over one TagData sample. It exposes error, quality, value and a timestamp
 * converted to the UI Time type.
 */
package com.lorvetro.livedata;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.util.Date;

public class ItemData implements LiveDataError {
	TagData data;


	ItemData( TagData data ) {
		this.data = data;
	}

	public boolean hasError() {
		return data.hasError();
	}

	public FTException getError() {
		return data.hasError() ? data.getError() : null;
	}

	public int getErrorCode() {
		// Returns -1 when there is no error. This cannot clash with the LiveDataError codes, which
		// start at 1.
		return data.hasError() ? data.getError().getErrorCode() : -1;
	}

	public short getQuality() throws FTException {
		return data.getQuality();
	}

	public Time getTimeStamp() throws FTException {
		Date timestamp = data.getTimestamp();
		// A null timestamp gives null rather than a Time.
		return timestamp != null ? new Time( DataConverter.fromDate( timestamp ) ) : null;
	}

	public Object getValue() throws FTException {
		return data.getValue();
	}

	public TagData getData() {
		return data;
	}

}
