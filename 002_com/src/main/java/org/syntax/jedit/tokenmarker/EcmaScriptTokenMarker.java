/*
 * Gives the C-style token marker a table of EcmaScript words, each mapped to a byte token id. The
 * table is built once on the first call to getKeywords and kept in a static field, so every marker
 * instance shares the same map.
 */
package org.syntax.jedit.tokenmarker;

import org.syntax.jedit.KeywordMap;

/** EcmaScript keywords. */
public class EcmaScriptTokenMarker extends CTokenMarker {

    /**
     * Holds the map that is built lazily; it stays null until getKeywords first runs.
     */
    private static KeywordMap ecmaScriptKeywords;

    public EcmaScriptTokenMarker() {
        super(false, getKeywords());
    }

    public static KeywordMap getKeywords() {
        // Only the first call fills the map. Later calls return the same object, so a change made
        // to it through any caller reaches every marker.
        if (ecmaScriptKeywords == null) {
            ecmaScriptKeywords = new KeywordMap(false);

            // Words share ids in groups. For example, "delete", "false", "this", "true" and
            // "import" use 5, and most control-flow words use 6. "function", "var" and "void" use
            // 8, and "importPackage" and "importClass" use 7.
            ecmaScriptKeywords.add("break", (byte) 6);
            ecmaScriptKeywords.add("case", (byte) 6);
            ecmaScriptKeywords.add("catch", (byte) 6);
            ecmaScriptKeywords.add("const", (byte) 6);
            ecmaScriptKeywords.add("continue", (byte) 6);
            ecmaScriptKeywords.add("default", (byte) 6);
            ecmaScriptKeywords.add("delete", (byte) 5);
            ecmaScriptKeywords.add("do", (byte) 6);
            ecmaScriptKeywords.add("else", (byte) 6);
            ecmaScriptKeywords.add("false", (byte) 5);
            ecmaScriptKeywords.add("finally", (byte) 6);
            ecmaScriptKeywords.add("for", (byte) 6);
            ecmaScriptKeywords.add("function", (byte) 8);
            ecmaScriptKeywords.add("if", (byte) 6);
            ecmaScriptKeywords.add("importPackage", (byte) 7);
            ecmaScriptKeywords.add("importClass", (byte) 7);
            ecmaScriptKeywords.add("import", (byte) 5);
            ecmaScriptKeywords.add("in", (byte) 6);
            ecmaScriptKeywords.add("instanceof", (byte) 6);
            ecmaScriptKeywords.add("label", (byte) 6);
            ecmaScriptKeywords.add("new", (byte) 6);
            ecmaScriptKeywords.add("return", (byte) 6);
            ecmaScriptKeywords.add("switch", (byte) 6);
            ecmaScriptKeywords.add("this", (byte) 5);
            ecmaScriptKeywords.add("throw", (byte) 6);
            ecmaScriptKeywords.add("true", (byte) 5);
            ecmaScriptKeywords.add("try", (byte) 6);
            ecmaScriptKeywords.add("typeof", (byte) 6);
            ecmaScriptKeywords.add("var", (byte) 8);
            ecmaScriptKeywords.add("void", (byte) 8);
            ecmaScriptKeywords.add("while", (byte) 6);
            ecmaScriptKeywords.add("with", (byte) 6);
        }

        return ecmaScriptKeywords;
    }
}
