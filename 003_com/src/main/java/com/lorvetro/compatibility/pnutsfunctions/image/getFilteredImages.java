/*
 * Exposes a one-argument Pnuts function that returns the image records matching a filter. When the
 * argument yields no filter, it builds a default DsImage filter, then queries the server's image
 * manager with it.
 */
package com.lorvetro.compatibility.pnutsfunctions.image;

import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredImages extends PnutsFunctionEx {
    /**
     * getFilteredImages(Object filter)
     */
    public getFilteredImages() {
        super("getFilteredImages", new int[] {1}, "getFilteredImages(Object filter)");

    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            Object filter = retrieveFilterFromArgument(args[0], DsImage.class, context);
            // A null filter is replaced here: FilterSupport builds a fresh DsImage filter from the
            // environment's server, and getObjects receives that filter instead of null.
            if (filter == null) {
                filter = FilterSupport.createFilter(DsImage.class, getEnvironment(context).getServer());
            }
            return getServer(context).getImageManager().getObjects((Filter)filter);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
