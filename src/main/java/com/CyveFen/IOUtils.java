package com.CyveFen;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Data input/output related utilities.
 */
public class IOUtils {

    private static final int BUFFER_SIZE = 2048;

    /**
     * The Constructor.
     */
    private IOUtils() {
        // Ensures that instances of this class will not be created.
    }

    /**
     * Writes the data from the given input stream to the given output stream
     * using a standard 2 KB buffer between the streams.
     *
     * @param input input stream to be copied
     * @param output the output stream where the given input is to be copied to
     * @return total number of bytes that have been copied
     * @throws Exception
     */
    public static int copy(InputStream input, OutputStream output) throws Exception, IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream inputBuffer= new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream outputBuffer = new BufferedOutputStream(output, BUFFER_SIZE);
        int read;
        int accumulated = 0;
        try {
            // read returns -1 only at end of stream. It may fill less than the whole buffer, so
            // only the first read bytes are written and counted.
            while ((read = inputBuffer.read(buffer, 0, BUFFER_SIZE)) != -1) {
                outputBuffer.write(buffer, 0, read);
                accumulated += read;
            }
            // Flushing inside the try lets a failure on the last buffered bytes reach the caller,
            // because the close calls below swallow their IOExceptions.
            outputBuffer.flush();
        } finally {
            // Both wrappers are closed even when copying fails, and closing them also closes the
            // caller's input and output streams.
            try {
                outputBuffer.close();
            } catch (IOException e) {
            }
            try {
                inputBuffer.close();
            } catch (IOException e) {
            }
        }
        return accumulated;
    }
}
