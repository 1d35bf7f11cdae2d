/*
 * Checks whether the bytes in a ParsableBytes buffer form a FLAC frame header that agrees with the
 * stream's TimeIndex, and returns false at the first mismatch. Fields are read in header order,
 * and pos moves past each variable-length part (the coded number, then any extra block-size or
 * rate bytes) so that it ends on the CRC byte. Only a full match writes the frame's first sample
 * number into the WorkCriteria.
 */
package app.core;

import buffer.ParsableBytes;

import extractor.TimeIndex;
import extractor.WorkCriteria;

/**
 * Validates a FLAC frame header against the stream parameters: sync code, reserved bits, block size,
 * sample rate, channel assignment and bits per sample, the UTF-8 coded frame or sample number, and the
 * CRC-8 of the header.
 */
public final class ResyncChecker {
    private static final int[] SAMPLE_RATES = {0, 88200, 176400, 192000, 8000, 16000, 22050, 24000, 32000, 44100, 48000, 96000};
    private static final int[] BITS = {0, 8, 12, -1, 16, 20, 24, 32};

    /**
     * Writes the frame's first sample number to out.value when the header is valid.
     */
    public static boolean matches(ParsableBytes header, TimeIndex index, int syncCode, WorkCriteria out) {
        byte[] d = header.data;
        int sync = (d[0] & 255) << 8 | d[1] & 255;
        // The caller's sync code must match, and so must the FLAC pattern 0xFFF8 or 0xFFF9; the
        // low bit of the sync code selects variable block size.
        if (sync != syncCode || (sync & 0xFFFE) != 0xFFF8) {
            return false;
        }
        boolean variable = (sync & 1) == 1;
        int blockCode = (d[2] & 255) >> 4;
        int rateCode = d[2] & 15;
        int channelCode = (d[3] & 255) >> 4;
        int bitsCode = (d[3] >> 1) & 7;
        if ((d[3] & 1) != 0) {
            return false;
        }
        int channels = channelCode <= 7 ? channelCode + 1 : channelCode <= 10 ? 2 : -1;
        if (channels != index.channels) {
            return false;
        }
        // Code 0 means the size comes from the stream info, so it is not compared.
        if (bitsCode != 0 && BITS[bitsCode] != index.bitsPerSample) {
            return false;
        }
        // The UTF-8 coded number starts at byte 4.
        int pos = 4;
        int first = d[pos++] & 255;
        // The lead byte gives the number of continuation bytes, as in UTF-8 extended to seven
        // bytes; 0x80 to 0xBF and 0xFF give -1.
        int extra = first < 0x80 ? 0 : first >= 0xC0 && first < 0xE0 ? 1 : first >= 0xE0 && first < 0xF0 ? 2
                : first >= 0xF0 && first < 0xF8 ? 3 : first >= 0xF8 && first < 0xFC ? 4 : first >= 0xFC && first < 0xFE ? 5
                : first == 0xFE ? 6 : -1;
        // One byte must remain after the coded number.
        if (extra < 0 || pos + extra + 1 > d.length) {
            return false;
        }
        // Example: lead 0xC3 and continuation 0x85 give extra 1, then 0xC3 & 0x1F = 3, then (3 <<
        // 6) | 5 = 197.
        long number = first & (extra == 0 ? 0x7F : extra == 6 ? 0 : 0x3F >> extra);
        for (int i = 0; i < extra; i++) {
            int b = d[pos++] & 255;
            if ((b & 0xC0) != 0x80) {
                return false;
            }
            number = number << 6 | (b & 0x3F);
        }
        // With a fixed block size the coded number is a frame index, so frame 10 with a
        // maxBlockSize of 4096 starts at sample 40960.
        long sampleNumber = variable ? number : number * index.maxBlockSize;
        int blockSize;
        if (blockCode == 0) {
            return false;
        } else if (blockCode == 1) {
            blockSize = 192;
        } else if (blockCode <= 5) {
            // Block code 3 gives 576 << 1 = 1152; codes 8 to 15 give 256 up to 32768.
            blockSize = 576 << (blockCode - 2);
        } else if (blockCode == 6) {
            blockSize = (d[pos++] & 255) + 1;
        } else if (blockCode == 7) {
            blockSize = ((d[pos] & 255) << 8 | d[pos + 1] & 255) + 1;
            pos += 2;
        } else {
            blockSize = 256 << (blockCode - 8);
        }
        if (blockSize > index.maxBlockSize) {
            return false;
        }
        int rate;
        if (rateCode == 15) {
            return false;
        } else if (rateCode <= 11) {
            // Code 0 takes the stream's own rate, so the rate comparison below always passes.
            rate = rateCode == 0 ? index.sampleRate : SAMPLE_RATES[rateCode];
        } else if (rateCode == 12) {
            rate = (d[pos++] & 255) * 1000;
        } else {
            // Code 13 is in Hz and code 14 in tens of Hz, so 0x1F40 with code 14 gives 80000.
            rate = ((d[pos] & 255) << 8 | d[pos + 1] & 255) * (rateCode == 13 ? 1 : 10);
            pos += 2;
        }
        if (rate != index.sampleRate || pos >= d.length) {
            return false;
        }
        // CRC-8 with polynomial 0x07, start value 0, most significant bit first, over every byte
        // before pos; it must equal the byte at pos.
        int crc = 0;
        for (int i = 0; i < pos; i++) {
            crc ^= d[i] & 255;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? (crc << 1 ^ 0x07) & 255 : crc << 1 & 255;
            }
        }
        if (crc != (d[pos] & 255)) {
            return false;
        }
        out.value = sampleNumber;
        return true;
    }
}
