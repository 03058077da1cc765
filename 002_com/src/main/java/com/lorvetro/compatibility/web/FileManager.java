package com.lorvetro.compatibility.web;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Lazily created singleton that maps keys to files on the server, so pages can refer to a file
 * through the FileServlet instead of by its path. The page scripts are asked for under their own
 * keys (Javascript.IE_SCRIPT, Javascript.NS_SCRIPT) together with a locale.
 */
public class FileManager {

	/**
	 * Query parameter names used in the URLs that getHtmlFileSrc builds.
	 */
	public static String KEY = "_FIL_KEY";
	public static String LOCALE = "_FIL_LOC";

	private static FileManager fileManager;

	public static FileManager getManager() {
		if (fileManager == null) {
			fileManager = new FileManager();
		}
		return fileManager;
	}

	/**
	 * Drops the singleton, so the next getManager call starts with no files and no URL.
	 */
	public static void reset() {
		fileManager = null;
	}

	private Hashtable files = new Hashtable();
	private URL url;

	/**
	 * Returns the path registered under the key, or null.
	 */
	public String get(String key) {
		// A null key gives null instead of reaching the Hashtable, which rejects null keys.
		return (key == null) ? null : (String) files.get(key);
	}

	public void put(String key, String path) {
		if (path == null) {
			// A null path unregisters the key.
			files.remove(key);
		} else {
			files.put(key, path);
		}
	}

	/**
	 * The URL that fetches the file registered under the key, e.g. "<url>?_FIL_KEY=key"; null
	 * while no servlet URL is known.
	 */
	public String getHtmlFileSrc(String key) {
		if (getUrl() == null) {
			return null;
		}
		// The key is URL-encoded: key "a b" gives "<url>?_FIL_KEY=a+b".
		return getUrl().toExternalForm() + "?" + KEY + "=" + encode(key);
	}

	/**
	 * As getHtmlFileSrc(key), with the locale the file is wanted in.
	 */
	public String getHtmlFileSrc(String key, Locale locale) {
		String src = getHtmlFileSrc(key);
		if (src != null && locale != null) {
			// The locale is added in Locale.toString form, e.g. "&_FIL_LOC=en_US" for US English.
			src = src + "&" + LOCALE + "=" + encode(locale.toString());
		}
		return src;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// This is unreachable in practice, because UTF-8 is always supported.
			return value;
		}
	}

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}
}
