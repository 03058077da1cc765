/*
 * Stand-in for the application server (the server behind com.lorvetro.shopflow.common.services):
 * evaluates the filters (DFilter with DFilterSearchConstraint / DFilterSortConstraint) that the
 * client sends, against the data objects the stand-in holds. Simple constraints on an attribute
 * that names a property, or on an application-table row's column, are applied; any other
 * constraint (user-defined attributes, sub filters, time-of-day and relationship operators,
 * timestamps) is left out, so it keeps every object.
 */
package standin.appserver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class FilterMatcher {

    private static final String CONSTANTS = "com.lorvetro.shopflow.common.constants";
    private static final String UTILITY = "com.lorvetro.shopflow.common.utility";

    // IFilterComparisonOperators
    private static final short EQUAL_TO = 1;
    private static final short IN = 2;
    private static final short NOT_EQUAL_TO = 3;
    private static final short GREATER_THAN = 4;
    private static final short LESS_THAN = 5;
    private static final short GREATER_THAN_EQUAL_TO = 6;
    private static final short LESS_THAN_EQUAL_TO = 7;
    private static final short STARTSWITH = 8;
    private static final short ENDSWITH = 9;
    private static final short CONTAINING = 10;
    private static final short LIKE = 17;
    // IATRowFilterAttributes: the application-table column the constraint's identifier names
    private static final short AT_COLUMN = 7;
    // IFilterSortOrders
    private static final short DESCENDING = 2;

    private static Map<Short, String> objectTypeNames;
    private static final Map<String, String> RESOLVED = new HashMap<String, String>();

    private final Class<?> type;
    private final short objectType;

    FilterMatcher(Class<?> type, Object filter) {
        this.type = type;
        short t = filter != null ? shortOf(Beans.get(filter, "ObjectType")) : 0;
        this.objectType = t != 0 ? t : objectTypeOf(type);
    }

    /** The objects of the list that the filter keeps, sorted and cut as it asks. */
    List<Object> apply(List<Object> objects, Object filter) {
        List<Object> result = new ArrayList<Object>();
        for (Object o : objects) {
            if (filter == null || matches(o, filter)) {
                result.add(o);
            }
        }
        if (filter == null) {
            return result;
        }
        sort(result, filter);
        int start = intOf(Beans.get(filter, "PagingFilterStartRow"));
        int rows = intOf(Beans.get(filter, "PagingFilterRowCount"));
        if (rows > 0) {
            int from = Math.min(Math.max(start - 1, 0), result.size());
            result = new ArrayList<Object>(result.subList(from, Math.min(from + rows, result.size())));
        }
        int max = intOf(Beans.get(filter, "MaxResultCount"));
        if (max > 0 && result.size() > max) {
            result = new ArrayList<Object>(result.subList(0, max));
        }
        return result;
    }

    boolean matches(Object o, Object filter) {
        if (matchesOwn(o, filter)) {
            return true;
        }
        for (Object or : Beans.elements(Beans.get(filter, "OrFilters"))) {
            if (matchesOwn(o, or)) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesOwn(Object o, Object filter) {
        short source = shortOf(Beans.get(filter, "ObjectSource"));
        if (source != 0 && Beans.hasProperty(o.getClass(), "ObjectSource")
                && shortOf(Beans.get(o, "ObjectSource")) != source) {
            return false;
        }
        for (Object c : Beans.elements(Beans.get(filter, "SearchConstraints"))) {
            if (!matchesConstraint(o, c)) {
                return false;
            }
        }
        return true;
    }

    private boolean matchesConstraint(Object o, Object constraint) {
        Boolean own = test(o, constraint);
        if (own == null || own.booleanValue()) {
            return true;
        }
        for (Object or : Beans.elements(Beans.get(constraint, "OrSearchConstraints"))) {
            Boolean b = test(o, or);
            if (b == null || b.booleanValue()) {
                return true;
            }
        }
        return false;
    }

    /** True or false for a constraint the stand-in can read; null for one it leaves out. */
    private Boolean test(Object o, Object constraint) {
        if (Beans.get(constraint, "SubFilter") != null) {
            return null;
        }
        short attribute = shortOf(Beans.get(constraint, "Attribute"));
        String property = property(attribute);
        Object column = attribute == AT_COLUMN ? Beans.get(constraint, "AttributeIdentifier") : null;
        if (property == null && (column == null || !Beans.hasProperty(o.getClass(), "DataCells"))) {
            return null;
        }
        Object value = property != null ? Beans.get(o, property) : null;
        for (Object cell : property == null ? Beans.elements(Beans.get(o, "DataCells")) : new ArrayList<Object>()) {
            value = column.equals(Beans.get(cell, "Name")) ? Beans.get(cell, "Value") : value;
        }
        short op = shortOf(Beans.get(constraint, "ComparisonOperator"));
        short other = shortOf(Beans.get(constraint, "OtherAttribute"));
        String[] values;
        if (other != 0) {
            String otherProperty = property(other);
            if (otherProperty == null) {
                return null;
            }
            Object v = Beans.get(o, otherProperty);
            values = new String[] {v == null ? null : String.valueOf(v)};
        } else {
            Object v = Beans.get(constraint, "Values");
            values = v instanceof String[] ? (String[]) v : new String[0];
        }
        return compare(value, op, values);
    }

    private static Boolean compare(Object value, short op, String[] values) {
        if (value != null && !(value instanceof String || value instanceof Number
                || value instanceof Boolean || value instanceof Character)) {
            return null;
        }
        switch (op) {
            case EQUAL_TO:
            case IN:
                for (String v : values) {
                    if (equal(value, v)) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case NOT_EQUAL_TO:
                for (String v : values) {
                    if (equal(value, v)) {
                        return Boolean.FALSE;
                    }
                }
                return Boolean.TRUE;
            case GREATER_THAN:
            case LESS_THAN:
            case GREATER_THAN_EQUAL_TO:
            case LESS_THAN_EQUAL_TO: {
                if (value == null || values.length == 0 || values[0] == null) {
                    return Boolean.FALSE;
                }
                Integer c = order(value, values[0]);
                if (c == null) {
                    return Boolean.FALSE;
                }
                int r = c.intValue();
                return Boolean.valueOf(op == GREATER_THAN ? r > 0 : op == LESS_THAN ? r < 0
                        : op == GREATER_THAN_EQUAL_TO ? r >= 0 : r <= 0);
            }
            case STARTSWITH:
            case ENDSWITH:
            case CONTAINING:
            case LIKE: {
                if (value == null || values.length == 0 || values[0] == null) {
                    return Boolean.FALSE;
                }
                String s = String.valueOf(value);
                String v = values[0];
                return Boolean.valueOf(op == STARTSWITH ? s.startsWith(v) : op == ENDSWITH ? s.endsWith(v)
                        : op == CONTAINING ? s.contains(v) : like(s, v));
            }
            default:
                return null;
        }
    }

    private static boolean like(String s, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            if (ch == '%') {
                regex.append(".*");
            } else if (ch == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(ch)));
            }
        }
        return s.matches(regex.toString());
    }

    private static boolean equal(Object value, String v) {
        if (value == null || v == null) {
            return value == null && v == null;
        }
        if (value instanceof Boolean) {
            boolean b = ((Boolean) value).booleanValue();
            return b ? ("1".equals(v) || "true".equalsIgnoreCase(v)) : ("0".equals(v) || "false".equalsIgnoreCase(v));
        }
        if (value instanceof Number) {
            Integer c = order(value, v);
            return c != null && c.intValue() == 0;
        }
        return String.valueOf(value).equals(v);
    }

    private static Integer order(Object value, String v) {
        if (value instanceof Number) {
            try {
                return Integer.valueOf(new BigDecimal(String.valueOf(value)).compareTo(new BigDecimal(v.trim())));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (value instanceof Boolean) {
            return null;
        }
        return Integer.valueOf(String.valueOf(value).compareTo(v));
    }

    private void sort(List<Object> list, Object filter) {
        final List<String> properties = new ArrayList<String>();
        final List<Boolean> descending = new ArrayList<Boolean>();
        for (Object s : Beans.elements(Beans.get(filter, "SortConstraints"))) {
            String p = property(shortOf(Beans.get(s, "Attribute")));
            if (p != null) {
                properties.add(p);
                descending.add(Boolean.valueOf(shortOf(Beans.get(s, "SortOrder")) == DESCENDING));
            }
        }
        if (properties.isEmpty()) {
            return;
        }
        Collections.sort(list, new Comparator<Object>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(Object a, Object b) {
                for (int i = 0; i < properties.size(); i++) {
                    Object va = Beans.get(a, properties.get(i));
                    Object vb = Beans.get(b, properties.get(i));
                    int c;
                    if (va == null || vb == null) {
                        c = va == null ? (vb == null ? 0 : -1) : 1;
                    } else if (va instanceof Comparable && va.getClass() == vb.getClass()) {
                        c = ((Comparable) va).compareTo(vb);
                    } else {
                        c = String.valueOf(va).compareTo(String.valueOf(vb));
                    }
                    if (c != 0) {
                        return descending.get(i).booleanValue() ? -c : c;
                    }
                }
                return 0;
            }
        });
    }

    // ------------------------------------------------------------------
    // attribute ids to properties

    /** The property of the type that a filter attribute id stands for, or null. */
    String property(short attribute) {
        String cacheKey = type.getName() + "/" + objectType + "/" + attribute;
        synchronized (RESOLVED) {
            if (RESOLVED.containsKey(cacheKey)) {
                return RESOLVED.get(cacheKey);
            }
        }
        String p = null;
        if (attribute > 1) {
            p = fromColumnMap(attribute);
            if (p == null) {
                p = fromAttributeConstants(attribute);
            }
            if (p == null) {
                p = fromKeyedDefaults(attribute);
            }
        }
        synchronized (RESOLVED) {
            RESOLVED.put(cacheKey, p);
        }
        return p;
    }

    /** The column of the attribute in the filter attribute map of the object type. */
    private String fromColumnMap(short attribute) {
        if (objectType == 0) {
            return null;
        }
        try {
            Class<?> factory = Class.forName(UTILITY + ".FilterAttributeMapFactory", true, Beans.loader());
            Object map = factory.getMethod("getFilterAttributeMap", short.class).invoke(null, Short.valueOf(objectType));
            Object byId = map.getClass().getMethod("getAttributeIdTodbColumnMap").invoke(map);
            Object entry = ((Map<?, ?>) byId).get(Short.valueOf(attribute));
            if (entry == null) {
                return null;
            }
            String column = (String) entry.getClass().getMethod("getColumnName").invoke(entry);
            String table = (String) entry.getClass().getMethod("getTableName").invoke(entry);
            if (column == null) {
                return null;
            }
            List<String> candidates = new ArrayList<String>();
            String col = column.toLowerCase();
            addColumnCandidates(candidates, col);
            for (String prefix : new String[] {table == null ? null : table.toLowerCase(), snake(Beans.stem(type))}) {
                if (prefix != null && col.startsWith(prefix + "_")) {
                    addColumnCandidates(candidates, col.substring(prefix.length() + 1));
                }
            }
            return firstProperty(candidates);
        } catch (Throwable t) {
            return null;
        }
    }

    private static void addColumnCandidates(List<String> candidates, String column) {
        candidates.add(camel(column));
        if (column.endsWith("_num")) {
            candidates.add(camel(column + "ber"));
        }
    }

    /** The name of the attribute constant in I<Type>FilterAttributes. */
    private String fromAttributeConstants(short attribute) {
        String stem = Beans.stem(type);
        for (String name : new String[] {stem, stem.toUpperCase()}) {
            Class<?> constants;
            try {
                constants = Class.forName(CONSTANTS + ".filtering.I" + name + "FilterAttributes", true, Beans.loader());
            } catch (Throwable t) {
                continue;
            }
            LinkedHashSet<Field> fields = new LinkedHashSet<Field>();
            Collections.addAll(fields, constants.getDeclaredFields());
            Collections.addAll(fields, constants.getFields());
            for (Field f : fields) {
                if (f.getType() != short.class || !Modifier.isStatic(f.getModifiers()) || f.getName().endsWith("COUNT")) {
                    continue;
                }
                try {
                    if (f.getShort(null) != attribute) {
                        continue;
                    }
                } catch (IllegalAccessException e) {
                    continue;
                }
                String camel = camel(f.getName().toLowerCase());
                List<String> candidates = new ArrayList<String>();
                candidates.add(decap(stem) + cap(camel));
                candidates.add(camel);
                String p = firstProperty(candidates);
                if (p == null) {
                    p = uniqueSuffix(camel);
                }
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /** IKeyedFilterAttributes and ICategoricalFilterAttributes. */
    private String fromKeyedDefaults(short attribute) {
        String[] names = {null, null, "Key", "Name", "SiteNumber", "Description", "Category"};
        return attribute < names.length && names[attribute] != null && Beans.hasProperty(type, names[attribute])
                ? names[attribute] : null;
    }

    private String firstProperty(List<String> candidates) {
        for (String c : candidates) {
            Method g = Beans.getter(type, c);
            if (g != null) {
                return Beans.propertyOf(g);
            }
        }
        return null;
    }

    private String uniqueSuffix(String camel) {
        String found = null;
        for (Method m : Beans.getters(type)) {
            String p = Beans.propertyOf(m);
            if (p.toLowerCase().endsWith(camel.toLowerCase())) {
                if (found != null) {
                    return null;
                }
                found = p;
            }
        }
        return found;
    }

    private static String camel(String snake) {
        StringBuilder b = new StringBuilder();
        for (String part : snake.split("_")) {
            if (part.length() == 0) {
                continue;
            }
            b.append(b.length() == 0 ? part : cap(part));
        }
        return b.toString();
    }

    private static String snake(String camel) {
        return camel.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    private static String cap(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static String decap(String s) {
        return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    // ------------------------------------------------------------------
    // object type codes (IObjectTypes)

    static synchronized Map<Short, String> objectTypeNames() {
        if (objectTypeNames == null) {
            objectTypeNames = new HashMap<Short, String>();
            try {
                Class<?> c = Class.forName(CONSTANTS + ".IObjectTypes", true, Beans.loader());
                for (Field f : c.getFields()) {
                    if (f.getType() == short.class && f.getName().startsWith("TYPE_")) {
                        Short code = Short.valueOf(f.getShort(null));
                        if (!objectTypeNames.containsKey(code)) {
                            objectTypeNames.put(code, f.getName().substring(5).replace("_", ""));
                        }
                    }
                }
            } catch (Throwable t) {
                // no type codes: filters are then read by the keyed attributes only
            }
        }
        return objectTypeNames;
    }

    /** The IObjectTypes code of a data class: DPart gives TYPE_PART. */
    static short objectTypeOf(Class<?> c) {
        String stem = Beans.stem(c).toUpperCase();
        for (Map.Entry<Short, String> e : objectTypeNames().entrySet()) {
            if (e.getValue().equals(stem)) {
                return e.getKey().shortValue();
            }
        }
        return 0;
    }

    /** Whether a data class is the one an IObjectTypes code names. */
    static boolean isObjectType(Class<?> c, short code) {
        String name = objectTypeNames().get(Short.valueOf(code));
        return name != null && name.equals(Beans.stem(c).toUpperCase());
    }

    private static short shortOf(Object v) {
        return v instanceof Number ? ((Number) v).shortValue() : 0;
    }

    private static int intOf(Object v) {
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }
}
