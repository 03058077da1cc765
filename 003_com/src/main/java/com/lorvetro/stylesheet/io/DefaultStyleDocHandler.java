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
 * Processes and builds the style model each time a new
 * stylesheet document is loaded.
 */
public class DefaultStyleDocHandler implements StyleDocHandler {

    /**
     * The singleton instance.
     */
    private static DefaultStyleDocHandler INSTANCE = null;


    /**
     * The local style sheet instance.
     */
    private StyleSheet styleSheet = null;

    /**
     * The local style rule instance.
     */
    private StyleRule styleRule = null;

    /**
     * The local style declaration instance.
     */
    private StyleDeclaration styleDeclaration = null;

    /**
     * Class constructor.
     *
     */
    private DefaultStyleDocHandler() {}

    /**
     * Retrieves the single instance of this class.
     *
     * @return the single instance
     */
    public static synchronized DefaultStyleDocHandler getInstance() {

        if(INSTANCE == null) {

          INSTANCE = new DefaultStyleDocHandler();
        }
        return INSTANCE;
    }
    /**
     * At the beginning of the document to be proceeded
     *
     * @param in the Input Source
     *
     * @exception CSSException any CSS exception
     */
    public void startDocument(InputSource in) throws CSSException {

        EventLog.Write("proceeding the document -> " + in.getURI());
        // A new sheet per document; rules parsed through parseRule alone do not reset it.
        styleSheet = new StyleSheet();
    }

    /**
     * Processes a comment.
     *
     * @param text raw value of the comment
     *
     * @exception CSSException any CSS exception
     */
    public void comment(String text) throws CSSException {}

    /**
     * Processes an unknown atRule.
     *
     * @param atRule the At Rule name
     *
     * @exception CSSException any CSS exception
     */
    public void ignorableAtRule(String atRule) throws CSSException {}

    /**
     * Processes a namespace declaration
     *
     * @param prefix the namespace prefix
     * @param uri the namespace uri
     *
     * @exception CSSException any CSS exception
     */
    public void namespaceDeclaration(String prefix, String uri) throws CSSException {}

    /**
     * Processes an import style declaration.
     *
     * @param uri the import style URI
     * @param media the associated media list
     * @param defaultNamespaceURI the default namespace URI
     *
     * @exception CSSException any CSS exception
     */
    public void importStyle(String uri, SACMediaList media, String defaultNamespaceURI) throws CSSException {}

    /**
     * Creates a new media list descriptor.
     *
     * @param media a media list
     *
     * @exception CSSException any CSS exception
     */
    public void startMedia(SACMediaList media) throws CSSException {}

    /**
     * Destroys the specified media list descriptor.
     *
     * @param media a media list
     *
     * @exception CSSException any CSS exception
     */
    public void endMedia(SACMediaList media) throws CSSException {}

    /**
     * Starts a new page elements definition.
     *
     * @param name the page elements name
     * @param pseudoPage the pseudo page instance
     *
     * @exception CSSException any CSS exception
     */
    public void startPage(String name, String pseudoPage) throws CSSException {}

    /**
     * Closes a page elements definition.
     *
     * @param name the page elements name
     * @param pseudoPage the pseudo page instance
     *
     * @exception CSSException any CSS exception
     */
    public void endPage(String name, String pseudoPage) throws CSSException {}

    /**
     * Starts a font face style rule.
     *
     * @exception CSSException any CSS exception
     */
    public void startFontFace() throws CSSException {}

    /**
     * Ends a font face style rule.
     *
     * @exception CSSException any CSS exception
     */
    public void endFontFace() throws CSSException {}

    /**
     * The document handler calls this callback method when a
     * style rule has been found and wants to start proceeding it.
     *
     * @param selectors the selectors of the rule
     */
    public void startSelector(SelectorList selectors)throws CSSException {

        StyleSelectorList selectorList = new StyleSelectorList();
        selectorList.addValidSelectors(selectors);
        if(!selectorList.hasValidSelectors()){
        	
             // Clearing the rule makes property and endSelector ignore the whole block, so its
             // declarations are skipped.
             styleRule = null;
             return;
        }
        styleRule = new StyleRule();
        styleRule.setSelectors(selectorList);

        // The declaration field always points at the block of the current rule so
        // getStyleDeclaration returns it after parseRule.
        styleDeclaration = new StyleDeclaration();
        styleRule.setDeclarationBlock(styleDeclaration);


        if(styleSheet != null){

            // The rule is added before its properties are known; endSelector removes it again if
            // it stays empty.
            styleSheet.addRule(styleRule);
        }
    }

