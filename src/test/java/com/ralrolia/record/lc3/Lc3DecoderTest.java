/*
 * Writes a 100 ms 16 kHz mono WAV tone, encodes it with the external elc3 tool, and decodes it
 * with dlc3 to get reference PCM. It then feeds the same frames through Lc3Decoder and compares
 * the output byte for byte. It also checks that decode returns null before init and after release,
 * that release can be called twice, and that a null frame still yields a full frame of samples.
 */
package com.ralrolia.record.lc3;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LC3 frames made by Debian's elc3 decode through the JNI wrapper to what Debian's dlc3 gives. */
@RunWith(RobolectricTestRunner.class)
public class Lc3DecoderTest {
    /**
     * The tool must be on PATH. Its combined output goes to a file named log in dir, and any
     * nonzero exit status fails the test.
     */
    private static void run(File dir, String... command) throws Exception {
        assertEquals(0, new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, "log")).start().waitFor());
    }

    @Test
    public void decodesElc3FramesLikeDlc3() throws Exception {
        int samples = 1600; // 100 ms of a 1 kHz tone at 16 kHz
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Standard 44-byte PCM WAV header: RIFF size 36 + 3200, a 16-byte fmt chunk, format 1, 1
        // channel, 16000 Hz, byte rate 32000 (16000 × 2), block align 2, 16 bits, data size 3200.
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // A period of 16 samples gives 16000 / 16 = 1000 Hz; the amplitude is 8000.
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * i / 16)));
        }
        File dir = Files.createTempDirectory("lc3").toFile();
        Files.write(new File(dir, "in.wav").toPath(), wav.array());
        run(dir, "elc3", "-b", "32000", "in.wav", "in.lc3");
        run(dir, "dlc3", "in.lc3", "ref.wav");
        byte[] ref = Files.readAllBytes(new File(dir, "ref.wav").toPath());

        Lc3Decoder decoder = new Lc3Decoder();
        // Decoding before init returns null.
        assertNull(decoder.decode(new byte[40]));
        assertTrue(decoder.init(16000, 1, 10000));
        // Consistent with 10 ms frames: 16000 × 0.010 = 160 samples.
        assertEquals(160, decoder.frameSamples);
        ByteBuffer lc3 = ByteBuffer.wrap(Files.readAllBytes(new File(dir, "in.lc3").toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The header length is the little-endian short at byte 2.
        lc3.position(lc3.getShort(2)); // past the header
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        while (lc3.hasRemaining()) {
            // Each frame is preceded by its length as a little-endian short.
            byte[] frame = new byte[lc3.getShort()];
            lc3.get(frame);
            pcm.write(decoder.decode(frame));
        }
        // 40 samples is 2.5 ms at 16 kHz, or 80 bytes of 16-bit PCM.
        int delay = 40 * 2; // dlc3 drops the decoder's 2.5 ms delay
        // The reference is compared on its last 3200 bytes, which skips its WAV header.
        assertArrayEquals(Arrays.copyOfRange(ref, ref.length - samples * 2, ref.length),
                Arrays.copyOfRange(pcm.toByteArray(), delay, delay + samples * 2));
        // 320 bytes is one frame of 160 samples × 2 bytes.
        assertEquals(320, decoder.decode(null).length); // packet loss concealment
        decoder.release();
        // A second release must not fail, and decode then returns null again.
        decoder.release();
        assertNull(decoder.decode(new byte[40]));
    }
}
