/*
 * Shared vocabulary for the stylesheet layer: property names as written in a stylesheet, a table
 * of named colours, and the values each property accepts. Validator maps property names to these
 * value rules. A rule is either a regular expression tested with String.matches, so the whole
 * value must match, or the set of colour names. All fields are implicitly public, static and
 * final, but the colour map itself stays mutable and is shared by reference.
 */
package com.lorvetro.stylesheet.manager;

import java.awt.Color;
import java.util.HashMap;
import java.util.Set;

public interface GStyleConstants {
	
	String MIME_TYPE = "text/css";
	String BACKGROUNDCOLOR_PROPERTY = "background-color";
	String BGIMAGE_PROPERTY = "bgimage";
	String FOREGROUNDCOLOR_PROPERTY = "foreground-color";
	String DISABLEDCOLOR_PROPERTY = "disabled-color";
	
	String TASKPANEGROUPBACKCOLOR_PROPERTY = "group-bgcolor";
	String TASKPANEGROUPBORDERCOLOR_PROPERTY = "group-border-color";
	String TASKPANEGROUPTITLEBACKCOLOR_PROPERTY = "group-title-bgcolor";
	String TASKPANEGROUPTITLEFORECOLOR_PROPERTY = "group-title-fgcolor";
	String TASKPANEGROUPTITLEROLLOVERCOLOR_PROPERTY = "group-title-rollover-color";
	String TASKPANEGROUPITEMFORECOLOR_PROPERTY = "group-item-fgcolor";
	String BACKCOLORWARNING_PROPERTY = "back-color-warning";
	String BACKCOLORERROR_PROPERTY = "back-color-error";
	
	String ROLLOVER_COLOR = "rollover-color";
	
	String SMARTEDIT_LABEL_BACK_COLOR = "label-back-color";
	String SMARTEDIT_LABEL_FORE_COLOR = "label-fore-color";
	String SMARTEDIT_LABEL_FONT_FAMILY = "label-font-family";
	String SMARTEDIT_LABEL_FONT_SIZE = "label-font-size";
	String SMARTEDIT_LABEL_FONT_STYLE = "label-font-style";
	String SMARTEDIT_LABEL_TEXT_ALIGN = "label-text-align";
	String SMARTEDIT_LABEL_STYLE = "label-style";	
	
	String SMARTEDIT_EDITOR_BORDER_STYLE = "editor-border-style";
	String SMARTEDIT_EDITOR_TEXT_ALIGN = "editor-text-align";
	
	String BORDERCOLOR_PROPERTY = "border-color";
	
	String BORDERSTYLE_PROPERTY = "border-style";
	String BORDERSIZE_PROPERTY = "border-size";
	String STYLE_PROPERTY = "style";
	String ROUNDBORDERCOLOR_PROPERTY = "round-border-color";
	String ROUNDBORDERSIZE_PROPERTY = "round-border-size";
	
	String CURSOR_PROPERTY = "cursor";
	String VISIBLE_PROPERTY = "visible";
	String FONTFAMILY_PROPERTY = "font-family";
	String FONTSIZE_PROPERTY = "font-size";
	String FONTSTYLE_PROPERTY = "font-style";
	String FONTWEIGHT_PROPERTY = "font-weight";
	String SIZE_PROPERTY = "size";
	String HEIGHT_PROPERTY = "height";
	String WIDTH_PROPERTY = "width";
	String PREFERREDSIZE_PROPERTY = "preferred-size";
	
	/**
	 * Named colours beyond those java.awt.Color defines, given as RGB triples.
	 */
	Color COLOR_MAROON 		= new Color(128,   0,   0);
	Color COLOR_OLIVE		= new Color(128, 128,   0);
	Color COLOR_NAVY		= new Color(  0,   0, 128);
	Color COLOR_TEAL		= new Color(  0, 128, 128);
	Color COLOR_SILVER		= new Color(192, 192, 192);
	
