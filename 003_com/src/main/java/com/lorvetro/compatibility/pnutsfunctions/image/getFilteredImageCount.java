/*
 * Exposes a one-argument Pnuts function that converts its argument into an image filter and asks
 * the image manager how many DsImage records match. The count is returned boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.image;

import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredImageCount extends PnutsFunctionEx {
    /**
     * getFilteredImageCount(Object filter)
     */
    public getFilteredImageCount() {
        super("getFilteredImageCount", new int[] {1}, "getFilteredImageCount(Object filter)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            // The filter is passed to getCount as returned, with no default substituted for null.
            Filter filter = retrieveFilterFromArgument(args[0], DsImage.class, context);
            return new Long(getServer(context).getImageManager().getCount(filter));
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
