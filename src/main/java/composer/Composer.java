package composer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class Composer {
    // Links hold the distance in one byte; a shifted match may add up to 6 bytes to it.
    static final int cBufferSize = 256;
    
    public static void main(String[] args) throws IOException {
        Compressor compressor = new Compressor();
        compressor.startCompress(new ByteArrayOutputStream());
        compressor.compress(System.in.readAllBytes());
        System.out.write(compressor.endCompress());
        System.out.flush();
    }
}
