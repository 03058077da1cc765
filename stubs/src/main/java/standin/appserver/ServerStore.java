/*
 * Stand-in for the application server (the server behind com.lorvetro.shopflow.common.services):
 * the in-memory store of one stand-in server, one store per JNDI provider URL. It keeps the data
 * objects it is given, assigns their keys, keeps the states they replace as audit revisions, finds
 * them again, deletes them, and undoes the changes
 * of a user transaction that is rolled back; the SQL clients send runs on an in-memory database of
 * its own. It starts with what the database set-up creates (the site's locales). It holds no
 * business rules.
 */
package standin.appserver;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ServerStore {

    /** System properties that set up a new stand-in server, with their defaults. */
    static final String ADMIN_USER_PROPERTY = "standin.appserver.user";
    static final String ADMIN_PASSWORD_PROPERTY = "standin.appserver.password";
    static final String SITE_NUMBER_PROPERTY = "standin.appserver.site";
    /** The active schema version "major.minor"; by default the one the client expects. */
    static final String SCHEMA_PROPERTY = "standin.appserver.schema";
    /** The client (session) timeout in minutes the server hands out; 0, the default, is none. */
    static final String CLIENT_TIMEOUT_PROPERTY = "standin.appserver.clientTimeout";
    static final String DEFAULT_ADMIN_USER = "admin";
    static final String DEFAULT_ADMIN_PASSWORD = "admin";

    // IModificationFlags and IObjectSource
    private static final short UNCHANGED = 1;
    private static final short DELETED = 3;
    private static final short ACTIVE = 1;
    private static final short ACTIVE_AUDIT = 2;
    /** The revision stored for a versioned kind of object that has none. */
    private static final String NOT_VERSIONED = "NOT_VERSIONED";
    /**
     * The locales the database set-up creates (LocaleDefaults): name, language and country; each
     * row's variant is NOTSET. The server reads a NOTSET code back as none (DBConverter).
     */
    private static final String[] SITE_LOCALES = {"Chinese-(PRC),zh,CN", "Chinese-(Taiwan),zh,TW", "Chinese,zh,NOTSET",
        "German-(Germany),de,DE", "German-(Switzerland),de,CH", "German,de,NOTSET", "Italian-(Italy),it,IT",
        "Italian,it,NOTSET", "Japanese-(Japan),ja,JP", "Japanese,ja,NOTSET", "Korean-(South Korea),ko,KR",
        "Korean,ko,NOTSET", "English-(United Kingdom),en,GB", "English-(United States),en,US", "English-(Canada),en,CA",
        "English,en,NOTSET", "Spanish-(Mexico),es,MX", "Spanish-(Costa Rica),es,CR", "Spanish-(Puerto Rico),es,PR",
        "Spanish,es,NOTSET", "French-(Canada),fr,CA", "French-(France),fr,FR", "French,fr,NOTSET"};

    private static final Map<String, ServerStore> STORES = new HashMap<String, ServerStore>();

    private final String providerURL;
    private State state = new State();
    /** The state when the running user transaction began; null outside a transaction. */
    private State begun;
    private int transactionStatus = javax.transaction.Status.STATUS_NO_TRANSACTION;
    private int transactionTimeout;
    private long begunAt;

    /** Everything a transaction may have to undo. */
    private static final class State implements Serializable {
        private static final long serialVersionUID = 1L;
        long nextKey = 1;
        LinkedHashMap<Long, Object> keyed = new LinkedHashMap<Long, Object>();
        List<Object> unkeyed = new ArrayList<Object>();
        /** The earlier saved states of each keyed object (its audit records), oldest first. */
        LinkedHashMap<Long, List<Object>> revisions = new LinkedHashMap<Long, List<Object>>();
    }

    static ServerStore forProvider(String providerURL) {
        String url = providerURL == null ? "" : providerURL;
        synchronized (STORES) {
            ServerStore store = STORES.get(url);
            if (store == null) {
                store = new ServerStore(url);
                STORES.put(url, store);
            }
            return store;
        }
    }

    private ServerStore(String providerURL) {
        this.providerURL = providerURL;
        Class<?> userClass = Beans.dataClass("DUser");
        Object admin = userClass == null ? null : Beans.newInstance(userClass);
        if (admin != null) {
            Beans.set(admin, "Name", System.getProperty(ADMIN_USER_PROPERTY, DEFAULT_ADMIN_USER));
            Beans.set(admin, "Password", System.getProperty(ADMIN_PASSWORD_PROPERTY, DEFAULT_ADMIN_PASSWORD));
            // a member of the default administrators' group, whose membership role is its privilege level
            Object admins = Beans.newInstance(Beans.dataClass("DUserGroup"));
            Beans.set(admins, "Name", "PlantOpsAdmin");
            Object member = Beans.newInstance(Beans.dataClass("DUserGroupUser"));
            Beans.set(member, "GroupKey", Long.valueOf(store(admins)));
            Beans.set(member, "Role", "4");
            Object members = Array.newInstance(member.getClass(), 1);
            Array.set(members, 0, member);
            Beans.set(admin, "UserGroupUsers", members);
            Beans.set(member, "UserKey", Long.valueOf(store(admin)));
        }
        Class<?> dbInfoClass = Beans.dataClass("DDBInfo");
        Object dbInfo = dbInfoClass == null ? null : Beans.newInstance(dbInfoClass);
        if (dbInfo != null) {
            Beans.set(dbInfo, "ActiveDBSiteNumber", Integer.valueOf(Integer.getInteger(SITE_NUMBER_PROPERTY, 1).intValue()));
            Beans.set(dbInfo, "ActiveDBDatabaseURL", this.providerURL);
            Beans.set(dbInfo, "ActiveDBDatabaseName", "standin");
            String[] schema = System.getProperty(SCHEMA_PROPERTY, expectedSchema()).split("\\.");
            Beans.set(dbInfo, "ActiveDBSchemaMajorVersion", Integer.valueOf(schema[0]));
            Beans.set(dbInfo, "ActiveDBSchemaMinorVersion", Integer.valueOf(schema.length > 1 ? schema[1] : "0"));
            Beans.set(dbInfo, "SecurityProviderIsMES", Boolean.TRUE);
            Beans.set(dbInfo, "ClientTimeout", Integer.valueOf(Integer.getInteger(CLIENT_TIMEOUT_PROPERTY, 0).intValue()));
            storeUnkeyed(dbInfo);
        }
        Class<?> localeClass = Beans.dataClass("DLocale");
        for (String row : localeClass == null ? new String[0] : SITE_LOCALES) {
            String[] columns = row.split(",");
            Object locale = Beans.newInstance(localeClass);
            Beans.set(locale, "Name", columns[0]);
            Beans.set(locale, "LocaleLanguageCode", columns[1]);
            Beans.set(locale, "LocaleCountryCode", com.lorvetro.common.db.agent.DBConverter.notsetStringToNull(columns[2]));
            Beans.set(locale, "SystemDefined", Boolean.TRUE);
            store(locale);
        }
    }

    /** The schema version the client build expects, "0.0" where it is not on the class path. */
    private static String expectedSchema() {
        try {
            Class<?> c = Class.forName("com.lorvetro.shopflow.coreserver.version.ExpectedDBSchemaVersion");
            return c.getMethod("getPlantOpsSchemaMajorVersion").invoke(null) + "."
                    + c.getMethod("getPlantOpsSchemaMinorVersion").invoke(null);
        } catch (Exception e) {
            return "0.0";
        }
    }

    String getProviderURL() {
        return providerURL;
    }

    /** The number of stand-in servers made so far; names each server's own database. */
    private static int databases;
    private java.sql.Connection database;

    /**
     * The database of this stand-in server, which runs the SQL the clients send through the server:
     * an in-memory database of its own (H2, on the class path at run time), holding the tables of
     * standin/appserver/active-schema.sql.
     */
    synchronized java.sql.Connection database() throws java.sql.SQLException {
        if (database == null) {
            int n;
            synchronized (STORES) {
                n = ++databases;
            }
            database = java.sql.DriverManager.getConnection("jdbc:h2:mem:standin" + n + ";DB_CLOSE_DELAY=-1");
            try (java.sql.Statement st = database.createStatement()) {
                st.execute("RUNSCRIPT FROM 'classpath:/standin/appserver/active-schema.sql'");
            }
        }
        return database;
    }

    // ------------------------------------------------------------------
    // finding

    /** Every held object of the type, at the top or inside another held object. */
    synchronized List<Object> all(Class<?> type) {
        List<Object> result = new ArrayList<Object>();
        IdentityHashMap<Object, Object> seen = new IdentityHashMap<Object, Object>();
        for (Object o : state.keyed.values()) {
            collect(o, type, result, seen);
        }
        for (Object o : state.unkeyed) {
            collect(o, type, result, seen);
        }
        return result;
    }

    private static void collect(Object o, Class<?> type, List<Object> result, IdentityHashMap<Object, Object> seen) {
        if (o == null || seen.containsKey(o) || !Beans.isDataClass(o.getClass())) {
            return;
        }
        seen.put(o, o);
        if (type.isInstance(o)) {
            result.add(o);
        }
        for (Method g : Beans.getters(o.getClass())) {
            if (Beans.isDataClass(g.getReturnType()) && !g.getReturnType().isPrimitive()) {
                for (Object child : Beans.elements(Beans.get(o, Beans.propertyOf(g)))) {
                    collect(child, type, result, seen);
                }
            }
        }
    }

    synchronized Object byKey(Class<?> type, long key) {
        Object top = state.keyed.get(Long.valueOf(key));
        if (top != null && type.isInstance(top)) {
            return top;
        }
        for (Object o : all(type)) {
            if (Beans.isKeyedClass(o.getClass()) && Beans.key(o) == key) {
                return o;
            }
        }
        return null;
    }

    /** The object of the type with the name (the one saved last when several have it). */
    synchronized Object byName(Class<?> type, String name) {
        Object found = null;
        for (Object o : all(type)) {
            if (hasName(o, name)) {
                found = o;
            }
        }
        return found;
    }

    /**
     * An object is named by its name or, where its name is not set, by its number or name
     * property (a part by its part number).
     */
    static boolean hasName(Object o, String name) {
        if (name == null) {
            return false;
        }
        String own = Beans.name(o);
        if (own != null) {
            return own.equals(name);
        }
        String stem = Beans.stem(o.getClass());
        for (String p : new String[] {stem + "Number", stem + "Name", "Number", "Symbol"}) {
            if (name.equals(Beans.get(o, p))) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------
    // keeping

    /**
     * Keeps a data object (the caller hands over its own copy): items marked deleted are dropped,
     * new keyed objects get keys, and an object already held under its key is replaced where it
     * is held. Returns the key, or 0 for an object without one.
     */
    synchronized long store(Object o) {
        prepare(o, new IdentityHashMap<Object, Object>());
        if (!Beans.isKeyedClass(o.getClass())) {
            storeUnkeyed(o);
            return 0;
        }
        Long key = Long.valueOf(Beans.key(o));
        Object earlier = state.keyed.get(key);
        if (earlier != null && earlier != o) {
            keepRevision(key, earlier);
        }
        stampAuditTime(o);
        stampVersion(key, o);
        if (state.keyed.containsKey(key) || !replaceNested(key.longValue(), o)) {
            state.keyed.put(key, o);
        }
        return key.longValue();
    }

    /** Each saved state carries the time it was saved, which its audit record shows. */
    private static void stampAuditTime(Object o) {
        Class<?> auditInfoClass = Beans.dataClass("DAuditInfo");
        if (auditInfoClass != null && Beans.hasProperty(o.getClass(), "AuditInfo")) {
            Object auditInfo = Beans.newInstance(auditInfoClass);
            Beans.set(auditInfo, "AuditTime", ServiceHandler.timestamp(java.util.Calendar.getInstance()));
            Beans.set(o, "AuditInfo", auditInfo);
        }
    }

    /** Each saved state of an access-controlled object carries its version: 1, 2, ... per save. */
    private void stampVersion(Long key, Object o) {
        Object accessControlInfo = Beans.get(o, "AccessControlInfo");
        if (accessControlInfo != null) {
            List<Object> earlier = state.revisions.get(key);
            Beans.set(accessControlInfo, "Version", Integer.valueOf(earlier == null ? 1 : earlier.size() + 1));
        }
    }

    /** Keeps a replaced state as an audit record. */
    private void keepRevision(Long key, Object earlier) {
        Beans.set(earlier, "ObjectSource", Short.valueOf(ACTIVE_AUDIT));
        List<Object> list = state.revisions.get(key);
        if (list == null) {
            state.revisions.put(key, list = new ArrayList<Object>());
        }
        list.add(earlier);
    }

    /**
     * The audit records of the held object of the type with the key, one per saved state, newest
     * first: its current state's, then its earlier states.
     */
    synchronized List<Object> revisions(Class<?> type, long key) {
        List<Object> result = new ArrayList<Object>();
        Object current = byKey(type, key);
        if (current == null) {
            return result;
        }
        Object record = Beans.copy(current);
        Beans.set(record, "ObjectSource", Short.valueOf(ACTIVE_AUDIT));
        result.add(record);
        List<Object> earlier = state.revisions.get(Long.valueOf(key));
        for (int i = earlier == null ? -1 : earlier.size() - 1; i >= 0; i--) {
            result.add(earlier.get(i));
        }
        return result;
    }

    synchronized void storeUnkeyed(Object o) {
        prepare(o, new IdentityHashMap<Object, Object>());
        String name = Beans.name(o);
        for (int i = 0; i < state.unkeyed.size(); i++) {
            Object held = state.unkeyed.get(i);
            if (held.getClass() == o.getClass() && (name == null || name.equals(Beans.name(held)))) {
                state.unkeyed.set(i, o);
                return;
            }
        }
        state.unkeyed.add(o);
    }

    private void prepare(Object o, IdentityHashMap<Object, Object> seen) {
        if (o == null || seen.containsKey(o) || !Beans.isDataClass(o.getClass())) {
            return;
        }
        seen.put(o, o);
        if (Beans.isKeyedClass(o.getClass())) {
            if (Beans.key(o) <= 0) {
                Beans.setKey(o, state.nextKey++);
            }
            Object source = Beans.get(o, "ObjectSource");
            if (source instanceof Short && ((Short) source).shortValue() == 0) {
                Beans.set(o, "ObjectSource", Short.valueOf(ACTIVE));
            }
            // a versioned kind of object saved without a revision is kept with the stored marker
            // that the client reads as none (Route.getRevision) and filters for (DSXUtilities)
            Class<?> versioned = Beans.dataClass("IVPVersion");
            if (versioned != null && versioned.isInstance(o) && Beans.get(o, "Revision") == null) {
                Beans.set(o, "Revision", NOT_VERSIONED);
            }
        }
        if (Beans.hasProperty(o.getClass(), "ModificationFlag")) {
            Beans.set(o, "ModificationFlag", Short.valueOf(UNCHANGED));
        }
        for (Method g : Beans.getters(o.getClass())) {
            Class<?> t = g.getReturnType();
            if (!Beans.isDataClass(t)) {
                continue;
            }
            String p = Beans.propertyOf(g);
            Object value = Beans.get(o, p);
            if (t.isArray() && value != null && !t.getComponentType().isArray()) {
                List<Object> kept = new ArrayList<Object>();
                for (Object e : Beans.elements(value)) {
                    Object flag = Beans.get(e, "ModificationFlag");
                    if (!(flag instanceof Short && ((Short) flag).shortValue() == DELETED)) {
                        kept.add(e);
                    }
                }
                if (kept.size() != Array.getLength(value)) {
                    value = Beans.toArray(t.getComponentType(), kept);
                    Beans.set(o, p, value);
                }
            }
            for (Object e : Beans.elements(value)) {
                prepare(e, seen);
            }
        }
    }

    /** Deletes the object with the key, at the top or from the object that holds it. */
    synchronized boolean delete(long key) {
        if (state.keyed.remove(Long.valueOf(key)) != null) {
            return true;
        }
        return replaceNested(key, null);
    }

    /** Puts the replacement (or, for null, nothing) where a held object keeps the key. */
    private boolean replaceNested(long key, Object replacement) {
        IdentityHashMap<Object, Object> seen = new IdentityHashMap<Object, Object>();
        for (Object o : state.keyed.values()) {
            if (replaceIn(o, key, replacement, seen)) {
                return true;
            }
        }
        return false;
    }

    private static boolean replaceIn(Object holder, long key, Object replacement, IdentityHashMap<Object, Object> seen) {
        if (holder == null || seen.containsKey(holder) || !Beans.isDataClass(holder.getClass())) {
            return false;
        }
        seen.put(holder, holder);
        for (Method g : Beans.getters(holder.getClass())) {
            Class<?> t = g.getReturnType();
            if (!Beans.isDataClass(t)) {
                continue;
            }
            String p = Beans.propertyOf(g);
            Object value = Beans.get(holder, p);
            if (value == null) {
                continue;
            }
            if (Beans.isKeyedArrayClass(t)) {
                List<Object> items = Beans.elements(value);
                for (int i = 0; i < items.size(); i++) {
                    if (Beans.key(items.get(i)) == key
                            && (replacement == null || t.getComponentType().isInstance(replacement))) {
                        if (replacement == null) {
                            items.remove(i);
                        } else {
                            items.set(i, replacement);
                        }
                        return Beans.set(holder, p, Beans.toArray(t.getComponentType(), items));
                    }
                }
            } else if (Beans.isKeyedClass(t) && Beans.key(value) == key
                    && (replacement == null || t.isInstance(replacement))) {
                return Beans.set(holder, p, replacement);
            }
            for (Object child : Beans.elements(value)) {
                if (replaceIn(child, key, replacement, seen)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------
    // the user transaction

    synchronized void begin() throws javax.transaction.NotSupportedException {
        // The transaction belongs to the store, so every thread and client of one provider URL
        // shares it, and a second begin from any of them fails. This differs from JTA, where a
        // UserTransaction is bound to the thread that began it.
        if (begun != null) {
            throw new javax.transaction.NotSupportedException("A transaction is already active on " + providerURL);
        }
        begun = Beans.copy(state);
        begunAt = System.currentTimeMillis();
        transactionStatus = javax.transaction.Status.STATUS_ACTIVE;
    }

    synchronized void commit() throws javax.transaction.RollbackException {
        if (begun == null) {
            throw new IllegalStateException("No transaction is active on " + providerURL);
        }
        boolean timedOut = transactionTimeout > 0 && System.currentTimeMillis() - begunAt > transactionTimeout * 1000L;
        boolean rollbackOnly = timedOut || transactionStatus == javax.transaction.Status.STATUS_MARKED_ROLLBACK;
        if (rollbackOnly) {
            state = begun;
        }
        begun = null;
        transactionStatus = javax.transaction.Status.STATUS_NO_TRANSACTION;
        if (rollbackOnly) {
            throw new javax.transaction.RollbackException(timedOut
                    ? "The transaction timed out after " + transactionTimeout + " s and has been rolled back"
                    : "The transaction was marked for rollback and has been rolled back");
        }
    }

    synchronized void rollback() {
        if (begun == null) {
            throw new IllegalStateException("No transaction is active on " + providerURL);
        }
        state = begun;
        begun = null;
        transactionStatus = javax.transaction.Status.STATUS_NO_TRANSACTION;
    }

    synchronized void setRollbackOnly() {
        if (begun == null) {
            throw new IllegalStateException("No transaction is active on " + providerURL);
        }
        transactionStatus = javax.transaction.Status.STATUS_MARKED_ROLLBACK;
    }

    synchronized int getStatus() {
        return transactionStatus;
    }

    /**
     * Zero turns the timeout off here, as does a negative value, while JTA restores the
     * transaction manager's default for zero.
     */
    synchronized void setTransactionTimeout(int seconds) {
        transactionTimeout = seconds;
    }
}
