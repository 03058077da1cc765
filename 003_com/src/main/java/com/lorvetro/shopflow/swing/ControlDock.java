package com.lorvetro.shopflow.swing;

/**
 * The edge of its container a control is docked to. A docked control spans that edge; FILL takes
 * the space the other docked controls leave.
 */
public class ControlDock
{
   public static final int NONE = 0;
   public static final int TOP = 1;
   public static final int BOTTOM = 2;
   public static final int LEFT = 3;
   public static final int RIGHT = 4;
   public static final int FILL = 5;

   /**
    * Accepts NONE, TOP, BOTTOM, LEFT, RIGHT and FILL; any other value throws.
    */
   public static void checkValid( int value )
   {
	   // The check relies on the six values running without gaps from 0 to 5; for example, 6
	   // throws.
	   if ( value >= NONE && value <= FILL )
	   {
		   return;
	   }

	   throw new IllegalArgumentException( "Invalid ControlDock value" );
   }
}
