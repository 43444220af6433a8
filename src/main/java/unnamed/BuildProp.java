/*
 * Loads the build.prop file from the system root directory reported by Environment into a
 * Properties table, so keys can be looked up with a fallback value.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProp {

	private final Properties properties;

	private BuildProp() throws IOException {
		properties = new Properties();
		FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
		try {
			properties.load(in);
		} finally {
			// Closed in finally so the stream is released even when parsing fails.
			in.close();
		}
	}
	public String getProperty(String name, String defaultValue) {
		return properties.getProperty(name, defaultValue);
	}
	public static BuildProp create() throws IOException {
		return new BuildProp();
	}
}
