/*
 * Carries a container event between CComponent objects: the standard event receives their Swing
 * components, while getDSource and getDChild return the original wrappers.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.ui.CComponent;

import java.awt.event.ContainerEvent;

public class CContainerEvent extends ContainerEvent{

	private CComponent m_source;
	private CComponent m_child;

	public CContainerEvent(CComponent	source, int		id, CComponent	child){
		super(
            (source != null ? source.getJComponent() : null),
            id,
            (child  != null ? child.getJComponent()  : null)
		);
		m_source	= source;
		m_child   = child;
	}
		
	public CComponent getDSource(){
		return m_source;
	}
	
	public CComponent getDChild(){
		return m_child;
	}
	
}
