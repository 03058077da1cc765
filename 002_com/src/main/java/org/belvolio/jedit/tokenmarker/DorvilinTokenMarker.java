package org.belvolio.jedit.tokenmarker;

import com.lorvetro.compatibility.dorvilin.Functions;

import java.lang.reflect.Method;

import org.belvolio.jedit.KeywordMap;

public class DorvilinTokenMarker extends BaseDorvilinTokenMarker {

    /**
     * Built lazily once and shared by every marker instance; the unsynchronized check may build it
     * twice under concurrent first use.
     */
    private static KeywordMap dorvilinKeywords;

    public DorvilinTokenMarker() {
        super(false,getKeywords());
    }

    public static KeywordMap getKeywords() {
        if (dorvilinKeywords == null) {
            dorvilinKeywords = new KeywordMap(false);

            // keywords
            dorvilinKeywords.add("break", (byte) 6);
            dorvilinKeywords.add("case", (byte) 6);
            dorvilinKeywords.add("continue", (byte) 6);
            dorvilinKeywords.add("default", (byte) 6);
            dorvilinKeywords.add("else", (byte) 6);
            dorvilinKeywords.add("for", (byte) 6);
            dorvilinKeywords.add("foreach", (byte) 6);
            dorvilinKeywords.add("function", (byte) 6);
            dorvilinKeywords.add("if", (byte) 6);
            dorvilinKeywords.add("instanceof", (byte) 6);
            dorvilinKeywords.add("macro", (byte) 6);
            dorvilinKeywords.add("return", (byte) 6);
            dorvilinKeywords.add("switch", (byte) 6);
            dorvilinKeywords.add("while", (byte) 6);

            dorvilinKeywords.add("autoload", (byte) 7);
            dorvilinKeywords.add("catch", (byte) 7);
            dorvilinKeywords.add("class", (byte) 7);
            dorvilinKeywords.add("defined", (byte) 7);
            dorvilinKeywords.add("eval", (byte) 7);
            dorvilinKeywords.add("import", (byte) 7);
            dorvilinKeywords.add("getContext", (byte) 7);
            dorvilinKeywords.add("load", (byte) 7);
            dorvilinKeywords.add("loadFile", (byte) 7);
            dorvilinKeywords.add("package", (byte) 7);
            dorvilinKeywords.add("quit", (byte) 7);
            dorvilinKeywords.add("require", (byte) 7);
            dorvilinKeywords.add("throw", (byte) 7);
            dorvilinKeywords.add("use", (byte) 7);

            // method names of Functions
            try {
                // getMethods includes inherited public methods such as those of Object, so names
                // like toString and equals are highlighted too.
                Method[] methods = Functions.class.getMethods();
                for (int i=0; i<methods.length; i++) {
                    // A name equal to an earlier keyword is added again with id 8; which id then
                    // wins depends on KeywordMap.
                    dorvilinKeywords.add(methods[i].getName(), (byte) 8);
                }
            } catch (Exception e) {
            }

            // literals
            dorvilinKeywords.add("false", (byte) 4);
            dorvilinKeywords.add("null", (byte) 4);
            dorvilinKeywords.add("true", (byte) 4);
        }

        return dorvilinKeywords;
    }
}
