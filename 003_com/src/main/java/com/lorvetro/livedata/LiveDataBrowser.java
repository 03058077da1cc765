/*
 * Read-only browser over an FTLDBrowser namespace node. Each call to getChildren wraps every child
 * name in a new LiveDataBrowser, and getItems returns full item names.
 */
package com.lorvetro.livedata;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class LiveDataBrowser {
	private FTLDBrowser ftldBrowser;


	LiveDataBrowser( FTLDBrowser ftldBrowser ) {
		this.ftldBrowser = ftldBrowser;
	}

	public LiveDataBrowser[] getChildren() throws FTException {
		List result = new Vector();
		Iterator iterator = getFTLDBrowser().getChildrenIterator();
		while ( iterator.hasNext() ) {
			String name = (String) iterator.next();
			// A new wrapper is made on every call, so repeated calls return distinct objects for
			// the same child.
			result.add( new LiveDataBrowser( getFTLDBrowser().getChild( name )));
		}
		return (LiveDataBrowser[]) Utility.toArray( LiveDataBrowser.class, result );
	}

	public String[] getItems() throws FTException {
		List result = new Vector();

		Iterator iterator = getFTLDBrowser().getItemIterator();
		while ( iterator.hasNext() ) {
			String path = getFTLDBrowser().getFullName(( String ) iterator.next());
			// Items whose full name resolves to null are left out.
			if ( path != null ) {
				result.add( path );
			}
		}
		return (String[]) Utility.toArray( String.class, result );
	}

	public FTLDBrowser getFTLDBrowser() {
		return ftldBrowser;
	}

	public String toString() {
		String result = getFTLDBrowser().getName();
		// An empty or null name falls back to Object.toString.
		return result != null && result.length() > 0 ? result : super.toString();
	}
}
