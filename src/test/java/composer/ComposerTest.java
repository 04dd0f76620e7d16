/*
 * Tests run Compressor through the same startCompress, compress and endCompress sequence that
 * Composer.main uses, and check the exact bytes returned against expected strings. Some tests
 * compare only the tail of the output.
 */
package composer;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

public class ComposerTest {
    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
    
    static byte[] compress(byte[] input) throws IOException {
        Compressor compressor = new Compressor();
        compressor.startCompress(new ByteArrayOutputStream());
        compressor.compress(input);
        return compressor.endCompress();
    }
    
    /**
     * An output shorter than expected makes copyOfRange throw instead of failing the assertion.
     */
    static void assertEndsWith(String end, byte[] output) {
        byte[] expected = bytes(end);
        assertArrayEquals(expected, Arrays.copyOfRange(output, output.length-expected.length, output.length));
    }
    
    @Test
    public void mainCompressesStandardInput() throws IOException {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // The finally block restores the real standard streams even if main throws.
        try {
            System.setIn(new ByteArrayInputStream(bytes("abcdefghijklmnopabcdefgh")));
            System.setOut(new PrintStream(result));
            Composer.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        assertArrayEquals(bytes("\u0070abcdefgh\u0070ijklmnop\u00f0\u0010"), result.toByteArray());
    }
    
    @Test
    public void linksOnlyWithinTheWindowAndInInputOrder() throws IOException {
        assertEndsWith("\u0010XY\u00d0\u0012", compress(bytes("abcdefghijklmnopXYabcdef")));
        ByteArrayOutputStream input = new ByteArrayOutputStream();
        input.write(bytes("abcdefgh"));
        // This adds the 248 byte values outside a to h, so the second abcdefgh starts 256 bytes
        // after the first.
        for (int b=0; b<256; b++) {
            if (b<'a' || b>'h') {
                input.write(b);
            }
        }
        input.write(bytes("abcdefgh"));
        assertEndsWith("\u0070abcdefgh", compress(input.toByteArray()));
    }
    
    @Test
    public void pendingBytesEndAsARawBlock() throws IOException {
        assertEndsWith("\u0020abc", compress(bytes("abcdefghijklmnopabc")));
        // Empty input is expected to produce no bytes at all.
        assertArrayEquals(new byte[0], compress(new byte[0]));
    }
}
