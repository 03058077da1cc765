package org.syntax.jedit.tokenmarker;

import org.syntax.jedit.KeywordMap;

/**
 * Base of the script token markers: Pnuts scripts share the C lexical forms (block and line
 * comments, "strings", 'characters'), so the words of the given keyword map are marked on top of
 * the C marking.
 */
public class BasePnutsTokenMarker extends CTokenMarker {

    /**
     * Both the flag and the keyword map go unchanged to the C token marker.
     */
    public BasePnutsTokenMarker(boolean cpp, KeywordMap keywords) {
        super(cpp, keywords);
    }
}
