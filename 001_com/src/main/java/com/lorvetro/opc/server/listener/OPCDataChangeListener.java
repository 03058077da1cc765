package com.lorvetro.opc.server.listener;

import com.lorvetro.opc.server.tag.TagInfo;

/**
 * Receives the changed value of a watched tag; TagListenThread calls it only when the value
 * differs from the cached one.
 */
public interface OPCDataChangeListener {

    void dataChange(TagInfo tagInfo);
}
