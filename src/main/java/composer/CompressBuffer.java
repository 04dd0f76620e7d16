/*
 * Encodes each piece against the history of bytes already encoded, which is kept in this stream's
 * own buffer. The longest earlier occurrence becomes a two-byte link written to out; otherwise the
 * bytes go out raw. Each emitted sequence extends the history, and the unmatched tail returns to
 * the piece.
 */
package composer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

class CompressBuffer extends ByteArrayOutputStream {
    /**
     * Receives the encoded tokens and must be set before any write.
     */
    ByteArrayOutputStream out;
    
    void compress(PieceBuffer piece) throws IOException {
        byte[] data = piece.toByteArray();
        byte[] remains = getRemains(data);
        piece.reset();
        piece.write(remains);
    }
    
    /**
     * Returns the first history index holding word, or -1; the scan starts cBufferSize bytes
     * before the end (floored at 0) and stops 8 bytes before the end.
     */
    int findPosition(byte[] word) {
        byte[] t = new byte[word.length];
        int begin = 8 + size() - Composer.cBufferSize;
        if (begin < 0) {
            begin = 0;
        }
        for (int i=begin; i<size()-8; i++) {
            System.arraycopy(buf, i, t, 0, word.length);
            if (Arrays.equals(t, word)) {
                return i;
            }
        }
        return -1;
    }
    
    byte[] getRemains(byte[] piece) throws IOException {
        int foundedPosition = -1;
        int wordShift = 0;
        int size = -1;
        // Поиск самого большого совпадения
        for (int i=piece.length; i>1 && foundedPosition<0; --i) {
            wordShift = 0;
            byte[] one = new byte[i];
            System.arraycopy(piece, 0, one, 0, i);
            foundedPosition = findPosition(one);
            if (foundedPosition>-1) {
                size = i;
            }
            // Поиск со сдвигом начала слова
            for (int k=1; k<piece.length-i+1 && foundedPosition<0; k++) {
                wordShift = k;
                System.arraycopy(piece, k, one, 0, i);
                foundedPosition = findPosition(one);
                if (foundedPosition>-1) {
                    size = i;
                }
            }
        }
        byte[] remains;
        if (foundedPosition>=0) {
            byte[] one = new byte[size];
            System.arraycopy(piece, wordShift, one, 0, size);
            // Если сдвиг не нулевой
            if (wordShift>0) {
                byte[] first = new byte[wordShift];
                System.arraycopy(piece, 0, first, 0, wordShift);
                // The prefix before the match is encoded first so the history stays in input
                // order.
                for (; first.length>0; first = getRemains(first));
            }
            // Measured after the prefix is written, so a history of 50 bytes with a match at 30
            // gives distance 20.
            int dist = size()-foundedPosition;
            remains = new byte[piece.length-wordShift-size];
            writeLink(one, dist);
            System.arraycopy(piece, wordShift+size, remains, 0, remains.length);
        } else {
            writeRaw(piece);
            remains = new byte[0];
        }
        return remains;
    }
    
    void writeRaw(byte[] data) throws IOException {
        int size = data.length-1;
        // The header byte has its high bit clear; 8 bytes give 7<<4 = 112.
        size <<= 4;
        out.write(size);
        out.write(data);
        write(data);
    }
    
    void writeLink(byte[] data, int distance) throws IOException {
        int size = data.length-1;
        size <<= 4;
        // The high bit marks a link; 5 bytes at distance 20 give 192 and then 20.
        int b = 128;
        b |= size;
        b <<= 8;
        b |= distance;
        out.write(b/256);
        out.write(b%256);
        write(data);
    }
}
