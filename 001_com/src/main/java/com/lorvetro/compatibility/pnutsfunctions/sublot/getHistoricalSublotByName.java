/*
 * Looks up one historical sublot by name within a site. It builds a SublotFilter flagged
 * historical, adds the name and site id as search criteria, queries the sublot manager and returns
 * the first match.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublot;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.SublotFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalSublotByName extends PnutsFunctionEx {

	public getHistoricalSublotByName() {
		super( "getHistoricalSublotByName", new int[] { 2 }, "getHistoricalSublotByName(String name, String siteId)" );
	}

	protected Object exec( Object[] args, Context ctx ) {
		if ( !this.defined( args.length ) ) {
			this.undefined( args, ctx );
			return null;
		}
		try {
			// A null name skips the query.
			if ( args[ 0 ] == null )
				return null;
			SublotFilter f = new SublotFilter( getServer( ctx ) );
			f.setHistorical( true );
			// A non-string name or site id fails its cast, and the catch below wraps the error.
			f.addSearchBy( ( short ) 3, ( short ) 1, ( String ) args[ 0 ] );
			ManagerSupport.addSearchSiteIdBy( f, ( short ) 1, ( String ) args[ 1 ] );
			List l = getServer( ctx ).getSublotManager().getObjects( f );
			// No match gives null, and with several matches only the first in list order comes
			// back.
			if ( l == null || l.isEmpty() )
				return null;
			return l.get( 0 );
		} catch ( Exception e ) {
			throw new PnutsException( e, ctx );
		}
	}

}
