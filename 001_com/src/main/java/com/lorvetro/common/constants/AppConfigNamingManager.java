/*
 * Builds slash-separated JNDI names under "cell/persistent/MES" (or "thisNode/persistent") by
 * appending product line, product, component and a setting name, and binds or looks up string
 * values through one shared InitialContext. bind and rebind first walk the whole cell context tree
 * once, creating each subcontext, then store the value. lookup and lookupNoWarning never throw:
 * any failure yields the caller's default. The context and the "tree created" flag are static, so
 * every caller in the JVM shares them.
 */
package com.lorvetro.common.constants;

import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NoInitialContextException;

public class AppConfigNamingManager
{

    // for keeping the initial context
    private static InitialContext ic = null;

    /**
     * Set only after every subcontext call has succeeded; if one throws, the next bind or rebind
     * repeats the whole walk.
     */
    private static boolean allContextsExistenceEnsured = false;

    public static final String APP_SERVER_PARENT_CONTEXT_CELL = "cell/persistent";

    public static final String APP_SERVER_PARENT_CONTEXT_NODE = "thisNode/persistent";

    public static final String CONTEXT_SEP = "/";

    public static final String COMPANY_MES = "MES";

    public static final String PRODUCT_LINE_ENTERPRISE_ADMIN = "enterprise-administration";

    public static final String PRODUCT_LINE_PLANT_OPERATIONS_LINE = "plant-operations-line";

    /**
     * Drives the nested loops in ensureAllContextsExistence: 2 product lines, 1 product and 7
     * components give 2 + 2 + 14 subcontexts below the company context.
     */
    private static final String[] PRODUCT_LINES =
    { PRODUCT_LINE_ENTERPRISE_ADMIN, PRODUCT_LINE_PLANT_OPERATIONS_LINE };

    public static final String PRODUCT_PLANT_OPERATIONS = "plant-operations";

    private static final String[] PRODUCTS =
    { PRODUCT_PLANT_OPERATIONS };

    public static final String COMPONENT_SERVER = "server";

    public static final String COMPONENT_WINDOWS_CLIENT = "windows-client";

    public static final String COMPONENT_LINUX_CLIENT = "linux-client";

    public static final String COMPONENT_HPUX_CLIENT = "hpux-client";

    public static final String COMPONENT_SOLARIS_CLIENT = "solaris-client";

    public static final String COMPONENT_SUNOS_CLIENT = "sunos-client";

    public static final String COMPONENT_DATA_MANAGEMENT = "data-management";

    public static final String[] COMPONENTS =
    { COMPONENT_SERVER, COMPONENT_WINDOWS_CLIENT, COMPONENT_LINUX_CLIENT,
     COMPONENT_HPUX_CLIENT, COMPONENT_SOLARIS_CLIENT,
     COMPONENT_SUNOS_CLIENT, COMPONENT_DATA_MANAGEMENT };

    // name used at company level
    public static final String NAME_ADVANTAGE_HOME = "advantage-home";

    // name used at component level
    public static final String NAME_CLIENT_ADVANTAGE_HOME = "client-advantage-home";

    public static final String NAME_EA_SERVER_REPOSITORY_PATH = "repository-path";

    public static final String NAME_LOGGING_CONFIG_FILE = "logging-config-file";

    public static final String NAME_MES = "mes";

    public static final String NAME_EA = "mes-administration";

    public static final String NAME_PO = "shop-flow";

    public static final String NAME_SERVER = "server";

    public static final String NAME_LOGGING_PROPS_FILE_SIZE = "logging-props-file-size";

    public static final String NAME_LOGGING_PROPS_FILE_COUNT = "logging-props-file-count";

    public static final String NAME_LOGGING_PROPS_LEVEL = "logging-props-level";

    /**
     * JNDI bind refuses a name that is already bound; that exception is caught and printed here,
     * so use rebind to replace a value.
     */
    public static void bind(String jndiName, String value)
    {
        try
        {
            ensureAllContextsExistence();
            getInitialContext().bind(jndiName, value);
        } catch (Throwable t)
        {
            t.printStackTrace();
            System.out.println("Failed to bind a JNDI name " + jndiName + " to a value: " + value);
        }
    }

    // sample context names:
    // "cell/persistent/MES/plant-operations-line/plant-operations/temp/another-name"
    // Returns null if either part is null
    private static String build(String base, String suffix)
    {
        // Null propagates through nested calls, so a null anywhere in a chain such as
        // getDataManagementJNDIName makes the whole result null.
        if (base == null || suffix == null)
        {
            return null;
        }

        base = base.trim();
        suffix = suffix.trim();

        // Avoids a doubled separator: build(" cell/persistent ", "MES") gives
        // "cell/persistent/MES", and build("a/", "b") gives "a/b".
        if (base.endsWith(CONTEXT_SEP))
        {
            return base + suffix;
        } else
        {
            return base + CONTEXT_SEP + suffix;
        }
    }

