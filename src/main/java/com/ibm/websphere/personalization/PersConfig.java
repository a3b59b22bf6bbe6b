package com.ibm.websphere.personalization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the settings in personalization.properties on the class path.
 */
public class PersConfig {

	private static final String SETTINGS_FILE = "/personalization.properties";

	private static Properties settings = null;

	private PersConfig() { }

	/**
	 * @return the value of the key, or defaultValue when the settings do not hold it
	 */
	public static synchronized String getString(String key, String defaultValue) {
		if (settings == null) {
			settings = new Properties();
			try (InputStream in = PersConfig.class.getResourceAsStream(SETTINGS_FILE)) {
				if (in != null) {
					settings.load(in);
				}
			} catch (IOException e) {
				throw new IllegalStateException("Unable to read " + SETTINGS_FILE, e);
			}
		}
		return settings.getProperty(key, defaultValue);
	}
}
