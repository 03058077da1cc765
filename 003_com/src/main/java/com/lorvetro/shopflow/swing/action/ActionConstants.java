/*
 * Shared constants for menu and toolbar actions. Each command has a group made of an
 * action-command string, a display name, a small-icon path, short and long description texts and a
 * mnemonic. AbstractItemAction implements this interface, so it and its subclasses use the
 * constants without qualification. All fields are implicitly public, static and final.
 */
package com.lorvetro.shopflow.swing.action;

import java.awt.Dimension;

/**
 * Defines common constants for action declarations
 */
public interface ActionConstants { 

/**
 * Width 5 and height 20, the size named for toolbar separators.
 */
Dimension TOOLBAR_SEPARATOR = new Dimension(5, 20);

/**
 * Names for action properties, a separate set of keys from the CMD_ACTION_ command strings below.
 */
String ACT_PROPERTY_MESSAGE   = "message-command";
String ACT_PROPERTY_BEGIN_CMD = "begin-command";
String ACT_PROPERTY_END_CMD   = "end-command";


//*** Standard Icons ***

// Default image paths...
String IMAGE_DIR            = "/toolbarButtonGraphics/";

//***  Exit command...

String CMD_ACTION_EXIT = "exit-command";

/**
 * Caption for the exit command, kept apart from its CMD_ACTION_ identifier string just above.
 */
String CMD_NAME_EXIT = "Exit";

/**
 * Empty, as are the help index and help search icon paths, unlike the groups from New on, which
 * each name a GIF file.
 */
String CMD_SMALL_ICON_EXIT = "";

String CMD_SHORT_DESCRIPTION_EXIT = "Exits the Application";

String CMD_LONG_DESCRIPTION_EXIT  = "Exits the Application";

/**
 * The char literal widens to its code, 'X' being 88, which equals KeyEvent.VK_X, since letter key
 * codes match uppercase ASCII.
 */
int CMD_MNEMONIC_EXIT = 'X';


//*** Help Index command...

String CMD_ACTION_HELPINDEX = "helpindex-command";

String CMD_NAME_HELPINDEX = "Index...";

String CMD_SMALL_ICON_HELPINDEX = "";

String CMD_SHORT_DESCRIPTION_HELPINDEX = "Help Index...";

String CMD_LONG_DESCRIPTION_HELPINDEX  = 
			"Invokes the online help index page...";

int CMD_MNEMONIC_HELPINDEX = 'I';


//*** Help Search command...

String CMD_ACTION_HELPSEARCH = "helpsearch-command";

String CMD_NAME_HELPSEARCH = "Help Search";

String CMD_SMALL_ICON_HELPSEARCH = "";

String CMD_SHORT_DESCRIPTION_HELPSEARCH = "Help Search...";

String CMD_LONG_DESCRIPTION_HELPSEARCH  = 
			"Invokes the online help search page...";

int CMD_MNEMONIC_HELPSEARCH = 'S';


//*** New command...

String CMD_ACTION_NEW = "new-command";

String CMD_NAME_NEW = "New";

/**
 * A relative path; the groups up to Help use general/ icons, and the edit and print groups below
 * use mes/ icons.
 */
String CMD_SMALL_ICON_NEW = "general/New16.gif";

String CMD_SHORT_DESCRIPTION_NEW = "Creates a new object";

String CMD_LONG_DESCRIPTION_NEW  = "Creates a new object";

int CMD_MNEMONIC_NEW = 'N';


//*** Save command...

String CMD_ACTION_SAVE = "save-command";

String CMD_NAME_SAVE = "Save";

String CMD_SMALL_ICON_SAVE = "general/Save16.gif";

String CMD_SHORT_DESCRIPTION_SAVE = 
			"Commit an object's changes to a permanent storage area";

String CMD_LONG_DESCRIPTION_SAVE  = 
			"Commit an object's changes to a permanent storage area";

/**
 * 'S' also serves help search and page setup, and 'X' serves both exit and cut, so any two of
 * these placed in one menu share a key.
 */
int CMD_MNEMONIC_SAVE = 'S';


//*** Open command...

String CMD_ACTION_OPEN = "open-command";

String CMD_NAME_OPEN = "Open";

String CMD_SMALL_ICON_OPEN = "general/Open16.gif";

String CMD_SHORT_DESCRIPTION_OPEN = "Open the specified object";

String CMD_LONG_DESCRIPTION_OPEN  = "Open the specified object";

int CMD_MNEMONIC_OPEN = 'O';


//*** About command...

String CMD_ACTION_ABOUT = "about-command";

String CMD_NAME_ABOUT = "About FormDesigner";

String CMD_SMALL_ICON_ABOUT = "general/About16.gif";

String CMD_SHORT_DESCRIPTION_ABOUT = "About...";

String CMD_LONG_DESCRIPTION_ABOUT  = 
			"Provide information regarding the application";

int CMD_MNEMONIC_ABOUT = 'A';


//*** Help command...

String CMD_ACTION_HELP = "help-command";

String CMD_NAME_HELP = "Help";

String CMD_SMALL_ICON_HELP = "general/Help16.gif";

String CMD_SHORT_DESCRIPTION_HELP = "Help...";

String CMD_LONG_DESCRIPTION_HELP  = 
			"Provide information which may aid the user.";
int CMD_MNEMONIC_HELP = 'H';

//*** Cut command...

String CMD_ACTION_CUT = "cut-command";

String CMD_NAME_CUT = "Cut";

/**
 * From Cut on, icons come from mes/ instead of general/, and each short description equals its
 * display name.
 */
String CMD_SMALL_ICON_CUT = "mes/Cut.gif";

String CMD_SHORT_DESCRIPTION_CUT = "Cut";

String CMD_LONG_DESCRIPTION_CUT  = 
			"Copy the selected item to the clipboard and then delete it.";
int CMD_MNEMONIC_CUT = 'X';

//*** Copy command...

String CMD_ACTION_COPY = "copy-command";

String CMD_NAME_COPY = "Copy";

String CMD_SMALL_ICON_COPY = "mes/Copy.gif";

String CMD_SHORT_DESCRIPTION_COPY = "Copy";

String CMD_LONG_DESCRIPTION_COPY  = 
			"Copy the selected item to the clipboard.";
int CMD_MNEMONIC_COPY = 'C';

//*** Paste command...

String CMD_ACTION_PASTE = "paste-command";

String CMD_NAME_PASTE = "Paste";

String CMD_SMALL_ICON_PASTE = "mes/Paste.gif";

String CMD_SHORT_DESCRIPTION_PASTE = "Paste";

String CMD_LONG_DESCRIPTION_PASTE  = 
			"Paste the contents of the clipboard into the current document.";
/**
 * 'V' is 86, matching KeyEvent.VK_V.
 */
int CMD_MNEMONIC_PASTE = 'V';

//*** Undo command...

String CMD_ACTION_UNDO = "undo-command";

String CMD_NAME_UNDO = "Undo";

String CMD_SMALL_ICON_UNDO = "mes/Undo.gif";

String CMD_SHORT_DESCRIPTION_UNDO = "Undo";

String CMD_LONG_DESCRIPTION_UNDO  = 
			"Undo the last change.";
/**
 * 'Z' is 90 and 'Y' further down is 89 as key codes, the usual letters for undo and redo
 * shortcuts.
 */
int CMD_MNEMONIC_UNDO = 'Z';

//*** Redo command...

String CMD_ACTION_REDO = "redo-command";

String CMD_NAME_REDO = "Redo";

String CMD_SMALL_ICON_REDO = "mes/Redo.gif";

String CMD_SHORT_DESCRIPTION_REDO = "Redo";

String CMD_LONG_DESCRIPTION_REDO  = 
			"Redo the last change.";
int CMD_MNEMONIC_REDO = 'Y';

//*** Print command...

String CMD_ACTION_PRINT = "print-command";

String CMD_NAME_PRINT = "Print";

String CMD_SMALL_ICON_PRINT = "mes/Print.gif";

String CMD_SHORT_DESCRIPTION_PRINT = "Print";

String CMD_LONG_DESCRIPTION_PRINT  = 
			"Print the current document.";
int CMD_MNEMONIC_PRINT = 'P';

//*** Print Setup command...

String CMD_ACTION_PRINT_SETUP = "page-setup-command";

String CMD_NAME_PRINT_SETUP = "Page Setup";

String CMD_SMALL_ICON_PRINT_SETUP = "mes/PageSetup.gif";

String CMD_SHORT_DESCRIPTION_PRINT_SETUP = "Page Setup";

String CMD_LONG_DESCRIPTION_PRINT_SETUP  = 
			"Set page properties.";
int CMD_MNEMONIC_PRINT_SETUP = 'S';

//*** Print Preview command...

String CMD_ACTION_PRINT_PREVIEW = "print-preview-command";

String CMD_NAME_PRINT_PREVIEW = "Print Preview";

String CMD_SMALL_ICON_PRINT_PREVIEW = "mes/PrintPreview.gif";

String CMD_SHORT_DESCRIPTION_PRINT_PREVIEW = "Print Preview";

String CMD_LONG_DESCRIPTION_PRINT_PREVIEW  = 
			"Preview a printout for the current document.";
/**
 * 'W' is 87; 'P' is already the Print mnemonic.
 */
int CMD_MNEMONIC_PRINT_PREVIEW = 'W';

} // ActionConstants
