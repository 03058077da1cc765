/*
 * Holds the shared vocabulary of a stylesheet layer: a set of fixed RGB colours, a table from
 * lowercase colour names to those colours, the hyphenated property names that style declarations
 * use, and regular-expression strings that describe the values each property accepts. Because it
 * extends GStyleConstants, every constant of that interface can also be reached through this one,
 * and the colour table starts from the parent's table before adding its own entries. Interface
 * fields are implicitly public, static and final and are initialised in the order written, so the
 * colours exist before the table reads them and the table exists before its key set is taken.
 */
package com.lorvetro.stylesheet.productioncentresupport;

import com.lorvetro.stylesheet.manager.GStyleConstants;

import java.awt.Color;
import java.util.HashMap;
import java.util.Set;

/**
 * Defines an interface of the constants used in the ProductionCentre
 *
 */

public interface ProductionCentreConstants extends GStyleConstants{
	
  /**
   * Each Color is built from red, green and blue components in the range 0 to 255 and is fully
   * opaque; the hex literals below are another way of writing the same component values.
   */
  final static Color COLOR_DSBLACK = new Color(0,0,64);		
  
  /**
   * Each constant from here down to COLOR_XPPURPLE is registered under a lowercase name in
   * COLOR_NAMES, so a stylesheet reaches it only through that key, not through the field name.
   */
  final static Color COLOR_XPLIGHTGRAY = new Color(0xEC,0xE9,0xD8);
  final static Color COLOR_XPDARKGRAY =  new Color(0xD4,0xD0,0xC8);
  final static Color COLOR_XPVERYDARKGRAY=  new Color(0xB9,0xB2,0xA5);
  
  final static Color COLOR_XPLIGHTBLUE =  new Color(0xB4,0xE2,0xFF);
  final static Color COLOR_XPDARKBLUE =   new Color(0x00,0x66,0xCC);
  final static Color COLOR_XPVERYDARKBLUE=   new Color(0x00,0x33,0x99);
  
  final static Color COLOR_XPRED =  new Color(0xFF,0x33,0);
  final static Color COLOR_XPGREEN = new Color(0x66,0xCC,0x33);
  final static Color COLOR_XPMIDDLEGREEN = new Color(0x00,0x99,0x00);
  final static Color COLOR_XPDARKGREEN = new Color(0x00,0x66,0x00);
  
  final static Color COLOR_XPYELLOW = new Color(0xFF,0xFF,0x99);
  final static Color COLOR_XPDARKYELLOW =	new Color(0xCC,0x87,0);
  
  final static Color COLOR_XPORANGE =  new Color(0xFF,0x99,0x33);
  final static Color COLOR_XPPURPLE = new Color(0xA8,0x16,0xCC);


/**
 * The table is an anonymous HashMap subclass. Its copy constructor first takes every entry of
 * GStyleConstants.COLOR_NAMES, then the instance initializer adds the names below. A key already
 * present in the parent table would have its colour replaced, since a HashMap keeps one value per
 * key. The colour constants above must stay declared before this field so that their values are
 * set when put runs.
 */
final static HashMap COLOR_NAMES = new HashMap(GStyleConstants.COLOR_NAMES) {
	    { 	put("dsblack",COLOR_DSBLACK);
			put("xplightgray",COLOR_XPLIGHTGRAY);
		   	put("xpdarkgray",COLOR_XPDARKGRAY);
		   	put("xpverydarkgray",COLOR_XPVERYDARKGRAY);  
		    put("xplightblue",COLOR_XPLIGHTBLUE);
		    put("xpdarkblue",COLOR_XPDARKBLUE);
		    put("xpverydarkblue",COLOR_XPVERYDARKBLUE);
		    put("xpred",COLOR_XPRED);
		    put("xpgreen",COLOR_XPGREEN);
		    put("xpmiddlegreen",COLOR_XPMIDDLEGREEN);
		    put("xpdarkgreen",COLOR_XPDARKGREEN);
		    put("xpyellow",COLOR_XPYELLOW);
		    put("xpdarkyellow",COLOR_XPDARKYELLOW);
		    put("xporange",COLOR_XPORANGE);
		    put("xppurple",COLOR_XPPURPLE);
	}
};


