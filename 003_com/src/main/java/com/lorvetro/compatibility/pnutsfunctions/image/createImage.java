/*
 * Exposes a one-argument Pnuts function that asks the server's image manager to create an image
 * under the given name and returns the created object to the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.image;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createImage extends PnutsFunctionEx {
    /**
     * createImage(String imageName)
     */
    public createImage() {
        super("createImage", new int[] {1}, "createImage(String name)");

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
            // A non-String argument or a manager error reaches the script as a PnutsException.
            return getServer(context).getImageManager().createImage((String) args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
