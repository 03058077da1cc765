package com.lorvetro.compatibility.functions.image;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createImage extends PnutsFunctionEx {

   /**
    * Creates an empty image with a specified name.
    * @param String The Name of the image. 
    * @return DsImage Class.
    */
   public createImage() {
      // Registers the function under the script name createImage with exactly one argument; the
      // third string is the usage text.
      super("createImage", new int[] {1}, "createImage(String name)");
   }

   protected Object exec(Object[] args, Context ctx) {
	  // verify that the arguments exist and are valid
	  if (!defined(args.length)) {
		 undefined(args, ctx);
		 return null;
	  }

	  try {
		 // A non-String argument fails the cast here and is rethrown below as a PnutsException, as
		 // is any failure from the image manager.
		 return getServer(ctx).getImageManager().createImage((String)args[0]);
	  } catch (Exception e) {
		 throw new PnutsException(e, ctx);
	  }
   }
}