	/**
	 * Property names are the keys written in style declarations. They are plain string constants,
	 * so a spelling change here changes the name a stylesheet must use, and the compiler cannot
	 * catch it.
	 */
	public final static String FOCUSED_PROPERTY         		    =  "focused";
	public final static String DOCK_PROPERTY         		    	=  "dock";
	public final static String ENABLED_PROPERTY             		=  "enabled";
	public final static String BOUNDS_PROPERTY               		=  "bounds";
	/**
	 * The stored key contains a hyphen, "z-order", and is not the same as the Java field name.
	 */
	public final static String ZORDER_PROPERTY							 =  "z-order";
	public final static String BORDERSTYLE_PROPERTY					=  "border-style";
	public final static String FLOWALINGNMENT_PROPERTY		      =  "flow-alignment";
	public final static String LOCATION_PROPERTY				      =  "location";
	public final static String LAYOUTSTYLE_PROPERTY		  	      =  "layout-style";
    public final static String BGIMAGEALIGN_PROPERTY  = "bgimage-align";
    public final static String TEXTALIGN_PROPERTY  = "text-align";

    
    
    // panel: grid
    public final static String CELLSELECTIONBACKGROUND_PROPERTY 	= "cell-selection-background";
    public final static String CELLSELECTIONFOREGROUND_PROPERTY 	= "cell-selection-foreground";
    public final static String CELLSELECTIONBORDERCOLOR_PROPERTY 	= "cell-selection-bordercolor";

    public final static String ROWSELECTIONBACKGROUND_PROPERTY 		= "row-selection-background";
    public final static String ROWSELECTIONFOREGROUND_PROPERTY  	= "row-selection-foreground";
    public final static String ROWSELECTIONBORDERCOLOR_PROPERTY 	= "row-selection-bordercolor";
    public final static String ROWSELECTIONBORDER_PROPERTY      	= "row-selection-border";
    
    /**
     * The row-select font keys pair with ROWSELECTFONTFAMILY, ROWSELECTFONTSIZE and
     * ROWSELECTFONTSTYLE value patterns further down, which use the same shapes as the grid and
     * header font patterns.
     */
    public final static String ROWSELECTCOLOR_PROPERTY      				= "row-select-color";
    public final static String ROWSELECTFONTFAMILY_PROPERTY      		= "row-select-fontfamily";
    public final static String ROWSELECTFONTSIZE_PROPERTY      			= "row-select-fontsize";
    public final static String ROWSELECTFONTSTYLE_PROPERTY      		= "row-select-fontstyle";
    
    /**
     * The show-hlines and show-vlines keys take boolean values, matched by
     * GRIDSHOWHLINES_VALUE_PATTERN and GRIDSHOWVLINES_VALUE_PATTERN.
     */
    public final static String GRIDLINECOLOR_PROPERTY          		= "gridline-color";
    public final static String GRIDSHOWHLINES_PROPERTY         		= "show-hlines";
    public final static String GRIDSHOWVLINES_PROPERTY         		= "show-vlines";

    public final static String HEADERBACKGROUNDCOLOR_PROPERTY 		= "header-backgroundcolor";
    public final static String HEADERBORDERSTYLE_PROPERTY          	= "header-borderstyle";
    public final static String HEADERFONTFAMILY_PROPERTY		           	= "header-fontfamily";
    public final static String HEADERFONTSIZE_PROPERTY			           	= "header-fontsize";
    public final static String HEADERFONTSTYLE_PROPERTY			           	= "header-fontstyle";
    public final static String HEADERVERTICALALIGNMENT_PROPERTY	=	"header-vertical-alignment";
    
    /**
     * The grid text keys use the same family, size and style value shapes as the header font keys
     * above.
     */
    public final static String GRIDTEXTCOLOR_PROPERTY     			    =	"grid-textcolor";
    public final static String GRIDFONTSTYLE_PROPERTY     			    =	"grid-fontstyle";
    public final static String GRIDFONTSIZE_PROPERTY     			    =	"grid-fontsize";
    public final static String GRIDFONTFAMILY_PROPERTY     			    =	"grid-fontfamily";
    
    public final static String ROWHEIGHT_PROPERTY     			    =	"row-height";
    public final static String COLUMNWIDTH_PROPERTY     			    =	"column-witdh";	
	 public final static String MINCOLUMNWIDTH_PROPERTY	=	"min-column-width";
    public final static String ALTERNATEROWCOLOR_PROPERTY		=	"alt-rowcolor";
    /**
     * ALTERNATEROWCOLOR_PROPERTY and ALTERNATEROWCOLORS_PROPERTY hold different strings,
     * "alt-rowcolor" and "alternate-rowcolors", so they name separate declarations.
     */
    public final static String ALTERNATEROWCOLORS_PROPERTY		=	"alternate-rowcolors";
    public final static String CELLSELECTION_PROPERTY			=	"cell-selection";
    public final static String ROWSELECTION_PROPERTY			=	"row-selection";
    public final static String COLUMNRESIZING_PROPERTY			=	"column-resizing";

