package com.lorvetro.shopflow.utility;

import com.lorvetro.operationalreporting.ByteArrayUtility;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Descriptive statistics used by the SPC models, and the serialization helpers they use to
 * export and import their state.
 * <p>
 * The Vector forms take Vectors of Numbers. A NaN value marks a point that has no value yet
 * (for example the first points of a moving range), so the aggregate methods leave NaN values
 * out. An empty set of values gives 0.
 */
public class Statistics {

	/**
	 * Only static helpers; the class has no instances.
	 */
	private Statistics() {
	}

	/**
	 * Converts a Vector of Numbers into an array, one element per element of the Vector and in
	 * the same order (NaN values are kept).
	 */
	public static double[] vectorToArray(Vector data) {
		if (data == null) {
			return new double[0];
		}
		double[] values = new double[data.size()];
		for (int i = 0; i < values.length; i++) {
			// Every element must be a Number. A null element or one of another kind throws.
			values[i] = ((Number) data.elementAt(i)).doubleValue();
		}
		return values;
	}

	/** The values that are not NaN. */
	private static double[] valid(double[] data) {
		int n = 0;
		for (int i = 0; i < data.length; i++) {
			if (!Double.isNaN(data[i])) {
				n++;
			}
		}
		// With no NaN the same array comes back, not a copy, so callers must not change it.
		if (n == data.length) {
			return data;
		}
		double[] values = new double[n];
		n = 0;
		for (int i = 0; i < data.length; i++) {
			if (!Double.isNaN(data[i])) {
				values[n++] = data[i];
			}
		}
		return values;
	}

	/** Arithmetic mean. */
	public static double average(double[] data) {
		double[] values = valid(data);
		if (values.length == 0) {
			return 0.0;
		}
		double sum = 0.0;
		for (int i = 0; i < values.length; i++) {
			sum += values[i];
		}
		return sum / values.length;
	}

	public static double average(Vector data) {
		return average(vectorToArray(data));
	}

	/** Sample standard deviation (n - 1 in the denominator); 0 for fewer than two values. */
	public static double standardDeviation(double[] data) {
		double[] values = valid(data);
		if (values.length < 2) {
			return 0.0;
		}
		// values holds no NaN, so valid returns it as it is and the mean matches.
		double mean = average(values);
		double sum = 0.0;
		for (int i = 0; i < values.length; i++) {
			double d = values[i] - mean;
			sum += d * d;
		}
		// For example, 1, 2 and 3 have a mean of 2 and squares summing to 2, so the result is
		// sqrt(2 / 2) = 1.
		return Math.sqrt(sum / (values.length - 1));
	}

	public static double standardDeviation(Vector data) {
		return standardDeviation(vectorToArray(data));
	}

	/** Largest value minus smallest value. */
	public static double range(double[] data) {
		// Both sides leave NaN out; with no valid value this is 0 - 0 = 0.
		return maximum(data) - minimum(data);
	}

	public static double range(Vector data) {
		return range(vectorToArray(data));
	}

	public static double minimum(double[] data) {
		double[] values = valid(data);
		if (values.length == 0) {
			return 0.0;
		}
		double min = values[0];
		for (int i = 1; i < values.length; i++) {
			min = Math.min(min, values[i]);
		}
		return min;
	}

	public static double minimum(Vector data) {
		return minimum(vectorToArray(data));
	}

	public static double maximum(double[] data) {
		double[] values = valid(data);
		if (values.length == 0) {
			return 0.0;
		}
		double max = values[0];
		for (int i = 1; i < values.length; i++) {
			max = Math.max(max, values[i]);
		}
		return max;
	}

	public static double maximum(Vector data) {
		return maximum(vectorToArray(data));
	}

	/** Middle value; the mean of the two middle values for an even count. */
	public static double median(double[] data) {
		// The clone keeps the sort from reordering the caller's array, which valid may return
		// unchanged.
		double[] values = valid(data).clone();
		if (values.length == 0) {
			return 0.0;
		}
		Arrays.sort(values);
		int mid = values.length / 2;
		if (values.length % 2 == 1) {
			return values[mid];
		}
		// For example, 1, 3, 5 and 8 give (3 + 5) / 2 = 4.
		return (values[mid - 1] + values[mid]) / 2.0;
	}

	public static double median(Vector data) {
		return median(vectorToArray(data));
	}

	/**
	 * Serializes an object (its graph must be Serializable) into a byte array.
	 * @throws IllegalArgumentException if the object cannot be serialized
	 */
	public static byte[] objectToByteArray(Object object) {
		try {
			return ByteArrayUtility.objectToByteArray(object);
		} catch (IOException e) {
			// The checked IOException becomes unchecked; the cause is kept.
			throw new IllegalArgumentException("Object cannot be serialized: " + e.getMessage(), e);
		}
	}

	/** Restores an object written by objectToByteArray. */
	public static Object byteArrayToObject(byte[] data) throws IOException, ClassNotFoundException {
		// IOException and ClassNotFoundException reach the caller unchanged.
		return ByteArrayUtility.byteArrayToObject(data);
	}
}
