package com.tormedex.reader.layout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Finds a text file's encoding from its byte order mark; without one, a start that decodes as
 * UTF-8 gives UTF8_NO_BOM, anything else GBK.
 */
public class CharsetDetector {
    /** UTF-8 without a byte order mark. */
    public static final String UTF8_NO_BOM = "UTF-8-NO-BOM";

    public static String detectCharset(File file) {
        byte[] head = new byte[8192];
        int count = 0;
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while (count < head.length && (n = in.read(head, count, head.length - count)) > 0) {
                count += n;
            }
        } catch (IOException e) {
            return null;
        }
        if (count >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
            return "UTF-8";
        }
        if (count >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        }
        if (count >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
        // A character cut at the end of the sample is no error: the input is not at its end.
        boolean utf8 = !decoder.decode(ByteBuffer.wrap(head, 0, count), CharBuffer.allocate(count), false).isError();
        return utf8 ? UTF8_NO_BOM : "GBK";
    }
}
