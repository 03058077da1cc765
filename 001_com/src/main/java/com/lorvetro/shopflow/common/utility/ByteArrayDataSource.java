package com.lorvetro.shopflow.common.utility;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class ByteArrayDataSource implements DataSource {

	private final String DEFAULT_MIME_TYPE = "application/octet-stream";

	private byte[] data;
	private String mimeType;

	/**
	 * Creates an instance of ByteArrayDataSource by reading all data from the
	 * supplied input-stream. A null stream leaves the instance without data.
	 *
	 */
	public ByteArrayDataSource(InputStream is, String mimeType) throws Exception {
		// With a null stream both data and mimeType stay null, so getInputStream throws and
		// getContentType returns null.
		if (is == null) {
			return;
		}

		// An empty or null type falls back to application/octet-stream.
		if (mimeType == null || mimeType.length() == 0) {
			mimeType = DEFAULT_MIME_TYPE;
		}

		this.mimeType = mimeType;

		BufferedInputStream bis = new BufferedInputStream(is);

		ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
		byte[] bindata = new byte[4096];
		int bytesread = 0;

		// Reads in 4096-byte chunks until end of stream; writes only the count actually read, so a
		// short final chunk adds no padding.
		while((bytesread = bis.read(bindata, 0, bindata.length)) != -1) {
			baos.write(bindata, 0, bytesread);
		}

		// Closing the buffered wrapper also closes the caller's stream.
		bis.close();
		data = baos.toByteArray();
	}

	/**
	 * Initializes the ByteArrayDataSource with the supplied data.
	 *
	 */
	public ByteArrayDataSource(byte[] data, String mimeType) {
		// The array is kept as given, so later changes by the caller show through. A null array
		// makes getInputStream throw.
		this.data = data;

		if (mimeType == null || mimeType.length() == 0) {
			mimeType = DEFAULT_MIME_TYPE;
		}

		this.mimeType = mimeType;
	}

	/**
	 * Returns a stream over the held data.
	 *
	 * @return stream over the data
	 * @throws IOException if this instance holds no data
	 */
	@Override
	public InputStream getInputStream() throws IOException {
		if (data == null) {
			throw new IOException(
				"There is no data in this instance of " + getClass().getName()
			);
		}
		// Each call returns a fresh stream starting at byte zero, so the data can be read more
		// than once.
		return new ByteArrayInputStream(data);
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		// This source is read-only; every write attempt fails.
		throw new IOException(
			"Cannot call getOutputStream from this instance of " + getClass().getName()
		);
	}

	/**
	 * Method to get mime type
	 */
	@Override
	public String getContentType() {
		return mimeType;
	}

	@Override
	public String getName() {
		return "ByteArrayDataSource";
	}
}
