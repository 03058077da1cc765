/*
 * Anchor sides are bit flags, TOP=1, BOTTOM=2, LEFT=4 and RIGHT=8, and the other constants are
 * their OR combinations, for example TOPLEFT = 1|4 = 5.
 */
package com.lorvetro.shopflow.swing;

public class ControlAnchor
{
   public static final int TOP = 1;
   public static final int BOTTOM = 2;
   public static final int LEFT = 4;
   public static final int RIGHT = 8;
   public static final int ALL = 15; 
   public static final int BOTTOMLEFT = 6;
   public static final int BOTTOMLEFTRIGHT = 14;
   public static final int BOTTOMRIGHT = 10;
   public static final int LEFTRIGHT = 12;
   public static final int NONE = 0;
   public static final int TOPBOTTOM = 3;
   public static final int TOPBOTTOMLEFT = 7;
   public static final int TOPBOTTOMRIGHT = 11;
   public static final int TOPLEFT = 5;
   public static final int TOPLEFTRIGHT = 13;
   public static final int TOPRIGHT = 9;
   
   /**
    * Accepts NONE and any combination of two or more sides. A single side such as TOP (1), or any
    * value above 15, throws IllegalArgumentException.
    */
   public static void checkValid( int value )
   {
	   if ( value == ALL ||
			   value == BOTTOMLEFT ||
			   value == BOTTOMLEFTRIGHT ||
			   value == BOTTOMRIGHT ||
			   value == LEFTRIGHT ||
			   value == NONE ||
			   value == TOPBOTTOM ||
			   value == TOPBOTTOMLEFT ||
			   value == TOPBOTTOMRIGHT ||
			   value == TOPLEFT ||
			   value == TOPLEFTRIGHT ||
			   value == TOPRIGHT )
	   {
		   return;
	   }
	   
	   throw new IllegalArgumentException( "Invalid ControlAnchor value" );
   }
   
}
