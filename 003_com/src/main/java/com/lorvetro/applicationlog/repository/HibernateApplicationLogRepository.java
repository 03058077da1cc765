/*
 * Stores, reads and deletes ApplicationLog entries through Hibernate, opening a new Session from
 * HibernateConfigurer's shared factory on each call, so no session state carries across calls.
 * Single and full reads, saves and deletes wrap their work in a transaction committed at the end,
 * while the filtered list, paged list and count methods query without one. The paged read and the
 * filtered count assemble the same HQL where-clause from optional item keys and time bounds, then
 * bind only the parameters that clause names.
 */
package com.lorvetro.applicationlog.repository;

import com.lorvetro.applicationlog.HibernateConfigurer;
import com.lorvetro.applicationlog.domain.ApplicationLog;
import com.lorvetro.applicationlog.service.ApplicationLogWriter;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class HibernateApplicationLogRepository implements ApplicationLogRepository {
	public ApplicationLog getApplicationLogMessage(long id) {
		ApplicationLog applicationLog = null;
		SessionFactory sessionFactory = HibernateConfigurer.getFactory();
		Session session = sessionFactory.openSession();
		org.hibernate.Transaction tx = session.beginTransaction();
		// get returns null when no entry has this id; the clear before commit detaches the loaded
		// object, so the caller receives it detached from any session.
		applicationLog = (ApplicationLog) session.get(ApplicationLog.class, id);
		session.flush();
		session.clear();
		tx.commit();
		session.close();
		return applicationLog;
	}	
	public List<ApplicationLog> getApplicationLogMessages() {
		SessionFactory sessionFactory = HibernateConfigurer.getFactory();
		Session session = sessionFactory.openSession();
		org.hibernate.Transaction tx = session.beginTransaction();
		// Unfiltered HQL with no order by, so every stored entry comes back in database order.
		List<ApplicationLog> applicationLogs = session.createQuery("from ApplicationLog").list();
		session.flush();
		session.clear();
		tx.commit();
		session.close();
		return applicationLogs;
	}	
	public List<ApplicationLog> getApplicationLogMessages(Time from, Time to, long[] keys) {
		SessionFactory sessionFactory = HibernateConfigurer.getFactory();
		Session session = sessionFactory.openSession();
		Criteria criteria = session.createCriteria(ApplicationLog.class);
		// The primitive keys are boxed into a Long array for the in-restriction on
		// applicationLogItemKey; a null array adds no key filter.
		if(keys != null) {
			int size = keys.length;
			Long[] allKeys = new Long[size];
			for(int i=0;i<size;i++) {
				allKeys[i] = new Long(keys[i]);
			}
			criteria.add(Restrictions.in("applicationLogItemKey", allKeys));
		}
		// between includes both ends, so from=10:00 and to=11:00 keeps an entry logged exactly at
		// 11:00, unlike the strict > and < of the HQL paging and count methods; a single bound
		// gives ge or le instead.
		if(from != null && to != null) {
			criteria.add(Restrictions.between("logTime", from,to));	
		}
		else if(from != null) {
			criteria.add(Restrictions.ge("logTime", from));
		}
		else if(to != null) {
			criteria.add(Restrictions.le("logTime", to));
		}
		return criteria.list();
	}

	public void remove(ApplicationLog applicationLog) {
		SessionFactory sessionFactory = HibernateConfigurer.getFactory();
		Session session = sessionFactory.openSession();
		org.hibernate.Transaction tx = session.beginTransaction();
		session.delete(applicationLog);	
		session.flush();
		session.clear();
		tx.commit();
		session.close();		
	}	
	/**
	 * Calls save rather than saveOrUpdate, so each call inserts; any exception is printed to
	 * standard output and not rethrown, so callers see no failure.
	 */
	public void saveorUpdate(ApplicationLog applicationLog) {
		try {
			SessionFactory sessionFactory = HibernateConfigurer.getFactory();
			Session session = sessionFactory.openSession();
			org.hibernate.Transaction tx = session.beginTransaction();
			session.save(applicationLog);	
			session.flush();
			session.clear();
			tx.commit();
			session.close();	
		} catch (Exception ex) {
			System.out.println("Exception occured in save:" + ex.getMessage());
		}
	}

	public void saveorUpdate(Collection<ApplicationLog> applicationLogCollection) {
		try {
			SessionFactory sessionFactory = HibernateConfigurer.getFactory();
			Session session = sessionFactory.openSession();
			Transaction tx = session.beginTransaction();
			
			// All items share one transaction and one flush, and saveOrUpdate inserts or updates
			// each one; a null collection still commits an empty transaction.
			if (applicationLogCollection != null) {
				Iterator<ApplicationLog> applicationLogIter = applicationLogCollection.iterator();
				while (applicationLogIter.hasNext()) {
					ApplicationLog applicationLog = applicationLogIter.next();
					session.saveOrUpdate(applicationLog);	
				}	
				session.flush();
			}
			tx.commit();
			session.close();	
		} catch (Exception ex) {
			System.out.println("Exception occured in save:" + ex.getMessage());
		}
	}

	public void remove(Collection<ApplicationLog> applicationLogCollection) {
		SessionFactory sessionFactory = HibernateConfigurer.getFactory();
		Session session = sessionFactory.openSession();
		org.hibernate.Transaction tx = session.beginTransaction();
		// Every item is deleted inside the single transaction committed after the loop; a null
		// collection commits without deleting anything.
		if (applicationLogCollection != null) {
			Iterator<ApplicationLog> applicationLogIter = applicationLogCollection.iterator();
			int count = 0;
			while (applicationLogIter.hasNext()) {
				ApplicationLog applicationLog = applicationLogIter.next();
				session.delete(applicationLog);	
				if(count % ApplicationLogWriter.drainCount == 0) {
					session.flush();
					session.clear();
					count = 0;
				}
				else {
					count++;
				}
			}	
		}
		tx.commit();
		session.close();		
	}
	
	public void remove(Timestamp to) {	
		SessionFactory sessionFactory = HibernateConfigurer.getFactory();
		Session session = sessionFactory.openSession();
		org.hibernate.Transaction tx = session.beginTransaction();
		// A bulk HQL delete runs in the database without loading entities; the bound is exclusive,
		// so an entry logged at exactly to is kept.
		String hql = "delete from ApplicationLog where logTime < :to" ;
		try {
			Query query = session.createQuery(hql);  
			query.setTimestamp("to",to);	
			int count = query.executeUpdate();
			System.out.println("Removed messages count:" + count);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		tx.commit();
		session.close();
		
	}
	
	public void remove(Timestamp from, Timestamp to) {
		SessionFactory sessionFactory = HibernateConfigurer.getFactory();
		Session session = sessionFactory.openSession();
		org.hibernate.Transaction tx = session.beginTransaction();
		// Both bounds are exclusive: from=10:00 and to=11:00 removes an entry at 10:30 but keeps
		// entries logged at exactly 10:00 or 11:00.
		String hql = "delete from ApplicationLog where logTime > :from and  logTime < :to" ;
		Query query = session.createQuery(hql);  
		query.setTimestamp("from",from);	
		query.setTimestamp("to",to);	
		query.executeUpdate();
		tx.commit();
		session.close();		
	}
	
	
	public void remove(Timestamp from, Timestamp to, long applicationId) {
		SessionFactory sessionFactory = HibernateConfigurer.getFactory();
		Session session = sessionFactory.openSession();
		org.hibernate.Transaction tx = session.beginTransaction();
		// Same exclusive window as the two-argument remove, narrowed to one applicationKey, which
		// is the application field, not applicationLogItemKey.
		String hql = "delete from ApplicationLog where applicationKey = :applicationKey  and logTime > :from and  logTime < :to" ;
		Query query = session.createQuery(hql);  
		query.setLong("applicationKey", applicationId);	
		query.setTimestamp("from",from);	
		query.setTimestamp("to",to);	
		query.executeUpdate();
		tx.commit();
		session.close();			
	}
		
	public void remove(int numberOfRecords) {
		SessionFactory sessionFactory = HibernateConfigurer.getFactory();
		Session session = sessionFactory.openSession();
		org.hibernate.Transaction tx = session.beginTransaction();
		// Loads the numberOfRecords oldest entries by ascending logTime, so 100 selects the first
		// 100 rows from offset 0, and then deletes them one by one in this transaction.
		Criteria criteria = session.createCriteria(ApplicationLog.class);
		criteria.setFirstResult(0);
		criteria.setMaxResults(numberOfRecords);
		criteria.addOrder( Order.asc("logTime") );
		List<ApplicationLog> applicationLogs = criteria.list();
		if (applicationLogs != null) {
			Iterator<ApplicationLog> applicationLogIter = applicationLogs.iterator();
			int count = 0;
			while (applicationLogIter.hasNext()) {
				ApplicationLog applicationLog = applicationLogIter.next();
				session.delete(applicationLog);	
				if(count % ApplicationLogWriter.drainCount == 0) {
					session.flush();
					session.clear();
					count = 0;
				}
				else {
					count++;
				}
			}	
		}
		tx.commit();
		session.close();		
	}
	
	public int getApplicationLogMessagesCount() {
		SessionFactory sessionFactory = HibernateConfigurer.getFactory();
		Session session = sessionFactory.openSession();
	 	int count = 0;
	 	try {
	 		// count(*) comes back as a Long read through iterate; on any exception the message is
	 		// printed and 0 is returned. No transaction is opened.
	 		count = ((Long) session.createQuery("select count(*) from ApplicationLog").iterate().next()).intValue();
	 	} catch (Exception ex) {
	 		System.out.println(ex.getMessage());
	 	}
	 	session.close(); 
	 	return count; 	
	}
	
	public List<ApplicationLog> getApplicationLogMessages(Time from, Time to, long[] keys, int startNumber, int pageSize) {
		String countQuery = "from ApplicationLog al ";
		SessionFactory sessionFactory = HibernateConfigurer.getFactory();
		Session session = sessionFactory.openSession();
		// With keys, the key test ends in " and " so a time test can follow; without keys, each
		// time branch opens its own where. For example, keys plus from only yields from
		// ApplicationLog al where al.applicationLogItemKey IN (:applicationLogItemKeys) and
		// al.logTime > :from.
		if(keys != null) {
			int size = keys.length;
			Long[] allKeys = new Long[size];
			for(int i=0;i<size;i++) {
				allKeys[i] = new Long(keys[i]);
			}
			countQuery += " where " + " al.applicationLogItemKey IN  (:applicationLogItemKeys) and ";			
		}
		if(from != null && to != null) {
			if(keys == null) {
				countQuery += " where ";
			}			
			countQuery += "  al.logTime > :from and al.logTime < :to ";
		}
		else if(from != null) {
			if(keys == null) {
				countQuery += " where ";
			}			
			countQuery += " al.logTime > :from ";
		}
		else if(to != null) {
			if(keys == null) {
				countQuery += " where ";
			}			
			countQuery += "  al.logTime < :to ";
		}
		else if(keys != null) {
			// no time range follows, so drop the trailing "and"
			countQuery = countQuery.substring(0, countQuery.lastIndexOf(" and "));
		}
		// startNumber is a zero-based row offset and pageSize the row limit, so 20 and 10 return
		// rows 21 to 30 of the filtered result.
		Query query = session.createQuery(countQuery).setFirstResult(startNumber).setMaxResults(pageSize);
		// Parameters are bound under the same conditions that added them to the query string
		// above; a name bound without appearing in the query, or one left unbound, makes Hibernate
		// throw, so change both blocks together.
		if(keys != null) {
			int size = keys.length;
			Long[] allKeys = new Long[size];
			for(int i=0;i<size;i++) {
				allKeys[i] = new Long(keys[i]);
			}
			query.setParameterList("applicationLogItemKeys", allKeys);
		}
		if(from != null && to != null) {
			 query.setParameter("from", from);
			 query.setParameter("to", to);
		}
		else if(from != null) {
			 query.setParameter("from", from);
		}
		else if(to != null) {
			 query.setParameter("to", to);
		}
		List<ApplicationLog> applicationLogs = query.list();
		session.close();
		return applicationLogs;
	}
	
	public int getApplicationLogMessagesCount(Time from, Time to, long[] keys) {
		// Builds the same where-clause as the paged read, prefixed with select count(*); with no
		// keys and no bounds it counts every entry.
		String countQuery = "select count(*) from ApplicationLog al ";
		SessionFactory sessionFactory = HibernateConfigurer.getFactory();
		Session session = sessionFactory.openSession();
		if(keys != null) {
			int size = keys.length;
			Long[] allKeys = new Long[size];
			for(int i=0;i<size;i++) {
				allKeys[i] = new Long(keys[i]);
			}
			countQuery += " where " + " al.applicationLogItemKey IN  (:applicationLogItemKeys) and ";			
		}
		if(from != null && to != null) {
			if(keys == null) {
				countQuery += " where ";
			}			
			countQuery += "  al.logTime > :from and al.logTime < :to ";
		}
		else if(from != null) {
			if(keys == null) {
				countQuery += " where ";
			}			
			countQuery += " al.logTime > :from ";
		}
		else if(to != null) {
			if(keys == null) {
				countQuery += " where ";
			}			
			countQuery += "  al.logTime < :to ";
		}
		else if(keys != null) {
			// no time range follows, so drop the trailing "and"
			countQuery = countQuery.substring(0, countQuery.lastIndexOf(" and "));
		}
		Query query = session.createQuery(countQuery);
		if(keys != null) {
			int size = keys.length;
			Long[] allKeys = new Long[size];
			for(int i=0;i<size;i++) {
				allKeys[i] = new Long(keys[i]);
			}
			query.setParameterList("applicationLogItemKeys", allKeys);
		}
		if(from != null && to != null) {
			 query.setParameter("from", from);
			 query.setParameter("to", to);
		}
		else if(from != null) {
			 query.setParameter("from", from);
		}
		else if(to != null) {
			 query.setParameter("to", to);
		}
		// uniqueResult holds the count as a number object; going through toString and parseLong
		// accepts any integral type, and intValue keeps only the low 32 bits of counts above
		// Integer.MAX_VALUE.
		long totalResult = Long.parseLong(query.uniqueResult().toString());
		session.close();
		return new Long(totalResult).intValue();
	}
}
