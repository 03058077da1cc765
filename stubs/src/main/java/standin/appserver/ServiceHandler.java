/*
 * Stand-in for the application server (the server behind com.lorvetro.shopflow.common.services):
 * answers the calls made on one service interface (ObjectStorage, ObjectRetrieval, LotHandling,
 * Security ...) from the in-memory store of the stand-in server, by the naming conventions of the
 * 29 interfaces:
 *   get...Count(DFilter)            the number of held objects of the type the filter keeps
 *   get...s(DFilter) / ...[]        the held objects the filter keeps (by keys, by names, By<Property>)
 *   get...ByKey / ByName / By<P>    the held object with that key, name or property value
 *   save / create / persist / update with a data object
 *                                   keeps it (keys assigned) and answers with the key, the kept
 *                                   object, a DKeySet of the keys, or a return-data object
 *   create / receive without one    keeps a new object with the arguments its parameters name
 *   change...(key, new..., ...)     keeps the values its parameters name on the held object
 *   add...(key, item, ...)          keeps the item among the held object's items
 *   remove / delete (void)          deletes the held object the key names
 *   any other call (start, hold, move, check out ...)
 *                                   answers with the held object the call names, unchanged
 * SQL sent through ClientUtility runs on the stand-in server's own in-memory database; the
 * attribute values a filter asks for (ObjectRetrieval.getObjectAttributes) come from the held objects.
 * Mail sent through ClientUtility goes to JavaMail, for the SMTP server at the system properties
 * mail.smtp.host (default localhost) and mail.smtp.port (default 25). An object type without a
 * held user-defined attribute definition has one without items. Logons are checked against the
 * users held (DUser name and password). No business rules.
 */
package standin.appserver;

import com.lorvetro.shopflow.common.dataobjects.DAttribute;
import com.lorvetro.shopflow.common.dataobjects.DAttributeInfo;
import com.lorvetro.shopflow.common.dataobjects.DDataSet;
import com.lorvetro.shopflow.common.dataobjects.DEmailMessage;
import com.lorvetro.shopflow.common.dataobjects.DError;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DRow;
import com.lorvetro.shopflow.common.exceptions.MESServerException;
import com.lorvetro.shopflow.common.utility.EncryptionUtils;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;
import com.lorvetro.shopflow.common.utility.SmtpMailer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.UUID;

import javax.ejb.EJBAccessException;

final class ServiceHandler implements InvocationHandler {

    // IErrorMessageIDs
    private static final String INVALID_PASSWORD = "0170";
    private static final String INVALID_USER_ACCOUNT_OR_PASSWORD = "0216";
    /** The message of an SQL exception (0026, as the client reports an SQLException). */
    private static final String SQL_ERROR = "0026";
    // IMessagePackNames
    private static final String ERROR_MESSAGE_PACK = "PlantOperationsErrorMessage";
    /** Answer of SecurityHandling.diagnoseLoginFailure: the user and password are the ones held. */
    static final int LOGIN_NO_FAILURE = 0;
    /** Answer of SecurityHandling.diagnoseLoginFailure: no such user, or another password. */
    static final int LOGIN_INVALID_USER_OR_PASSWORD = 1;
    /** The security provider of the stand-in: its own users. */
    static final String SECURITY_PROVIDER = "MES";
    /** The largest attachment the stand-in mails, in MBytes (SmtpMailer counts them in an int). */
    private static final int MAX_ATTACHMENT_MBYTES = 2047;

    private final ServerStore store;
    private final Class<?> service;
    private final String principal;
    private final Object credentials;

