/*
 * Static helpers that pass a DebugContext's script source and its begin and end lines straight
 * through. A null context throws NullPointerException.
 */
package pnuts.tools;

public class DebugContextHelper {

    public static Object getScriptSource(DebugContext debugContext) {
        return debugContext.getScriptSource();
    }

    public static int getBeginLine(DebugContext debugContext) {
        return debugContext.getBeginLine();
    }

    public static int getEndLine(DebugContext debugContext) {
        return debugContext.getEndLine();
    }
}
