/*
 * Carries text read from a file: a CharBuffer, its byte count, and the encoding name, GBK by
 * default.
 */
package com.tormedex.reader.layout;

import java.nio.CharBuffer;

public class TextSource {
    /** 缓冲区中的文本量 */
    public long byteCount;

    /** 文本内容 */
    public CharBuffer buffer;

    /** 字符编码 */
    public String encoding = "GBK";

    public int bufferOffset = 0;

    public TextSource() {
        buffer = null;
    }

}
