/*
 * Queries quantity history for one sublot over a time window. A SublotQuantityHistoryFilter is
 * marked historical when the sublot is, narrowed by the sublot and by each non-null time bound,
 * and passed to the sublot manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublot;

import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.SublotQuantityHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSublotQuantityHistory extends PnutsFunctionEx {
	public getSublotQuantityHistory() {
		super( "getSublotQuantityHistory", new int[] { 3 }, "getSublotQuantityHistory(Sublot sublot, Time beginTime, Time endTime)" );
	}

	protected Object exec(Object[] args, Context ctx ) {
		if ( !defined( args.length  ) ) {
			undefined( args, ctx);
			return null;
		}

		try {
			if ( args[ 0 ] == null )
				return null;
			Sublot sublot = ( Sublot ) args[ 0 ];
			SublotQuantityHistoryFilter f = new SublotQuantityHistoryFilter( getServer( ctx ) );
			// The filter's historical flag follows the sublot's.
			if ( sublot.isHistorical() )
				f.setHistorical( true );
			Time beginTime = ( Time ) args[ 1 ];
			Time endTime = ( Time ) args[ 2 ];
			// Each for... call's result is assigned back to f, so the narrowed filter is the one
			// that gets queried.
			if ( sublot != null )
				f = f.forSublotEqualTo( sublot );
			// A null beginTime or endTime leaves that side of the window open.
			if ( beginTime != null  )
				f = f.forBeginTimeOfDayGreaterThanOrEqualTo( beginTime );
			if ( endTime != null )
				f = f.forEndTimeOfDayLessThan( endTime );
			return getServer( ctx ).getSublotManager().getSublotQuantityHistoryObjects(f);
		} catch (Exception e ) {
			throw new PnutsException( e, ctx);
		}

	}
}
