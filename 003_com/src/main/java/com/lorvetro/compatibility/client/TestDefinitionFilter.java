package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ITestDefinitionFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class represents the client-side proxy filter object for the
 * <Code>DTestDefinition</Code> object type.
 */
public class TestDefinitionFilter extends Filter implements ITestDefinitionFilterAttributes, Serializable {
	/**
	 * Constructor for TestDefinitionFilter.
     *
     * @param server                    The <code>Server</code> instance used to
     *                                  communicate with the integration server.
	 */
    public TestDefinitionFilter(Server server) {
        // filter type code of test definitions
        super((short) 41, server);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Puts the current filter state into the inner data before the default fields are written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

	/**
	 * Search by the name.
	 * 
	 * @param name the name
	 * @return the TestDefinitionFilter
	 */
	public TestDefinitionFilter forNameEqualTo(String name) {
		// attribute code of the name, compared with "equal to"
		addSearchBy((short) 3, (short) 1, name);
		return this;
	}

}
