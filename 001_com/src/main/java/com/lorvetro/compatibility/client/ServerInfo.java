/*
 * Holds three server address strings as a serializable value; equality and hashing use only the
 * IIOP and HTTP addresses.
 */
package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ServerInfo implements Serializable {
	private String iiopURL;
	private String httpURL;
	private String downloadsURL;
	
	public ServerInfo( String iiopURL, String httpURL, String downloadsURL ) {
		this.iiopURL = iiopURL;
		this.httpURL = httpURL;
		this.downloadsURL = downloadsURL;
	}
	
	public ServerInfo( String iiopURL, String httpURL ) {
		this.iiopURL = iiopURL;
		this.httpURL = httpURL;
		// Without a separate downloads address, the HTTP address is used for downloads.
		this.downloadsURL = httpURL;
	}

	private void readObject(ObjectInputStream aInputStream)
	throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream)
	throws IOException {
		aOutputStream.defaultWriteObject();
	}
	
	public boolean equals( Object anObject ) {
		if ( anObject instanceof ServerInfo ) {
			ServerInfo anServerInfo = ( ServerInfo ) anObject;
			// downloadsURL is ignored here, so two instances that differ only in it are equal.
			if ( equals( iiopURL, anServerInfo.getIiopURL() ) && equals( httpURL, anServerInfo.getHttpURL() ) ) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		int result = ( iiopURL == null ) ? 0 : iiopURL.hashCode();
		// Combines the same two fields as equals, treating null as 0, which keeps hashCode
		// consistent with equals.
		return 31 * result + ( ( httpURL == null ) ? 0 : httpURL.hashCode() );
	}
	
	/**
	 * Null-tolerant string comparison: two nulls are equal, one null against a value is not.
	 */
	private boolean equals(String s1, String s2) {
		if ( s1 == null && s2 == null ) {
			return true;
		} else if ( s1 == null && s2 != null ) {
			return false;
		} else if ( s2 == null && s1 != null ) {	
			return false;
		} else {
			return s1.equals( s2 );
		}
	}

	public String getHttpURL() {
		return httpURL;
	}

	public String getIiopURL() {
		return iiopURL;
	}

	public void setHttpURL(String string) {
		httpURL = string;
	}

	public void setIiopURL(String string) {
		iiopURL = string;
	}

	public String getDownloadsURL() {
		return downloadsURL;
	}

	public void setDownloadsURL(String string) {
		downloadsURL = string;
	}

}