    public final static String CELLBACKCOLORERROR_PROPERTY	     = "cell-backcolor-error";
    public final static String CELLBACKCOLORWARNING_PROPERTY	     = "cell-backcolor-warning";
    public final static String SELECTEDTASKCOLOR_PROPERTY	     = "selected-task-color";
    public final static String TASKCOLOR_PROPERTY	     = "task-color";

    public final static String HEADERHEIGHT_PROPERTY		           = "header-height";
    public final static String HEADERFORECOLOR_PROPERTY		           = "header-fore-color";
    // Chart Control Style
    public final static String CHARTSTYLE_PROPERTY	                 = "chart-style";
    public final static String LEGENDCOLOR_PROPERTY	                 = "legend-color";
    public final static String LEGENDFONTFAMILY_PROPERTY	            = "legend-fontfamily";
    public final static String LEGENDFONTSTYLE_PROPERTY	            = "legend-fontstyle";
    public final static String LEGENDFONTSIZE_PROPERTY	                 = "legend-fontsize";
    public final static String TICKCOLOR_PROPERTY	                    = "tick-color";
    public final static String TICKFONTFAMILY_PROPERTY	               = "tick-fontfamily";
    public final static String TICKFONTSTYLE_PROPERTY	               = "tick-fontstyle";
    public final static String TICKFONTSIZE_PROPERTY	               = "tick-fontsize";
    public final static String LABELCOLOR_PROPERTY	               = "label-color";
    public final static String LABELFONTFAMILY_PROPERTY	               = "label-fontfamily";
    public final static String LABELFONTSTYLE_PROPERTY	               = "label-fontstyle";
    public final static String LABELFONTSIZE_PROPERTY	               = "label-fontsize";
    public final static String CHECKBOXES_PROPERTY					=	"checkboxes";
    public final static String LABELEDIT_PROPERTY					=	"labeledit";
    public final static String SHOWLINES_PROPERTY					=	"showlines";
    public final static String SHOWROOTLINES_PROPERTY					=	"showrootlines";
    
    
    /**
     * These keys group colours for the task pane, its items and its title, including a separate
     * rollover colour for the title.
     */
    public final static String TASKPANEGROUPBACKCOLOR_PROPERTY           = "taskpanegroup-backcolor";
    public final static String TASKPANEGROUPBORDERCOLOR_PROPERTY          = "taskPanegroup-bordercolor";
    public final static String TASKPANEGROUPITEMFORECOLOR_PROPERTY        = "taskpanegroupitem-forecolor";
    public final static String TASKPANEGROUPTITLEBACKCOLOR_PROPERTY       = "taskpanegrouptitle-backcolor";
    public final static String TASKPANEGROUPTITLEFORECOLOR_PROPERTY       = "taskpanegrouptitle-forecolor";
    public final static String TASKPANEGROUPTITLEROLLOVERCOLOR_PROPERTY   = "taskpanegrouptitle-rollovercolor";
   
    public final static String THUMBNAILHEIGHT_PROPERTY           = "thumbnail-height";
    public final static String THUMBNAILWIDTH_PROPERTY          = "thumbnail-width";

    public final static String PRINTBUTTONENABLED_PROPERTY           = "printbutton-enabled";
    public final static String SAVEBUTTONENABLED_PROPERTY          = "savebutton-enabled";
    
    
    /**
     * The dosage-bar keys below mix booleans, such as dosagebar-visible and nominal-marker, with
     * colour keys for tolerance states.
     */
    public final static String DOSAGEBARVISIBLE_PROPERTY	                 = "dosagebar-visible";
    public final static String LABELVISIBLE_PROPERTY	                 = "label-visible";
    public final static String NOMINALMARKER_PROPERTY	                 = "nominal-marker";
    public final static String LABELFONT_PROPERTY	                 = "label-font";
    public final static String ABOVETOLERANCECOLOR_PROPERTY	                 = "above-tolerance-color";
    public final static String BELOWTOLERANCECOLOR_PROPERTY	                 = "below-tolerance-color";
    public final static String INTOLERANCECOLOR_PROPERTY	                 = "in-tolerance-color";
    public final static String NOMINALMARKERCOLOR_PROPERTY	                 = "nominal-marker-color";
    public final static String DOSAGEBARBGCOLOR_PROPERTY	                 = "dosagebar-bgcolor";
    
