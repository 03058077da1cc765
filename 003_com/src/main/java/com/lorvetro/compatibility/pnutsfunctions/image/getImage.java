/*
 * Exposes a one-argument Pnuts function that looks up a DsImage by name through the image manager.
 * It returns the image object the record holds, not the record itself.
 */
package com.lorvetro.compatibility.pnutsfunctions.image;

import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getImage extends PnutsFunctionEx {
    /**
     * getImage(String ImageName)
     */
    public getImage() {
        super("getImage", new int[] {1}, "getImage(String name)");
    }

    /**
     * Execute function
     *
     * @param args    An argument list
     * @param context A context
     * @return function result
     */
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            DsImage dsimage = (DsImage) getServer(context).getImageManager().getObject((String) args[0]);
            // A name with no record returns null to the script, instead of an exception from
            // calling getImage on null.
            if(dsimage == null)
                return null;
            else
                return dsimage.getImage();
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
