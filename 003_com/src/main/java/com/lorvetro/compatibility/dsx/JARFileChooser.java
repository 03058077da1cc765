package com.lorvetro.compatibility.dsx;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File chooser for Java archives (.jar), as loaded into add-ons and libraries.
 */
public class JARFileChooser extends JFileChooser
{
	public JARFileChooser()
	{
		// The filter matches .jar in any letter case. The chooser opens in the JVM working
		// directory.
		setFileFilter(new FileNameExtensionFilter("Java archives (*.jar)", "jar"));
		setCurrentDirectory(new File(System.getProperty("user.dir")));
	}
}
