package com.lorvetro.compatibility.pnuts;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.SiteCache;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;

/**
 * This class is an extension of PnutsFunction that allows us to add
 * functions to packages where multiple arguments are passed
 */
public class PnutsFunctionEx
	extends PnutsFunction
{
	/**
	 * The set of argument counts this function accepts. The same numbers are also reported through
	 * the signature text.
	 */
	private int[] argsSize;
	/**
	 * Shown after the word "function" by toString. For example, "count(f)" prints as "function
	 * count(f)".
	 */
	private String signature;

	/**
	 * Constructor
	 * @param name name of function
	 * @param argsSize accepted numbers of arguments
	 * @param signature display format of function
	 */
	public PnutsFunctionEx(String name, int[] argsSize, String signature) {
		super(name);
		// The array is kept as given. Later changes made by the caller change what defined
		// accepts.
		this.argsSize = argsSize;
		this.signature = signature;
	}

	/**
	 * Check if function is defined for given number
	 * of arguments
	 */
	public boolean defined(int narg) {
		// A linear scan is used because the list of accepted counts is expected to be short. A
		// null array would throw here.
		for (int i=0; i<argsSize.length; i++) {
			// With {1, 2}, defined(2) is true and defined(0) is false. An empty array accepts no
			// count.
			if (narg == argsSize[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the Environment that this function is currently using
	 */
	protected Environment getEnvironment(Context context) {
		pnuts.lang.Package pkg = context.getCurrentPackage();
		// Looks up the "environment" entry of the current package, interning the key first.
		// Anything other than an Environment in that entry is treated as a hard error.
		Object env = pkg.get("environment".intern(), context);
		if (env instanceof Environment) {
			return (Environment) env;
		}
		else {
			throw new RuntimeException("Environment not defined in package");
		}
	}

	/**
	 * Get the ServerImpl that this function is currently using
	 */
	protected ServerImpl getServer(Context context) {
		// The package entry is read again on every call, so this follows whatever environment the
		// current package holds at that moment.
		return getEnvironment(context).getServer();
	}

	/**
	 * Get the SiteCache that this function is currently using
	 */
	protected SiteCache getSiteCache(Context context) {
		return getServer(context).getSiteCache();
	}

	/**
	 * Get the signature string for this PnutsFunctionEx
	 */
	public String toString() {
		return "function "+signature;
	}

	protected Filter retrieveFilterFromArgument(
		Object obj,
		Class objectClass,
		Context context)

		throws Exception
	{
		Object filter = obj;

		// Runs even when obj is already a Filter, so a package without an environment throws here
		// for every argument.
		ServerImpl server = getServer(context);
		// Only functions whose name ends with "Count" fall back to a default filter. For every
		// other function a null argument stays null.
		if (filter == null &&
			name.endsWith("Count")) {
			// must use default filter for Count methods if not passed
			filter = FilterSupport.createFilter(objectClass, server);
		}

		//-------------------------------------------
		// The next group of lines of code allow the
		// caller to pass either a Filter or a string
		// value indicating the name of a NamedFilter
		// object.
		//-------------------------------------------

		if (filter instanceof String) {
			// lookup the filter by name
			filter = server.getNamedFilterManager().
				getObject((String) filter);
			// The message reports the original name string passed in.
			if (filter == null)
				throw new IllegalArgumentException("No NamedFilter found for name: " + obj);
		}
		// Also unwraps a NamedFilter that was passed in directly. Any other object type makes the
		// cast below throw ClassCastException.
		if (filter instanceof NamedFilter) {
			// get the actual filter to be used
			filter = ((NamedFilter) filter).getFilter();
		}

		//---- if we make it to this point filter is either null
		//     or an instance of Filter

		return (Filter) filter;
	}

}
