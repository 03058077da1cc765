/*
 * Builds slash-separated JNDI names from a fixed hierarchy of company, product line, product and
 * component contexts, and binds, rebinds and looks up string values through one shared
 * InitialContext. Every name builder goes through build, which trims and joins two parts and
 * yields null when either part is null. bind and rebind first call ensureAllContextsExistence,
 * which creates the cell tree parent-first and skips that work once a full pass has succeeded.
 * Both lookup methods catch every Throwable, print to standard output and return the caller's
 * default.
 */
package com.lorvetro.common.constants;

import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NoInitialContextException;

/** This class provides methods to manage JNDI names.
 *  Based on the immutables:  Product Line, Product, Component
 *  it:
 *  1) Uses a set of contexts and subcontexts structured after these immutables.  For instance:
 *  		cell/persistent/MES/enterprise-administration/plant-operations/server
 *  2) Keeps 'advantage-home' unchanged as a name directly under the 'MES' company context.
 *  3) Provides methods for other software components to construct qualified JNDI names for use in
 *  	StartUp, and at Runtime.
 *  4) Provides a method which will construct and ensure the existence of the entire
 *  	context hierarchy based on all predetermined ProductLine, Product, and Components as defined in this class.
 *
 **/

public class AppConfigNamingManager
{
		/**
		 * Created lazily by getInitialContext and reused by every bind, rebind, lookup and
		 * createSubcontext call in this class.
		 */
		private static  InitialContext ic = null;
		/**
		 * Set only after a full pass of ensureAllContextsExistence succeeds; a pass that throws
		 * leaves it false, so the next bind or rebind tries again.
		 */
		private static boolean allContextsExistenceEnsured = false;

		/**
		 * Root of the cell-scoped tree; ensureAllContextsExistence creates contexts beneath it but
		 * never this context itself, and nothing here creates contexts under the node root below.
		 */
		public static final String APP_SERVER_PARENT_CONTEXT_CELL = "cell/persistent";
		public static final String APP_SERVER_PARENT_CONTEXT_NODE = "thisNode/persistent";
		public static final String CONTEXT_SEP = "/";
		public static final String COMPANY_MES= "MES";                  // Top most Context;
		public static final String PRODUCT_LINE_ENTERPRISE_ADMIN="enterprise-administration";
		public static final String PRODUCT_LINE_PLANT_OPERATIONS_LINE="plant-operations-line";
		/**
		 * These private arrays drive ensureAllContextsExistence: only lines, products and
		 * components listed in them get contexts created, whatever public constants exist.
		 */
		private static final String[] PRODUCT_LINES = {
														PRODUCT_LINE_ENTERPRISE_ADMIN
														,PRODUCT_LINE_PLANT_OPERATIONS_LINE };
		public static final String PRODUCT_PLANT_OPERATIONS="plant-operations";
		private static final String[] PRODUCTS = {
														PRODUCT_PLANT_OPERATIONS };
		public static final String COMPONENT_SERVER="server";
		public static final String COMPONENT_WINDOWS_CLIENT="windows-client";
		public static final String COMPONENT_LINUX_CLIENT="linux-client";
		public static final String COMPONENT_HPUX_CLIENT="hpux-client";
		public static final String COMPONENT_SOLARIS_CLIENT="solaris-client";
		public static final String COMPONENT_SUNOS_CLIENT="sunos-client";
		public static final String COMPONENT_DATA_MANAGEMENT="data-management";

		public static final String [] COMPONENTS = {
														COMPONENT_SERVER
														,COMPONENT_WINDOWS_CLIENT
														,COMPONENT_LINUX_CLIENT
														,COMPONENT_HPUX_CLIENT
														,COMPONENT_SOLARIS_CLIENT
														,COMPONENT_SUNOS_CLIENT
														,COMPONENT_DATA_MANAGEMENT };
		/**
		 * Placed directly under the company context, e.g. cell/persistent/MES/advantage-home,
		 * while client-advantage-home and the logging-props names are placed at component level by
		 * their getters.
		 */
		public static final String NAME_ADVANTAGE_HOME="advantage-home";
		public static final String NAME_CLIENT_ADVANTAGE_HOME="client-advantage-home";
		public static final String NAME_EA_SERVER_REPOSITORY_PATH="repository-path";
		public static final String NAME_LOGGING_CONFIG_FILE="logging-config-file";
		public static final String NAME_MES="mes";
		public static final String NAME_EA = "mes-administration";
		public static final String NAME_PO = "shop-flow";
		public static final String NAME_SERVER ="server";

		public static final String NAME_LOGGING_PROPS_FILE_SIZE="logging-props-file-size";
		public static final String NAME_LOGGING_PROPS_FILE_COUNT="logging-props-file-count";
		public static final String NAME_LOGGING_PROPS_LEVEL="logging-props-level";

