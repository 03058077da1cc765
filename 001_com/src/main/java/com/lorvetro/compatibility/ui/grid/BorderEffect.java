package com.lorvetro.compatibility.ui.grid;

/*==========================================================================================************
**
**  CLASS:	BorderEffect
**
**  PURPOSE:	This class is provided to validate legal constants defined in this class.  It should
**				not be instantiated, but only allow access to the constants by other classes.
**
==============================================================================================================*/
public class BorderEffect
{
	/*==========================================================================================************
	**	Declaration
	*===========================================================================================================*/

	public static final int NONE = -1;
	public static final int RAISED = 0;
	public static final int NORMAL = 1;
	public static final int INSET = 2;

  public static boolean valid(int effect)
  {
    // Accepts exactly NONE through INSET, that is -1 to 2; any constant added outside that range
    // must also widen this check.
    if(effect < -1 || effect > 2)
      return false;
    else
      return true;
  }

}