    ServiceHandler(ServerStore store, Class<?> service, String principal, Object credentials) {
        this.store = store;
        this.service = service;
        this.principal = principal;
        this.credentials = credentials;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return objectMethod(proxy, method, args);
        }
        // Arguments and answers cross the stand-in as copies, as they cross a remote call.
        Object[] a = args == null ? new Object[0] : Beans.copy(args);
        String call = service.getSimpleName() + "." + method.getName();
        if (!isOpen(method.getName())) {
            caller();
        }
        return Beans.copy(answer(call, method, a));
    }

    private Object objectMethod(Object proxy, Method method, Object[] args) {
        String n = method.getName();
        if (n.equals("equals")) {
            return Boolean.valueOf(proxy == args[0]);
        }
        if (n.equals("hashCode")) {
            return Integer.valueOf(System.identityHashCode(proxy));
        }
        return "stand-in " + service.getSimpleName() + " at " + store.getProviderURL();
    }

    /**
     * Calls that carry their own credentials, or diagnose a failed logon; and the system message
     * packs, which the client reads while nobody is logged on (the log-on dialog, logging off).
     */
    private boolean isOpen(String name) {
        return service.getSimpleName().equals("SecurityHandling")
                || (service.getSimpleName().equals("Security") && name.startsWith("auth"))
                || (service.getSimpleName().equals("System") && name.endsWith("Messages"));
    }

    // ------------------------------------------------------------------
    // users

    /** The held user the call comes from; a caller who is not one is refused. */
    private Object caller() {
        Object user = user(principal);
        if (user == null || !passwordMatches(credentials, Beans.get(user, "Password"))) {
            throw new EJBAccessException("Authentication exception, principal=" + principal);
        }
        return user;
    }

    private Object user(String name) {
        Class<?> userClass = Beans.dataClass("DUser");
        return userClass == null || name == null ? null : store.byName(userClass, name);
    }

    private static boolean passwordMatches(Object given, Object stored) {
        String g = given instanceof char[] ? new String((char[]) given) : given == null ? "" : String.valueOf(given);
        String s = stored == null ? "" : String.valueOf(stored);
        return g.equals(s) || plain(g).equals(plain(s));
    }

    /** A password as typed: the client sends, and may store, them reversibly encrypted. */
    private static String plain(String password) {
        try {
            String p = EncryptionUtils.getPlainTextPassword(password);
            return p != null ? p : password;
        } catch (IllegalArgumentException e) {
            return password;
        }
    }

    private static MESServerException error(String messageId, String text, String argument) {
        DError error = new DError();
        error.setMessageId(messageId);
        error.setMessagePackName(ERROR_MESSAGE_PACK);
        error.setFormattedMessage(text);
        error.setArguments(new String[] {argument});
        return new MESServerException(error);
    }

    // ------------------------------------------------------------------
    // answers

    private Object answer(String call, Method m, Object[] a) throws Exception {
        if (call.equals("Security.login")) {
            caller();
            return null;
        }
        if (call.equals("Security.logout")) {
            return null;
        }
        if (call.equals("Security.getCurrentUser")) {
            return user(principal);
        }
        if (call.startsWith("Security.auth")) {
            return authenticate(m, a);
        }
        if (call.equals("SecurityHandling.diagnoseLoginFailure")) {
            Object user = user((String) a[0]);
            return Integer.valueOf(user != null && passwordMatches(a[1], Beans.get(user, "Password"))
                    ? LOGIN_NO_FAILURE : LOGIN_INVALID_USER_OR_PASSWORD);
        }
        if (call.equals("SecurityHandling.getSecurityProviderType")) {
            return SECURITY_PROVIDER;
        }
        if (call.equals("System.changePassword")) {
            changePassword((String) a[0], (String) a[1]);
            return null;
        }
        if (call.equals("System.getAppServerNodeName")) {
            return store.getProviderURL();
        }
        if (call.equals("System.getEncryptedPassword")) {
            return EncryptionUtils.getEncryptedPassword((String) a[0], true);
        }
        if (call.equals("ClientUtility.getDBSystemTime")) {
            return timestamp(Calendar.getInstance());
        }
        if (call.equals("ClientUtility.executeStatements")) {
            return execute((String[]) a[0]);
        }
        if (call.equals("ClientUtility.getArrayDataFromActive") || call.equals("ClientUtility.getArrayDataFromHistorical")) {
            return query((String) a[0]);
        }
        if (call.equals("ObjectRetrieval.getObjectAttributes")) {
            return attributes((Object[]) a[0], a[1]);
        }
        if (call.startsWith("ClientUtility.sendEmail")) {
            return sendEmail(a);
        }
        if (call.endsWith(".getUDADefinitions")) {
            return udaDefinitions(m.getReturnType().getComponentType(), (short[]) a[0]);
        }
        return byConvention(m, a);
    }

    private Object authenticate(Method m, Object[] a) throws MESServerException {
        List<String> strings = new ArrayList<String>();
        for (Object o : a) {
            if (o instanceof String) {
                strings.add((String) o);
            }
        }
        String name = strings.size() > 0 ? strings.get(0) : null;
        String password = strings.size() > 1 ? strings.get(1) : null;
        Object user = user(name);
        boolean ownSignature = !m.getName().contains("LoggedOnUser") || (name != null && name.equals(principal));
        if (user == null || !ownSignature || !passwordMatches(password, Beans.get(user, "Password"))) {
            throw error(INVALID_USER_ACCOUNT_OR_PASSWORD, "Invalid user account or password", name);
        }
        Object ticket = Beans.newInstance(m.getReturnType());
        if (ticket != null) {
            Beans.set(ticket, "Ticket", UUID.randomUUID().toString());
            Beans.set(ticket, "TrxTicket", UUID.randomUUID().toString());
        }
        return ticket;
    }

    private void changePassword(String oldPassword, String newPassword) throws MESServerException {
        Object user = Beans.copy(caller());
        if (!passwordMatches(oldPassword, Beans.get(user, "Password"))) {
            throw error(INVALID_PASSWORD, "Invalid password", principal);
        }
        Beans.set(user, "Password", newPassword);
        store.store(user);
    }

    static Object timestamp(Calendar time) {
        Class<?> c = Beans.dataClass("DTimestamp");
        Object t = c == null ? null : Beans.newInstance(c);
        if (t != null) {
            Beans.set(t, "Timestamp", ISO8601CalendarFormat.format(time));
            Beans.set(t, "Timezone", time.getTimeZone().getID());
        }
        return t;
    }

    // ------------------------------------------------------------------
    // SQL sent through the server

    private int[] execute(String[] statements) throws MESServerException {
        int[] counts = new int[statements.length];
        try (Statement st = store.database().createStatement()) {
            for (int i = 0; i < statements.length; i++) {
                counts[i] = st.executeUpdate(statements[i]);
            }
        } catch (SQLException e) {
            throw error(SQL_ERROR, e.getMessage(), e.getMessage());
        }
        return counts;
    }

    private DDataSet query(String sql) throws MESServerException {
        List<DRow> rows = new ArrayList<DRow>();
        try (Statement st = store.database().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            int columns = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                // The client reads each row as the texts of its values (String[]).
                String[] values = new String[columns];
                for (int i = 0; i < columns; i++) {
                    values[i] = rs.getString(i + 1);
                }
                DRow row = new DRow();
                row.setValues(values);
                rows.add(row);
            }
        } catch (SQLException e) {
            throw error(SQL_ERROR, e.getMessage(), e.getMessage());
        }
        DDataSet data = new DDataSet();
        data.setDataRows(rows.toArray(new DRow[rows.size()]));
        return data;
    }

    /**
     * The values of the attributes (DAttribute[]) of the held objects the filter keeps, one row each
     * as texts; a distinct-only filter drops repeated rows. An attribute that names no property
     * of the type gives null.
     */
    private Object attributes(Object[] attributes, Object filter) {
        Class<?> type = typeOfObjectType(filter);
        List<DRow> rows = new ArrayList<DRow>();
        java.util.Set<List<String>> seen = new java.util.HashSet<List<String>>();
        DAttributeInfo[] metaData = new DAttributeInfo[attributes.length];
        for (int i = 0; i < attributes.length; i++) {
            metaData[i] = new DAttributeInfo();
            metaData[i].setAttribute(((DAttribute) attributes[i]).getAttribute());
        }
        if (type != null) {
            FilterMatcher matcher = new FilterMatcher(type, filter);
            for (Object o : matcher.apply(store.all(type), filter)) {
                String[] values = new String[attributes.length];
                for (int i = 0; i < values.length; i++) {
                    String property = matcher.property(((DAttribute) attributes[i]).getAttribute());
                    Object v = property == null ? null : Beans.get(o, property);
                    values[i] = v == null ? null : String.valueOf(v);
                }
                if (!((DFilter) filter).isDistinctOnly() || seen.add(java.util.Arrays.asList(values))) {
                    DRow row = new DRow();
                    row.setValues(values);
                    rows.add(row);
                }
            }
        }
        DDataSet data = new DDataSet();
        data.setMetaData(metaData);
        data.setDataRows(rows.toArray(new DRow[rows.size()]));
        return data;
    }

    // ------------------------------------------------------------------
    // the conventions

    private Object byConvention(Method m, Object[] a) throws Exception {
        String n = m.getName();
        String verb = n.replaceAll("^([a-z]+).*$", "$1");
        Class<?> rt = m.getReturnType();
        Object filter = null;
        for (Object o : a) {
            if (o != null && isFilter(o.getClass())) {
                filter = o;
                break;
            }
        }
        if (n.endsWith("Count") && filter != null && isNumber(rt)) {
            Class<?> type = typeOf(n.substring(verb.length(), n.length() - "Count".length()));
            if (type == null) {
                type = typeOfObjectType(filter);
            }
            return number(rt, type == null ? 0 : new FilterMatcher(type, filter).apply(store.all(type), filter).size());
        }
        if (n.endsWith("RevisionCount") && filter == null && isNumber(rt) && a.length > 0 && a[0] instanceof Long) {
            // The revisions are the audit records of the object's saved states.
            return number(rt, store.revisions(Object.class, ((Long) a[0]).longValue()).size());
        }
        if (verb.equals("get") || verb.equals("find")) {
            return retrieve(m, rt, filter, a);
        }
        Object kept = keptArgument(a);
        if (kept != null && (verb.equals("save") || verb.equals("create") || verb.equals("persist") || verb.equals("update"))) {
            return save(rt, kept, a);
        }
        if ((verb.equals("remove") || verb.equals("delete")) && rt == void.class) {
            delete(n.substring(verb.length()), a);
            return null;
        }
        return handle(m, verb, rt, a);
    }

    private Object retrieve(Method m, Class<?> rt, Object filter, Object[] a) {
        String n = m.getName();
        Class<?> element = rt.isArray() ? rt.getComponentType() : rt;
        if (!heldTypes(element).isEmpty()) {
            return retrieveHeld(m, rt, element, filter, a);
        }
        if (rt.isArray() && Beans.isDataClass(rt.getComponentType())) {
            Class<?> e = rt.getComponentType();
            List<Object> result = new ArrayList<Object>();
            if (filter != null) {
                result = new FilterMatcher(e, filter).apply(store.all(e), filter);
            } else if (first(a, long[].class) != null) {
                for (long k : (long[]) first(a, long[].class)) {
                    add(result, store.byKey(e, k));
                }
            } else if (first(a, String[].class) != null) {
                for (String s : (String[]) first(a, String[].class)) {
                    add(result, store.byName(e, s));
                }
            } else if (n.contains("By")) {
                String property = n.substring(n.lastIndexOf("By") + 2);
                Object value = firstScalar(a);
                if (Beans.hasProperty(e, property) && value != null) {
                    for (Object o : store.all(e)) {
                        if (sameValue(Beans.get(o, property), value)) {
                            result.add(o);
                        }
                    }
                }
            } else if (n.endsWith("Revisions") && a.length > 0 && a[0] instanceof Long) {
                // The audit records of the object's saved states, newest first.
                result = store.revisions(e, ((Long) a[0]).longValue());
            } else if (first(a, Long.class) == null && first(a, String.class) == null) {
                result = store.all(e);
            }
            return Beans.toArray(e, result);
        }
        if (Beans.isDataClass(rt) && !rt.isArray()) {
            String property = n.contains("By") ? n.substring(n.lastIndexOf("By") + 2) : null;
            Object value = firstScalar(a);
            if (property != null && !property.equals("Key") && !property.equals("Name")) {
                Object found = null;
                for (Object o : store.all(rt)) {
                    if (value != null && sameValue(Beans.get(o, property), value)) {
                        found = o;
                    }
                }
                return found;
            }
            if (value instanceof Long) {
                return store.byKey(rt, ((Long) value).longValue());
            }
            if (value instanceof String) {
                return store.byName(rt, (String) value);
            }
            if (value == null && !java.util.Arrays.asList(m.getParameterTypes()).contains(String.class)) {
                List<Object> all = store.all(rt);
                return all.isEmpty() ? null : all.get(all.size() - 1);
            }
            return null;
        }
        return defaultValue(rt);
    }

    /**
     * The keyed types a holder class wraps: a data class that is not keyed itself but holds one
     * keyed object (DCompatibilityLot holds a DLot or a DFlowLot). None for any other class.
     */
    private static List<Method> heldTypes(Class<?> c) {
        List<Method> result = new ArrayList<Method>();
        if (!Beans.isDataClass(c) || c.isArray() || Beans.isKeyedClass(c) || isFilter(c)) {
            return result;
        }
        for (Method g : Beans.getters(c)) {
            if (Beans.isKeyedClass(g.getReturnType())) {
                result.add(g);
            } else if (Beans.isDataClass(g.getReturnType())) {
                return new ArrayList<Method>();
            }
        }
        return result;
    }

    /** Retrieves the held objects of the wrapped types and answers each in a holder of its own. */
    private Object retrieveHeld(Method m, Class<?> rt, Class<?> holder, Object filter, Object[] a) {
        List<Object> wrapped = new ArrayList<Object>();
        IdentityHashMap<Object, Object> seen = new IdentityHashMap<Object, Object>();
        for (Method g : heldTypes(holder)) {
            Class<?> t = g.getReturnType();
            Class<?> q = rt.isArray() ? java.lang.reflect.Array.newInstance(t, 0).getClass() : t;
            for (Object o : Beans.elements(retrieve(m, q, filter, a))) {
                if (seen.containsKey(o) || !mostSpecific(holder, g, o)) {
                    continue;
                }
                seen.put(o, o);
                Object h = Beans.newInstance(holder);
                Beans.set(h, Beans.propertyOf(g), o);
                wrapped.add(h);
            }
        }
        if (rt.isArray()) {
            return Beans.toArray(holder, wrapped);
        }
        return wrapped.isEmpty() ? null : wrapped.get(0);
    }

    /** Whether no other wrapped type of the holder fits the object more closely than the getter's. */
    private static boolean mostSpecific(Class<?> holder, Method getter, Object o) {
        for (Method g : heldTypes(holder)) {
            Class<?> t = g.getReturnType();
            if (t != getter.getReturnType() && t.isInstance(o) && getter.getReturnType().isAssignableFrom(t)) {
                return false;
            }
        }
        return true;
    }

    /** Keeps the data object (or array of them) the call hands over and answers as the call returns. */
    private Object save(Class<?> rt, Object kept, Object[] a) {
        Object timestamp = null;
        for (Object o : a) {
            if (o != null && o.getClass().getSimpleName().equals("DTimestamp")) {
                timestamp = o;
                break;
            }
        }
        if (Beans.get(timestamp, "Timestamp") == null) {
            // a save that gives no transaction time (none, or one without a time) is posted at the server's time
            timestamp = timestamp(Calendar.getInstance());
        }
        long callerKey = Beans.key(caller());
        List<Object> stored = new ArrayList<Object>();
        for (Object o : Beans.elements(kept)) {
            stamp(o, timestamp, callerKey);
            long key = store.store(o);
            Object held = key > 0 ? store.byKey(o.getClass(), key) : o;
            stored.add(held != null ? held : o);
        }
        if (rt == void.class) {
            return null;
        }
        Object first = stored.isEmpty() ? null : stored.get(0);
        Object last = stored.isEmpty() ? null : stored.get(stored.size() - 1);
        if (isNumber(rt)) {
            return number(rt, last == null ? 0 : Beans.key(last));
        }
        if (rt == long[].class) {
            long[] keys = new long[stored.size()];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = Beans.key(stored.get(i));
            }
            return keys;
        }
        if (rt.getSimpleName().equals("DKeySet") && kept.getClass().isArray()) {
            return arrayKeySet(rt, stored);
        }
        if (rt.getSimpleName().equals("DKeySet")) {
            return keySet(rt, first);
        }
        if (rt.isArray() && rt.getComponentType().getSimpleName().equals("DKeySet")) {
            List<Object> sets = new ArrayList<Object>();
            for (Object o : stored) {
                sets.add(keySet(rt.getComponentType(), o));
            }
            return Beans.toArray(rt.getComponentType(), sets);
        }
        if (rt.getSimpleName().equals("DLongArray")) {
            Object keys = Beans.newInstance(rt);
            long[] values = new long[stored.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = Beans.key(stored.get(i));
            }
            Beans.set(keys, "LongArray", values);
            return keys;
        }
        if (first != null && rt.isInstance(first)) {
            return first;
        }
        if (rt.isArray() && first != null && rt.getComponentType().isInstance(first)) {
            return Beans.toArray(rt.getComponentType(), stored);
        }
        if (Beans.isDataClass(rt) && !rt.isArray()) {
            keepInfoItems(rt, first, a);
            return returnData(rt, first, a);
        }
        return defaultValue(rt);
    }

    /**
     * The items a call gives as infos (createSublots' DCreationSublotInfo[]), kept as new objects
     * of the answer's item type (DSublot) that belong to the object kept, with the infos' values.
     */
    private void keepInfoItems(Class<?> rt, Object primary, Object[] a) {
        String link = primary == null ? null : Beans.stem(primary.getClass()) + "Key";
        for (Method g : link == null ? new ArrayList<Method>() : Beans.getters(rt)) {
            Class<?> t = g.getReturnType().getComponentType();
            if (!Beans.isKeyedArrayClass(g.getReturnType()) || !Beans.hasProperty(t, link)) {
                continue;
            }
            for (Object arg : a) {
                if (arg == null || !arg.getClass().isArray() || !Beans.isDataClass(arg.getClass()) || Beans.isKeyedArrayClass(arg.getClass())) {
                    continue;
                }
                for (Object info : Beans.elements(arg)) {
                    Object o = Beans.newInstance(t);
                    for (Method ig : Beans.getters(info.getClass())) {
                        keep(o, Beans.propertyOf(ig), Beans.get(info, Beans.propertyOf(ig)));
                    }
                    Beans.set(o, link, Long.valueOf(Beans.key(primary)));
                    store.store(o);
                }
            }
            return;
        }
    }

    /** The posting time and the user of a save, on the object's creation and modification fields. */
    private static void stamp(Object o, Object timestamp, long callerKey) {
        if (timestamp != null && Beans.get(o, "CreationTime") == null) {
            Beans.set(o, "CreationTime", timestamp);
        }
        if (timestamp != null) {
            Beans.set(o, "LastModifiedTime", timestamp);
        }
        if (callerKey > 0 && Beans.get(o, "CreatorKey") instanceof Long && ((Long) Beans.get(o, "CreatorKey")).longValue() == 0) {
            Beans.set(o, "CreatorKey", Long.valueOf(callerKey));
        }
        if (callerKey > 0) {
            Beans.set(o, "LastModifierKey", Long.valueOf(callerKey));
        }
    }

    /** The key of a kept object and, per array of keyed items it holds, the keys of those items. */
    private static Object keySet(Class<?> keySetClass, Object kept) {
        Object set = Beans.newInstance(keySetClass);
        if (set == null || kept == null) {
            return set;
        }
        Beans.set(set, "ObjectKey", Long.valueOf(Beans.key(kept)));
        Class<?> longArrayClass = Beans.propertyType(keySetClass, "ItemKeys");
        if (longArrayClass == null || !longArrayClass.isArray()) {
            return set;
        }
        List<Object> itemKeys = new ArrayList<Object>();
        // an activity set's key set: links, steps, variables, transitions, then per step its blobs;
        // an access privilege's: its performer's and its verifier's signature
        boolean activitySet = kept.getClass().getSimpleName().equals("DActivitySet");
        boolean accessPrivilege = kept.getClass().getSimpleName().equals("DAccessPrivilege");
        for (String property : activitySet ? java.util.Arrays.asList("Links", "Steps", "Variables", "Transitions")
                : accessPrivilege ? java.util.Arrays.asList("PerformedBy", "VerifiedBy") : keyedArrayProperties(kept.getClass())) {
            Object value = Beans.get(kept, property);
            Object keys = null;
            if (value != null) {
                List<Object> items = Beans.elements(value);
                long[] k = new long[items.size()];
                for (int i = 0; i < k.length; i++) {
                    k[i] = Beans.key(items.get(i));
                }
                keys = Beans.newInstance(longArrayClass.getComponentType());
                Beans.set(keys, "Name", property);
                Beans.set(keys, "LongArray", k);
            }
            itemKeys.add(keys);
        }
        for (Object step : activitySet ? Beans.elements(Beans.get(kept, "Steps")) : new ArrayList<Object>()) {
            Object keys = Beans.newInstance(longArrayClass.getComponentType());
            Beans.set(keys, "LongArray", new long[] {Beans.key(Beans.get(step, "InputMappingBlob")),
                    Beans.key(Beans.get(step, "OutputMappingBlob")), Beans.key(Beans.get(step, "ActivityBlob"))});
            itemKeys.add(keys);
        }
        Beans.set(set, "ItemKeys", Beans.toArray(longArrayClass.getComponentType(), itemKeys));
        return set;
    }

    /** The keys of the objects of an array save, in the order given, as the one item of a key set. */
    private static Object arrayKeySet(Class<?> keySetClass, List<Object> stored) {
        Object set = Beans.newInstance(keySetClass);
        Class<?> longArrayClass = Beans.propertyType(keySetClass, "ItemKeys");
        if (set == null || longArrayClass == null || !longArrayClass.isArray()) {
            return set;
        }
        long[] k = new long[stored.size()];
        for (int i = 0; i < k.length; i++) {
            k[i] = Beans.key(stored.get(i));
        }
        Object keys = Beans.newInstance(longArrayClass.getComponentType());
        Beans.set(keys, "LongArray", k);
        List<Object> items = new ArrayList<Object>();
        items.add(keys);
        Beans.set(set, "ItemKeys", Beans.toArray(longArrayClass.getComponentType(), items));
        return set;
    }

    /**
     * The arrays of keyed items of a class, its own first in the order they are declared, then
     * those of its superclasses (the parameters every keyed object has come last). The current
     * states of a stateful object are its state, not items it holds.
     */
    private static List<String> keyedArrayProperties(Class<?> c) {
        List<String> result = new ArrayList<String>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (java.lang.reflect.Field f : k.getDeclaredFields()) {
                Method g = Beans.getter(c, f.getName());
                if (g != null && Beans.isKeyedArrayClass(g.getReturnType()) && !result.contains(Beans.propertyOf(g))
                        && !Beans.propertyOf(g).equals("CurrentStates")) {
                    result.add(Beans.propertyOf(g));
                }
            }
        }
        return result;
    }

    private void delete(String typeName, Object[] a) {
        Class<?> type = typeOf(typeName);
        for (Object o : a) {
            if (o instanceof Long) {
                long key = ((Long) o).longValue();
                if (type == null || store.byKey(type, key) != null) {
                    store.delete(key);
                    return;
                }
            } else if (o instanceof long[]) {
                for (long key : (long[]) o) {
                    store.delete(key);
                }
                return;
            } else if (o != null && (Beans.isKeyedClass(o.getClass()) || Beans.isKeyedArrayClass(o.getClass()))) {
                for (Object e : Beans.elements(o)) {
                    store.delete(Beans.key(e));
                }
                return;
            }
        }
    }

    /** A handling call: the held object(s) of the answer's type that the call names by key or name. */
    private Object handle(Method m, String verb, Class<?> rt, Object[] a) {
        if (rt == void.class) {
            return null;
        }
        boolean creates = verb.equals("create") || verb.equals("receive");
        if (verb.equals("add") && Beans.isKeyedClass(rt) && first(a, rt) != null) {
            return added(rt, first(a, rt), a);
        }
        if (Beans.isKeyedClass(rt)) {
            List<Object> named = named(rt, a);
            if (named.isEmpty() && creates) {
                return created(rt, m, a);
            }
            return named.isEmpty() ? null : verb.equals("change") ? changed(named.get(0), m, a) : named.get(0);
        }
        if (Beans.isKeyedArrayClass(rt)) {
            List<Object> named = named(rt.getComponentType(), a);
            // A split answers the object split and the new one its first text argument names.
            String newName = (String) first(a, String.class);
            if (verb.equals("split") && named.size() == 1 && newName != null) {
                Object o = created(named.get(0).getClass(), m, a);
                if (o != null) {
                    named.add(o);
                }
            }
            return Beans.toArray(rt.getComponentType(), named);
        }
        if (Beans.isDataClass(rt) && !rt.isArray()) {
            Class<?> primaryType = null;
            for (Method g : Beans.getters(rt)) {
                if (Beans.isKeyedClass(g.getReturnType())) {
                    primaryType = g.getReturnType();
                    break;
                }
            }
            Object primary = null;
            if (primaryType != null) {
                List<Object> named = named(primaryType, a);
                primary = !named.isEmpty() ? verb.equals("change") ? changed(named.get(0), m, a) : named.get(0)
                        : creates ? created(primaryType, m, a) : null;
            }
            return returnData(rt, primary, a);
        }
        return defaultValue(rt);
    }

    /**
     * A new object of the type, named by the first text argument, with the arguments its
     * parameters name, kept with a new key.
     */
    private Object created(Class<?> type, Method m, Object[] a) {
        Object o = Beans.newInstance(type);
        if (o == null) {
            return null;
        }
        for (Object arg : a) {
            if (arg instanceof String) {
                Beans.set(o, "Name", arg);
                break;
            }
        }
        keepArguments(o, m, a);
        stamp(o, null, Beans.key(caller()));
        return store.byKey(type, store.store(o));
    }

    /** The held object with the arguments the call's parameters name (newPriority its priority), kept. */
    private Object changed(Object held, Method m, Object[] a) {
        Object o = Beans.copy(held);
        keepArguments(o, m, a);
        stamp(o, null, Beans.key(caller()));
        return store.byKey(o.getClass(), store.store(o));
    }

    /** The item an add call gives, kept among the items of the held object a key argument names (or alone). */
    private Object added(Class<?> type, Object item, Object[] a) {
        Object holder = null;
        for (Object o : a) {
            holder = holder == null && o instanceof Long ? store.byKey(Object.class, ((Long) o).longValue()) : holder;
        }
        String items = null;
        for (Method g : holder == null ? new ArrayList<Method>() : Beans.getters(holder.getClass())) {
            items = items == null && g.getReturnType().getComponentType() == type ? Beans.propertyOf(g) : items;
        }
        if (items != null) {
            holder = Beans.copy(holder);
            List<Object> list = Beans.elements(Beans.get(holder, items));
            list.add(item);
            Beans.set(holder, items, Beans.toArray(type, list));
        }
        store.store(items != null ? holder : item);
        return store.byKey(type, Beans.key(item));
    }

    /**
     * Puts on the object each argument whose parameter name names a property of it, or of a data
     * object it holds (the extended attributes): oldLotName its name, lotSize its quantity, partId
     * its part number, newPriority its priority, qty its quantity. A timestamp without a time gives no time.
     */
    private static void keepArguments(Object o, Method m, Object[] a) {
        // the names javac keeps with -parameters (pom.xml); without them there are none to go by
        java.lang.reflect.Parameter[] parameters = m.getParameters();
        for (int i = 0; i < parameters.length && i < a.length; i++) {
            if (parameters[i].isNamePresent()) {
                keep(o, parameters[i].getName(), a[i]);
            }
        }
    }

    /** Puts the value on the property of the object, or of a data object it holds, that the name names. */
    private static void keep(Object o, String name, Object value) {
        if (value == null || (value.getClass().getSimpleName().equals("DTimestamp") && Beans.get(value, "Timestamp") == null)) {
            return;
        }
        for (String property : properties(name, Beans.stem(o.getClass()))) {
            if (!property.equals("Key") && (Beans.set(o, property, value) || setOnHeld(o, property, value))) {
                return;
            }
        }
    }

    /** The properties a parameter name can stand for, in the order tried. */
    private static List<String> properties(String parameter, String stem) {
        String p = parameter.replaceFirst("^(old|new)(?=[A-Z])", "");
        p = Character.toUpperCase(p.charAt(0)) + p.substring(1);
        p = p.startsWith(stem) && p.length() > stem.length() ? p.substring(stem.length()) : p;
        List<String> result = new ArrayList<String>();
        result.add(p.equals("Size") || p.equals("Qty") ? "Quantity" : p);
        String base = p.endsWith("Id") ? p.substring(0, p.length() - 2) : "";
        if (!base.isEmpty()) {
            result.addAll(java.util.Arrays.asList(base, base + "Number", base + "Name"));
        }
        return result;
    }

    /** Sets the property on a data object the object holds (made when it holds none yet). */
    private static boolean setOnHeld(Object o, String property, Object value) {
        for (Method g : Beans.getters(o.getClass())) {
            Class<?> t = g.getReturnType();
            if (!Beans.isDataClass(t) || t.isArray() || Beans.isKeyedClass(t) || !Beans.hasProperty(t, property)) {
                continue;
            }
            Object held = Beans.get(o, Beans.propertyOf(g));
            held = held != null ? held : Beans.newInstance(t);
            if (held != null && Beans.set(held, property, value)) {
                return Beans.set(o, Beans.propertyOf(g), held);
            }
        }
        return false;
    }

    /** Hands a mail to JavaMail, for the SMTP server at mail.smtp.host (default localhost) and mail.smtp.port. */
    private static Object sendEmail(Object[] a) throws Exception {
        DEmailMessage email = a[0] instanceof DEmailMessage ? (DEmailMessage) a[0] : null;
        String host = System.getProperty("mail.smtp.host", "localhost");
        if (email != null) {
            SmtpMailer.send(host, email, MAX_ATTACHMENT_MBYTES, null);
        } else {
            SmtpMailer.send(host, (String) a[0], (String) a[1], (String) a[2], (String) a[3], (String) a[4],
                    (String) a[5], ((Boolean) a[6]).booleanValue(), null);
        }
        return null;
    }

    /**
     * The user-defined attribute definition of each object type asked for (its key is the type):
     * the one held, else one without items.
     */
    private Object udaDefinitions(Class<?> type, short[] objectTypes) {
        List<Object> result = new ArrayList<Object>();
        for (short objectType : objectTypes) {
            Object definition = store.byKey(type, objectType);
            if (definition == null) {
                definition = Beans.newInstance(type);
                Beans.setKey(definition, objectType);
                Beans.set(definition, "Items", defaultValue(Beans.propertyType(type, "Items")));
            }
            result.add(definition);
        }
        return Beans.toArray(type, result);
    }

    /**
     * A return-data object (DLotReturnData, DBatchReturnData ...) filled from what is held: the
     * primary object, other objects the call names, and the held items that belong to the primary
     * object (units whose lot key is the lot's key).
     */
    private Object returnData(Class<?> rt, Object primary, Object[] a) {
        Object data = Beans.newInstance(rt);
        if (data == null) {
            return null;
        }
        boolean primaryUsed = false;
        for (Method g : Beans.getters(rt)) {
            Class<?> t = g.getReturnType();
            String property = Beans.propertyOf(g);
            Object value = null;
            if (Beans.isKeyedClass(t)) {
                if (!primaryUsed && primary != null && t.isInstance(primary)) {
                    value = primary;
                    primaryUsed = true;
                } else {
                    List<Object> named = named(t, a);
                    value = named.isEmpty() ? null : named.get(0);
                }
            } else if (Beans.isKeyedArrayClass(t) && primary != null) {
                String link = Beans.stem(primary.getClass()) + "Key";
                List<Object> items = new ArrayList<Object>();
                if (Beans.hasProperty(t.getComponentType(), link)) {
                    for (Object o : store.all(t.getComponentType())) {
                        if (sameValue(Beans.get(o, link), Long.valueOf(Beans.key(primary)))) {
                            items.add(o);
                        }
                    }
                    value = Beans.toArray(t.getComponentType(), items);
                }
            }
            if (value == null && primary != null && t.equals(Beans.propertyType(primary.getClass(), property))) {
                value = Beans.get(primary, property);
            }
            if (value != null) {
                Beans.set(data, property, value);
            }
        }
        return data;
    }

    /** The held objects of the type that the key and text arguments name, in argument order. */
    private List<Object> named(Class<?> type, Object[] a) {
        List<Object> result = new ArrayList<Object>();
        IdentityHashMap<Object, Object> seen = new IdentityHashMap<Object, Object>();
        for (Object o : a) {
            if (o instanceof Long) {
                addOnce(result, seen, store.byKey(type, ((Long) o).longValue()));
            } else if (o instanceof long[]) {
                for (long k : (long[]) o) {
                    addOnce(result, seen, store.byKey(type, k));
                }
            } else if (o != null && Beans.isKeyedClass(o.getClass()) && type.isInstance(o)) {
                addOnce(result, seen, store.byKey(type, Beans.key(o)));
            }
        }
        for (Object o : a) {
            if (o instanceof String) {
                addOnce(result, seen, store.byName(type, (String) o));
            }
        }
        return result;
    }

    // ------------------------------------------------------------------
    // helpers

    /** The data class a name stands for: Part gives DPart, Parts and Boxes and Entries work too. */
    private Class<?> typeOf(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        List<String> candidates = new ArrayList<String>();
        candidates.add(name);
        if (name.endsWith("ies")) {
            candidates.add(name.substring(0, name.length() - 3) + "y");
        }
        if (name.endsWith("es")) {
            candidates.add(name.substring(0, name.length() - 2));
        }
        if (name.endsWith("s")) {
            candidates.add(name.substring(0, name.length() - 1));
        }
        for (String c : candidates) {
            Class<?> type = Beans.dataClass("D" + c);
            if (type != null) {
                return type;
            }
        }
        return null;
    }

    /** The held data class the object type code of a filter stands for. */
    private Class<?> typeOfObjectType(Object filter) {
        Object code = Beans.get(filter, "ObjectType");
        if (!(code instanceof Short)) {
            return null;
        }
        for (Object o : store.all(Object.class)) {
            if (FilterMatcher.isObjectType(o.getClass(), ((Short) code).shortValue())) {
                return o.getClass();
            }
        }
        return null;
    }

    private static boolean isFilter(Class<?> c) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            if (k.getName().equals(Beans.DATA_PACKAGE + ".DFilter")) {
                return true;
            }
        }
        return false;
    }

    /** The data object (or array of them) a save hands over: the first one that is not a filter or call context. */
    private static Object keptArgument(Object[] a) {
        for (Object o : a) {
            if (o == null || !Beans.isDataClass(o.getClass()) || isFilter(o.getClass())) {
                continue;
            }
            Class<?> c = o.getClass().isArray() ? o.getClass().getComponentType() : o.getClass();
            String n = c.getSimpleName();
            if (n.equals("DTimestamp") || n.equals("DTrxInfo") || n.equals("DReadInfo")) {
                continue;
            }
            return o;
        }
        return null;
    }

    private static Object first(Object[] a, Class<?> type) {
        for (Object o : a) {
            if (type.isInstance(o)) {
                return o;
            }
        }
        return null;
    }

    /** The first key, number or text argument. */
    private static Object firstScalar(Object[] a) {
        for (Object o : a) {
            if (o instanceof Long || o instanceof Integer || o instanceof Short || o instanceof String) {
                return o;
            }
        }
        return null;
    }

    private static boolean sameValue(Object held, Object value) {
        if (held instanceof Number && value instanceof Number) {
            return ((Number) held).longValue() == ((Number) value).longValue();
        }
        return held != null && held.equals(value);
    }

    private static void add(List<Object> list, Object o) {
        if (o != null) {
            list.add(o);
        }
    }

    private static void addOnce(List<Object> list, IdentityHashMap<Object, Object> seen, Object o) {
        if (o != null && !seen.containsKey(o)) {
            seen.put(o, o);
            list.add(o);
        }
    }

    private static boolean isNumber(Class<?> c) {
        return c == long.class || c == int.class || c == Long.class || c == Integer.class;
    }

    private static Object number(Class<?> c, long value) {
        return (c == int.class || c == Integer.class) ? (Object) Integer.valueOf((int) value) : (Object) Long.valueOf(value);
    }

    private static Object defaultValue(Class<?> c) {
        if (c == boolean.class) {
            return Boolean.FALSE;
        }
        if (c == long.class) {
            return Long.valueOf(0);
        }
        if (c == int.class) {
            return Integer.valueOf(0);
        }
        if (c == short.class) {
            return Short.valueOf((short) 0);
        }
        if (c == double.class) {
            return Double.valueOf(0);
        }
        if (c == float.class) {
            return Float.valueOf(0);
        }
        if (c == byte.class) {
            return Byte.valueOf((byte) 0);
        }
        if (c == char.class) {
            return Character.valueOf((char) 0);
        }
        if (c.isArray()) {
            return java.lang.reflect.Array.newInstance(c.getComponentType(), 0);
        }
        return null;
    }

    /** A proxy of the service interface answered by this handler. */
    Object proxy() {
        return Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, this);
    }
}
