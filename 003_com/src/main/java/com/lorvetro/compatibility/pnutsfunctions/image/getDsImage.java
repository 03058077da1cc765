/*
 * Exposes a one-argument Pnuts function that fetches the image record by name from the server's
 * image manager. It returns the record itself as a DsImage, whereas getImage returns the image
 * held inside it.
 */
package com.lorvetro.compatibility.pnutsfunctions.image;

import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDsImage extends PnutsFunctionEx {
    /**
     * getDsImage(String ImageName)
     */
    public getDsImage() {
        super("getDsImage", new int[] {1}, "getDsImage(String name)");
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
            // The DsImage cast makes a lookup result of another type fail here as a
            // ClassCastException, which is rewrapped as a PnutsException.
            return (DsImage) getServer(context).getImageManager().getObject((String) args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