    private String removeAttrs(String value){
    //for attr(...) expressions keep only the text between the parentheses
    if(value.indexOf("attr")!=-1){

        // Example: "attr(red)" becomes "red". The text must contain both parentheses, with '('
        // before ')', or substring throws.
        value = value.substring(value.indexOf('(')+1, value.indexOf(')'));
    }
    return value;
}
    /**
     * The document handler calls this callback method when a
     * property has been found and wants to start proceeding it.
     *
     * @param name the property name
     *
     * @param unit the lexical unit of the value(s)
     *
     * @exception CSSException any CSS exception
     */
    public void property(String name, LexicalUnit unit, boolean prio)  throws CSSException {

        // Properties of a rule rejected in startSelector are dropped here.
        if(styleRule == null) {

        	return;
        }

        if(Validator.isPropertyNameValid(name)){

            boolean valid = false;
            Value value = null;
            Property property = null;

            // Is A Single property value?
            if( unit.getNextLexicalUnit() == null) {

                //Is A Color Value ?
                switch (unit.getLexicalUnitType()) {

                case LexicalUnit.SAC_RGBCOLOR:

                value = new ColorValue(unit);
                break;

                default:

                // Non-RGB single values whose text, with any attr( ) wrapper removed, is a known
                // color name become color values.
                if(Validator.isColorNameValue(removeAttrs(unit.toString()))){

                       value = new ColorValue(removeAttrs(unit.toString()));
                }
                else{
                       value = new StyleValue(unit);
                }
            }

            }

            // multivalue property
            else{

                // Any value with more than one lexical unit is kept as a list and never treated as
                // a color.
                value = new StyleValueList(unit);
            }

            // Invalid properties are dropped silently here; validate does its own logging.
            valid = validate(name, value);

            if(!valid){

                return;
            }

            property = new StyleProperty(name, value);
            // Appends to the current rule's block, which is the same object the styleDeclaration
            // field holds.
            styleRule.getDeclarations().append(property);
        }
        else{

            EventLog.Write("Skipping invalid property name -> " + name);
        }
    }

    /**
     * This callback method is called at the end of an the style rule.
     *
     * @param selectors the rule selectors
     *
     * @exception CSSException any CSS exception
     */
    public void endSelector(SelectorList selectors) throws CSSException {

    	if(styleRule == null) {

    		return;
    	}

        /**
         * If the Selector declaration block is empty
         * the rule skips.
         */
        if(styleRule.getDeclarations().getLength() == 0){

                // Fires for rules whose properties all failed validation as well as for rules that
                // were genuinely empty.
                EventLog.Write("Removing style rule not having any valid declarations -> " + styleRule.toString());

                styleDeclaration = null;
                // Assumes the rule to remove is the last one added, which holds because
                // startSelector added it most recently.
                if(styleSheet != null){ styleSheet.removeRule(); }
                styleRule = null;
        }
    }

    /**
     * At the end of the style sheet document.
     * @exception CSSException any CSS exception
     */
    public void endDocument(InputSource in) throws CSSException {

        EventLog.Write("Reached the end of the document -> " + in.getURI()) ;
    }

    /**
     * Retrieves a reference to the last StyleProperty object
     * created.
     *
     * @return the last parsed StyleProperty
     */
    @Override
    public StyleProperty getStyleProperty(){

        // Throws NullPointerException if no rule has been started, or if the last rule was removed
        // in endSelector.
        return styleDeclaration.getLastProperty();
    }

    /**
     * Retrieves a reference to the last StyleDeclaration object
     * created. You should get null, if you called before a
     * parsing routine.
     *
     * @return the last parsed StyleDeclaration
     */
    @Override
    public StyleDeclaration getStyleDeclaration(){

        return styleDeclaration;
    }

    /**
     * Retrieves a reference to the last StyleRule object
     * created. You should get null, if you called before a
     * parsing routine.
     *
     * @return the last parsed StyleRule
     */
    @Override
    public StyleRule getStyleRule(){

        return styleRule;
    }

    /**
     * Retrieves a reference to the last StyleSheet object
     * created. You should get null, if you called before a
     * parsing routine.
     *
     * @return the last parsed StyleSheet
     */
    @Override
    public StyleSheet getStyleSheet(){

        return styleSheet;
    }

    /**
     * Validates the name and value of a style property.
     *
     * @param name the property's name
     * @param value the property's value
     *
     * @return true if the name and value pair are valid.
     */
    private boolean validate(String name, Value value){

        if(Validator.isColorProperty(name)){

            // A color property with a non-ColorValue value is kept only if its text is a color
            // name; it skips the general value and pair checks.
            if(!(value instanceof ColorValue)){

               //i.e "color", "black" 
                if(Validator.isColorNameValue(value.toString())){
                    
                    EventLog.Write("The color property" + name + "has an invalid color value: " + value);
                }
                else{
                    
                   return false;	
                }
                
            }
        }
        else if(!Validator.isPropertyValueValid(value)){

            // Value validity is checked before the name-value match, so a bad value is reported as
            // such.
            EventLog.Write("Property with ivalid value removed from the current Rule -> " +  name + ": " + value );
            return false;
        }
        else if(!Validator.isNameValuePairValid(name, value)){

            EventLog.Write("Property name and value pair does not match, removed from the current Rule -> "
                                                                    +  name + ": " + value);
            return false;
        }
        return true;
    }
}