	Color COLOR_FUCHSIA		= new Color(255,   0, 255);
	Color COLOR_AQUA		= new Color(102, 205, 170);
	Color COLOR_LIME 		= new Color(  0, 255,   0);
	Color COLOR_PURPLE		= new Color(128,   0, 128);
	
	/**
	 * Filled by an instance initializer of an anonymous HashMap subclass. Its keys are lower-case,
	 * matching the lower-cased text that Validator tests against them.
	 */
	HashMap COLOR_NAMES = new HashMap() {
		{
			put("red", Color.RED);
			put("green", Color.GREEN);
			put("blue", Color.BLUE);
			put("yellow", Color.YELLOW);
			put("gray", Color.GRAY);
			put("white", Color.WHITE);
			put("black", Color.BLACK);
			put("orange", Color.ORANGE);
			put("aqua", COLOR_AQUA);
			put("lime", COLOR_LIME);
			put("fuchsia", COLOR_FUCHSIA);
			put("maroon", COLOR_MAROON);
			put("navy", COLOR_NAVY);
			put("olive", COLOR_OLIVE);
			put("silver", COLOR_SILVER);
			put("teal", COLOR_TEAL);
			put("purple", COLOR_PURPLE);
		}
	};
	
	/**
	 * This and the patterns below test the complete value: "etched" and "bevel-raised" pass the
	 * border style rule, while "dotted" does not.
	 */
	String BORDERSTYLE_VALUE_PATTERN = "(" +
			"bevel-raised|" +
			"bevel-lowered|" +
			"compound|" +
			"empty|" +
			"etched|" +
			"etched-raised|" +
			"etched-lowered)";
	String BORDERSIZE_VALUE_PATTERN = "[0-9]+$*";
	/**
	 * Accepts url(db:name), none, or url(...) around a file name ending in gif, jpg, png, jpeg or
	 * bmp, optionally preceded by a drive-letter path.
	 */
	String BGIMAGE_VALUE_PATTERN = "((url\\(db:[a-zA-Z\\d\\s_-]+\\))|(none)|" + 
		"(url\\(([a-zA-Z]:\\x5c([a-zA-Z\\d_-]{1,31}(\\x5c))*)*([a-zA-Z\\d\\s_-]+)\\.(gif|jpg|png|jpeg|bmp)\\)))";
	String CURSOR_VALUE_PATTERN = "(hand|crosshair|default|pointer|move|e-resize|ne-resize|" +
			"nw-resize|n-resize|se-resize|sw-resize|s-resize|w-resize|text|wait|help)";
	/**
	 * Not a regex but the live key set of COLOR_NAMES, so colours added to that map become valid
	 * values too.
	 */
	Set COLORNAME_VALUE_PATTERN = COLOR_NAMES.keySet();
	String SIZE_VALUE_PATTERN = "[0-9]+$*,$*[0-9]+";
	String PREFERREDSIZE_VALUE_PATTERN = "[0-9]+$*,$*[0-9]+";
	String FONTFAMILY_VALUE_PATTERN = "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}" + 
		"($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)";
	/**
	 * Values such as "12pt", "12.5pt" and "150%" pass, while a bare "12" does not.
	 */
	String FONTSIZE_VALUE_PATTERN = "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))";
	String FONTWEIGHT_VALUE_PATTERN = "(normal|bold|bolder|lighter)";
	/**
	 * The empty last alternative also lets an empty value pass.
	 */
	String FONTSTYLE_VALUE_PATTERN = "(plain|italic|bold|bold-italic|)";
	String HEIGHT_VALUE_PATTERN = "[0-9]+$*";
	String STYLE_VALUE_PATTERN = "(flat|superflat|standard|round|simple|dropdown|dropdownlist)";
	String WIDTH_VALUE_PATTERN = "[0-9]+$*";
	
	String BOOLEAN_VALUE_PATTERN = "(true|false)";
	
	
}
