package unnamed;

import android.os.Process;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the foreground app from /proc, for devices without the usage-access screen: among app
 * processes (uid 10000 and up, main process only) in the foreground cgroup, the one with the
 * lowest OOM score. Gives the raw command line (callers strip what is not part of a package
 * name), or "" when none is found.
 */
public class ForegroundProcessReader {

    public static String readForegroundPackage() {
        String found = "";
        int lowestScore = Integer.MAX_VALUE;
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) return found;
        for (File dir : dirs) {
            if (!dir.isDirectory() || !dir.getName().matches("\\d+")) continue;
            String cgroup = read(new File(dir, "cgroup"));
            String status = read(new File(dir, "status"));
            String cmdline = read(new File(dir, "cmdline"));
            if (cgroup == null || status == null || cmdline == null) continue;
            // background apps sit in bg_non_interactive (cpu) or background (cpuset)
            if (cgroup.contains("bg_non_interactive") || cgroup.contains("/background")) continue;
            String name = cmdline.trim();
            if (name.isEmpty() || name.contains(":") || !name.contains(".") || name.contains("/")) continue;
            if (uidOf(status) < Process.FIRST_APPLICATION_UID) continue;
            String score = read(new File(dir, "oom_score"));
            int oomScore;
            try {
                oomScore = score == null ? Integer.MAX_VALUE : Integer.parseInt(score.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (oomScore < lowestScore) {
                lowestScore = oomScore;
                found = name;
            }
        }
        return found;
    }

    private static int uidOf(String status) {
        for (String line : status.split("\n")) {
            if (line.startsWith("Uid:")) {
                try {
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    private static String read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            StringBuilder text = new StringBuilder();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                text.append(new String(buffer, 0, n, "UTF-8"));
            }
            return text.toString().replace('\0', ' ');
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
