/*
 * Holds, as compile-time constants, the text, key and icon settings for the editor commands, one
 * command per block: a command string, a menu name, a short and a long description, an int
 * mnemonic and, from View Properties onward, a relative icon path. Action classes such as
 * AddAction implement this interface so the names resolve without qualification. They copy the
 * values into their Action properties, and the command string then travels in the ActionEvent they
 * forward to the action manager. Every field is implicitly public, static and final, so the
 * strings are inlined into the classes that use them, and a change here needs those classes
 * recompiled.
 */
package com.lorvetro.compatibility.formdesigner.action;

import com.lorvetro.shopflow.swing.action.ActionConstants;

/**
 * A <code>CfcEditorActionConstants</code> interface enumerates the constants regarding the handling of activity
 * by the action manager: command keys, names, descriptions, mnemonics and icons of the editor actions.
 */
public interface CfcEditorActionConstants extends ActionConstants {

    /** The strings that indicate the item action that is to be executed. */
    static final String ACT_PROPERTY_ADD = "add-command",
                        ACT_PROPERTY_SELECT = "selected-command",
                        ACT_PROPERTY_TOOLBOX = "toolbox-command";							

	/**
	 * The Design, Save As, Import and Export groups declare no icon path; the groups from View
	 * Properties onward add a CMD_SMALL_ICON_ string.
	 */
	static final String CMD_ACTION_DESIGN = "design-command",
						CMD_NAME_DESIGN = "Design Mode",
						CMD_SHORT_DESCRIPTION_DESIGN = "Design Mode",
						CMD_LONG_DESCRIPTION_DESIGN = "Toggles design or preview mode";
	/**
	 * Mnemonics are stored as plain ints, so a class using one has to box it before putting it
	 * under Action.MNEMONIC_KEY, as AddAction does with new Integer. Values are not unique across
	 * groups: 68 here is also Delete's mnemonic.
	 */
	static final int CMD_MNEMONIC_DESIGN = 68;

	/**
	 * The name and short description hold the same text, but Swing buttons take their label from
	 * NAME and their tooltip from SHORT_DESCRIPTION, so keeping both lets either be changed alone.
	 */
	static final String CMD_ACTION_SAVEAS = "save-as-command",
						CMD_NAME_SAVEAS = "Save As",
						CMD_SHORT_DESCRIPTION_SAVEAS = "Save As",
						CMD_LONG_DESCRIPTION_SAVEAS = "Saves the current design as another design";
	static final int CMD_MNEMONIC_SAVEAS = 65;

   	/**
   	 * Import and Export form a pair whose long descriptions name a file as the source or target of
   	 * a form.
   	 */
   	static final String CMD_ACTION_IMPORT = "import-command",
						CMD_NAME_IMPORT = "Import",
						CMD_SHORT_DESCRIPTION_IMPORT = "Import",
						CMD_LONG_DESCRIPTION_IMPORT = "Imports a form from a file";
	static final int CMD_MNEMONIC_IMPORT = 73;

	static final String CMD_ACTION_EXPORT = "export-command",
						CMD_NAME_EXPORT = "Export",
						CMD_SHORT_DESCRIPTION_EXPORT = "Export",
						CMD_LONG_DESCRIPTION_EXPORT = "Exports a form to a file";
	static final int CMD_MNEMONIC_EXPORT = 69;

	static final String CMD_ACTION_PROP = "view-property-command",
						CMD_NAME_PROP = "View Properties",
						CMD_SHORT_DESCRIPTION_PROP = "View Properties",
						CMD_LONG_DESCRIPTION_PROP = "Toggles the display of the property pane";
	static final int CMD_MNEMONIC_PROP = 80;
	/**
	 * Icon paths are relative, with a folder prefix such as general/, mes/, navigation/ or
	 * development/. AddAction passes a path of this kind to its manager's getIcon, which does the
	 * lookup.
	 */
	static final String CMD_SMALL_ICON_PROP = "general/Properties16.gif";
	
