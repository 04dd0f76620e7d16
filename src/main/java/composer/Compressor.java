/*
 * Feeds bytes one at a time into a piece and hands it to the buffer for encoding whenever it
 * reaches 8 bytes. startCompress must set the output first, and endCompress flushes any leftovers
 * raw and returns the encoded bytes.
 */
package composer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class Compressor {
    CompressBuffer buffer = new CompressBuffer();
    PieceBuffer piece = new PieceBuffer();
    
    void compress(int b) throws IOException {
        if (piece.isFull(b)) {
            buffer.compress(piece);
        }
    }
    
    void compress(byte[] b) throws IOException {
        for (int i=0; i<b.length; i++) {
            compress(b[i]);
        }
    }
    
    void startCompress(ByteArrayOutputStream b) {
        buffer.out = b;
    }
    
    byte[] endCompress() throws IOException {
        // Pending bytes are flushed raw; with none pending nothing is written.
        if (piece.size()>0) {
            buffer.writeRaw(piece.toByteArray());
        }
        return buffer.out.toByteArray();
    }
}
