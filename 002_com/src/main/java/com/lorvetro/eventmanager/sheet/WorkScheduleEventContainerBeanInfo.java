/*
 * Describes WorkScheduleEventContainer to a bean property editor. It offers the work schedules
 * currently known to the default server as the choices for workScheduleName. Each call to
 * getPropertyDescriptors asks the server's work schedule manager for all schedules, turns them
 * into enumeration triples behind an empty first choice, and builds three descriptors from them.
 * If anything in that lookup throws, workScheduleName gets no list of choices. The 16x16 color
 * icon tries a schedule image, then the shared one.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.util.List;

public class WorkScheduleEventContainerBeanInfo extends DBaseBeanInfo
{
	private final static Class classWorkScheduleEventContainer = WorkScheduleEventContainer.class;

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(	classWorkScheduleEventContainer,
										new Object[] { "preferred", Boolean.TRUE,
													   "shortDescription", "WorkScheduleEventContainer" } );
	}

	/**
	 * Ties every descriptor built here to WorkScheduleEventContainer.
	 */
	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attributes)
	{
		return super.createPropertyDescriptor(classWorkScheduleEventContainer, propertyName, attributes);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		Object workScheduleNames[] = null;
		try
		{
			// A null filter is passed to fetch the schedule list, and the server is queried on
			// every call, so the choices follow the schedules that exist at that moment.
			List workScheduleList = ServerImpl.getDefaultServer().getWorkScheduleManager().getObjects((Filter)null);
			// One triple per schedule plus one leading empty triple; for example, 2 schedules give
			// (2+1)*3 = 9 slots, filled at indices 0–2, 3–5 and 6–8.
			workScheduleNames = new Object[(workScheduleList.size()+1) * 3];

			// first entry is an empty choice
			workScheduleNames[0] = null;
			workScheduleNames[1] = null;
			workScheduleNames[2] = null;

			// listCount steps through the array in threes from 3, while nameCount indexes the list
			// from 0. For each schedule, the label and the stored value are both its name and the
			// third entry is null. The loop ends exactly when the array is full.
			for (int nameCount = 0, listCount = 3; listCount < workScheduleNames.length; listCount+=3)
			{
				WorkSchedule workSchedule = (WorkSchedule)workScheduleList.get(nameCount++);
				String name = workSchedule.getName();
				workScheduleNames[listCount] = name;
				workScheduleNames[listCount+1] = name;
				workScheduleNames[listCount+2] = null;
			}
		}
		catch (Exception ex)
		{
			// Any failure, including a null list or an element that is not a WorkSchedule, drops
			// the whole enumeration rather than leaving it partly filled.
			workScheduleNames = null;
		}

		// workScheduleName receives the enumeration built above, or null when the lookup failed.
		// logEvent is explicitly not marked expert.
		PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[]
		{
			createPropertyDescriptor("name",
					new Object[] { "shortDescription", "The name of the event. Cannot contain forward or backward slash." } ),
			createPropertyDescriptor("workScheduleName",
					new Object[] { "enumerationValues", workScheduleNames, "shortDescription", "Select work schedule name for scheduling"  } ),
			createPropertyDescriptor("logEvent",
					new Object[] { "expert", Boolean.FALSE, "shortDescription",
							"If set to true, the scheduler will log an entry in the client log file to indicate when the next job will be fired." } )
		};

		return propertyDescriptors;
	}

	public java.awt.Image getIcon(int iconKind)
	{
		switch(iconKind)
		{
			case ICON_COLOR_16x16:
			{
				java.awt.Image awtImage = loadImage("images/WorkScheduleEvent.gif");
				// If the schedule image is missing, the shared EventDefinition image is used.
				return (awtImage != null) ? awtImage : loadImage("images/EventDefinition.gif");
			}
			default:
				return super.getIcon(iconKind);
		}
	}
}