		/**
		 * 	Bind the provided name to the given value;
		 *  If the context for the given JNDI name does not exist, it creates one.
		 * @param jndiName
		 * @param value
		 */
		public static void bind(String jndiName, String value)
		{
			// Contexts are ensured first because a JNDI bind fails when an intermediate context is
			// missing; any failure, including an already-bound name, is printed and the method
			// returns normally.
			try
			{
				ensureAllContextsExistence();
				getInitialContext().bind(jndiName, value);
			}
			catch( Throwable t)
			{
				t.printStackTrace();
				System.out.println("Failed to bind a JNDI name " + jndiName  + " to a value: " + value);
			}
		}

		/**
		 * Trims both parts and adds a separator only when the prefix lacks a trailing one:
		 * build("cell/persistent", " MES ") gives cell/persistent/MES, build("a/", "b") gives a/b.
		 * A null on either side returns null, and nested calls carry that null outward.
		 */
		private static String build(
			String prefix,
			String suffix)
		{
			if ((prefix == null) || (suffix == null))
			{
				return null;
			}
			prefix = prefix.trim();
			suffix = suffix.trim();
			if (prefix.endsWith(CONTEXT_SEP))
			{
				return (prefix + suffix);
			}
			else
			{
				return (prefix + CONTEXT_SEP + suffix);
			}
		}

		/**
		 * buildEAServerName("server") gives cell/persistent/MES/enterprise-administration/server.
		 */
		public static String buildEAServerName(String name)
		{
			// 200 is the enterprise administration line
			return build(getLineLevelContextString(200),
						name);
		}

		/**
		 * For example (plant-operations-line, plant-operations, server, logging-props-level) gives
		 * cell/persistent/MES/plant-operations-line/plant-operations/server/logging-props-level;
		 * the parts are not checked against the known lists.
		 */
		public static String buildNameAtComponentLevel(
			String productLine,
			String product,
			String component,
			String theName)
		{
			String productLevel = build(getProductLineLevelContextString(productLine), product);
			String componentLevel = build(productLevel, component);
			return build(componentLevel, theName);
		}

		public static String buildNameAtComponentLevelForNode(
			String productLine,
			String product,
			String component,
			String theName)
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

		public static String buildNameAtCompanyLevelForNode(String theName)
		{
			String company = build(APP_SERVER_PARENT_CONTEXT_NODE, COMPANY_MES);
			return build(company, theName);
		}

		public static String buildNameAtProductLevel(
			String productLine,
			String product,
			String theName)
		{
			String productLevel = build(getProductLineLevelContextString(productLine), product);
			return build(productLevel, theName);
		}

		public static String buildNameAtProductLineLevel(String productLine, String theName)
		{
			return build(getProductLineLevelContextString(productLine), theName);
		}

		/**
		 * Creates 19 contexts: the company context, then for each of the two lines the line
		 * context, its one product context and that product's seven component contexts. Parents
		 * come first because createSubcontext adds only the last name component and needs its
		 * parent to exist; already-bound contexts are ignored, so a repeated pass does not fail on
		 * them.
		 */
		public static void ensureAllContextsExistence() throws Exception
		{
			if (!allContextsExistenceEnsured)
			{
				ensureCompanyContextExistence();
				for (int i=0; i<PRODUCT_LINES.length; i++)
				{
					ensureContextExistence(getProductLineLevelContextString(PRODUCT_LINES[i]));
					for (int j=0; j<PRODUCTS.length; j++)
					{
						ensureContextExistence(getProductLevelContextString(
								PRODUCT_LINES[i],
								PRODUCTS[j]));
						for (int k=0; k<COMPONENTS.length; k++)
						{
							ensureContextExistence(getComponentLevelContextString(
								PRODUCT_LINES[i],
								PRODUCTS[j],
								COMPONENTS[k]));
						}
					}
				}
				allContextsExistenceEnsured = true;
			}
		}

		public	static void ensureCompanyContextExistence() throws Exception
		{
			ensureContextExistence(getCompanyContextString());
		}

		/**
		 * Treats NameAlreadyBoundException as success, so an existing context is a no-op; any
		 * other exception, such as a missing parent, is rethrown.
		 */
		public	static void ensureContextExistence(String contextStr) throws Exception
		{
			try
			{
				getInitialContext().createSubcontext(contextStr);
			}
			catch (Exception ex)
			{
				if (ex instanceof NameAlreadyBoundException)
				{}
				else
				{
					throw ex;
				}
			}
		}

		/**
		 * 	Get the qualified JNDI name (full path) of the advantage-home name
		 * @return  JNDI name
		 */
		public static String getAdvantageHomeJndiName()
		{
			return buildNameAtCompanyLevel(NAME_ADVANTAGE_HOME);
		}

		/**
		 * 	Component Level Constant
		 * 	Get the qualified JNDI name of the client advantage-home name
		 * @return	String -  JNDI  Name
		 */
		public static String getClientAdvantageHomeJndiName(
			String productLine,
			String product,
			String component)
		{
			return buildNameAtComponentLevel(productLine,
				product, component, NAME_CLIENT_ADVANTAGE_HOME);
		}