    public final static String DOSAGEBARFGCOLOR_PROPERTY	                 = "dosagebar-fgcolor";
    public final static String TAREINTOLERANCEBGCOLOR_PROPERTY = "tare-In-tolerance-bgcolor";
    public final static String TARENOTINTOLERANCEBGCOLOR_PROPERTY = "tare-not-in-tolerance-bgcolor";
    public final static String WEIGHERRORFGCOLOR_PROPERTY = "weigh-error-fgcolor";
    public final static String WEIGHFROMZEROFGCOLOR_PROPERTY = "weigh-from-zero-fgcolor";
    public final static String WEIGHTOZEROFGCOLOR_PROPERTY = "weight-to-zero-fgcolor" ;
    public final static String READYONLY_PROPERTY = "read-only";
    
    public final static String SHOWCATEGORIES_PROPERTY = "show-categories";
    public final static String SHOWHINT_PROPERTY = "show-hint";
    public final static String SHOWREADONLY_PROPERTY = "show-read-only";
    public final static String SORTED_PROPERTY = "sorted";
    
    
    /**
     * The keys from here down to edge-exclusion configure a wafer-map drawing. Their value shapes
     * are defined in the Wafer Map patterns near the end.
     */
    public final static String DRAWBORDER_PROPERTY = "draw-border";
    public final static String DRAWDIE_PROPERTY = "draw-die";
    public final static String DRAWGRID_PROPERTY = "draw-grid";
    public final static String DRAWTEXT_PROPERTY = "draw-text";
    public final static String FEATURELOCATION_PROPERTY = "feature-location";
    public final static String FEATURETYPE_PROPERTY = "feature-type";
    public final static String GRIDCOLOR_PROPERTY = "grid-color";
    public final static String GRIDOFFSETX_PROPERTY = "grid-offsetx";
    public final static String GRIDOFFSETY_PROPERTY = "grid-offsety";
    public final static String LEFTCOLUMNINDEX_PROPERTY = "left-column-index";
    public final static String NAMECOLOR_PROPERTY = "name-color";
    public final static String RIGHTCOLUMNINDEX_PROPERTY = "right-column-index";
    public final static String SHOWDIEONBORDER_PROPERTY = "show-die-on-border";
    public final static String TOPROWINDEX_PROPERTY = "top-row-index";
    public final static String BOTTOMROWINDEX_PROPERTY = "bottom-row-index";
	 public final static String WAFERSIZE_PROPERTY	      =	"wafer-size";
	 public final static String EDGEEXCLUSION	      =	"edge-exclusion";

	 
	  //ProgressBean Tag Property Id
	  public final static String OPAQUE_PROPERTY = "opaque";
	  /**
	   * This holds the same string as TEXTALIGN_PROPERTY, so both constants name one declaration,
	   * while TEXT_ALIGN_PATTERN and TEXTALIGN_VALUE_PATTERN describe different sets of values for
	   * it.
	   */
	  public final static String TEXT_ALIGN_PROPERTY = "text-align";
	  public final static String BORDERPAINTED_PROPERTY = "border-painted";
	  public final static String INDETERMINATE_PROPERTY = "indeterminate";
	  public final static String ORIENTATION_PROPERTY = "orientation";
	  public final static String STRINGPAINTED_PROPERTY = "string-painted";
	  
	  //CalendarBean Tag Property Id
	  public final static String SHOWGRID_PROPERTY = "show-grid";
	  public final static String ACTUALFINISHEDCOLOR_PROPERTY = "actual-finished-color";
	  public final static String ACTUALINPROGRESSCOLOR_PROPERTY = "actual-in-progress-color";
	  public final static String LATECOLOR_PROPERTY = "late-color";
	  public final static String NORMALCOLOR_PROPERTY = "normal-color";
	  public final static String OVERLOADCOLOR_PROPERTY = "overload-color";
	  public final static String RESOURCENORMALCOLOR_PROPERTY = "resource-normal-color"; 
	  public final static String RESOURCEOVERLOADCOLOR_PROPERTY = "resource-overload-color"; 
	  public final static String ANCHOR_PROPERTY = "anchor";

