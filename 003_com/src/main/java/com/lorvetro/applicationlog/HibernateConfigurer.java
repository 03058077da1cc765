package com.lorvetro.applicationlog;

import com.lorvetro.applicationlog.repository.AppLogHSQLDialect;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;

/**
 * Builds, on first use, the one Hibernate SessionFactory of the application log: the ApplicationLog
 * mapping over the HSQLDB database the scripting environment serves as "xdb" on this host (table
 * APPLICATIONLOG, sequence APPLOGSEQUENCE; created when missing). A setting given in
 * hibernate.properties or as a system property (e.g. -Dhibernate.connection.url=...) is kept.
 */
public class HibernateConfigurer {

	public static final String MAPPING = "com/lorvetro/applicationlog/domain/ApplicationLog.hbm.xml";
	public static final String DEFAULT_URL = "jdbc:hsqldb:hsql://localhost/xdb";

	private static SessionFactory factory = null;

	public static synchronized SessionFactory getFactory() {
		if (factory == null) {
			// A new Configuration reads hibernate.properties and system properties, which is why
			// setDefault only fills names still unset.
			Configuration configuration = new Configuration();
			setDefault(configuration, Environment.DIALECT, AppLogHSQLDialect.class.getName());
			setDefault(configuration, Environment.DRIVER, "org.hsqldb.jdbcDriver");
			setDefault(configuration, Environment.URL, DEFAULT_URL);
			setDefault(configuration, Environment.USER, "sa");
			setDefault(configuration, Environment.PASS, "");
			// update creates the table and sequence when missing and keeps existing rows.
			setDefault(configuration, Environment.HBM2DDL_AUTO, "update");
			configuration.addResource(MAPPING);
			// If building throws, factory stays null and the next call tries again; once assigned,
			// a failure of the statement below does not undo it.
			factory = configuration.buildSessionFactory();
			// each commit goes to disk at once, as the scripting environment sets its log database: a file
			// database keeps the entries written just before the program ends
			Session session = factory.openSession();
			session.createSQLQuery("SET WRITE_DELAY 0 MILLIS").executeUpdate();
			session.close();
		}
		return factory;
	}

	private static void setDefault(Configuration configuration, String name, String value) {
		if (configuration.getProperty(name) == null) {
			configuration.setProperty(name, value);
		}
	}
}
