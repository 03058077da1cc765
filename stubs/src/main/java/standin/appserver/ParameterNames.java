/*
 * Stand-in for the application server (the server behind com.lorvetro.shopflow.common.services):
 * the parameter names of a service interface's methods, which name what a create or change call
 * gives. They come from the class file where javac kept them (-parameters); else from the
 * interface's source in the project (<root>/00N_com/src/main/java/...), the root found from where
 * the classes were loaded (<root>/target/classes); else there are none.
 */
package standin.appserver;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ParameterNames {

    private static final String[] PARTS = {"003_com", "002_com", "001_com"};
    private static final Pattern DECLARATION = Pattern.compile("(\\w+)\\s*\\(([^()]*)\\)\\s*(throws[^;{]*)?[;{]");
    private static final Map<Method, String[]> NAMES = new HashMap<Method, String[]>();

    private ParameterNames() {
    }

    /** The names of the method's parameters, or an empty array where they cannot be had. */
    static synchronized String[] of(Method m) {
        String[] names = NAMES.get(m);
        if (names == null) {
            names = fromClass(m);
            NAMES.put(m, names != null ? names : (names = fromSource(m)));
        }
        return names;
    }

    private static String[] fromClass(Method m) {
        Parameter[] parameters = m.getParameters();
        String[] names = new String[parameters.length];
        for (int i = 0; i < names.length; i++) {
            if (!parameters[i].isNamePresent()) {
                return null;
            }
            names[i] = parameters[i].getName();
        }
        return names;
    }

    private static String[] fromSource(Method m) {
        String text = source(m.getDeclaringClass());
        Class<?>[] types = m.getParameterTypes();
        Matcher d = DECLARATION.matcher(text);
        while (d.find()) {
            String[] parameters = d.group(2).trim().isEmpty() ? new String[0] : d.group(2).split(",");
            if (!d.group(1).equals(m.getName()) || parameters.length != types.length) {
                continue;
            }
            String[] names = new String[types.length];
            for (int i = 0; i < names.length && names != null; i++) {
                String[] words = parameters[i].trim().split("\\s+");
                String type = words.length < 2 ? "" : words[words.length - 2];
                names = type.substring(type.lastIndexOf('.') + 1).equals(types[i].getSimpleName()) ? names : null;
                if (names != null) {
                    names[i] = words[words.length - 1];
                }
            }
            if (names != null) {
                return names;
            }
        }
        return new String[0];
    }

    /** The source of the interface without comments, annotations and type arguments; "" when not found. */
    private static String source(Class<?> c) {
        try {
            Path root = Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent().getParent();
            for (String part : PARTS) {
                Path file = root.resolve(part + "/src/main/java/" + c.getName().replace('.', '/') + ".java");
                if (Files.isRegularFile(file)) {
                    return new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
                            .replaceAll("(?s)/\\*.*?\\*/|//[^\n]*", " ")
                            .replaceAll("@\\w+(\\s*\\([^()]*\\))?", " ")
                            .replaceAll("<[^<>]*>", " ");
                }
            }
        } catch (Exception e) {
            // no source to read
        }
        return "";
    }
}
