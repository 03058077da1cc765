package com.lorvetro.shopflow.swing.ie;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

import org.jdesktop.jdic.browser.WebBrowser;

/**
 * Wraps the JDIC browser so callers can hand it plain strings, including local file paths and
 * addresses without a protocol.
 */
public class IEJdic extends WebBrowser {
	public IEJdic() {
		super(false);
	}
    /**
     * Set the url for link index
     * @param url
     */
    public void setURL(String url){		
		// A null URL is ignored, so loadURL never sees null.
		if (url != null) {
			loadURL(url);		
		}
    } //end setURL()
    public void goHome() {
    }
    public void goForward() {
    }
    public void goBackward() {
    }
    public void reload() {
    }

    void loadURL(String inputUrl) {
	URL curUrl = null;
	try {
		File[] roots = File.listRoots();
		for(int i=0; i<roots.length; i++) {
			// The prefix test is case-insensitive so a path like "c:\x" still matches a root
			// listed as "C:\".
			if (inputUrl.toLowerCase().startsWith(roots[i].toString().toLowerCase())) {
				// the user has given a local filename, so convert it to a URL that the browser will accept
				File curLocalFile = new File(inputUrl);
				curUrl = curLocalFile.toURL();
				break;
			}
		}
		// Only reached when the input did not start with any file system root.
		if (curUrl==null) 
			try {
				// this will work for standard URLs that carry a protocol spec
				curUrl = new URL(inputUrl);
			} catch (MalformedURLException e) {
				// the user has given a URL with no leading protocol spec, so default to ftp/gopher/http
				if (inputUrl.toLowerCase().startsWith("ftp."))
					curUrl = new URL("ftp://"+inputUrl);
				else if (inputUrl.toLowerCase().startsWith("gopher."))
					curUrl = new URL("gopher://"+inputUrl);
				else
					curUrl = new URL("http://"+inputUrl);
			}

		// now navigate to it
		setURL(curUrl);

	}
	catch (MalformedURLException mue) {
		// Any URL that still cannot be built ends here as a warning dialog; nothing is loaded.
		JOptionPane.showMessageDialog(this,
			"The given URL is not valid:"+inputUrl,
			"Warning",
			JOptionPane.WARNING_MESSAGE);
	}
    }
}
