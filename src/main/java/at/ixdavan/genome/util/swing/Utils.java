package at.ixdavan.genome.util.swing;

import java.io.File;

/**
 * Helpers for the file filters and file views.
 */
public class Utils {

    /**
     * Gives the extension of a file as it is written, without changing its case.
     *
     * @param f the file
     * @return the text after the last dot of the name, or null if the name has no dot or ends
     *         with one
     */
    public static String getExtension(File f) {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        // i > 0 rejects names that only start with a dot, such as ".profile". The upper bound
        // rejects a trailing dot. For example, "a.tar.gz" gives "gz".
        if (i > 0 && i < name.length() - 1) {
            return name.substring(i + 1);
        }
        return null;
    }
}
