/*
 * Base for script functions that check their argument count against a fixed list, find the server
 * through the Environment object stored in the current script package, and turn script arguments
 * into filters. getServer and getSiteCache both go through getEnvironment.
 */
package com.lorvetro.compatibility.function;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.SiteCache;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;

public class PnutsFunctionEx extends PnutsFunction {
    /**
     * Allowed argument counts; defined(n) is true only when n is one of them, e.g. {1, 2} accepts
     * 2 but not 0.
     */
    private int[] argsSize;

    private String signature;

    public PnutsFunctionEx(String name, int[] argsSize, String signature) {
        super(name);
        this.argsSize = argsSize;
        this.signature = signature;
    }

    public boolean defined(int narg) {
        for (int i = 0; i < argsSize.length; i++)
            if (narg == argsSize[i]) return true;

        return false;
    }

    protected Environment getEnvironment(Context context) {
        pnuts.lang.Package pkg = context.getCurrentPackage();
        // Anything but an Environment under "environment", including nothing, makes every server
        // lookup fail.
        Object env = pkg.get("environment".intern(), context);

        if (env instanceof Environment) return (Environment) env;
        else throw new RuntimeException("Environment not defined in package");
    }

    protected ServerImpl getServer(Context context) {
        return getEnvironment(context).getServer();
    }

    protected SiteCache getSiteCache(Context context) {
        return getServer(context).getSiteCache();
    }

    public String toString() {
        return "function " + signature;
    }

    /**
         * Gets a NamedFilter or a regular filter.
         * @param filterOrNode the filter or node to produce a filter from
         * @param roleType the role type of the node
         * @param queryContext the context used to look up the server
         * @return a filter
         * @throws Exception if an error occurs
         */
    protected Filter retrieveFilterFromArgument(Object filterOrNode, Class roleType, Context queryContext) throws Exception {
        ServerImpl server = getServer(queryContext);
        Object filter = filterOrNode;

        // A null argument becomes a fresh filter only for functions whose name ends in Count;
        // otherwise null is returned.
        if (filterOrNode == null && name.endsWith("Count")) {
            filter = FilterSupport.createFilter(roleType, server);
        }

        // A String is taken as a named filter's name; an unknown name throws.
        if (filter instanceof String) {
            filter = server.getNamedFilterManager().getObject((String) filter);

            if (filter == null) throw new IllegalArgumentException("No NamedFilter found for name: " + filterOrNode );
        }

        if (filter instanceof NamedFilter) filter = ((NamedFilter) filter).getFilter();

        // Any other object that is not a Filter fails in this cast.
        return (Filter) filter;
    }
}
