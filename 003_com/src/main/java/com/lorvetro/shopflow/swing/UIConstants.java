/*
 * Holds the shared look of the Swing screens: fixed layout spacings and borders, hard-coded
 * English captions, and a few dialog button texts, mnemonics and date symbols that follow a
 * locale. The locale-bound fields have no initializer. They are filled by init, which the static
 * block runs once with Locale.US when the class loads. Calling switchLocale later reruns init and
 * overwrites those same static fields in place, so text already copied into built components keeps
 * its old value. Every member is static, so all callers share one copy.
 */
package com.lorvetro.shopflow.swing;

import java.awt.Color;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class UIConstants {

public static final int DEFAULT_ROW_HEIGHT = 22;

/**
 * Filled by init from the look and feel's OptionPane and FileChooser defaults for the current
 * locale, unlike the captions further down.
 */
public static   String okButtonText ;  
public static   String cancelButtonText;
public static   String yesButtonText ; 
public static   String noButtonText ;  
public static   String openButtonText ;
/**
 * From here on the captions are fixed English literals, and neither init nor switchLocale touches
 * them, so they stay English whatever locale is chosen.
 */
public static   String doneButtonText = "Done";  
public static   String addButtonText = "Add";
public static   String removeButtonText = "Remove";  
public static   String clearButtonText = " X ";
public static   String ellipsisButtonText = "..."; 
public static   String logonInfo = "Logon Information"; 
public static   String logonText = "Log on to the system using a valid user name and password.";
public static   String usernameText = "User Name:"; 
public static   String passwordText = "Password:"; 
public static   String stationText = "Station:";
public static   String timeZoneText = "Time zone:";
public static   String inputText = "Input";
public static   String favoritesText = "Favorites";
public static   String allFormsText = "All Forms";
public static   String addFormToFavText = "Add opened form to Favorites";
public static   String addToFavText = "Add to Favorites";
public static   String removeFavText = "Remove Favorite";
public static   String formText = "Form:";
public static   String errorText = "Error";
public static   String makeSelection = "Make a selection";
public static   String disableAutoTimeoutText = "Disable auto timeout";
public static   String responseErrorDiaplay ="Response Error Display";
public static   String changePasswordText ="Change Password";
public static   String newPassword ="New Password:"; 
public static   String oldPassword ="Old Password:"; 
public static   String confirmPassword ="Confirm New Password:"; 
public static   String selectDate = "Select Date";
public static   String selectLocale = "Select Locale";
public static   String modeTitle ="Form Factor Selection"; 
public static   String modeNormal ="Normal"; 
public static   String modeTouch ="Touch Screen";
public static   String modeMobile ="Mobile";
public static   String modeCaption ="Choose the display mode for your device.";

public static   String about ="About";
public static   String VERSION_TEXT = "Version"; 
public static   String BUILD_TEXT = "Build"; 
public static   String JAVA_VERSION = "Java Version"; 
public static   String JAVA_VENDOR = "Java Vendor"; 
public static   String PROTOCOL = "Protocol"; 
public static   String SITE_ID = "Site Id"; 
public static   String SCHEMA = "Schema";  
public static   String DATABASE = "Database"; 


public static   String QUANTITY = "Qty"; ;  
public static   String SCALE = "Scale"; ;   
public static   String UOM = "UoM"; ;
public static   String MEASURED_VALUE = "Measured Value"; ;  

public static   String EP_ENTER_PASSWORD = "Enter Password"; ;  


public static   String expression = "Expression";  
public static   String seconds = "Seconds";  
public static   String minutes = "Minutes";  
public static   String hours = "Hours";  
public static   String day_of_month = "Day Of Month";  
public static   String months = "Months";  
public static   String day_of_week = "Day Of Week";  
public static   String years = "Years";  
public static   String show_next = "Show next";  
public static   String triggers = "triggers";  
public static   String cron_expression_editor = "Cron Expression Editor";

public static   String Comment_Format="Comment Format";
public static   String Comment_Required="Comment Required";
public static   String Message="Message";
public static   String Description="Description";
public static   String Description_Message_ID="Description Message ID";
public static   String Reason="Reason";
public static   String Reason_Message_ID="Reason Message ID";
public static   String Send_Email="Send Email";
public static   String Comment_Messages="Comment Messages";
public static   String Two_Token="Two Token";
public static   String Time_Interval="Time Interval(sec.)";
public static   String Comment="Comment";
public static   String Reason_and_Description="Reason and Description";
public static   String Other="Other";

public static   String Second_Electronic_Signature="Second Electronic Signature";
public static   String Performer_Electronic_Signature="Performer Electronic Signature";

public static   String Type="Type";

// user right 
public static   String Read_OR_Write="Read/Write";
public static   String Read="Read";
public static   String No_Access="No Access";
public static   String Security_Mask="Security Mask";

// font editor
public static   String FONT_CHOOSER  = "Font Chooser";
public static   String COLOR_CHOOSER = "Color Chooser";
public static   String FONT = "Font";
public static   String STYLE = "Style";
public static   String STYLE_BOLD = "Bold";
public static   String STYLE_ITALIC = "Italic";
public static   String SIZE = "Size";
public static   String WIDTH = "Width";
public static   String HEIGHT = "Height";


/**
 * Key codes set by init through getMnemonic; 0 when the look and feel holds no usable number for
 * the key.
 */
public static   int okButtonMnemonic  ;;  
public static   int cancelButtonMnemonic;
public static   int yesButtonMnemonic ; 
public static   int noButtonMnemonic ;  

/**
 * Month and weekday names for the current locale, replaced with a new instance on each init.
 */
public static DateFormatSymbols dateFormatSymbols;

/**
 * Spacings for dialog content; the mobile pair of 5 feeds mobileBorder, while the pair of 11 feeds
 * dialogBorder.
 */
public static final int hControlSpacing = 11;   // horizontal
public static final int vControlSpacing = 11;   // vertical
public static final int hMobileControlSpacing = 5;   // mobile horizontal
public static final int vMobileControlSpacing = 5;   // mobile vertical
public static final int hButtonSpacing = 4;   // button horizontal
public static final int vButtonSpacing = 8;   // button vertical
public static final int hLabelSpacing = 8;    // label horizontal
public static final int vLabelSpacing = 2;    // label vertical

/**
 * createEmptyBorder takes top, left, bottom, right, so the vertical spacing lands top and bottom
 * and the horizontal spacing left and right, giving 11 on every side here and 5 for mobileBorder.
 */
public static final Border dialogBorder   =
	BorderFactory.createEmptyBorder(
		vControlSpacing, hControlSpacing, vControlSpacing, hControlSpacing);
	
public static final Border mobileBorder   =
	BorderFactory.createEmptyBorder(
		vMobileControlSpacing, hMobileControlSpacing, 
		vMobileControlSpacing, hMobileControlSpacing);

	
/**
 * Inner padding shared by the four compound borders below: 2 top, 3 left, 2 bottom, 2 right.
 */
public static final Border marginBorder =
	BorderFactory.createEmptyBorder(2, 3, 2, 2);
	
/**
 * An empty outer border adds no insets, so this gives only the margin, as a borderless choice
 * beside the line and bevel styles.
 */
public static final Border noneBorder =
	BorderFactory.createCompoundBorder(
		BorderFactory.createEmptyBorder(),
		marginBorder);

/**
 * The line border is one pixel thick, so the total insets come to 3 top, 4 left, 3 bottom, 3
 * right.
 */
public static final Border singleBorder =
	BorderFactory.createCompoundBorder(
		BorderFactory.createLineBorder(Color.black),
		marginBorder);

/**
 * A lowered bevel outside the margin gives a sunken frame; raised3dBorder is the same with a
 * raised bevel.
 */
public static final Border fixed3dBorder =
	BorderFactory.createCompoundBorder(
		BorderFactory.createBevelBorder(BevelBorder.LOWERED),
		marginBorder);

public static final Border raised3dBorder =
	BorderFactory.createCompoundBorder(
		BorderFactory.createBevelBorder(BevelBorder.RAISED),
		marginBorder);
		
	
	
	static {
		// Runs once when the class is loaded, so the locale-bound fields hold values for Locale.US
		// until switchLocale is called with another locale.
		init(Locale.US);
	} 
	

public UIConstants() {
	super();
}

/**
 * Initialize UI constants.
 */
public static void init(Locale l){
	// Must come first, because it sets the defaults' locale before the lookups below read them.
	reputUimanagerString(l);
	okButtonText = UIManager.getString("OptionPane.okButtonText", l);
	cancelButtonText = UIManager.getString("OptionPane.cancelButtonText", l);
	yesButtonText = UIManager.getString("OptionPane.yesButtonText", l);
	noButtonText = UIManager.getString("OptionPane.noButtonText", l);
	openButtonText = UIManager.getString("FileChooser.openButtonText", l);
	// Mnemonics go through getMnemonic, which turns the stored text into an int key code and falls
	// back to 0.
	okButtonMnemonic = getMnemonic("OptionPane.okButtonMnemonic", l);
	cancelButtonMnemonic = getMnemonic("OptionPane.cancelButtonMnemonic", l);
	yesButtonMnemonic = getMnemonic("OptionPane.yesButtonMnemonic", l);
	noButtonMnemonic = getMnemonic("OptionPane.noButtonMnemonic", l); 
	dateFormatSymbols = new DateFormatSymbols(l);
}

/**
 * Only reruns init, so it reloads the five button texts, four mnemonics and the date symbols for
 * the new locale and leaves the fixed English captions as they are.
 */
public static void switchLocale(Locale l){
	init(l);
}

/**
 * Reads the value stored under key for the locale and parses it as a decimal int: "79" gives 79,
 * while a missing key gives 0 through the null branch, and text such as "O" gives 0 through the
 * caught NumberFormatException.
 */
private static int getMnemonic(String key, Locale l){
	String value = (String)UIManager.get(key, l);
	if (value != null){
		try{
			return Integer.parseInt(value);
		}catch (NumberFormatException nfe){
			return 0;
		}
	} else {
		return 0;
	}
}

private static void reputUimanagerString(Locale l){
	// JDK 17 does not let class-path code load the basic look and feel's bundle out of java.desktop
	// (com.sun.swing.internal.plaf.basic.resources.basic); the defaults that hold that bundle give
	// its strings in the locale instead.
	UIManager.getDefaults().setDefaultLocale(l);
	// Both the combined UIManager defaults and the current look and feel's own defaults get the
	// locale, so lookups through either table resolve in it.
	UIManager.getLookAndFeelDefaults().setDefaultLocale(l);
}

/**
 * DateFormat.LONG, the style that spells out the month name rather than using digits only.
 */
public static final int defaultDateStyle = DateFormat.LONG;

}
