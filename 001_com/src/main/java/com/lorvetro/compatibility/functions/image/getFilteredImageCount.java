package com.lorvetro.compatibility.functions.image;

import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredImageCount extends PnutsFunctionEx {

   /**
    * Returns an integer value based on the ImageFilter provided.</B>
     *
    * Example
    * <code>
    * <pre>
    * ImageFilter imageFilter = createImageFilter();
    * long noImages = getFilteredImageCount(imageFilter);
    * </pre>
    * </code>
    * @param ImageFilter Filter
    * @return A <b>Long</b> value representing the number of images.
    */
   public getFilteredImageCount() {
	  // One argument only; the signature says Object because the filter is checked and converted
	  // by retrieveFilterFromArgument rather than by the declared type.
	  super("getFilteredImageCount", new int[]{1},
		 "getFilteredImageCount(Object filter)");
   }

   protected Object exec(Object[] args, Context ctx) {
	  // Ensure the arguments exist.
	  if (!defined(args.length)) {
		 undefined(args, ctx);
		 return null;
	  }

	  try {

		 // DsImage.class tells the helper which object type the filter must apply to.
		 Filter imageFilter =
			retrieveFilterFromArgument(
			   args[0], DsImage.class, ctx);

		 // The primitive count is boxed as a Long so the script receives an object.
		 return new Long(getServer(ctx).getImageManager().getCount(imageFilter));

	  } catch (Exception e) {

		 throw new PnutsException(e, ctx);
	  }
   }
}
