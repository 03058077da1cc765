/*
 * Supplies JavaBeans design-time metadata for WorkScheduleControl, whose workScheduleName choice
 * list is filled at call time from the work schedules the default server reports.
 * getPropertyDescriptors queries the server's work schedule manager with a null filter and turns
 * each schedule name into an enumeration triple. It falls back to no enumeration values when the
 * query fails.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.util.List;

public class WorkScheduleControlBeanInfo extends DBaseBeanInfo {
	//================================================
	// Fields
	//================================================

	/** Class */
	private static final Class classWorkScheduleControl = WorkScheduleControl.class;

	//================================================
	// Public methods
	//================================================


	/** getBeanDescriptor */
	@Override
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor( classWorkScheduleControl, new Object[] { 
			"preferred", Boolean.TRUE,
			"shortDescription", "A control used for scheduling work events defined in a WorkSchedule." 
		} );
	}


	// handle creation of common property values here

	private PropertyDescriptor createPropertyDescriptor( String propertyName, Object[] vals ) {
		return super.createPropertyDescriptor( classWorkScheduleControl, propertyName, vals );
	}

	/** getPropertyDescriptors */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		Object[] workScheduleName = null;
		try {
			// Any exception here or in the loop below, including a null list failing on size(),
			// leaves workScheduleName null, so the property is still described, just without a
			// choice list.
			List workSchedules = ServerImpl.getDefaultServer().getWorkScheduleManager().getObjects( (Filter) null );
			
			//construct objects. Each group contains ( displayname, value, initializer )
			Object[] objectsEnter = new Object[ ( workSchedules.size() + 1 ) * 3 ];
			// The first triple is all null and serves as the no-selection entry, which is why the
			// array holds one more triple than there are schedules. With two schedules the length
			// is 9 and the names land at indices 3 and 6; an empty list yields only the null
			// triple.
			objectsEnter[0] = null;  //( null means no selection... )
			objectsEnter[1] = null;
			objectsEnter[2] = null;
			int count = 0;
			WorkSchedule schedule = null;
			for ( int i = 3; i < objectsEnter.length; i+=3 ) {
				// count steps through the list once per triple, kept apart from i, which advances
				// by three through the array.
				schedule = (WorkSchedule)workSchedules.get( count++ );
				String scheduleName = schedule.getName();
				objectsEnter[i] = scheduleName;
				// The schedule name serves as both the display text and the stored value, and the
				// initializer slot is left null.
				objectsEnter[i+1] = scheduleName;
				objectsEnter[i+2] = null;
			}
			workScheduleName = objectsEnter;
		} catch (Exception ex) {
			workScheduleName = null; // no enumeration values are available
		}

		return new PropertyDescriptor[] {
			createPropertyDescriptor( "workScheduleName", new Object[] { 
				"enumerationValues", workScheduleName,
				"shortDescription", "Select work schedule name for scheduling" } ),
			createPropertyDescriptor( "logEvent", new Object[] { 
					"expert", Boolean.FALSE,
					"shortDescription", "If set to true, the scheduler will log an entry in the client log file to indicate when the next job will be fired." } ),
		};
	}


	/** return the icon defined to be used for this object in various views */
	@Override
	public Image getIcon(int iconType) {
		switch (iconType) {
		case ICON_COLOR_16x16:
			Image image = loadImage("images/WorkScheduleControl.gif");
			if (image != null) {
				return image;
			} else {
				return loadImage("images/CComponent.gif");
			}
		}

		return super.getIcon(iconType);
	}

}
