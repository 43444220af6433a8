/*
 * Static helpers that read assets and text files, write text, test paths and turn byte counts into
 * readable sizes. The readers report failure by returning null, while writeFile throws
 * IOException.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * File utils.
 */
public class FileUtils {
    public static String formatSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Counts whole steps of 1024 by taking log base 1024. Example: 1536 gives 1.06, truncated
        // to 1, so 1536 / 1024 = 1.5 formats as "1.5 KB"; 1023 gives 0 and "1,023 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    public static String readAsset(Context context, String fileName) {
        String json = null;

        try {
            InputStream is = context.getAssets().open(fileName);

            // The buffer is sized from available() and filled by a single read, then the bytes are
            // decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Write file using text.
     *
     * @param path Path to file
     * @param text Text for write file
     * @throws IOException
     */

    public static void writeFile(String path, String text) throws IOException {
        BufferedWriter stream = new BufferedWriter(new FileWriter(path));
        try {
            stream.write(text);
        } catch (Exception e) {
            // Any write failure is rewrapped as an IOException carrying the original as its cause;
            // finally still closes the writer.
            throw new IOException("Can not write text", e);
        } finally {
            stream.close();
        }
    }

    /**
     * Check Path is file or not ?
     *
     * @param path Path to file
     * @return True : that path is file
     */
    public static boolean isFile(String path) {
        File file = new File(path);
        // Both this and isDirectory return false for a path that doesn't exist.
        return file.exists() && !file.isDirectory();
    }

    public static String readFile(Context context, String path) {
        StringBuilder builder = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(path));
            String line;

            // Lines are rejoined with '\n', so a file without a final newline gains one and "\r\n"
            // endings come back as "\n"; context is not used.
            while ((line = br.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return builder.toString();
    }

    public static boolean isDirectory(String path) {
        File file = new File(path);
        return file.exists() && file.isDirectory();

    }
}
