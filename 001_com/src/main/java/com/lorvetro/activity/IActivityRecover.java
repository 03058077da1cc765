/*
 * Declares one recovery hook that takes an environment and a state code and returns a boolean.
 */
package com.lorvetro.activity;

import com.lorvetro.compatibility.function.Environment;

public interface IActivityRecover
{
	public boolean activityRecover(Environment env, int state);
}
