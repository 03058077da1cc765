/*
 * Script function that opens Internet Explorer through COM automation with the JACOB library and
 * navigates to a URL, with the address, status and tool bars chosen by the caller. exec unpacks
 * the script arguments and reads the mobile flag from the form environment. The static launch then
 * does the COM work and can also be called directly from Java.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Variant;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class launchInternetExplorer extends PnutsFunctionEx
{
	/**
	 * Shared Variant constants reused for every boolean property that launch sets.
	 */
	private static final Variant VARIANT_TRUE = new Variant(true);
	private static final Variant VARIANT_FALSE = new Variant(false);

	public launchInternetExplorer() {
		super("launchInternetExplorer", new int[] {4}, "launchInternetExplorer(String url, boolean addressBar, boolean statusBar, boolean toolBar)");
	}
	
	protected Object exec(Object[] args,Context context) {
        if (!defined(args.length)) {
            undefined(args,context);
            return null;
        }
		try {
			String url = (String)args[0];
			// Each flag must arrive as a Boolean, and any other type fails the cast.
			boolean addressBar = ((Boolean)args[1]).booleanValue();
			boolean statusBar = ((Boolean)args[2]).booleanValue();
			boolean toolBar = ((Boolean)args[3]).booleanValue();
			
			// The environment must be a FormEnvironment; anything else fails the cast and becomes
			// a PnutsException.
			boolean isMobile = ((FormEnvironment) getEnvironment(context)).isMobile();
			
			launch(url, addressBar, statusBar, toolBar, isMobile);
			
	        return null;
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
	
	public static void launch(String url, boolean addressBar, boolean statusBar, boolean toolBar, boolean isMobile)
	{
		ActiveXComponent internetExplorer = new ActiveXComponent("InternetExplorer.Application");
		
		// Mobile forms get the window sized to the FormEnvironment mobile width and height;
		// otherwise the size is left to Internet Explorer.
		if (isMobile)
		{
			internetExplorer.setProperty("Width", new Variant(FormEnvironment.MOBILE_WIDTH));
			internetExplorer.setProperty("Height", new Variant(FormEnvironment.MOBILE_HEIGHT));
		}

		internetExplorer.setProperty("Visible", VARIANT_TRUE);
		internetExplorer.setProperty("AddressBar", addressBar ? VARIANT_TRUE : VARIANT_FALSE);
		internetExplorer.setProperty("StatusBar", statusBar ? VARIANT_TRUE : VARIANT_FALSE);
		internetExplorer.setProperty("ToolBar", toolBar ? VARIANT_TRUE : VARIANT_FALSE);
		internetExplorer.invoke("Navigate", new Variant[] { new Variant(url) });
		// Releases this side's COM reference once Navigate has been issued.
		internetExplorer.safeRelease();
	}
}
