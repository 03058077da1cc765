/*
 * Supplies the small built-in images used by the web pages and the addresses under which the
 * browser requests them. A single shared manager, created on demand, caches MemoryImage objects by
 * name and builds each one from a bundled gif the first time it is requested. Pages refer to an
 * image through getHtmlImageSrc, which combines the configured URL with the image id. The
 * transparent color is only stored and returned here.
 */
package com.lorvetro.compatibility.web;

import java.awt.Color;
import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

public class ImageManager {

    public static String ARROW_DOWN = "arrowDown";
	public static String ERROR = "error";
	public static String IMAGE_NAME = "_IMG_NAM";
	public static String INFORM = "inform";
	public static String LOGO = "logo";
	public static String QUESTION = "question";
    public static String TREE_CLOSED = "treeClosed";
    public static String TREE_LEAF = "treeLeaf";
	public static String TREE_OPEN = "treeOpen";
	public static String WARN = "warn";

	/**
	 * Created lazily by the first getManager call; reset clears it, so the next call builds a
	 * fresh manager with an empty cache and no URL or transparent color.
	 */
	private static ImageManager imageManager;
	public static ImageManager getManager() {
		if (imageManager == null) {
			imageManager = new ImageManager();
		}
		return imageManager;
	}
	public static void reset() {
		imageManager = null;
	}

	private Hashtable images;
	public ImageManager() {
		images = new Hashtable();
	}

	/**
	 * Checks the cache first and on a miss builds the image from the bundled resources, caching
	 * only non-null results; a null or unknown name yields null and nothing is stored.
	 */
	public MemoryImage get(String name) {
		if (name == null) {
			return null;
		}
		MemoryImage image = (MemoryImage)images.get(name);
		if (image == null) {
			image = createImage(name);
			if (image != null) {
				put(name, image);
			}
		}
		return image;
	}
	private MemoryImage createImage(String name) {
		ImageIcon icon = fetchImage(name);
		MemoryImage image = null;
		if (icon != null) {
			Image img = icon.getImage();
			if (img != null) {
				image = new MemoryImage(img);
			}
		}
		return image;
	}

	/**
	 * Recognizes only the nine image-name constants above, not IMAGE_NAME, and loads the matching
	 * gif relative to this class's package; any other name returns null.
	 */
	public ImageIcon fetchImage(String name) {
		ImageIcon icon = null;
        if (ARROW_DOWN.equals(name)) {
			icon = new ImageIcon(ImageManager.class.getResource("arrowDown.gif"));
		} else if (ERROR.equals(name)) {
			icon = new ImageIcon(ImageManager.class.getResource("error.gif"));
		} else if (INFORM.equals(name)) {
			icon = new ImageIcon(ImageManager.class.getResource("inform.gif"));
		} else if (LOGO.equals(name)) {
			icon = new ImageIcon(ImageManager.class.getResource("logo.gif"));
		} else if (QUESTION.equals(name)) {
			icon = new ImageIcon(ImageManager.class.getResource("question.gif"));
		} else if (TREE_OPEN.equals(name)) {
			icon = new ImageIcon(ImageManager.class.getResource("treeOpen.gif"));
        } else if (TREE_CLOSED.equals(name)) {
			icon = new ImageIcon(ImageManager.class.getResource("treeClosed.gif"));
		} else if (TREE_LEAF.equals(name)) {
			icon = new ImageIcon(ImageManager.class.getResource("treeLeaf.gif"));
		} else if (WARN.equals(name)) {
			icon = new ImageIcon(ImageManager.class.getResource("warn.gif"));
		}
		return icon;
	}

	/**
	 * setUrl must have been called first, since this calls toExternalForm on the stored URL; the
	 * result is that URL with a query parameter named by IMAGE_NAME that carries the id.
	 */
	public String getHtmlImageSrc(String id) {
		return getUrl().toExternalForm() + "?" + IMAGE_NAME + "=" + id;
	}
    private Color transparentColor = null;
    public Color getTransparentColor() {
        return transparentColor;
    }
    private URL url;
    public URL getUrl() {
		return url;
	}
	/**
	 * Passing a null image removes the entry, so a later get rebuilds the image from resources if
	 * the name is known.
	 */
	public void put(String name, MemoryImage image) {
		if (image == null) {
			images.remove(name);
		} else {
			images.put(name, image);
		}
	}
    public void setTransparentColor(Color transparentColor) {
        this.transparentColor = transparentColor;
    }
    public void setUrl(URL url) {
		this.url = url;
	}

}
