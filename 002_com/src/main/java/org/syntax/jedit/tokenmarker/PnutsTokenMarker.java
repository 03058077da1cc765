/*
 * Builds the Pnuts keyword map once, on the first request, and hands that shared map to the
 * C-style marker base for every instance. Words are filed under four byte token ids: control-flow
 * keywords, a second word group, the public method names of Functions, and the literals true,
 * false and null.
 */
package org.syntax.jedit.tokenmarker;

import com.lorvetro.compatibility.pnuts.Functions;

import java.lang.reflect.Method;

import org.syntax.jedit.KeywordMap;

public class PnutsTokenMarker extends BasePnutsTokenMarker {

    /**
     * Null until the first getKeywords call fills it; later calls reuse the same map.
     */
    private static KeywordMap pnutsKeywords;

    public PnutsTokenMarker() {
        // The cpp flag is passed as false to the base constructor.
        super(false,getKeywords());
    }

    public static KeywordMap getKeywords() {
        if (pnutsKeywords == null) {
            pnutsKeywords = new KeywordMap(false);

            // keywords
            pnutsKeywords.add("break", (byte) 6);
            pnutsKeywords.add("case", (byte) 6);
            pnutsKeywords.add("continue", (byte) 6);
            pnutsKeywords.add("default", (byte) 6);
            pnutsKeywords.add("else", (byte) 6);
            pnutsKeywords.add("for", (byte) 6);
            pnutsKeywords.add("foreach", (byte) 6);
            pnutsKeywords.add("function", (byte) 6);
            pnutsKeywords.add("if", (byte) 6);
            pnutsKeywords.add("instanceof", (byte) 6);
            pnutsKeywords.add("macro", (byte) 6);
            pnutsKeywords.add("return", (byte) 6);
            pnutsKeywords.add("switch", (byte) 6);
            pnutsKeywords.add("while", (byte) 6);

            pnutsKeywords.add("autoload", (byte) 7);
            pnutsKeywords.add("catch", (byte) 7);
            pnutsKeywords.add("class", (byte) 7);
            pnutsKeywords.add("defined", (byte) 7);
            pnutsKeywords.add("eval", (byte) 7);
            pnutsKeywords.add("import", (byte) 7);
            pnutsKeywords.add("getContext", (byte) 7);
            pnutsKeywords.add("load", (byte) 7);
            pnutsKeywords.add("loadFile", (byte) 7);
            pnutsKeywords.add("package", (byte) 7);
            pnutsKeywords.add("quit", (byte) 7);
            pnutsKeywords.add("require", (byte) 7);
            pnutsKeywords.add("throw", (byte) 7);
            pnutsKeywords.add("use", (byte) 7);

            // method names of Functions
            try {
                // getMethods returns all public methods, including Object's such as toString, and
                // overloads repeat a name, which is then added again with the same id.
                Method[] methods = Functions.class.getMethods();
                for (int i=0; i<methods.length; i++) {
                    pnutsKeywords.add(methods[i].getName(), (byte) 8);
                }
            } catch (Exception e) {
            }

            // literals
            pnutsKeywords.add("false", (byte) 4);
            // Literals get their own id, separate from the keyword groups.
            pnutsKeywords.add("null", (byte) 4);
            pnutsKeywords.add("true", (byte) 4);
        }

        return pnutsKeywords;
    }
}