	/**
	 * Delete reuses mnemonic 68 from Design Mode.
	 */
	static final String CMD_ACTION_DELETE = "delete-command",
						CMD_NAME_DELETE = "Delete",
						CMD_SHORT_DESCRIPTION_DELETE = "Delete",
						CMD_LONG_DESCRIPTION_DELETE = "Deletes the current editor contents";
	static final int CMD_MNEMONIC_DELETE = 68;
	static final String CMD_SMALL_ICON_DELETE = "general/Delete16.gif";
		

	/**
	 * Compare Forms, Close and Customizer all use mnemonic 67.
	 */
	static final String CMD_ACTION_COMPARE_FORMS = "compare-forms-command",
						CMD_NAME_COMPARE_FORMS = "Compare Forms",
						CMD_SHORT_DESCRIPTION_COMPARE_FORMS = "Compare Forms",
						CMD_LONG_DESCRIPTION_COMPARE_FORMS = "Compare forms.";
	static final int	CMD_MNEMONIC_COMPARE_FORMS = 67;
	static final String CMD_SMALL_ICON_COMPARE_FORMS = "general/History16.gif";

	/**
	 * Close takes its icon from mes/ while Find and Fast Find below take theirs from general/, so
	 * the prefix follows the image folder, not the command group.
	 */
	static final String CMD_ACTION_CLOSE = "close-command",
						CMD_NAME_CLOSE = "Close",
						CMD_SHORT_DESCRIPTION_CLOSE = "Close",
						CMD_LONG_DESCRIPTION_CLOSE = "Close the current editor";
	static final int CMD_MNEMONIC_CLOSE = 67;
	static final String CMD_SMALL_ICON_CLOSE = "mes/CloseCurrentEditor.gif";

	/**
	 * Search and replace share one command string here, while Find Again, Previous Match and Next
	 * Match each get their own, so each of those can be bound to a separate action.
	 */
	static final String CMD_ACTION_FIND = "find-command",
						CMD_NAME_FIND = "Search and Replace",
						CMD_SHORT_DESCRIPTION_FIND = "Search and Replace",
						CMD_LONG_DESCRIPTION_FIND = "Performs a text search and replace in forms and subroutines";
	static final int CMD_MNEMONIC_FIND = 70;
	static final String CMD_SMALL_ICON_FIND = "general/Replace16.gif";

	static final String CMD_ACTION_FAST_FIND = "fast-find-command",
						CMD_NAME_FAST_FIND = "Fast Find",
						CMD_SHORT_DESCRIPTION_FAST_FIND = "Fast Find",
						CMD_LONG_DESCRIPTION_FAST_FIND = "Looks for text without opening editors";
	static final int CMD_MNEMONIC_FAST_FIND = 83;
	static final String CMD_SMALL_ICON_FAST_FIND = "general/Find16.gif";
		
	static final String CMD_ACTION_FIND_AGAIN = "find-again-command",
						CMD_NAME_FIND_AGAIN = "Find Again",
						CMD_SHORT_DESCRIPTION_FIND_AGAIN = "Find Again",
						CMD_LONG_DESCRIPTION_FIND_AGAIN = "Continues a text search";
	static final int CMD_MNEMONIC_FIND_AGAIN = 71;
	static final String CMD_SMALL_ICON_FIND_AGAIN = "mes/RepeatLastFind.gif";

	/**
	 * The debugger commands from Run through Step Up use consecutive mnemonics 114 to 120 in
	 * declaration order: Run 114, Continue 115, Break 116, Stop 117, Step Into 118, Step Over 119,
	 * Step Up 120.
	 */
	static final String CMD_ACTION_RUN = "run-command",
						CMD_NAME_RUN = "Run",
						CMD_SHORT_DESCRIPTION_RUN = "Debug Run",
						CMD_LONG_DESCRIPTION_RUN = "Run the current form or event sheet.";
	static final int CMD_MNEMONIC_RUN = 114;
	static final String CMD_SMALL_ICON_RUN = "mes/RunCurrentForm.gif";
	
