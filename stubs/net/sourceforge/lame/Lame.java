// Stand-in for the LAME MP3 encoder (JNI): no encoder here, so initializeEncoder fails and the SDK sends PCM.
package net.sourceforge.lame;

public class Lame {
    public static int initializeEncoder(int sampleRate, int channels) {
        return -1;
    }

    /**
     * Real LAME returns the MP3 bytes written; always -1 here.
     */
    public static int encode(byte[] left, byte[] right, int samples, byte[] mp3, int mp3Size) {
        return -1;
    }

    public static int flushEncoder(byte[] mp3, int mp3Size) {
        return -1;
    }

    public static void closeEncoder() {
    }
}
