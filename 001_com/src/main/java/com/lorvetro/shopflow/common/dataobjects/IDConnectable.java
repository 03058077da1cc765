/*
 * Declares accessors for an object's connections, ports and graph infos, plus a separate flag
 * recording whether the graph infos were changed.
 */
package com.lorvetro.shopflow.common.dataobjects;

public interface IDConnectable
{
    DConnection[] getConnections();
    DGraphInfo[] getGraphInfos();
    DPort[] getPorts();

    boolean isGraphInfosChanged();

    void setConnections( DConnection[] connections );
    void setGraphInfos( DGraphInfo[] graphInfos );
    void setGraphInfosChanged( boolean graphInfosChanged );
    void setPorts( DPort[] ports );
}
