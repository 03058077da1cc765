package com.lorvetro.compatibility.buildtime;

import java.awt.Insets;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A flat tool bar button of the builder's editors. Icon paths are resolved next to this package,
 * like IconFactory's ("images/btnClose.gif"); a class gets the item icon IconFactory holds for it.
 */
public class ToolBarButton extends JButton
{
	private static final Insets MARGIN = new Insets(1, 1, 1, 1);

	/** A button showing only the icon at iconPath. */
	public ToolBarButton(String iconPath)
	{
		super(loadIcon(iconPath));
		init();
	}

	/** A button showing text and the icon at iconPath; the text is the tool tip as well. */
	public ToolBarButton(String text, String iconPath)
	{
		super(text, loadIcon(iconPath));
		setToolTipText(text);
		init();
	}

	/** A button showing the item icon of the class, e.g. for "new BomItem". */
	public ToolBarButton(Class clazz)
	{
		super(IconFactory.getDefaultImage(clazz));
		init();
	}

	private void init()
	{
		// Not focusable, so a click leaves keyboard focus in the editor.
		setMargin(MARGIN);
		setFocusable(false);
		setRequestFocusEnabled(false);
	}

	/**
	 * Returns the icon at path relative to this package, or null when the file is missing, so the
	 * button still shows its text.
	 */
	private static Icon loadIcon(String path)
	{
		// A relative path resolves against this class's package; a leading slash resolves from the
		// classpath root.
		URL url = ToolBarButton.class.getResource(path);
		return url == null ? null : new ImageIcon(url);
	}
}
