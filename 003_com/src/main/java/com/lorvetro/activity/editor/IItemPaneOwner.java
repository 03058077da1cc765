/*
 * Callback told which item of which activity changed, with its old and new value.
 */
package com.lorvetro.activity.editor;

import com.lorvetro.activity.IActivityConfiguration;

public interface IItemPaneOwner {
	public abstract void itemSet(IActivityConfiguration ac, String item,
			Object oldValue, Object newValue);
}
