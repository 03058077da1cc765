/*
 * Fetches the distinct values of one PartClass column that match a filter. The filter argument may
 * be the name of a named filter, a NamedFilter or a Filter. A name is resolved to a NamedFilter,
 * and a NamedFilter is replaced by the result of calling duplicate() on its Filter. The Filter is
 * marked distinct-only before the manager reads the column, and every exception is rethrown as a
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.partclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredPartClassColumn extends PnutsFunctionEx {

	public getDistinctFilteredPartClassColumn() {
		super("getDistinctFilteredPartClassColumn", new int[] { 2 }, "getDistinctFilteredPartClassColumn(String column, Object filter)");
	}
    /**
     * Execution of getDistinctFilteredPartClassColumn
     */
	protected Object exec(Object[] args, Context context) {
        if(!defined(args.length)){
        	undefined(args, context);
            return null;
        }

       	try {

       		Object filter =  args[1];
       	    if (filter instanceof String) {
       	      filter = getServer(context).getNamedFilterManager().getObject((String) filter);
       	    }

       	    if (filter instanceof NamedFilter) {
       	      // setDistinctOnly below is applied to what duplicate() returns, not to the object
       	      // held by the NamedFilter; a Filter passed in directly is itself changed.
       	      filter = ((NamedFilter) filter).getFilter().duplicate();
       	    }

            if ( filter instanceof Filter ) {
            	((Filter)filter).setDistinctOnly(true);
            }

       	    // The column name is wrapped in a one-element array, so "name" becomes {"name"}. A
       	    // non-String column or a non-Filter filter throws ClassCastException, while a name
       	    // that resolved to null passes null through.
       	    Vector results = getServer( context ).getPartClassManager().getObjectAttributes(
       			new String[] {(String) args[0]}, (Filter) filter);

       	    return results;
		}
       	catch (java.lang.NullPointerException ne) {
       		throw new PnutsException(ne, context);
  		}
       	catch (java.lang.IndexOutOfBoundsException ie) {
       		throw new PnutsException(ie, context);
  		}
       	catch (java.lang.IllegalArgumentException ie) {
       		throw new PnutsException(ie, context);
  		}
       	catch (java.lang.ClassCastException ie) {
       		throw new PnutsException(ie, context);
  		}
       	catch (Exception e) {
          throw new PnutsException(e, context);
       }
	}
}