	static final String CMD_ACTION_CONTINUE = "continue-command",
						CMD_NAME_CONTINUE = "Continue",
						CMD_SHORT_DESCRIPTION_CONTINUE = "Continue",
						CMD_LONG_DESCRIPTION_CONTINUE = "Continue running the current form.";
	static final int CMD_MNEMONIC_CONTINUE = 115;
	static final String CMD_SMALL_ICON_CONTINUE = "mes/ContinueExecution.gif";
	
	static final String CMD_ACTION_BREAK = "break-command",
						CMD_NAME_BREAK = "Break",
						CMD_SHORT_DESCRIPTION_BREAK = "Break",
						CMD_LONG_DESCRIPTION_BREAK = "Break execution at the next statement.";
	static final int CMD_MNEMONIC_BREAK = 116;
	static final String CMD_SMALL_ICON_BREAK = "mes/PauseExecution.gif";

	static final String CMD_ACTION_STOP = "stop-command",
						CMD_NAME_STOP = "Stop",
						CMD_SHORT_DESCRIPTION_STOP = "Stop",
						CMD_LONG_DESCRIPTION_STOP = "Stop running the current form.";
	static final int CMD_MNEMONIC_STOP = 117;
	static final String CMD_SMALL_ICON_STOP = "mes/StopExecution.gif";

	static final String CMD_ACTION_STEP_INTO = "step-into-command",
						CMD_NAME_STEP_INTO = "Step Into",
						CMD_SHORT_DESCRIPTION_STEP_INTO = "Step Into",
						CMD_LONG_DESCRIPTION_STEP_INTO = "Step into the next statement.";
	static final int CMD_MNEMONIC_STEP_INTO = 118;
	static final String CMD_SMALL_ICON_STEP_INTO = "mes/StepIntoDebugger.gif";

	static final String CMD_ACTION_STEP_OVER = "step-over-command",
						CMD_NAME_STEP_OVER = "Step Over",
						CMD_SHORT_DESCRIPTION_STEP_OVER = "Step Over",
						CMD_LONG_DESCRIPTION_STEP_OVER = "Step over the next statement.";
	static final int CMD_MNEMONIC_STEP_OVER = 119;
	static final String CMD_SMALL_ICON_STEP_OVER = "mes/StepOverDebugger.gif";

	static final String CMD_ACTION_STEP_UP = "step-up-command",
						CMD_NAME_STEP_UP = "Step Up",
						CMD_SHORT_DESCRIPTION_STEP_UP = "Step Up",
						CMD_LONG_DESCRIPTION_STEP_UP = "Step up from the current execution level.";
	static final int CMD_MNEMONIC_STEP_UP = 120;
	static final String CMD_SMALL_ICON_STEP_UP = "mes/StepOutDebugger.gif";

	/**
	 * Clear all Breakpoints sits with the debugger commands but uses 75, outside their 114 to 120
	 * run.
	 */
	static final String CMD_ACTION_CLEAR_BREAKPOINTS = "clear-breakpoints-command",
						CMD_NAME_CLEAR_BREAKPOINTS = "Clear all Breakpoints",
						CMD_SHORT_DESCRIPTION_CLEAR_BREAKPOINTS = "Clear all Breakpoints",
						CMD_LONG_DESCRIPTION_CLEAR_BREAKPOINTS = "Clear all breakpoints.";
	static final int CMD_MNEMONIC_CLEAR_BREAKPOINTS = 75;
	static final String CMD_SMALL_ICON_CLEAR_BREAKPOINTS = "mes/Clear.gif";

	/**
	 * These values repeat the literals that AddAction puts into its Action properties in its
	 * constructor. CMD_ACTION_ADD also equals ACT_PROPERTY_ADD above, both add-command, so
	 * changing one copy without the others makes the forwarded command string and these constants
	 * disagree.
	 */
	static final String CMD_ACTION_ADD = "add-command",
						CMD_NAME_ADD = "Add to design",
						CMD_SHORT_DESCRIPTION_ADD = "Add Component",
						CMD_LONG_DESCRIPTION_ADD = "Adds the component from toolbox to the selected component";
	/**
	 * Same value as CMD_MNEMONIC_SAVEAS; AddAction sets KeyEvent.VK_A instead, which also has the
	 * value 65 in that class.
	 */
	static final int CMD_MNEMONIC_ADD = 65;
	/**
	 * The same path that AddAction hands to manager.getIcon for its SMALL_ICON.
	 */
	static final String CMD_SMALL_ICON_ADD = "mes/AddSelectedToolbox.gif";
	
