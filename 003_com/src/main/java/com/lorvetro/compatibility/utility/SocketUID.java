/*
 * Pairs a network address with an identifier string, which getSocketGUID returns; the no-argument
 * constructor leaves both fields null.
 */
package com.lorvetro.compatibility.utility;

import java.net.InetAddress;

public class SocketUID 
{
	InetAddress inetAddress;
	String uid;
	
	public SocketUID(InetAddress inetAddress, String uid)
	{
		this.inetAddress = inetAddress;
		this.uid = uid;
	}
	
	public SocketUID()
	{
		
	}
	
	public InetAddress getInetAddress()
	{
		return inetAddress;
	}
	
	public String getSocketGUID()
	{
		return uid;
	}
	
	public boolean equals()
	{
		return false;
	}
}
