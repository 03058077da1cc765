/*
 * Stand-in for the server-side objects a SQL Server host gives the DB tools, installed into the
 * H2 database of StandInDriver on every connection: the dbo schema as default schema, the catalog
 * views the tools query (sys.objects, sys.schemas, sys.stats, sysobjects, sysindexes,
 * sysindexkeys) built over H2's INFORMATION_SCHEMA, the built-in functions they call (getUTCDate,
 * object_id, object_name, col_name, indexproperty, sp_rename) and the product's stored procedures
 * they call by name, and SQL Server's lookup of an unqualified column in a join's ON clause.
 * H2 keeps no statistics objects, so sys.stats is empty. The bodies of the product's stored
 * procedures (period data, purge, audit triggers, object counts) are not in the project: on the
 * stand-in they exist and do nothing, except dsCreateAuditTable, which creates the audit table.
 */
package standin.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlServerObjects {

    private static final String CLASS = SqlServerObjects.class.getName();

    // a table after from/join, with its alias (group 1, 2), or an ON clause up to the next join, where, group or order
    private static final Pattern JOIN_PART = Pattern.compile(
        "\\b(?:from|join)\\s+([\\w.]+)(?:\\s+(?:as\\s+)?(?!(?:on|join|inner|left|right|full|cross|where|group|order)\\b)(\\w+))?"
        + "|\\bon\\b.*?(?=\\b(?:inner|left|right|full|cross|join|where|group|order)\\b|$)",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private static final String[] FUNCTIONS = {
        "getUTCDate", "object_id", "object_name", "col_name", "indexproperty", "sp_rename", "dsCreateAuditTable"
    };

    private static final String[] PROCEDURES_WITHOUT_BODY = {
        "dsExtendPeriodData", "dsPurgeAll", "dsResetAuditTriggers", "dsResetObjectCounts",
        "dsDropAllAuditTriggers", "dsRecompile", "dsUserSessionCaptureJob", "dsEnsureAppGroupExistence"
    };

    private static final String[] CATALOG = {
        "create table if not exists sys.stats (object_id int not null, stats_id int not null, name nvarchar(128) not null)",
        "create or replace view sys.schemas as select sys.object_id(SCHEMA_NAME) as schema_id, SCHEMA_NAME as name"
            + " from INFORMATION_SCHEMA.SCHEMATA",
        "create or replace view sys.objects as"
            + " select sys.object_id(TABLE_NAME) as object_id, sys.object_id(TABLE_SCHEMA) as schema_id, TABLE_NAME as name,"
            + " case when TABLE_TYPE = 'BASE TABLE' then 'U' else 'V' end as type"
            + " from INFORMATION_SCHEMA.TABLES where TABLE_SCHEMA = 'dbo'"
            + " union all select sys.object_id(ROUTINE_NAME), sys.object_id(ROUTINE_SCHEMA), ROUTINE_NAME,"
            + " case when ROUTINE_TYPE = 'PROCEDURE' then 'P' else 'FN' end"
            + " from INFORMATION_SCHEMA.ROUTINES where ROUTINE_SCHEMA in ('dbo', 'sys')",
        "create or replace view sys.sysobjects as"
            + " select object_id as id, name, type as xtype, 0 as parent_obj from sys.objects"
            + " union all select sys.object_id(TRIGGER_NAME), TRIGGER_NAME, 'TR', sys.object_id(EVENT_OBJECT_TABLE)"
            + " from INFORMATION_SCHEMA.TRIGGERS where TRIGGER_SCHEMA = 'dbo'",
        "create or replace view sys.sysindexes as"
            + " select sys.object_id(TABLE_NAME) as id, sys.object_id(INDEX_NAME) as indid, INDEX_NAME as name"
            + " from INFORMATION_SCHEMA.INDEXES where TABLE_SCHEMA = 'dbo'",
        "create or replace view sys.sysindexkeys as"
            + " select sys.object_id(i.TABLE_NAME) as id, sys.object_id(i.INDEX_NAME) as indid,"
            + " c.ORDINAL_POSITION as colid, i.ORDINAL_POSITION as keyno"
            + " from INFORMATION_SCHEMA.INDEX_COLUMNS i join INFORMATION_SCHEMA.COLUMNS c"
            + " on c.TABLE_SCHEMA = i.TABLE_SCHEMA and c.TABLE_NAME = i.TABLE_NAME and c.COLUMN_NAME = i.COLUMN_NAME"
            + " where i.TABLE_SCHEMA = 'dbo'"
    };

    public static void install(Connection conn) throws SQLException {
        Statement st = conn.createStatement();
        try {
            st.execute("create schema if not exists dbo");
            st.execute("create schema if not exists sys");
            st.execute("set schema dbo");
            st.execute("set schema_search_path dbo, sys");
            for (int i = 0; i < FUNCTIONS.length; i++) {
                st.execute("create alias if not exists sys." + FUNCTIONS[i] + " for '" + CLASS + "." + FUNCTIONS[i] + "'");
            }
            for (int i = 0; i < PROCEDURES_WITHOUT_BODY.length; i++) {
                st.execute("create alias if not exists sys." + PROCEDURES_WITHOUT_BODY[i] + " for '" + CLASS + ".procedureWithoutBody'");
            }
            for (int i = 0; i < CATALOG.length; i++) {
                st.execute(CATALOG[i]);
            }
        } finally {
            st.close();
        }
    }

    public static Timestamp getUTCDate() {
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * The id of a table, view, index, schema or routine: a number made from its name.
     */
    public static int object_id(String name) {
        return name == null ? 0 : name.toUpperCase().hashCode() & 0x7fffffff;
    }

    public static String object_name(Connection conn, int id) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(
            "select name from sys.objects union all select TRIGGER_NAME from INFORMATION_SCHEMA.TRIGGERS where TRIGGER_SCHEMA = 'dbo'");
        try {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                if (object_id(rs.getString(1)) == id) {
                    return rs.getString(1);
                }
            }
            return null;
        } finally {
            ps.close();
        }
    }

    public static String col_name(Connection conn, int tableId, int columnId) throws SQLException {
        String table = object_name(conn, tableId);
        PreparedStatement ps = conn.prepareStatement(
            "select COLUMN_NAME from INFORMATION_SCHEMA.COLUMNS where TABLE_SCHEMA = 'dbo' and TABLE_NAME = ? and ORDINAL_POSITION = ?");
        try {
            ps.setString(1, table);
            ps.setInt(2, columnId);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            ps.close();
        }
    }

    /**
     * IsStatistics and IsAutoStatistics: 0, H2 indexes are never statistics. Other properties: null.
     */
    public static Integer indexproperty(int tableId, String indexName, String property) {
        if ("IsStatistics".equalsIgnoreCase(property) || "IsAutoStatistics".equalsIgnoreCase(property)) {
            return Integer.valueOf(0);
        }
        return null;
    }

    /**
     * sp_rename 'table', 'newName' renames a table.
     */
    public static void sp_rename(Connection conn, String oldName, String newName) throws SQLException {
        Statement st = conn.createStatement();
        try {
            st.execute("alter table " + quote(oldName) + " rename to " + quote(newName));
        } finally {
            st.close();
        }
    }

    /**
     * sp_rename 'table.column', 'newName', 'COLUMN' renames a column; other object types as above.
     */
    public static void sp_rename(Connection conn, String oldName, String newName, String type) throws SQLException {
        if (!"COLUMN".equalsIgnoreCase(type)) {
            sp_rename(conn, oldName, newName);
            return;
        }
        int dot = oldName.lastIndexOf('.');
        Statement st = conn.createStatement();
        try {
            st.execute("alter table " + quote(oldName.substring(0, dot)) + " alter column "
                + quote(oldName.substring(dot + 1)) + " rename to " + quote(newName));
        } finally {
            st.close();
        }
    }

    /**
     * Creates the audit table TABLE_A with the columns of TABLE, when it is not there yet.
     */
    public static void dsCreateAuditTable(Connection conn, String tableName, String ignored) throws SQLException {
        Statement st = conn.createStatement();
        try {
            st.execute("create table if not exists " + quote(tableName + "_A") + " as select * from " + quote(tableName) + " with no data");
        } finally {
            st.close();
        }
    }

    public static void procedureWithoutBody(Connection conn) {
    }

    /**
     * SQL Server resolves an unqualified column of a join's ON clause among the tables joined
     * before it; H2 moves the conditions of inner joins into the where clause, where the tables
     * joined after it may hold the column too. Qualifies the column in each ON clause with the
     * alias of the first table before it that has the column.
     */
    public static String qualifyJoinColumn(Connection conn, String sql, String column) throws SQLException {
        Matcher m = JOIN_PART.matcher(sql);
        List<String[]> tables = new ArrayList<String[]>();
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            if (m.group(1) != null) {
                tables.add(new String[] { m.group(1), m.group(2) == null ? m.group(1) : m.group(2) });
                continue;
            }
            for (String[] table : tables) {
                if (hasColumn(conn, table[0], column)) {
                    String on = Pattern.compile("(?<![\\w.\"])" + Pattern.quote(column) + "(?![\\w(\"])", Pattern.CASE_INSENSITIVE)
                        .matcher(m.group()).replaceAll(Matcher.quoteReplacement(table[1] + "." + column));
                    m.appendReplacement(out, Matcher.quoteReplacement(on));
                    break;
                }
            }
        }
        m.appendTail(out);
        return out.toString();
    }

    private static boolean hasColumn(Connection conn, String table, String column) throws SQLException {
        Statement st = conn.createStatement();
        try {
            ResultSetMetaData md = st.executeQuery("select * from " + table + " where 1 = 0").getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                if (md.getColumnName(i).equalsIgnoreCase(column)) {
                    return true;
                }
            }
            return false;
        } finally {
            st.close();
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
