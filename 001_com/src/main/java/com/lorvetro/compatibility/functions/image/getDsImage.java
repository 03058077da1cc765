package com.lorvetro.compatibility.functions.image;

import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDsImage extends PnutsFunctionEx {

   /**
    * Retrieves and image from the server with a specified name
    *
    * @return A <b>DsImage</b> for the image.
    */
   public getDsImage() {
      // Exactly one argument is accepted, as the int array gives.
      super("getDsImage", new int[] {1}, "getDsImage(String name)");
   }

   protected Object exec(Object[] args, Context ctx) {
      // Verify that the arguments exist.
	  if (!defined(args.length)) {
		 undefined(args, ctx);
		 return null;

      }

      try {

         // Returns whatever the image manager holds under this name, cast to DsImage; a non-String
         // name or a stored object of another type fails the cast and surfaces as a
         // PnutsException.
         return (DsImage)
            getServer(ctx).getImageManager()
            .getObject((String)args[0]);

      } catch (Exception e) {

         throw new PnutsException(e, ctx);
      }
   }
}
