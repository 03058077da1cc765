/*
 * Script function that looks up an image object by name through the server's image manager and
 * returns its getImage() value, or null when the lookup finds nothing.
 */
package com.lorvetro.compatibility.functions.image;

import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getImage extends PnutsFunctionEx {

   /**
    * Retrieves and image from the server with a specified name
    * 
    * @return The Image
    */
   public getImage() {
      super("getImage", new int[] {1}, "getImage(String name)");
   }

   protected Object exec(Object[] args, Context ctx) {
      // Verify that the arguments exist.
	  if (!defined(args.length)) {
		 undefined(args, ctx);
		 return null;

      }

      try {

         DsImage image =
            (DsImage)
            getServer(ctx).getImageManager().getObject((String)args[0]);

         // A null lookup must return early, before getImage() is called on it.
         if (image == null) {
            return null;
         } else {
            return image.getImage();
         }

      } catch (Exception e) {

         // A non-String argument fails the cast and is rethrown as a PnutsException.
         throw new PnutsException(e, ctx);
      }
   }
}
