/*
 * Builds a search over NamedFilter objects: each for... method passes addSearchBy two short codes
 * and the caller's value, then returns this instance so criteria can be chained, while getManager
 * points the inherited filter logic at the server's named filter manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ObjectManager;

public class NamedFilterFilter
	extends GenericFilter
{
	public NamedFilterFilter(Server server)
	{
		super(NamedFilter.class, server);
	}

	protected ObjectManager getManager()
	{
		return getServer().getNamedFilterManager();
	}

	public NamedFilterFilter forNameStartingWith(String value)
	{
		// Name, description and category methods pass 3, 5 and 6 as the first code; starting-with,
		// containing and equal-to methods pass 8, 10 and 1 as the second.
		addSearchBy((short) 3, (short) 8, value);
		return this;
	}

	public NamedFilterFilter forNameContaining(String value)
	{
		addSearchBy((short) 3, (short) 10, value);
		return this;
	}

	public NamedFilterFilter forNameEqualTo(String value)
	{
		addSearchBy((short) 3, (short) 1, value);
		return this;
	}

	public NamedFilterFilter forCategoryEqualTo(String value)
	{
		addSearchBy((short) 6, (short) 1, value);
		return this;
	}

	public NamedFilterFilter forCategoryContaining(String value)
	{
		addSearchBy((short) 6, (short) 10, value);
		return this;
	}

	public NamedFilterFilter forCategoryStartingWith(String value)
	{
		addSearchBy((short) 6, (short) 8, value);
		return this;
	}

	public NamedFilterFilter forDescriptionContaining(String value)
	{
		addSearchBy((short) 5, (short) 10, value);
		return this;
	}

	public NamedFilterFilter forDescriptionStartingWith(String value)
	{
		addSearchBy((short) 5, (short) 8, value);
		return this;
	}

	public NamedFilterFilter forDescriptionEqualTo(String value)
	{
		addSearchBy((short) 5, (short) 1, value);
		return this;
	}
}