	/**
	 * This command string is view-toolbox-command, which differs from ACT_PROPERTY_TOOLBOX,
	 * toolbox-command, at the top, so code that compares against one will not match the other.
	 * Mnemonic 84 is also Align Top's.
	 */
	static final String CMD_ACTION_TOOLBOX = "view-toolbox-command",
						CMD_NAME_TOOLBOX = "View Toolbox",
						CMD_SHORT_DESCRIPTION_TOOLBOX = "Toggle Toolbox",
						CMD_LONG_DESCRIPTION_TOOLBOX = "Toggles the display of the toolbox";
	static final int	CMD_MNEMONIC_TOOLBOX = 84;
	static final String CMD_SMALL_ICON_TOOLBOX = "mes/DisplayToolbox.gif";

	/**
	 * The six alignment groups share the format-align- prefix with the edge or axis inserted, as
	 * in format-align-left-command, and all of their icons sit under mes/.
	 */
	static final String CMD_ACTION_ALIGN_LEFT = "format-align-left-command",
						CMD_NAME_ALIGN_LEFT = "Align Left",
						CMD_SHORT_DESCRIPTION_ALIGN_LEFT = "Align Left",
						CMD_LONG_DESCRIPTION_ALIGN_LEFT = "Aligns the left edge of components";
	static final int CMD_MNEMONIC_ALIGN_LEFT = 76;
	static final String CMD_SMALL_ICON_ALIGN_LEFT = "mes/AlignControlsLeft.gif";

	static final String CMD_ACTION_ALIGN_CENTER = "format-align-center-command",
						CMD_NAME_ALIGN_CENTER = "Align Center",
						CMD_SHORT_DESCRIPTION_ALIGN_CENTER = "Align Center",
						CMD_LONG_DESCRIPTION_ALIGN_CENTER = "Aligns the centers of components";
	static final int CMD_MNEMONIC_ALIGN_CENTER = 69;
	static final String CMD_SMALL_ICON_ALIGN_CENTER = "mes/AlignControlsCenter.gif";
	
	static final String CMD_ACTION_ALIGN_RIGHT = "format-align-right-command",
						CMD_NAME_ALIGN_RIGHT = "Align Right",
						CMD_SHORT_DESCRIPTION_ALIGN_RIGHT = "Align Right",
						CMD_LONG_DESCRIPTION_ALIGN_RIGHT = "Aligns the right edge of components";
	static final int CMD_MNEMONIC_ALIGN_RIGHT = 82;
	static final String CMD_SMALL_ICON_ALIGN_RIGHT = "mes/AlignControlsRight.gif";

	static final String CMD_ACTION_ALIGN_TOP = "format-align-top-command",
						CMD_NAME_ALIGN_TOP = "Align Top",
						CMD_SHORT_DESCRIPTION_ALIGN_TOP = "Align Top",
						CMD_LONG_DESCRIPTION_ALIGN_TOP = "Aligns the top edge of components";
	static final int CMD_MNEMONIC_ALIGN_TOP = 84;
	static final String CMD_SMALL_ICON_ALIGN_TOP = "mes/AlignControlsTop.gif";

	static final String CMD_ACTION_ALIGN_MIDDLE = "format-align-middle-command",
						CMD_NAME_ALIGN_MIDDLE = "Align Middle",
						CMD_SHORT_DESCRIPTION_ALIGN_MIDDLE = "Align Middle",
						CMD_LONG_DESCRIPTION_ALIGN_MIDDLE = "Aligns the middles of components";
	static final int CMD_MNEMONIC_ALIGN_MIDDLE = 77;
	static final String CMD_SMALL_ICON_ALIGN_MIDDLE = "mes/AlignControlsMiddle.gif";
	