	  //ChartBean Style Property
	  public final static String BUTTONBACKGROUNDCOLOR_PROPERTY = "button-backcolor";
	  /**
	   * "cell-selection-backcolor" differs from CELLSELECTIONBACKGROUND_PROPERTY's
	   * "cell-selection-background", so the two are separate keys.
	   */
	  public final static String CELLSELECTIONBACKCOLOR_PROPERTY = "cell-selection-backcolor";
	  	 
	 	// for validation
	  public final static String FOCUSED_VALUE_PATTERN =  "(true|false)";
	  /**
	   * When matched against a whole value, a pattern such as "(true|false)" accepts only the
	   * exact lowercase words. The dock pattern likewise accepts exactly one of its six words.
	   */
	  public final static String DOCK_VALUE_PATTERN = "(bottom|fill|left|none|right|top)";
	  public final static String ENABLED_VALUE_PATTERN =  "(true|false)";
	  public final static String ISAVAILABLE_VALUE_PATTERN =  "(true|false)";
	  /**
	   * Four non-negative integers separated by commas, such as "0,0,200,100", match. Each "$*"
	   * group can match zero times, so no other characters are needed between the parts, and signs
	   * are not accepted.
	   */
	  public final static String BOUNDS_VALUE_PATTERN =  "[0-9]+$*,$*[0-9]+,$*[0-9]+,$*[0-9]+";
	  public final static String ZORDER_VALUE_PATTERN =  "(front|back)";
	  public final static String BORDERSTYLE_VALUE_PATTERN =  "(none|fixed-single|fixed-3d|raised-3d|round|etched)";
     public final static String FLOWALINGNMENT_VALUE_PATTERN =  "(left|center|right|top|bottom|center-vertical)";
     /**
      * Layout style is one of four words: flow, grid, grid2 or dock-and-anchor.
      */
     public final static String LAYOUTSTYLE_VALUE_PATTERN = "(flow|grid|grid2|dock-and-anchor)";
     /**
      * The content, text and image alignment patterns share one list of compass-style words, such
      * as "topleft" or "bottomcenter", written as single words with no separator.
      */
     public final static String CONTENTALIGN_VALUE_PATTERN =  "(topleft|topcenter|topright|middleleft|middlecenter|middleleft|bottomleft|bottomcenter|bottomright)";
     public final static String TEXTALIGN_VALUE_PATTERN =  "(topleft|topcenter|topright|middleleft|middlecenter|middleleft|bottomleft|bottomcenter|bottomright)";
     public final static String IMAGEALIGN_VALUE_PATTERN=  "(topleft|topcenter|topright|middleleft|middlecenter|middleleft|bottomleft|bottomcenter|bottomright)";
     /**
      * Two non-negative integers separated by a comma, such as "10,20", match.
      */
     public final static String LOCATION_VALUE_PATTERN = "$*[0-9]+$*,$*[0-9]+$*";
     public final static String CURSOR_VALUE_PATTERN = "(default|wait|vsplit|hsplit|hand)";
     /**
      * TEXT_ALIGN_PATTERN accepts only left, center or right, unlike the compass-style lists
      * above.
      */
     public final static String TEXT_ALIGN_PATTERN = "(left|center|right)";
     public final static String VERTICAL_ALIGN_PATTERN = "(top|center|bottom)";

     //ProgressBean
     public final static String OPAQUE_VALUE_PATTERN = "(true|false)";
     public final static String BORDERPAINTED_VALUE_PATTERN = "(true|false)";
     public final static String INDETERMINATE_VALUE_PATTERN = "(true|false)";	  
     public final static String ORIENTATION_VALUE_PATTERN = "(horizontal|vertical)";
     public final static String STRINGPAINTED_VALUE_PATTERN = "(true|false)";

