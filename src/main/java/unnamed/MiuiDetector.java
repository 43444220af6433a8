/*
 * Reports true when build.prop holds any of three ro.miui keys, and false if the file cannot be
 * read.
 */
package unnamed;

import java.io.IOException;

public class MiuiDetector {
	public static boolean isMiuiRom() {
		try {
			BuildProp buildProp = BuildProp.create();
			return buildProp.getProperty("ro.miui.ui.version.code", null) != null
					|| buildProp.getProperty("ro.miui.ui.version.name", null) != null
					|| buildProp.getProperty("ro.miui.internal.storage", null) != null;
		} catch (IOException e) {
			return false;
		}
	}
}
