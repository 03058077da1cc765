package com.lorvetro.stylesheet.io;

import com.lorvetro.stylesheet.elements.StyleDeclaration;
import com.lorvetro.stylesheet.elements.StyleProperty;
import com.lorvetro.stylesheet.elements.StyleRule;
import com.lorvetro.stylesheet.elements.StyleSheet;

import org.w3c.css.sac.DocumentHandler;

/**
 * Defines how each time a new stylesheet document is loaded,
 * each element will be transformed to the correspondent Java
 * model.
 */
public interface StyleDocHandler extends DocumentHandler {

    /**
     * Retrieves a reference to the last StyleSheet object
     * created. You should get null, if you called before a
     * parsing routine.
     *
     * @return the last parsed CSSStyleSheet
     */
    public StyleSheet getStyleSheet();

    /**
     * Retrieves a reference to the last StyleRule object
     * created. You should get null, if you called before a
     * parsing routine.
     *
     * @return the last parsed StyleRule
     */
    public StyleRule getStyleRule();

    /**
     * Retrieves a reference to the last StyleDeclaration object
     * created. You should get null, if you called before a
     * parsing routine.
     *
     * @return the last parsed StyleDeclaration
     */
    public StyleDeclaration getStyleDeclaration();

    /**
     * Retrieves a reference to the last StyleProperty object
     * created. You should get null, if you called before a
     * parsing routine.
     *
     * @return the last parsed StyleProperty
     */
    public StyleProperty getStyleProperty();
}
