package com.lorvetro.shopflow.swing;

/**
 * The flat button delegate FlatButton installs under the JGoodies Plastic look and feel. It
 * behaves as FlatButtonUI (flat, standard, superflat and round styles, raised on rollover); the
 * colours and fonts come from the button defaults the Plastic look and feel installs.
 */
public class PlasticFlatButtonUI extends FlatButtonUI
{
	public PlasticFlatButtonUI()
	{
		super();
	}
}
