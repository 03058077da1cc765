package com.lorvetro.stylesheet.io;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.stylesheet.elements.StyleDeclaration;
import com.lorvetro.stylesheet.elements.StyleRule;
import com.lorvetro.stylesheet.elements.StyleSheet;
import com.lorvetro.stylesheet.elements.StyleValue;
import com.lorvetro.stylesheet.elements.Value;
import com.lorvetro.stylesheet.manager.Engine;

import java.io.IOException;

import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.DocumentHandler;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.SelectorList;
import org.w3c.flute.parser.ParseException;
import org.w3c.flute.parser.Parser;

/**
 * Parses and reads the Cascading Style Sheet(CSS) documents and
 * create an internal structure of Stylesheet objects. 
 */
public class CSSLoader{

    /**The css parser.*/
    private Parser parser = null;

    /**
     * The style sheet.
     *
     * @see StyleSheet
     */
    private StyleSheet styleSheet = null;

    /**The singleton instance.*/
    private static CSSLoader INSTANCE = null;

    /**The current stylesheet document handler.*/
    private StyleDocHandler handler = null;

   /**
    * Class constructor.
    *
    */
    private CSSLoader() {

        // The parser is created before the handler is attached, because setDocumentHandler
        // dereferences it.
        parser = new Parser();
        // Always true here, since no field initializer or earlier statement sets the handler; the
        // loader therefore always shares the DefaultStyleDocHandler singleton.
        if(handler == null){
            handler = DefaultStyleDocHandler.getInstance();
        }
        setDocumentHandler(handler);
    }
    
    /**
     * Retrieves the single instance of this class.
     * 
     * @param engine the initiator engine 
     * 
     * @return the loader instance
     */
    public static synchronized CSSLoader getInstance(Engine engine) {

        if (INSTANCE == null) {

            INSTANCE = new CSSLoader();
        }
        // Runs on every call, not only on first creation, so each engine that asks for the loader
        // gets its custom properties specified.
        engine.specifyCustomProperties();
        return INSTANCE;
    }

    /**
     * Sets the document handler plugin for this loader.
     */
    public void setDocumentHandler(DocumentHandler handler) {

        // A fresh DefaultErrorHandler is installed with each handler, and it rethrows every
        // warning and error, so any parse problem aborts the whole parse.
        parser.setDocumentHandler(handler);
        parser.setErrorHandler(new DefaultErrorHandler());
    }

    /**
     * Loads only a style declaration block.
     *
     * @param in the input source
     *
     * @return the loaded declaration
     */
    public StyleDeclaration loadDeclaration(InputSource in) {

        try {

            // After a failed parse the handler still holds whatever declaration was built before
            // the failure, or one from an earlier parse.
            parser.parseRule(in);
        }
        catch (CSSException e) {

          EventLog.logException(e, this, "loadDeclaration(InputSource in)");
        }
        catch (IOException e) {

          EventLog.logException(e, this, "loadDeclaration(InputSource in)");
        }

        // The handler is shared, so this is the last declaration it built, which is not
        // necessarily from this input if no rule was started.
        return handler.getStyleDeclaration();
    }

    /**
     * Loads only a style declaration block.
     *
     * @param path the InputSource system identifier
     *
     * @return the loaded declaration
     */
    public StyleDeclaration loadDeclaration(String path) {

        InputSource in = new InputSource(path);
        return loadDeclaration(in);
    }

    /**
     * Loads an entire CSS document.
     *
     * @param in the input source
     *
     * @return the loaded style sheet
     */
    public StyleSheet loadStyleSheet(InputSource in) throws Exception {

        try {

            parser.parseStyleSheet(in);
        }
        catch (ParseException e) {

            EventLog.logException(e, this, "loadStyleSheet(InputSource in)");
            // Logged and rethrown, so the caller receives the original exception and no partial
            // stylesheet.
            throw e;
        }
        catch (IOException e) {

            EventLog.logException(e, this, "loadStyleSheet(InputSource in)");
            throw e;
        }
        catch (IllegalStateException e) {

            EventLog.logException(e, this, "loadStyleSheet(InputSource in)");
            // The stack trace also goes to standard error in addition to the event log.
            e.printStackTrace();
            throw e;
        }         
        // Returns the sheet created in startDocument; rules with no valid selectors or no valid
        // declarations have already been dropped from it.
        return handler.getStyleSheet();
    }

    /**
     * Loads a value of a style property.
     *
     * @param in the input source
     *
     * @return the loaded value
     */
    public Value loadPropertyValue(InputSource in) {

        try {

            // Each call wraps the parsed lexical unit in a new StyleValue; null is returned on any
            // parse or IO failure.
            return new StyleValue(parser.parsePropertyValue(in));
        }
        catch (CSSException e) {

            // unparsable values are silently ignored
        }
        catch (IOException e) {

          EventLog.logException(e, this, "loadPropertyValue(InputSource in)");
        }
        return null;
    }

    /**
     * Loads a value of a style property.
     *
     * @param path the InputSource system identifier
     *
     * @return the loaded value
     */
    public Value loadPropertyValue(String path) {

        InputSource in = new InputSource(path);
        return loadPropertyValue(in);
    }

    /**
     * Loads an entire style rule.
     *
     * @param in the input source
     *
     * @return the loaded rule
     */
    public StyleRule loadStyleRule(InputSource in) {

        try {

            parser.parseRule(in);
        }
        catch (CSSException e) {

          EventLog.logException(e, this, "loadStyleRule(InputSource in)");
        }
        catch (IOException e) {

          EventLog.logException(e, this, "loadStyleRule(InputSource in)");
        }

        // May be null when the last rule had no valid selectors or was removed because it had no
        // valid declarations.
        return handler.getStyleRule();
    }


    /**
     * Loads all selectors of a style rule.
     *
     * @param in the input source
     *
     * @return the loaded selectors
     */
    public SelectorList loadSelectors(InputSource in) {

        try {
            // The raw SAC selector list is returned without the filtering that startSelector
            // applies.
            return parser.parseSelectors(in);
        }
        catch (CSSException e) {
        	EventLog.logException(e, this, "loadSelectors(InputSource in)");
        }
        catch (IOException e) {

            EventLog.logException(e, this, "loadSelectors(InputSource in)");
        }
        return null;
    }
}
