/*
 * Loads /yellim.properties from the classpath once, when the class initializes, and answers
 * lookups. get returns null for an absent key, and a read error fails class initialization.
 */
package com.qualevex.mlink.yellim.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class YDMAConfigUtil {
	private static final Properties props = new Properties();

	static {
		try (InputStream in = YDMAConfigUtil.class.getResourceAsStream("/yellim.properties")) {
			props.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static String get(String key) {
		return props.getProperty(key);
	}
}
