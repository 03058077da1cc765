package com.lorvetro.compatibility.functions.image;

import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredImages extends PnutsFunctionEx {

   /**
    * Returns a list of objects based on the filter provided.</B>
    * These objects are type <B>DsImage</B>.
    * Example<BR>
    * <code>
    * <pre>
    * ImageFilter imageFilter = createImageFilter();
    * List images = getFilteredImages(imageFilter);
    * </pre>
    * </code>
    * @param ImageFilter An ImageFilter object that filters the list
    * @return Returns a <b>List</b> of objects or null.
    */
   public getFilteredImages() {
	  // One argument; any object is accepted here and turned into a filter below.
	  super("getFilteredImages", new int[]{1},
		 "getFilteredImages(Object filter)");
   }

   protected Object exec(Object[] args, Context ctx) {
	  // verify that the arguments exist and are valid
	  if (!defined(args.length)) {
		 undefined(args, ctx);
		 return null;

	  }

	  try {
		 Object filter =
			retrieveFilterFromArgument(args[0], DsImage.class, ctx);

		 // When the helper yields no filter, an unrestricted DsImage filter is built, so the call
		 // then returns every image instead of failing.
		 if (filter == null) {
			filter =
			   FilterSupport
			   .createFilter(DsImage.class,
			   getEnvironment(ctx).getServer());
		 }

		 // Unlike the count function, this one never passes a null filter to the manager.
		 return getServer(ctx).getImageManager()
			.getObjects((Filter)filter);

	  } catch (Exception e) {

		 throw new PnutsException(e, ctx);
	  }
   }
}
