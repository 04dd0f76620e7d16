/*
 * Accumulates bytes and reports after each append whether 8 or more are held.
 */
package composer;

import java.io.ByteArrayOutputStream;

class PieceBuffer extends ByteArrayOutputStream {
    boolean isFull(int b) {
        write(b);
        if (size()>=8) {
            return true;
        }
        return false;
    }
}
