/*
 * Opens in the working directory with a filter showing only .dsx files and directories.
 */
package com.lorvetro.compatibility.dsx;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File chooser for configuration export files (.dsx).
 */
public class DSXFileChooser extends JFileChooser
{
	public DSXFileChooser()
	{
		setFileFilter(new FileNameExtensionFilter("Configuration export files (*.dsx)", "dsx"));
		setCurrentDirectory(new File(System.getProperty("user.dir")));
	}
}
