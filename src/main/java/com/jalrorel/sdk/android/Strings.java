/*
 * Holds one static Properties map shared by the whole process. readFile merges class-path files
 * into it, and a key read again overwrites the earlier value. reset empties the map, and the
 * getters read it. utfReadMode must be set before readFile to choose the charset.
 */
package com.jalrorel.sdk.android;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The SDK's static property store, filled from KEY=VALUE files on the class path.
 */
public final class Strings {

	private static final Properties properties = new Properties();
	/**
	 * Starts true, so files are read as UTF-8 unless setUTFReadMode(false) is called first.
	 */
	private static boolean utfReadMode = true;

	public static void reset() {
		properties.clear();
	}

	/**
	 * On, readFile decodes a file as UTF-8; off, it reads one byte a character.
	 */
	public static void setUTFReadMode(boolean on) {
		utfReadMode = on;
	}

	/**
	 * Adds the KEY=VALUE lines of the class-path resource name to the store. Every caller passes
	 * null for the three other arguments, which are not read.
	 */
	public static void readFile(String name, Object reserved1, Object reserved2, Object reserved3) throws IOException {
		// A name that starts with '/' is found from the class-path root, any other name relative
		// to this class's package; an absent resource gives null.
		InputStream in = Strings.class.getResourceAsStream(name);
		if (in == null) {
			throw new FileNotFoundException(name);
		}
		try {
			properties.load(new InputStreamReader(in, utfReadMode ? "UTF-8" : "ISO-8859-1"));
		} finally {
			in.close();
		}
	}

	/**
	 * With withLength, bytes are in DataInput's UTF format: a two-byte length, then modified UTF-8.
	 * Without it, they are all UTF-8 text.
	 */
	public static String utfBytes2String(byte[] bytes, boolean withLength) throws IOException {
		if (!withLength) {
			return new String(bytes, "UTF-8");
		}
		// readUTF throws EOFException when there are fewer bytes than the length prefix says, and
		// UTFDataFormatException on malformed data.
		return new DataInputStream(new ByteArrayInputStream(bytes)).readUTF();
	}

	/** The value, or null for an absent key. */
	public static String getProperty(String key) {
		return properties.getProperty(key);
	}

	/** The value read as a boolean, or defaultValue for an absent key. */
	public static boolean getProperty(String key, boolean defaultValue) {
		String value = properties.getProperty(key);
		// parseBoolean gives true only for "true" in any case, so a present value such as "yes"
		// gives false, not defaultValue.
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}
}
