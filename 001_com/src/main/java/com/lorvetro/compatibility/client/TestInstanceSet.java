/*
 * Groups test instances that share one test definition so they can be created on saved equipment,
 * lots, steps or units, added or removed, and persisted together. Each create method asks the
 * target object to build an instance from the definition's name and appends the result to the
 * shared vector; the add methods check each instance before appending. Saving first narrows that
 * vector to instances that are themselves new, changed or deleted, or hold such a test result or
 * defect repair entry, stamps the current user's crew id on them, and passes that subset to the
 * server's test definition manager in one call. getTestInstances hands back new TestInstance
 * wrappers built on copied data objects, not the held instances.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DDefectRepairEntry;
import com.lorvetro.shopflow.common.dataobjects.DTestInstance;
import com.lorvetro.shopflow.common.dataobjects.DTestResult;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class TestInstanceSet implements Serializable
{
	/**
	 * Every instance added through addTestInstance(s) must carry a definition equal to this one;
	 * it also supplies the server access used by getServerImpl.
	 */
	private TestDefinition m_testDefinition;
	/**
	 * Raw Vector of TestInstance objects, created empty in the constructor and shared by the
	 * create, add, remove, save and copy paths.
	 */
	private Vector m_tis;

	protected TestInstanceSet(TestDefinition definition) throws IllegalArgumentException
	{
		if ( definition == null )
		{
			throw new IllegalArgumentException("TestDefinition is null.");
		}

		m_testDefinition = definition;

		m_tis = new Vector();
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		aOutputStream.defaultWriteObject();
	}

	/**
	 * The equipment builds the instance itself from the definition name, so it must already be
	 * saved; the result is appended without a duplicate check.
	 */
	public TestInstance createTestInstance(Equipment equipment) throws IllegalArgumentException
	{
		if ( equipment == null )
		{
			throw new IllegalArgumentException("Equipment is null.");
		}

		if ( equipment.isNew() )
		{
			throw new IllegalArgumentException("Equipment has not been saved.");
		}

		TestInstance ti = equipment.createTestInstance(m_testDefinition.getName());

		m_tis.add(ti);

		return ti;
	}

	/**
	 * Same checks and flow as the Equipment overload, with the lot building the instance.
	 */
	public TestInstance createTestInstance(Lot lot) throws IllegalArgumentException
	{
		if ( lot == null )
		{
			throw new IllegalArgumentException("Lot is null.");
		}

		if ( lot.isNew() )
		{
			throw new IllegalArgumentException("Lot has not been saved.");
		}

		TestInstance ti = lot.createTestInstance(m_testDefinition.getName());

		m_tis.add(ti);

		return ti;
	}


	public TestInstance createTestInstance(Step step) throws IllegalArgumentException
	{
		if ( step == null )
		{
			throw new IllegalArgumentException("Step is null.");
		}

		if ( step.isNew() )
		{
			throw new IllegalArgumentException("Step has not been saved.");
		}

		TestInstance ti = step.createTestInstance(m_testDefinition.getName());

		m_tis.add(ti);

		return ti;
	}

	public TestInstance createTestInstance(Unit unit) throws IllegalArgumentException
	{
		if ( unit == null )
		{
			throw new IllegalArgumentException("Unit is null.");
		}

		if ( unit.isNew() )
		{
			throw new IllegalArgumentException("Unit has not been saved.");
		}

		TestInstance ti = unit.createTestInstance(m_testDefinition.getName());

		m_tis.add(ti);

		return ti;
	}

	/**
	 * A null vector returns null, unlike addTestInstances, which throws. The first loop checks
	 * every element before any instance is created, so a bad element at any position leaves the
	 * set unchanged; an element that is not Keyed fails the cast with ClassCastException.
	 */
	public Vector createTestInstances(Vector vector) throws IllegalArgumentException
	{
		if ( vector == null )
		{
			return null;
		}

		for ( int i = 0; i < vector.size(); i++ )
		{
			Keyed object = (Keyed)vector.get(i);

			if ( object == null )
			{
				throw new IllegalArgumentException("At least one object in the vector is null.");
			}

			if ( object.isNew() )
			{
				throw new IllegalArgumentException("At least one object in the vector has not been saved.");
			}

			if ( ! (object instanceof Equipment || object instanceof Lot || object instanceof Unit || object instanceof Step) )
			{
				throw new IllegalArgumentException("At least one object in the vector is not an Equipment, Step, Lot, or Unit.");
			}
		}

		// The final else can only see a Step, because the first loop rejected every other type.
		for ( int i = 0; i < vector.size(); i++ )
		{
			Keyed obj = (Keyed)vector.get(i);

			if ( obj instanceof Equipment )
			{
				createTestInstance((Equipment)obj);
			}
			else if ( obj instanceof Lot )
			{
				createTestInstance((Lot)obj);
			}
			else if (obj instanceof Unit)
			{
				createTestInstance((Unit)obj);
			}
			else
			{
				createTestInstance((Step)obj);
			}
		}

		// Returns the live internal vector, including earlier instances: a set holding 2 plus a
		// vector of 3 gives back 5 elements.
		return m_tis;
	}

	/**
	 * Checks run in order null, unsaved, already present (Vector.contains, so by equals), then
	 * definition match; the first failure throws and nothing is added.
	 */
	public void addTestInstance(TestInstance testInstance) throws IllegalArgumentException
	{
		if ( testInstance == null )
		{
			throw new IllegalArgumentException("TestInstance is null.");
		}

		if ( testInstance.isNew() )
		{
			throw new IllegalArgumentException("TestInstance must have been saved.");
		}

		if ( m_tis.contains(testInstance) )
		{
			throw new IllegalArgumentException("TestInstance is already in the set.");
		}

		if ( ! testInstance.getTestDefinition().equals(m_testDefinition) )
		{
			throw new IllegalArgumentException("TestInstance does not have the same TestDefinition.");
		}

		m_tis.add(testInstance);
	}

	/**
	 * All elements are checked before addAll, so the set changes only if every one passes. Each
	 * element is compared only with the current set, so the same instance listed twice in the
	 * argument passes and is added twice.
	 */
	public void addTestInstances(Vector vector) throws IllegalArgumentException
	{
		if ( vector == null )
		{
			throw new IllegalArgumentException("Vector of TestInstance objects is null.");
		}

		for ( int i = 0; i < vector.size(); i++ )
		{
			TestInstance ti = (TestInstance)vector.get(i);

			if ( ti == null )
			{
				throw new IllegalArgumentException("At least one TestInstance in the vector is null.");
			}

			if ( ti.isNew() )
			{
				throw new IllegalArgumentException("At least one TestInstance in the vector has not been saved.");
			}

			if ( m_tis.contains(ti) )
			{
				throw new IllegalArgumentException("At least one TestInstance in the vector is already in the set.");
			}

			if ( ! ti.getTestDefinition().equals(m_testDefinition) )
			{
				throw new IllegalArgumentException("At least one TestInstance in the vector does not have the same TestDefinition.");
			}
		}

		m_tis.addAll(vector);
	}

	public boolean removeTestInstance(TestInstance testInstance)
	{
		return m_tis.remove(testInstance);
	}

	/**
	 * Success returns a freshly built Response; an MESException from save_ is turned into its own
	 * Response, while other runtime exceptions propagate.
	 */
	public Response save(Time trxTime)
	{
		Response r = new Response();

		try
		{
			save_(trxTime);
		}
		catch ( MESException de )
		{
			r = de.getResponse();
		}

		return r;
	}

	public Response save()
	{
		return save(null);
	}

	protected ServerImpl getServerImpl()
	{
		return m_testDefinition.getServerImpl();
	}

	protected Vector getInstancesToSave()
	{
		Vector result = new Vector();

		if ( (m_tis == null) || (m_tis.size() == 0) )
		{
			return result;
		}

		// The user is looked up once per call; with no current user, the user names on the
		// instances are left as they are.
		User user = getServerImpl().getUserManager().getCurrentUser();

		// collect only those test instances that actually need to be saved
		for ( int i = 0; i < m_tis.size(); i++ )
		{
			TestInstance testInstance = (TestInstance)m_tis.get(i);
			Vector testResults = testInstance.getTestResults();
			Vector defectRepairEntries = testInstance.getDefectRepairEntries();
			// When the instance itself is dirty it is added straight away and its results and
			// entries are not inspected.
			if ( testInstance.isNew() || testInstance.isChanged() || testInstance.isDeleted() )
			{
				if ( user != null )
				{
					testInstance.setUserName(user.getCrewId());
				}

				result.add(testInstance);
			}
			else
			{
				// For a clean instance, any dirty child adds it once; contains prevents repeats,
				// so a clean instance with two changed results and one new entry is added a single
				// time while its user name is set three times.
				for ( int j = 0; j < testResults.size(); j++ )
				{
					TestResult testResult = (TestResult)testResults.get(j);

					if ( testResult.isNew() || testResult.isChanged() || testResult.isDeleted() )
					{
						if ( user != null )
						{
							testInstance.setUserName(user.getCrewId());
						}

						if ( ! result.contains(testInstance) )
						{
							result.add(testInstance);
						}
					}
				}
				for ( int j = 0; j < defectRepairEntries.size(); j++ )
				{
					DefectRepairEntry dre = (DefectRepairEntry)defectRepairEntries.get(j);

					if ( dre.isNew() || dre.isChanged() || dre.isDeleted() )
					{
						if ( user != null )
						{
							testInstance.setUserName(user.getCrewId());
						}

						if ( ! result.contains(testInstance) )
						{
							result.add(testInstance);
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * When nothing is dirty the manager is not called at all, so saving an unchanged set sends
	 * nothing to the server.
	 */
	protected void save_(Time trxTime) throws MESException
	{
		Vector saveInstances = getInstancesToSave();
		if (saveInstances.size() > 0)
		{
			for ( int i = 0; i < m_tis.size(); i++ )
			{
				TestInstance instance = (TestInstance)m_tis.get(i);
			}

			// trxTime is passed through unchanged, including the null sent by save().
			getServerImpl().getTestDefinitionManager().saveTestInstances(trxTime, saveInstances);
		}
	}

	/**
	 * For each held instance, copies its data object and, when non-empty, its arrays of test
	 * results and defect repair entries into new data objects, then wraps the copy in a new
	 * TestInstance with a definition looked up by name. Any exception is logged and the list built
	 * so far is returned, so a failure on the third of five instances yields two.
	 */
	public Vector getTestInstances()
	{
		Vector lvect = new Vector();
		try
		{
			for(Iterator iter  = m_tis.iterator(); iter.hasNext(); )
			{
				TestInstance ti = (TestInstance)iter.next();
				DTestInstance dTestInstance = (DTestInstance)ti.getInnerData();
				DTestInstance copyOfdTestInstance = new DTestInstance();
				DataObjectCopier.copy(dTestInstance, copyOfdTestInstance);

				DTestResult[] dTestResults = dTestInstance.getTestResults();
				if ( dTestResults != null && dTestResults.length > 0 )
				{
					DTestResult[] copyOfdTestResults = new DTestResult[dTestResults.length];
					for ( int i = 0; i < dTestResults.length; i++ )
					{
						copyOfdTestResults[i] = new DTestResult();
						DataObjectCopier.copy(dTestResults[i], copyOfdTestResults[i]);
					}
					copyOfdTestInstance.setTestResults(copyOfdTestResults);
				}

				DDefectRepairEntry[] dDefectRepairEntries = dTestInstance.getDefectRepairEntries();
				if ( dDefectRepairEntries != null && dDefectRepairEntries.length > 0 )
				{
					DDefectRepairEntry[] copyOfdDefectRepairEntries = new DDefectRepairEntry[dDefectRepairEntries.length];
					for ( int i = 0; i < dDefectRepairEntries.length; i++ )
					{
						copyOfdDefectRepairEntries[i] = new DDefectRepairEntry();
						DataObjectCopier.copy(dDefectRepairEntries[i], copyOfdDefectRepairEntries[i]);
					}
					copyOfdTestInstance.setDefectRepairEntries(copyOfdDefectRepairEntries);
				}

				TestDefinition def = (TestDefinition)getServerImpl().getTestDefinitionManager().getObject(ti.getTestDefinitionName());
				TestInstance nti = new TestInstance(copyOfdTestInstance, ti.getServerImpl(), def);
				lvect.add(nti);
			}
			return lvect;
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "getTestInstances()");
		}
		return lvect;
	}
}
