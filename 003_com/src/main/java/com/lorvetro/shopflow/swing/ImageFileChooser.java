/*
 * Offers a file chooser limited to PNG, JPEG and GIF files that reopens in the directory where the
 * previous chooser was left. A static directory, shared by all instances, is passed to each new
 * chooser and refreshed whenever showDialog returns.
 */
package com.lorvetro.shopflow.swing;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class ImageFileChooser extends JFileChooser {

	/**
	 * Starts as null, so the first chooser opens in the platform's default directory.
	 */
	private static File dir = null;

	public ImageFileChooser() {
		super(dir);
		addChoosableFileFilter(new PNGFileFilter());
		addChoosableFileFilter(new JPGFileFilter());
		addChoosableFileFilter(new GIFFileFilter());
		// With the accept-all filter off, only the three image filters are offered.
		setAcceptAllFileFilterUsed(false);
	}

	/**
	 *  Shows the dialog and remembers its current directory for the next chooser.
	 */
	public int showDialog(Component parent, String approveButtonText)
			throws HeadlessException {
		int rc;

		rc = super.showDialog(parent, approveButtonText);
		// Stored whatever the dialog's result, so a cancelled dialog also changes the next
		// starting directory.
		dir = getCurrentDirectory();
		return rc;
	}

	class PNGFileFilter extends FileFilter {
		private String getExtension(File f) {
			String s = f.getName();
			int i = s.lastIndexOf('.');
			// The dot must be neither first nor last, so ".png" or "photo." yield null and are
			// rejected; the suffix is lowercased so "A.PNG" matches.
			if (0 < i && i < s.length() - 1) {
				return s.substring(i + 1).toLowerCase();
			}
			return null;
		}

		public boolean accept(File f) {
			// Directories always pass so the user can still browse into folders.
			return f.isDirectory() ? true : "png".equals(getExtension(f));
		}

		public String getDescription() {
			return "Portable Network Graphics Format (*.png)";
		}
	}

	class JPGFileFilter extends FileFilter {
		private String getExtension(File f) {
			String s = f.getName();
			int i = s.lastIndexOf('.');
			if (0 < i && i < s.length() - 1) {
				return s.substring(i + 1).toLowerCase();
			}
			return null;
		}

		public boolean accept(File f) {
			return f.isDirectory() ? true :
						 "jpg".equals(getExtension(f)) ||
						 "jpeg".equals(getExtension(f));
		}

		public String getDescription() {
			return "JPEG File Interchange Format (*.jpg, *.jpeg)";
		}
	}

	class GIFFileFilter extends FileFilter {
		private String getExtension(File f) {
			String s = f.getName();
			int i = s.lastIndexOf('.');
			if (0 < i && i < s.length() - 1) {
				return s.substring(i + 1).toLowerCase();
			}
			return null;
		}

		public boolean accept(File f) {
			return f.isDirectory() ? true :
						 "gif".equals(getExtension(f));
		}

		public String getDescription() {
			return "Graphics Interchange Format (*.gif)";
		}
	}
}
