package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ObjectManager;

/**
 * Search filter over images (DsImage); the images are generic objects told apart by their
 * class name, which GenericFilter adds to the search.
 */
public class ImageFilter
	extends GenericFilter
{
	public ImageFilter(Server server)
	{
		// DsImage.class is the class name GenericFilter adds to the search; getManager below
		// resolves the results.
		super(DsImage.class, server);
	}

	/**
	 * Resolves filtered results through the server's image manager.
	 */
	protected ObjectManager getManager()
	{
		return getServer().getImageManager();
	}
}
