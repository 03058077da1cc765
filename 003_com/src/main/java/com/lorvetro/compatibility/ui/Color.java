/*
 * Subclass of java.awt.Color that adds a fixed palette of named colors as static constants built
 * from RGB triples; both constructors just pass their arguments to the AWT superclass, so
 * instances behave like any AWT color.
 */
package com.lorvetro.compatibility.ui;

public class Color extends java.awt.Color {
	
	/**
	 * The one-argument AWT constructor treats the value as opaque RGB and ignores bits 24 to 31,
	 * so for example 0x80FF0000 gives a fully opaque color equal to RED.
	 */
	public Color( int ARGB ) {
		super( ARGB );
	}
	
	public Color( int r, int g,
			int b ) {
		super( r, g, b );
	}

	/**
	 * These fields hide the same-named java.awt.Color constants, so inside this package
	 * Color.BLACK has this subclass's type; several constants share one RGB value, and such
	 * instances are equal under equals but are distinct objects.
	 */
	public static final Color AQUA = new Color(0,0x80,0x80);
	public static final Color BLACK = new Color(0,0,0);
	public static final Color BROWN = new Color(0x80,0x80,0x40);
	public static final Color BLUE = new Color(0,0,0xff);
	public static final Color CYAN = new Color(0,0xff,0xff);
	public static final Color DARKGRAY = new Color(0x40,0x40,0x40);
	public static final Color GRAY = new Color(0x80,0x80,0x80);
	public static final Color GREEN = new Color(0,0xff,0);
	public static final Color LIGHTGRAY = new Color(0xc0,0xc0,0xc0);
	public static final Color MAGENTA = new Color(0xff,0,0xff);
	public static final Color ORANGE = new Color(0xff,0x80,0);
	public static final Color PURPLE = new Color(0x80,0,0x80);
	public static final Color RED = new Color(0xff,0,0);
	public static final Color WHITE = new Color(0xff,0xff,0xff);
	public static final Color YELLOW = new Color(0xff,0xff,0);
	/**
	 * The system-style names below are fixed values set once at class load, not read from the
	 * desktop, so they don't follow the user's theme.
	 */
	public static final Color ACTIVEBORDER = new Color(0xd4,0xd0,0xc8);
	public static final Color ACTIVECAPTION = new Color(0x0a,0x24,0x6a);
	public static final Color ACTIVECAPTIONTEXT = new Color(0xff,0xff,0xff);
	public static final Color APPWORKSPACE = new Color(0x80,0x80,0x80);
	public static final Color CONTROL = new Color(0xd4,0xd0,0xc8);
	public static final Color CONTROLDARK = new Color(0x80,0x80,0x80);
	public static final Color CONTROLDARKDARK = new Color(0x40,0x40,0x40);
	public static final Color CONTROLLIGHT = new Color(0xd4,0xd0,0xc8);
	public static final Color CONTROLLIGHTLIGHT = new Color(0xff,0xff,0xff);
	public static final Color CONTROLTEXT = new Color(0,0,0);
	public static final Color DESKTOP = new Color(0,0x80,0x80);
	public static final Color GRAYTEXT = new Color(0x80,0x80,0x80);
	public static final Color HIGHLIGHT = new Color(0x0a,0x24,0x6a);
	public static final Color HIGHLIGHTTEXT = new Color(0xff,0xff,0xff);
	public static final Color INACTIVEBORDER = new Color(0xd4,0xd0,0xc8);
	public static final Color INACTIVECAPTION = new Color(0x80,0x80,0x80);
	public static final Color INACTIVECAPTIONTEXT = new Color(0xd4,0xd0,0xc8);
	public static final Color MENU = new Color(0xd4,0xd0,0xc8);
	public static final Color MENUTEXT = new Color(0,0,0);
	public static final Color HOTTRACK = new Color(0x0a,0x24,0x6a);
	public static final Color INFO = new Color(255,255,225);
	public static final Color INFOTEXT = new Color(0,0,0);
	public static final Color SCROLLBAR = new Color(0xd4,0xd0,0xc8);
	public static final Color WINDOW = new Color(255,255,255);
	public static final Color WINDOWFRAME = new Color(0,0,0);
	public static final Color WINDOWTEXT = new Color(0,0,0);
}
