/*
 * Builds search criteria for LabelDataDefinitions through chained calls: each for... method
 * records one criterion with the inherited addSearchBy as a field code, an operator code and the
 * value, then returns the same filter. The UDA variants go through a private helper that also
 * passes the UDA index, the UDA count of 5 and a further code.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ILabelDataDefinitionFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * LabelDataDefinitionFilter is the class that provides filtering ability on LabelDataDefinitions.
 */

public class LabelDataDefinitionFilter extends com.lorvetro.compatibility.client.Filter
	implements ILabelDataDefinitionFilterAttributes, Serializable{

  /**
   * Passes a fixed type code of 100 to the base Filter together with the given server.
   */
  public LabelDataDefinitionFilter(Server server)
  { super((short) 100, server);
  }

	/**
	 * added to support serialization
	 */
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
		// perform the default de-serialization first
		//
		aInputStream.defaultReadObject();
	}
	
	/**
	 * added to support serialization
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException
	{
		// Called only for its side effect before default serialization; the returned value is
		// discarded.
		getInnerData();
		// perform the default serialization for all non-transient, non-
		// static fields
		//
		aOutputStream.defaultWriteObject();
	}
	/**
	 * All three name methods share field code 3 and differ only in the operator code; 8 is the
	 * operator every StartingWith method here uses.
	 */
	public LabelDataDefinitionFilter forNameStartingWith(String value)
	{ addSearchBy((short) 3,
				  (short) 8,
				  value);
		// Returning this lets calls chain, e.g. forNameStartingWith("A").forCategoryEqualTo("B")
		// records two criteria on one filter.
		return this;
	}

	public LabelDataDefinitionFilter forNameContaining(String value)
	{ addSearchBy((short) 3,
		  	  (short) 10,
			  value);
		return this;
	}

	public LabelDataDefinitionFilter forNameEqualTo(String value)
	{ addSearchBy((short) 3,
				  (short) 1,
				  value);
		return this;
	}

	/**
	 * Category criteria use field code 6 with the same operator codes as the name methods: 1 for
	 * equal, 8 for starting with, 10 for containing.
	 */
	public LabelDataDefinitionFilter forCategoryEqualTo(String value)
	{ addSearchBy((short) 6,
				  (short) 1,
				  value);
		return this;
	}


	public LabelDataDefinitionFilter forCategoryStartingWith(String value)
	{ addSearchBy((short) 6,
				  (short) 8,
				  value);
		return this;
	}


	public LabelDataDefinitionFilter forCategoryContaining(String value)
	{ addSearchBy((short) 6,
					  (short) 10,
					  value);
		return this;
	}

		/* For Description.
	 */
	public LabelDataDefinitionFilter forDescriptionEqualTo(String value)
	{ addSearchBy((short) 5,
					  (short) 1,
					  value);
		return this;
	}


	/**
	 * Description criteria use field code 5.
	 */
	public LabelDataDefinitionFilter forDescriptionStartingWith(String value)
	{ addSearchBy((short) 5,
				  (short) 8,
				  value);
		return this;
	}


	public LabelDataDefinitionFilter forDescriptionContaining(String value)
	{ addSearchBy((short) 5,
					  (short) 10,
					  value);
		return this;
	}
	
	/* For UDA's.
	 */
	public LabelDataDefinitionFilter forUda0EqualTo(String value)
	{ forUda((short) 1, value, 0);
		return this;
	}

	/**
	 * Each EqualTo UDA method passes operator 1, the code the other EqualTo methods use; only the
	 * UDA index, 0 to 4, changes.
	 */
	public LabelDataDefinitionFilter forUda1EqualTo(String value)
	{ forUda((short) 1, value, 1);
		return this;
	}

	public LabelDataDefinitionFilter forUda2EqualTo(String value)
	{ forUda((short) 1, value, 2);
		return this;
	}

	public LabelDataDefinitionFilter forUda3EqualTo(String value)
	{ forUda((short) 1, value, 3);
		return this;
	}

	public LabelDataDefinitionFilter forUda4EqualTo(String value)
	{ forUda((short) 1, value, 4);
		return this;
	}

	/**
	 * Containing UDA methods pass operator 10; UDAs have no starting-with variant.
	 */
	public LabelDataDefinitionFilter forUda0Containing(String value)
	{ forUda((short) 10, value, 0);
		return this;
	}

	public LabelDataDefinitionFilter forUda1Containing(String value)
	{ forUda((short) 10, value, 1);
		return this;
	}

	public LabelDataDefinitionFilter forUda2Containing(String value)
	{ forUda((short) 10, value, 2);
		return this;
	}

	public LabelDataDefinitionFilter forUda3Containing(String value)
	{ forUda((short) 10, value, 3);
		return this;
	}

	public LabelDataDefinitionFilter forUda4Containing(String value)
	{ forUda((short) 10, value, 4);
		return this;
	}

	// searches one of the 5 named string UDAs of a LabelDataDefinition
	private void forUda(short op, String value, int udaIndex)
	{ forUda(op, value, 
		udaIndex,
		5,
		(short) 102);
	}

}
