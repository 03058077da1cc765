/*
 * Shows an undecorated window centered on the screen, holding an image with the product version
 * drawn over it. The constructor loads the named image from the class's images resource folder,
 * waits until it has loaded, then sizes and shows the window so paint has the image to draw.
 */
package com.lorvetro.compatibility.controls;

import com.lorvetro.core.VersionInformation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.font.TextLayout;

public class SplashScreen extends Window
{
	private Image m_image = null;
		
	public SplashScreen(Frame owner, String fname)
	{
		super(owner);
		m_image = load(fname);
		display();
	}
	
	private Image load(String fname)
	{
		MediaTracker tracker = new MediaTracker(this); 
		final Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/" + fname));
		
	 	tracker.addImage(image,1);
	 	
		try
		{
		   // Waits for loading so the image's width and height are known; if interrupted, the
		   // image is returned without waiting further.
		   tracker.waitForID(1);
		}
		catch (InterruptedException e) {}
		
		return image;
	}
	
	private void display()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Adds 2 pixels per side for the 3D border drawn in paint, which places the image at
		// (2,2).
		final int width = m_image.getWidth(null) + 4;
		final int height = m_image.getHeight(null) + 4;
		
		// Centers the window; e.g. a 400-pixel image gives width 404, and on a 1280-pixel screen x
		// = (1280 - 404) / 2 = 438.
		final int x = (screenSize.width - width) >> 1;
		final int y = (screenSize.height - height) >> 1;
		
		setBounds(x, y, width, height);
		
		show();
	}
	
	private int getStringWidth(Graphics2D g, String text)
	{
	  TextLayout layout = new TextLayout(text, g.getFont(), g.getFontRenderContext());
	  return (int) layout.getBounds().getWidth();
	}
	
	public void paint(Graphics g)
	{
		Font f = g.getFont();
		Color c = g.getColor();
		
		g.setColor(getBackground());
		g.draw3DRect(0,0,getWidth(), getHeight(), false);
		g.drawImage(m_image,2,2,m_image.getWidth(null), m_image.getHeight(null), null);
		g.setColor(c);
		g.setFont(new Font(f.getFamily(), Font.PLAIN, 12));
		// Right-aligns the version text so it ends 22 pixels from the right edge, on a fixed
		// baseline at y = 295.
		g.drawString("Version " + VersionInformation.VERSION, getWidth() - getStringWidth((Graphics2D)g, "Version " + VersionInformation.VERSION) - 22,  295 );
		g.setFont(f);
	}
}
