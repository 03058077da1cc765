package com.lorvetro.compatibility.utility;

import com.lorvetro.compatibility.client.Filter;

import java.util.List;

/**
 * Checks applied to filters before they are run.
 */
public final class FilterUtility {

    /** Object source of a filter that reads the historical database. */
    private static final short HISTORICAL_SOURCE = 3;
    /** The site number attribute of every keyed object filter. */
    private static final short SITE_NUMBER = 4;
    /**
     * Operator handed to addSearchBy with the site number.
     */
    private static final short EQUAL_TO = 1;

    private FilterUtility() {
    }

    /**
     * The historical database holds the data of all sites. A historical query that does not
     * name a site (by number or by site id) is limited to the site of the server; any other
     * filter is left as it is.
     *
     * @param filter     the filter about to be run, or null
     * @param siteNumber the site number of the server
     */
    public static void validateFilterForHistoricalQuery(Filter filter, int siteNumber) {
        // The filter is changed in place; the caller runs the same object.
        if (filter == null || filter.getObjectSource() != HISTORICAL_SOURCE) {
            return;
        }
        // An existing site constraint, whatever its operator, leaves the filter unchanged. Only a
        // filter without one gets SITE_NUMBER equal to siteNumber.
        List siteConstraints = filter.getSearchBy(SITE_NUMBER);
        if (siteConstraints == null || siteConstraints.isEmpty()) {
            filter.addSearchBy(SITE_NUMBER, EQUAL_TO, siteNumber);
        }
    }
}
