/*
 * Stand-in for the database hosts of the DB tools: Microsoft SQL Server and Oracle cannot run on
 * this machine, so this JDBC driver serves an embedded H2 database in the matching compatibility
 * mode instead. Chosen by the setting DBConnectionFactory reads, for example
 *   -Dlorvetro.db.sql.driver=standin.db.StandInDriver -Dlorvetro.db.sql.url=jdbc:standin:sqlserver:./standin-db/{db}
 *   -Dlorvetro.db.oracle.driver=standin.db.StandInDriver -Dlorvetro.db.oracle.url=jdbc:standin:oracle:./standin-db/{sid}
 * A URL is jdbc:standin:VENDOR:H2PATH, VENDOR being sqlserver or oracle; H2PATH is an H2 database
 * path (a file path, or mem:NAME). Each SQL Server connection gets the server-side objects of
 * SqlServerObjects (schema dbo, the sys catalog tables, functions and procedures). A column of a
 * join's ON clause that H2 finds ambiguous is looked up among the tables joined before it, as on
 * SQL Server.
 */
package standin.db;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInDriver implements Driver {

    public static final String PREFIX = "jdbc:standin:";

    // {call name} without an argument list, which H2 reads as a column name
    private static final Pattern CALL_WITHOUT_ARGS = Pattern.compile("\\{\\s*call\\s+([\\w.]+)\\s*\\}", Pattern.CASE_INSENSITIVE);

    private static final Pattern AMBIGUOUS = Pattern.compile("Ambiguous column name \"([^\"]+)\"");

    static {
        try {
            DriverManager.registerDriver(new StandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String rest = url.substring(PREFIX.length());
        int colon = rest.indexOf(':');
        if (colon < 0) {
            throw new SQLException("stand-in URL needs a vendor and a path: " + url);
        }
        String vendor = rest.substring(0, colon);
        String path = rest.substring(colon + 1);
        String h2Url;
        if (vendor.equalsIgnoreCase("sqlserver")) {
            h2Url = "jdbc:h2:" + path + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";
        } else if (vendor.equalsIgnoreCase("oracle")) {
            h2Url = "jdbc:h2:" + path + ";MODE=Oracle";
        } else {
            throw new SQLException("stand-in vendor not known: " + vendor);
        }
        Connection conn = DriverManager.getConnection(h2Url, info);
        if (vendor.equalsIgnoreCase("sqlserver")) {
            SqlServerObjects.install(conn);
        }
        return wrap(conn);
    }

    /**
     * Gives {call name} the empty argument list H2 needs in prepared calls; SQL that H2 finds
     * ambiguous goes once more as SQL Server resolves it (SqlServerObjects.qualifyJoinColumn); all
     * else goes to H2. Statements the connection creates are wrapped the same way.
     */
    private static Connection wrap(final Connection conn) {
        return (Connection) wrap(conn, conn, Connection.class);
    }

    private static Object wrap(final Connection conn, final Object target, Class type) {
        return Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                boolean sql = args != null && args[0] instanceof String;
                if (sql && m.getName().startsWith("prepare")) {
                    args[0] = CALL_WITHOUT_ARGS.matcher((String) args[0]).replaceAll("{call $1()}");
                }
                Object result;
                try {
                    result = m.invoke(target, args);
                } catch (InvocationTargetException e) {
                    Throwable t = e.getTargetException();
                    Matcher ambiguous = AMBIGUOUS.matcher(String.valueOf(t.getMessage()));
                    if (!sql || !(t instanceof SQLException) || ((SQLException) t).getErrorCode() != 90059 || !ambiguous.find()) {
                        throw t;
                    }
                    args[0] = SqlServerObjects.qualifyJoinColumn(conn, (String) args[0], ambiguous.group(1));
                    try {
                        result = m.invoke(target, args);
                    } catch (InvocationTargetException again) {
                        throw again.getTargetException();
                    }
                }
                return m.getName().equals("createStatement") ? wrap(conn, result, Statement.class) : result;
            }
        });
    }

    /**
     * Lists no connection properties, where the Microsoft SQL Server and Oracle drivers describe
     * theirs here.
     */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    /**
     * Reports false, where the Microsoft SQL Server and Oracle drivers report true.
     */
    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