	static final String CMD_ACTION_ALIGN_BOTTOM = "format-align-bottom-command",
						CMD_NAME_ALIGN_BOTTOM = "Align Bottom",
						CMD_SHORT_DESCRIPTION_ALIGN_BOTTOM = "Align Bottom",
						CMD_LONG_DESCRIPTION_ALIGN_BOTTOM = "Aligns the bottom edge of components";
	static final int CMD_MNEMONIC_ALIGN_BOTTOM = 66;
	static final String CMD_SMALL_ICON_ALIGN_BOTTOM = "mes/AlignControlsBottom.gif";

	/**
	 * Width, Height and Both form the sizing set. Although Both's long description covers the
	 * other two together, it has its own command string and mnemonic.
	 */
	static final String CMD_ACTION_SIZE_WIDTH = "format-size-width-command",
						CMD_NAME_SIZE_WIDTH = "Size Width",
						CMD_SHORT_DESCRIPTION_SIZE_WIDTH = "Size Width",
						CMD_LONG_DESCRIPTION_SIZE_WIDTH = "Makes components the same width";
	static final int CMD_MNEMONIC_SIZE_WIDTH = 87;
	static final String CMD_SMALL_ICON_SIZE_WIDTH = "mes/MakeSelectedWidth.gif";	

	static final String CMD_ACTION_SIZE_HEIGHT = "format-size=height-command",
						CMD_NAME_SIZE_HEIGHT = "Size Height",
						CMD_SHORT_DESCRIPTION_SIZE_HEIGHT = "Size Height",
						CMD_LONG_DESCRIPTION_SIZE_HEIGHT = "Makes components the same height";
	static final int CMD_MNEMONIC_SIZE_HEIGHT = 72;
	static final String CMD_SMALL_ICON_SIZE_HEIGHT = "mes/MakeSelectedHeight.gif";	

	static final String CMD_ACTION_SIZE_BOTH = "format-size-both-command",
						CMD_NAME_SIZE_BOTH = "Size Both",
						CMD_SHORT_DESCRIPTION_SIZE_BOTH = "Size Both",
						CMD_LONG_DESCRIPTION_SIZE_BOTH = "Makes components the same height and width";
	static final int CMD_MNEMONIC_SIZE_BOTH = 79;
	static final String CMD_SMALL_ICON_SIZE_BOTH = "mes/MakeSelectedSameSize.gif";	

	/**
	 * The centering command strings use a format-center- prefix rather than format-align-, and
	 * their mnemonics are 90 and 86.
	 */
	static final String CMD_ACTION_CENTER_HORIZONTALLY = "format-center-horizontally-command",
						CMD_NAME_CENTER_HORIZONTALLY = "Center Horizontally",
						CMD_SHORT_DESCRIPTION_CENTER_HORIZONTALLY = "Center Horizontally",
						CMD_LONG_DESCRIPTION_CENTER_HORIZONTALLY = "Centers the component horizontally in its parent";
	static final int CMD_MNEMONIC_CENTER_HORIZONTALLY = 90;
	static final String CMD_SMALL_ICON_CENTER_HORIZONTALLY = "mes/AlignSelectedControlsHorizontally.gif";	

	static final String CMD_ACTION_CENTER_VERTICALLY = "format-center-vertically-command",
						CMD_NAME_CENTER_VERTICALLY = "Center Vertically",
						CMD_SHORT_DESCRIPTION_CENTER_VERTICALLY = "Center Vertically",
						CMD_LONG_DESCRIPTION_CENTER_VERTICALLY = "Centers the component vertically in its parent";
	static final int CMD_MNEMONIC_CENTER_VERTICALLY = 86;
	static final String CMD_SMALL_ICON_CENTER_VERTICALLY = "mes/AlignSelectedControlsVertically.gif";	

	/**
	 * By their long descriptions, Up and Down move a component to a lower or higher index in its
	 * container. Up's mnemonic 117 is also CMD_MNEMONIC_STOP, and Down uses 100.
	 */
	static final String CMD_ACTION_COMPONENT_UP = "component-up-command",
						CMD_NAME_COMPONENT_UP = "Move Component Up",
						CMD_SHORT_DESCRIPTION_COMPONENT_UP = "Move Component Up",
						CMD_LONG_DESCRIPTION_COMPONENT_UP = "Move the component to a lower index in the container";
	static final int CMD_MNEMONIC_COMPONENT_UP = 117;
	static final String CMD_SMALL_ICON_COMPONENT_UP = "mes/MoveUp.gif";	