    public static String buildEAServerName(String name)
    {
        return build(getLineLevelContextString(200), name);
    }

    public static String buildNameAtComponentLevel(String productLine,
            String product, String component, String theName)
    {
        // For example ("plant-operations-line", "plant-operations", "server",
        // "logging-props-level") gives
        // "cell/persistent/MES/plant-operations-line/plant-operations/server/logging-props-level".
        String productLevel = build(getProductLineLevelContextString(productLine), product);
        String componentLevel = build(productLevel, component);

        return build(componentLevel, theName);
    }

    // name at component level for a server in a node, use "thisNode/persistent" to start
    public static String buildNameAtComponentLevelForNode(String productLine,
            String product, String component, String theName)
    {
        String productLevel = build(getProductLineLevelContextString(productLine), product);
        String componentLevel = build(productLevel, component);
        String finalLevel = build(componentLevel, theName);

        return build(APP_SERVER_PARENT_CONTEXT_NODE, finalLevel);
    }

    public static String buildNameAtCompanyLevel(String theName)
    {
        String company = build(APP_SERVER_PARENT_CONTEXT_CELL, COMPANY_MES);

        return build(company, theName);
    }

    // name at company level for a server in a node, use "thisNode/persistent" to start
    public static String buildNameAtCompanyLevelForNode(String theName)
    {
        // For example "advantage-home" gives "thisNode/persistent/MES/advantage-home".
        String company = build(APP_SERVER_PARENT_CONTEXT_NODE, COMPANY_MES);

        return build(company, theName);
    }

    public static String buildNameAtProductLevel(String productLine, String product,
            String theName)
    {
        String productLevel = build(getProductLineLevelContextString(productLine), product);

        return build(productLevel, theName);
    }

    public static String buildNameAtProductLineLevel(String productLine,
            String theName)
    {
        return build(getProductLineLevelContextString(productLine), theName);
    }

    // ensure all contexts that will be used by mes have already been created
    public static void ensureAllContextsExistence() throws Exception
    {

        // Order matters: the company context is created first, then each product line, product and
        // component, so every parent exists before its child is created. Only the cell branch is
        // created here; node names are not.
        if (!allContextsExistenceEnsured)
        {
            ensureCompanyContextExistence();

            for (int i = 0; i < PRODUCT_LINES.length; i++)
            {
                ensureContextExistence(getProductLineLevelContextString(PRODUCT_LINES[i]));

                for (int j = 0; j < PRODUCTS.length; j++)
                {
                    ensureContextExistence(getProductLevelContextString(PRODUCT_LINES[i],
                            PRODUCTS[j]));

                    for (int k = 0; k < COMPONENTS.length; k++)
                    {
                        ensureContextExistence(getComponentLevelContextString(PRODUCT_LINES[i],
                                PRODUCTS[j], COMPONENTS[k]));
                    }
                }
            }

            allContextsExistenceEnsured = true;
        }
    }

    public static void ensureCompanyContextExistence() throws Exception
    {
        ensureContextExistence(getCompanyContextString());
    }

    public static void ensureContextExistence(String contextStr) throws Exception
    {
        try
        {
            getInitialContext().createSubcontext(contextStr);
        } catch (Exception ex)
        {
            // An already existing context counts as success, which makes repeated calls harmless;
            // any other naming error reaches bind or rebind, which print it.
            if (!(ex instanceof NameAlreadyBoundException))
            {
                throw ex;
            }
        }
    }

    public static String getAdvantageHomeJndiName()
    {
        // Resolves to "cell/persistent/MES/advantage-home".
        return buildNameAtCompanyLevel(NAME_ADVANTAGE_HOME);
    }

    public static String getClientAdvantageHomeJndiName(String productLine,
            String product, String component)
    {

        // Component-level name ending in "client-advantage-home" for the given product line,
        // product and component.
        return buildNameAtComponentLevel(productLine, product, component,
                NAME_CLIENT_ADVANTAGE_HOME);
    }

    public static String getAppServerContextString()
    {
        return APP_SERVER_PARENT_CONTEXT_CELL;
    }

    // return "thisNode/persistent"
    public static String getAppServerContextStringForNode()
    {
        return APP_SERVER_PARENT_CONTEXT_NODE;
    }