		public static String getAppServerContextString()
		{
			return APP_SERVER_PARENT_CONTEXT_CELL;
		}

		public static String getAppServerContextStringForNode()
		{
			return APP_SERVER_PARENT_CONTEXT_NODE;
		}

		public static String getCompanyContextString()
		{
			return build(getAppServerContextString(), COMPANY_MES);
		}

		public static String getCompanyContextStringForNode()
		{
			return build(getAppServerContextStringForNode(), COMPANY_MES);
		}

		public static String getComponentLevelContextString(
			String productLine,
			String product,
			String component)
		{
			String productLevel = build(getProductLineLevelContextString(productLine), product);
			return build(productLevel, component);
		}

		/**
		 * Uses the default JNDI environment; if construction throws, ic stays null and the next
		 * call tries again.
		 */
		public static InitialContext getInitialContext() throws Exception
		{
			if (ic == null)
			{
				ic = new InitialContext();
			}
			return ic;
		}

		// Unless is strongly needed, do not call this method anywhere outside of AppConfigNamingManager
		public static String getLineLevelContextString(int line)
		{
			String retVal = CommonStrings.NOT_DEFINED;
			switch (line)
			{
				case 0:
					retVal = AppConfigNamingManager.PRODUCT_LINE_PLANT_OPERATIONS_LINE;
					break;
				case 200:
					retVal = AppConfigNamingManager.PRODUCT_LINE_ENTERPRISE_ADMIN;
					break;
				default:
					break;
			}
			return build(getCompanyContextString(), retVal);
		}

		public static String getProductLevelContextString(
			String productLine,
			String product)
		{
			return build(getProductLineLevelContextString(productLine), product);
		}

		public static String getProductLineLevelContextString(String productLine)
		{
			return build(getCompanyContextString(), productLine);
		}

		/**
		 * The nested builds turn any null argument into a null result; with adapter A and run type
		 * R the name ends in data-management/A/R.
		 */
		public static String getDataManagementJNDIName(
			String dataAdapterName,
			String runType)
		{
			// Path:	thisNode/persistent/MES/plant-operations-line/plant-operations/data-management
			return build(APP_SERVER_PARENT_CONTEXT_NODE,
							build(COMPANY_MES,
							build(PRODUCT_LINE_PLANT_OPERATIONS_LINE,
							build(PRODUCT_PLANT_OPERATIONS,
							build(COMPONENT_DATA_MANAGEMENT,
							build(dataAdapterName, runType))))));
		}

		public static String getLoggingPropertiesFileCountJndiName(
			String productLine,
			String product,
			String component)
		{
			return buildNameAtComponentLevel(productLine, product, component, NAME_LOGGING_PROPS_FILE_COUNT);
		}

		public static String getLoggingPropertiesFileSizeJndiName(
			String productLine,
			String product,
			String component)
		{
			return buildNameAtComponentLevel(productLine, product, component, NAME_LOGGING_PROPS_FILE_SIZE);
		}

		public static String getLoggingPropertiesLevelJndiName(
			String productLine,
			String product,
			String component)
		{
			return buildNameAtComponentLevel(productLine, product, component, NAME_LOGGING_PROPS_LEVEL);
		}

		/**
		 * The bound object is cast to String, so a non-String binding lands in the catch and
		 * yields the default, as does a null binding. Missing names and a missing initial context
		 * print only the one-line message; other failures also print a stack trace.
		 */
		public static String lookup(String jndiName, String defaultValue)
		{
			try
			{
				String value = (String)getInitialContext().lookup(jndiName);
				if (value == null)
				{
					value = defaultValue;
				}
				return value;
			}
			catch( Throwable t)
			{
				System.out.println("Failed to lookup JNDI name: " +  jndiName);

				if ((t instanceof NameNotFoundException) || (t instanceof NoInitialContextException))
				{
				}
				else
				{
					t.printStackTrace();
				}

				return defaultValue;
			}
		}

		/**
		 * Same results as lookup, but missing names and a missing initial context print nothing,
		 * and other failures print one line without a stack trace.
		 */
		public static String lookupNoWarning(String jndiName, String defaultValue)
		{
			try
			{
				String value = (String)getInitialContext().lookup(jndiName);
				if (value == null)
				{
					value = defaultValue;
				}
				return value;
			}
			catch( Throwable t)
			{
				if ((t instanceof NameNotFoundException) || (t instanceof NoInitialContextException))
				{
				}
				else
				{
					System.out.println("JNDI lookup error for name: " +  jndiName);
				}

				return defaultValue;
			}
		}

		/**
		 * Replaces any existing binding instead of failing on it; failures print only a message,
		 * with no stack trace.
		 */
		public static void rebind(String jndiName, String value)
		{
			try
			{
				ensureAllContextsExistence();
				getInitialContext().rebind(jndiName, value);
			}
			catch( Throwable t)
			{
				System.out.println("Failed to rebind a JNDI name " + jndiName  + " to a value: " + value);
			}
		}
}