	static final String CMD_ACTION_COMPONENT_DOWN = "component-down-command",
						CMD_NAME_COMPONENT_DOWN = "Move Component Down",
						CMD_SHORT_DESCRIPTION_COMPONENT_DOWN = "Move Component Down",
						CMD_LONG_DESCRIPTION_COMPONENT_DOWN = "Move the component to a higher index in the container";
	static final int CMD_MNEMONIC_COMPONENT_DOWN = 100;
	static final String CMD_SMALL_ICON_COMPONENT_DOWN = "mes/MoveDown.gif";	
	
	/**
	 * Unlike most groups, whose names are short titles, this name reads as a phrase. Swing menu
	 * items and buttons built from an Action show NAME as their text.
	 */
	static final String CMD_ACTION_CUST = "customizer-command",
						CMD_NAME_CUST = "Shows the Customizer",
						CMD_SHORT_DESCRIPTION_CUST = "Customizer for the selected object",
						CMD_LONG_DESCRIPTION_CUST = "Displays the customizer for the selected object in a dialog";
   static final int CMD_MNEMONIC_CUST = 67;
	static final String CMD_SMALL_ICON_CUST = "mes/DisplayCustomizer.gif";

  	/**
  	 * Previous and next match take their icons from navigation/ and use mnemonics 80 and 78; 80 is
  	 * also View Properties' mnemonic.
  	 */
  	static final String CMD_ACTION_PREVIOUS_FIND = "previous-find-command",
						CMD_NAME_PREVIOUS_FIND = "Show Previous Match",
						CMD_SHORT_DESCRIPTION_PREVIOUS_FIND = "Show Previous Match",
						CMD_LONG_DESCRIPTION_PREVIOUS_FIND = "Go to the previous match";						
	static final int CMD_MNEMONIC_PREVIOUS_FIND = 80;
	static final String CMD_SMALL_ICON_PREVIOUS_FIND = "navigation/Up16.gif";

  	static final String CMD_ACTION_NEXT_FIND = "next-find-command",
						CMD_NAME_NEXT_FIND = "Show Next Match",
						CMD_SHORT_DESCRIPTION_NEXT_FIND = "Show Next Match",
						CMD_LONG_DESCRIPTION_NEXT_FIND = "Go to the next match";						
	static final int CMD_MNEMONIC_NEXT_FIND = 78;
	static final String CMD_SMALL_ICON_NEXT_FIND = "navigation/Down16.gif";
		
	/**
	 * Run in Browser uses 113, just below Run's 114, and takes its icon from development/.
	 */
	static final String CMD_ACTION_RUN_BROWSER = "run-browser-command",
						CMD_NAME_RUN_BROWSER = "Run in Browser",
						CMD_SHORT_DESCRIPTION_RUN_BROWSER = "Run in Broswer",
						CMD_LONG_DESCRIPTION_RUN_BROWSER = "Run the current form in the browser.";						
	static final int CMD_MNEMONIC_RUN_BROWSER = 113;
	static final String CMD_SMALL_ICON_RUN_BROWSER = "development/WebComponent16.gif";
	
	/**
	 * Check Browser Compatibility uses 123, the largest mnemonic declared here.
	 */
	static final String CMD_ACTION_CHECK_BROWSER = "check-browser-command",
						CMD_NAME_CHECK_BROWSER = "Check Browser Compatibility",
						CMD_SHORT_DESCRIPTION_CHECK_BROWSER = "Check Browser Compatibility",
						CMD_LONG_DESCRIPTION_CHECK_BROWSER = "Check forms and subroutines for browser client compatibility.";						
	static final int CMD_MNEMONIC_CHECK_BROWSER = 123;
	static final String CMD_SMALL_ICON_CHECK_BROWSER = "mes/BrowserValidate.gif";
		
}