     //Grid Panel
     public final static String CELLSELECTION_VALUE_PATTERN = "(true|false)";
     public final static String ROWSELECTION_VALUE_PATTERN = "(true|false)";
     public final static String COLUMNRESIZING_VALUE_PATTERN = "(true|false)";
     public final static String ROWSELECTIONBORDER_VALUE_PATTERN = "(true|false)";
     public final static String ALTERNATEROWCOLORS_VALUE_PATTERN = "(true|false)";
     public final static String GRIDSHOWHLINES_VALUE_PATTERN = "(true|false)";
     public final static String GRIDSHOWVLINES_VALUE_PATTERN = "(true|false)";
     /**
      * Header border style is one of four words and differs from BORDERSTYLE_VALUE_PATTERN's list.
      */
     public final static String HEADERBORDERSTYLE_PROPERTY_VALUE_PATTERN =  "(none|raised|normal|inset)";
     /**
      * Accepts one or more font names separated by commas. Each name is either bare letters and
      * hyphens or a quoted run that may also hold spaces, so Arial,sans-serif and "Times New
      * Roman",serif both match.
      */
     public final static String HEADERFONTFAMILY_VALUE_PATTERN =  "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)";
     /**
      * A size needs a unit: for example "12pt" or "10.5pt" for points, or "120%" or "12.5%" for a
      * percentage. A plain number such as "12" matches neither alternative.
      */
     public final static String HEADERFONTSIZE_VALUE_PATTERN =  "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))";
     /**
      * Besides plain, italic, bold and bold-italic, the empty last alternative lets an empty value
      * match too.
      */
     public final static String HEADERFONTSTYLE_VALUE_PATTERN =  "(plain|italic|bold|bold-italic|)";
     public final static String ROWSELECTFONTFAMILY_VALUE_PATTERN =  "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)";
     public final static String ROWSELECTFONTSIZE_VALUE_PATTERN =  "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))";
     public final static String ROWSELECTFONTSTYLE_VALUE_PATTERN =  "(plain|italic|bold|bold-italic|)";
     public final static String GRIDFONTFAMILY_VALUE_PATTERN =  "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)";
     public final static String GRIDFONTSIZE_VALUE_PATTERN =  "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))";
     public final static String GRIDFONTSTYLE_VALUE_PATTERN =  "(plain|italic|bold|bold-italic|)";    
     /**
      * Row and column sizes are two non-negative integers separated by a comma, such as "20,30".
      */
     public final static String ROWSIZE_VALUE_PATTERN = "[0-9]+$*,$*[0-9]+";
     public final static String COLUMNSIZE_VALUE_PATTERN = "[0-9]+$*,$*[0-9]+";
     /**
      * This is a key-set view of COLOR_NAMES, not a regular expression, so a colour value is
      * checked by membership. As a view backed by the map, it also reflects any entry put into
      * COLOR_NAMES after initialisation.
      */
     public final static Set COLORNAME_VALUE_PATTERN = COLOR_NAMES.keySet();

    // Wafer Map
	  public final static String FEATURELOCATION_VALUE_PATTERN =  "(top|left|right|bottom)";
	  public final static String FEATURETYPE_VALUE_PATTERN = "(flat|notch)";
	  /**
	   * Accepts an integer such as "3" or a decimal with digits on both sides of the point, such
	   * as "2.5". Values like ".5" or "3." do not match.
	   */
	  public final static String GRIDOFFSETXYEDGEEXCLUSION_VALUE_PATTERN = "([0-9]+[.][0-9]+$*)|([0-9]+$*)";
	  /**
	   * Column and row indexes are non-negative integers without a sign.
	   */
	  public final static String LEFTRIGHTCOLUMNINDEX_VALUE_PATTERN = "[0-9]+$*";
	  public final static String TOPBOTTOMROWINDEX_VALUE_PATTERN = "[0-9]+$*";
	  /**
	   * Each wafer size token joins "size", a diameter in millimetres and "mm", for example
	   * "size200mm". Only the six listed diameters match.
	   */
	  public final static String WAFERSIZE_VALUE_PATTERN =	"(size50mm|size80mm|size100mm|size125mm|size150mm|size200mm)";
	  
	    // ChartControl 
	  public final static String CHARTSTYLE_VALUE_PATTERN =  "(line|bar|stacked|pie|box-and-whiskers)";
     public final static String SHOWGIRD_VALUE_PATTERN =  "(true|false)";
     
	  /**
	   * The twelve anchor words combine edges in a fixed order (top, bottom, left, right), so
	   * "bottomleft" matches but "leftbottom" does not. "all" and "none" stand alone.
	   */
	  public final static String ANCHOR_VALUE_PATTERN = "(all|bottomleft|bottomleftright|bottomright|leftright|none|topbottom|topbottomleft|topbottomright|topleft|topleftright|topright)";
	  /**
	   * These three booleans go with the dosage-bar visibility, label visibility and
	   * nominal-marker keys declared above.
	   */
	  public final static String DOSAGEBARVISIBLE_VALUE_PATTERN="(true|false)";
	  public final static String LABELVISIBLE_VALUE_PATTERN="(true|false)";
	  public final static String NOMINALMARKER_VALUE_PATTERN="(true|false)";
	  
}
