/*
 * Builds a StyleSheet from parser callbacks, keeping the stylesheet, current rule and current
 * declaration block as state between calls. startDocument() creates the sheet. startSelector()
 * opens a rule only when some selectors are of a supported kind. property() turns each declaration
 * into a color, single or list value, validates it and appends it to the open rule. endSelector()
 * drops a rule that ended up with no properties. Callbacks for comments, at-rules, imports, media,
 * pages and font faces do nothing, so their content never reaches the sheet.
 */
package com.lorvetro.stylesheet.io;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.stylesheet.elements.ColorValue;
import com.lorvetro.stylesheet.elements.Property;
import com.lorvetro.stylesheet.elements.StyleDeclaration;
import com.lorvetro.stylesheet.elements.StyleProperty;
import com.lorvetro.stylesheet.elements.StyleRule;
import com.lorvetro.stylesheet.elements.StyleSelectorList;
import com.lorvetro.stylesheet.elements.StyleSheet;
import com.lorvetro.stylesheet.elements.StyleValue;
import com.lorvetro.stylesheet.elements.StyleValueList;
import com.lorvetro.stylesheet.elements.Value;
import com.lorvetro.stylesheet.manager.Validator;

import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.SACMediaList;
import org.w3c.css.sac.SelectorList;

/**
 * This class provides document handling facility of the <code>InputSource</code>.
 * This is an implementation of <code>StyleDocHandler</code> interface that
 * performs several tasks such as initialization of the style sheet, create and
 * append rules in it, skip invalid property names and values, and drop rules
 * without valid declarations.
 * */
public class DefaultStyleDocHandler implements StyleDocHandler {

	/**
	 * A single shared handler holds the parse state, so two parses running at once through
	 * getInstance() would write into the same stylesheet and rule fields.
	 */
	private static DefaultStyleDocHandler INSTANCE = null;

	private StyleSheet styleSheet = null;

	private StyleRule styleRule = null;

	private StyleDeclaration styleDeclaration = null;

	private DefaultStyleDocHandler() {
	}

