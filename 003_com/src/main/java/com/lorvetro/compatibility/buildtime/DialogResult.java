package com.lorvetro.compatibility.buildtime;

/**
 * These constants represent the return results from a dialog.
 */
public interface DialogResult {
  int OK      = 0x00000000;  // for Yes
	int CANCEL  = 0x00000002;
	/**
	 * YES has the same value as OK, so the two results can't be told apart.
	 */
	int YES     = OK;
	int NO      = 0x00000001;
  /**
   * YESALL is -1 and NOALL is -2.
   */
  int YESALL  = 0xFFFFFFFF;  // for YesAll
  int NOALL   = 0xFFFFFFFE;  // for NoAll
}
