/*
 * Writes a file received as Base64 chunks to disk and reports the outcome through the analyzer
 * callbacks. openFile must run first to create the target and reset the counters. Each writeChunk
 * decodes one payload, verifies its checksum and writes it at the offset of the next expected
 * chunk. finishTransfer closes the file and restores the UI on success or failure, and the static
 * helpers pull the payload out of raw XML and detect the last chunk.
 */
package com.honeywell.printset.lineanalyzer;

import android.util.Base64;

import com.honeywell.printset.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileChunkWriter {
    /**
     * Receives every UI side effect: progress reset, messages, the ready banner and the
     * send-button state.
     */
    private final LineAnalyzerController.AnalyzerCallbacks callback;
    private RandomAccessFile file = null;
    /**
     * Counts the next chunk to write, starting at 1, and drives the file offset.
     */
    private int chunkIndex = 1;
    /**
     * Stride taken from the first chunk's Size; 0 means it is not known yet.
     */
    private int chunkSize = 0;
    private boolean open = false;

    public FileChunkWriter(LineAnalyzerController.AnalyzerCallbacks callback) {
        this.callback = callback;
    }

    /**
     * Deletes any earlier file at the path first, so bytes from it cannot remain past the new
     * data.
     */
    public void openFile(String filePath) {
        Exception e = null;

        try {
            File targetFile = new File(filePath);
            if (targetFile.exists()) {
                targetFile.delete();
            }

            File parent = targetFile.getParentFile();
            // A false result from mkdirs, with the directory still missing, becomes an IOException
            // so the catch below reports it.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException(callback.getContext().getString(R.string.failed_to_create_parent_directories) + " " + parent);
            }

            file = new RandomAccessFile(targetFile, "rw");
            chunkIndex = 1;
            chunkSize = 0;
            open = true;
        } catch (IOException | SecurityException ex) {
            e = ex;
            open = false;
            closeQuietly(file);
            file = null;
            callback.resetProgress();
            String message = e.getMessage();
            if (message == null || message.isEmpty()) {
                message = "Failed to open destination file for writing.";
            }

            callback.showMessage(message);
            callback.setSendEnabled(true);
        }


    }

    /**
     * Works even if openFile failed, since closeQuietly ignores null; a null errorMessage falls
     * back to a generic text.
     */
    public void finishTransfer(boolean success, String errorMessage) {
        open = false;
        closeQuietly(file);
        file = null;
        callback.resetProgress();
        if (success) {
            callback.showReady();
        } else {
            callback.showMessage(errorMessage == null ? "Receive failed" : errorMessage);
        }

        callback.setSendEnabled(true);
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Returns false without writing when the payload is empty, no file is open, Size is missing or
     * zero or larger than the decoded bytes, or the checksum differs; the caller is not told
     * which.
     */
    public boolean writeChunk(ChunkInfo chunk, String payload) {
        int chunkSize = 0;
        if (chunk.getSize() != null) {
            chunkSize = chunk.getSize();
        }

        String crcRaw = chunk.getCrc();
        if (payload != null && !payload.isEmpty() && file != null) {
            byte[] decoded = decodeBase64(payload);
            if (chunkSize > 0 && chunkSize <= decoded.length) {
                // A missing or malformed CRC parses as 0, so such a chunk passes only if its
                // computed checksum is also 0.
                int expectedCrc = parseHex(crcRaw);
                int actualCrc = computeChecksum(decoded, 0, chunkSize);
                if (actualCrc != expectedCrc) {
                    return false;
                } else {
                    // Only the first written chunk fixes the stride; later chunks of other sizes
                    // still land at multiples of it.
                    if (this.chunkIndex == 1 && this.chunkSize == 0) {
                        this.chunkSize = chunkSize;
                    }

                    // Chunks are placed by sequence, using the first chunk's size as the stride.
                    long offset = (long) (this.chunkIndex - 1) * this.chunkSize;

                    try {
                        // Seeks only when the pointer differs; with a first Size of 512, chunk 3
                        // goes to offset (3 - 1) * 512 = 1024, computed as a long so large offsets
                        // cannot overflow int.
                        if (this.file.getFilePointer() != offset) {
                            this.file.seek(offset);
                        }

                        // Equals chunkSize here, because the check above keeps chunkSize no larger
                        // than decoded.length.
                        int bytesToWrite = Math.min(chunkSize, decoded.length);
                        this.file.write(decoded, 0, bytesToWrite);
                        // Advanced only after a successful write, so a rejected chunk keeps its
                        // slot for the next attempt.
                        ++this.chunkIndex;
                        return true;
                    } catch (Exception ex) {
                        closeQuietly((Closeable) this.file);
                        this.file = null;
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Strips whitespace, then tries NO_WRAP and then DEFAULT decoding; undecodable input gives an
     * empty array, which writeChunk rejects through its size check.
     */
    private static byte[] decodeBase64(String data) {
        if (data != null && !data.isEmpty()) {
            String clean = data.replaceAll("\\s+", "");

            try {
                return Base64.decode(clean, Base64.NO_WRAP);
            } catch (IllegalArgumentException noWrapError) {
                try {
                    return Base64.decode(clean, Base64.DEFAULT);
                } catch (IllegalArgumentException defaultError) {
                    return new byte[0];
                }
            }
        } else {
            return new byte[0];
        }
    }

    // CRC-16 over data[start, start + length), computed a nibble at a time.
    private static int computeChecksum(byte[] data, int start, int length) {
        // Null data or out-of-range bounds return 0 instead of throwing.
        if (data != null && start >= 0 && length >= 0 && start + length <= data.length) {
            int crc = 0;

            for (int i = start; i < start + length; ++i) {
                int b = data[i] & 255;
                // Folds in the low nibble of the byte here and the high nibble on the next line;
                // each step shifts the register right by four and XORs in the mixed nibble times
                // the fixed constant.
                int mixed = ((crc ^ b) & 15) * 4225 ^ crc >> 4;
                crc = ((mixed ^ b >> 4) & 15) * 4225 ^ mixed >> 4;
            }

            return crc;
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 instead of throwing for null, blank or non-hex text.
     */
    private static int parseHex(String hex) {
        if (hex == null) {
            return 0;
        } else {
            try {
                return Integer.parseInt(hex.trim(), 16);
            } catch (Exception ex) {
                return 0;
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }

        }
    }

    /**
     * Flag 32 is Pattern.DOTALL, so the payload may span lines; the greedy group runs to the last
     * closing DevInfo tag, and no match gives an empty string.
     */
    public static String extractPayload(String xml) {
        if (xml == null) {
            return "";
        } else {
            Pattern pattern = Pattern.compile("CRC=\"(\\w+)\">(.+)</DevInfo>", 32);
            Matcher matcher = pattern.matcher(xml);
            return matcher.find() ? matcher.group(2) : "";
        }
    }

    /**
     * True only when both attributes are present and Sequence has reached Total, for example 5 of
     * 5; a missing attribute counts as not complete.
     */
    public static boolean isComplete(ChunkInfo response) {
        return response.getSequence() != null && response.getTotal() != null ? response.getSequence() >= response.getTotal() : false;
    }
}