	public static synchronized DefaultStyleDocHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DefaultStyleDocHandler();
		}

		return INSTANCE;
	}

	public void startDocument(InputSource source) throws CSSException {
		EventLog.Write(new StringBuilder(
				"proceeding the document -> ").append(source.getURI())
				.toString());

		// A new sheet per document replaces any sheet built earlier; getStyleSheet() returns the
		// latest one.
		styleSheet = new StyleSheet();
	}

	public void comment(String text) throws CSSException {
	}

	public void ignorableAtRule(String atRule) throws CSSException {
	}

	public void namespaceDeclaration(String prefix, String uri)
			throws CSSException {
	}

	/**
	 * Create a new <code>StyleRule</code> and add it to the
	 * <code>StyleSheet</code>
	 */
	public void startSelector(SelectorList selectors) throws CSSException {
		StyleSelectorList list = new StyleSelectorList();
		list.addValidSelectors(selectors);

		// When no selector is of a supported kind, styleRule stays null, which makes property()
		// and endSelector() ignore everything up to the next startSelector().
		if (!list.hasValidSelectors()) {
			styleRule = null;
			return;
		}

		styleRule = new StyleRule();
		styleRule.setSelectors(list);

		styleDeclaration = new StyleDeclaration();

		styleRule.setDeclarationBlock(styleDeclaration);

		// The rule is added before any property arrives, which is why endSelector() must take it
		// back out when no property survives validation.
		if (styleSheet != null)
			styleSheet.addRule(styleRule);
	}

	/**
	 * For "attr(title)" this returns "title": the text between the first '(' and the first ')'.
	 * Text without "attr" is returned unchanged.
	 */
	private String removeAttrs(String value) {
		// Handle attr()
		if (value.indexOf("attr") != -1) {
			value = value.substring(value.indexOf('(') + 1, value.indexOf(')'));
		}
		return value;
	}

	/**
	 * Create a new instance of {@link StyleProperty} and add it to the
	 * {@link StyleDeclaration}
	 */
	public void property(String name, LexicalUnit lu, boolean important)
			throws CSSException {

		if (styleRule == null)
			return;

		if (!Validator.isPropertyNameValid(name)) {
			EventLog.Write(new StringBuilder(
					"Skipping invalid property name -> ").append(name).toString());
			return;
		}

		boolean valid = false;
		Value value = null;
		Property property = null;

		// A unit with no successor is a single value; a chain such as "1px solid red" becomes a
		// StyleValueList instead.
		if (lu.getNextLexicalUnit() == null) {
			switch (lu.getLexicalUnitType()) {
			case LexicalUnit.SAC_RGBCOLOR:
				value = new ColorValue(lu);
				break;

			default:
				// An identifier that is a color name, possibly wrapped in attr(), becomes a
				// ColorValue so that color properties pass validate().
				if (Validator.isColorNameValue(removeAttrs(lu.toString()))) {
						value = new ColorValue(removeAttrs(lu.toString()));

						break;
				}

				value = new StyleValue(lu);
				break;
			}
		} else {
			value = new StyleValueList(lu);
		}

		// A value that fails validation is dropped without adding anything, leaving the rule's
		// earlier properties intact.
		valid = validate(name, value);
		if (!valid) {
			return;
		}

		property = new StyleProperty(name, value);
		styleRule.getDeclarations().append(property);
	}

	/**
	 * Remove the current <code>StyleRule</code> if it has no valid property
	 */
	public void endSelector(SelectorList selectors) throws CSSException {
		if (styleRule == null)
			return;

		// The rule being removed here is the one startSelector() just added to the sheet.
		if (styleRule.getDeclarations().getLength() == 0) {
			EventLog.Write(new StringBuilder("Removing style rule not having any valid declarations -> ").append(styleRule.toString()).toString());
			// Remove the current rule
			styleDeclaration = null;
			if (styleSheet != null)
				styleSheet.removeRule();

			styleRule = null;
		}
	}

	public void endDocument(InputSource source) throws CSSException {
		EventLog.Write(new StringBuilder("Reached the end of the document -> ").append(source.getURI()).toString());
	}

	public void importStyle(String uri, SACMediaList media, String defaultNS)
			throws CSSException {
	}

	public void startMedia(SACMediaList media) throws CSSException {
	}

	public void endMedia(SACMediaList media) throws CSSException {
	}

	public void startPage(String name, String pseudo) throws CSSException {
	}

	public void endPage(String name, String pseudo) throws CSSException {
	}

	public void startFontFace() throws CSSException {
	}

	public void endFontFace() throws CSSException {
	}

	/**
	 * This reads the last property of the current block.
	 */
	public StyleProperty getStyleProperty() {
		return styleDeclaration.getLastProperty();
	}

	public StyleDeclaration getStyleDeclaration() {
		return styleDeclaration;
	}

	public StyleRule getStyleRule() {
		return styleRule;
	}

	public StyleSheet getStyleSheet() {
		return styleSheet;
	}

	/**
	 * Color properties accept any ColorValue, or another value whose text is a color name. Every
	 * other property must pass both the value check and the name-value pair check, and each
	 * rejection is logged.
	 */
	private boolean validate(String name, Value value) {
		if (Validator.isColorProperty(name)) {
			if (!(value instanceof ColorValue)) {
				if (!Validator.isColorNameValue(value.toString())) {
					return false;
				} else {
					EventLog.Write(new StringBuilder("The color property")
							.append(name).append(
									"has an invalid color value: ").append(
									value).toString());
				}
			}
		} else {
			if (!Validator.isPropertyValueValid(value)) {
				EventLog.Write(new StringBuilder(
						"Property with ivalid value removed from the current Rule -> ").append(name).append(": ").append(value).toString());

				return false;
			}

			if (!Validator.isNameValuePairValid(name, value)) {
				EventLog.Write(new StringBuilder(
						"Property name and value pair does not match, removed from the current Rule -> ").append(name).append(": ").append(value).toString());

				return false;
			}
		}

		return true;
	}
}
