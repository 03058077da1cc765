package com.lorvetro.shopflow.utility;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Opens a page in the user's web browser.
 */
public class BrowserControl
{
	/**
	 * Shows the url (or a local file path) in the system browser: through the desktop when it can
	 * browse, else by starting the platform's opener (url.dll on Windows, xdg-open elsewhere).
	 *
	 * @throws IOException when no browser can be started
	 */
	public static void displayURL(String url) throws IOException
	{
		URI uri = toURI(url);
		// The command below is used when there is no desktop, as when headless, or when the
		// desktop cannot browse.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
		{
			Desktop.getDesktop().browse(uri);
			return;
		}
		// A missing os.name counts as non-Windows.
		String[] command = System.getProperty("os.name", "").startsWith("Windows")
			? new String[] { "rundll32", "url.dll,FileProtocolHandler", uri.toString() }
			: new String[] { "xdg-open", uri.toString() };
		// The opener is started and not waited for, so a failure after it starts throws nothing
		// here.
		Runtime.getRuntime().exec(command);
	}

	/** A url with a scheme as it is; anything else is taken for a file path. */
	static URI toURI(String url)
	{
		// url must not be null. With no colon, indexOf gives -1 and the text is taken for a path.
		int colon = url.indexOf(':');
		// "c:\..." is a Windows path, not a one-letter scheme
		if (colon > 1 && url.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*"))
			return URI.create(url);
		// A relative path is made absolute against the working directory.
		return new File(url).toURI();
	}
}
