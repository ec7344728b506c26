/*
 * Writes a text file, builds its index with createIndexFile, then opens a second reader on the
 * header file written beside it and reads ranges of lines back. One test uses ASCII lines ending
 * in LF; the other uses CRLF endings and a non-ASCII letter.
 */
package at.ixdavan.genome.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A text file is indexed and lines are read back through its header file.
 */
public class IndexedLineNumberReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsLinesBackThroughTheIndex() throws Exception {
        File data = folder.newFile("data.txt");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 25; i++) {
            text.append("line ").append(i).append('\n');
        }
        Files.write(data.toPath(), text.toString().getBytes("US-ASCII"));
        new IndexedLineNumberReader(data.getPath(), 10).createIndexFile();

        // The header file lies in the same folder and is named after the data file, with .head in
        // place of .txt.
        IndexedLineNumberReader reader = new IndexedLineNumberReader(
            new File(folder.getRoot(), "data.head").getPath(), false);
        assertArrayEquals(new String[] {"line 12", "line 13", "line 14"}, reader.readLines(12, 15));
        assertArrayEquals(new String[] {"line 24"}, reader.readLines(24, 30));
    }

    @Test
    public void readsCrLfAndNonAsciiLinesBackThroughTheIndex() throws Exception {
        File data = folder.newFile("crlf.txt");
        // getBytes() uses the platform's default charset, so the byte length of each é depends on
        // it.
        Files.write(data.toPath(), "G\u00e9n 0\r\nG\u00e9n 1\r\nG\u00e9n 2\r\nG\u00e9n 3\r\nG\u00e9n 4\r\n".getBytes());
        new IndexedLineNumberReader(data.getPath(), 2).createIndexFile();

        IndexedLineNumberReader reader = new IndexedLineNumberReader(
            new File(folder.getRoot(), "crlf.head").getPath(), false);
        // The lines come back without their CRLF endings and with the é intact.
        assertArrayEquals(new String[] {"G\u00e9n 3", "G\u00e9n 4"}, reader.readLines(3, 5));
    }
}