    public static String getCompanyContextString()
    {
        return build(getAppServerContextString(), COMPANY_MES);
    }

    // context string in node, use "thisNode/persistent" to start
    public static String getCompanyContextStringForNode()
    {
        return build(getAppServerContextStringForNode(), COMPANY_MES);
    }

    public static String getComponentLevelContextString(String productLine,
            String product, String component)
    {
        String productLevel = build(getProductLineLevelContextString(productLine), product);

        return build(productLevel, component);
    }

    /**
     * Created on first use and reused afterwards; if construction throws, ic stays null and the
     * next call tries again.
     */
    public static InitialContext getInitialContext() throws Exception
    {

        if (ic == null)
        {
            ic = new InitialContext();
        }

        return ic;
    }

    /**
     * Only 0 and 200 map to a product line; any other number leaves CommonStrings.NOT_DEFINED as
     * that path segment.
     */
    public static String getLineLevelContextString(int line)
    {
        String retVal = CommonStrings.NOT_DEFINED;

        switch (line)
        {
            case 0:
                retVal = PRODUCT_LINE_PLANT_OPERATIONS_LINE;
                break;

            case 200:
                retVal = PRODUCT_LINE_ENTERPRISE_ADMIN;
                break;
        }

        return build(getCompanyContextString(), retVal);
    }

    public static String getProductLevelContextString(String productLine,
            String product)
    {
        return build(getProductLineLevelContextString(productLine), product);
    }

    public static String getProductLineLevelContextString(String productLine)
    {
        return build(getCompanyContextString(), productLine);
    }

    public static String getDataManagementJNDIName(String component, String name)
    {
        // Built from the innermost part outward: component "x" and name "y" give
        // "thisNode/persistent/MES/plant-operations-line/plant-operations/data-management/x/y".
        return build(APP_SERVER_PARENT_CONTEXT_NODE, build(COMPANY_MES,
                build(PRODUCT_LINE_PLANT_OPERATIONS_LINE,
                build(PRODUCT_PLANT_OPERATIONS, build(COMPONENT_DATA_MANAGEMENT,
                build(component, name))))));
    }

    public static String getLoggingPropertiesFileCountJndiName(String productLine,
            String product, String component)
    {

        // These three helpers give the component-level names for the logging file count, file size
        // and level settings.
        return buildNameAtComponentLevel(productLine, product, component,
                NAME_LOGGING_PROPS_FILE_COUNT);
    }

    public static String getLoggingPropertiesFileSizeJndiName(String productLine,
            String product, String component)
    {

        return buildNameAtComponentLevel(productLine, product, component,
                NAME_LOGGING_PROPS_FILE_SIZE);
    }

    public static String getLoggingPropertiesLevelJndiName(String productLine,
            String product, String component)
    {

        return buildNameAtComponentLevel(productLine, product, component,
                NAME_LOGGING_PROPS_LEVEL);
    }

    public static String lookup(String jndiName, String defaultValue)
    {

        try
        {
            // A bound object that is not a String causes a ClassCastException, which is caught
            // below, so the default is returned.
            String value = (String) getInitialContext().lookup(jndiName);

            if (value == null)
            {
                value = defaultValue;
            }

            return value;
        } catch (Throwable t)
        {
            System.out.println("Failed to lookup JNDI name: " + jndiName);

            // A missing name or no configured naming provider prints only the one-line message;
            // any other failure also prints a stack trace.
            if (!(t instanceof NameNotFoundException) &&
                    !(t instanceof NoInitialContextException))
            {
                t.printStackTrace();
            }

            return defaultValue;
        }
    }

    /**
     * Same result as lookup, but silent when the name is missing or no naming provider is
     * configured; other failures print one line without a stack trace.
     */
    public static String lookupNoWarning(String jndiName, String defaultValue)
    {
        try
        {
            String value = (String) getInitialContext().lookup(jndiName);

            if (value == null)
            {
                value = defaultValue;
            }

            return value;
        } catch (Throwable t)
        {
            if (!(t instanceof NameNotFoundException) &&
                    !(t instanceof NoInitialContextException))
            {
                System.out.println("JNDI lookup error for name: " + jndiName);
            }

            return defaultValue;
        }
    }

    /**
     * Replaces any existing binding rather than failing on it; errors are reported in one line
     * without a stack trace.
     */
    public static void rebind(String jndiName, String value)
    {
        try
        {
            ensureAllContextsExistence();
            getInitialContext().rebind(jndiName, value);
        } catch (Throwable t)
        {
            System.out.println("Failed to rebind a JNDI name " + jndiName
                    + " to a value: " + value);
        }
    }
}
