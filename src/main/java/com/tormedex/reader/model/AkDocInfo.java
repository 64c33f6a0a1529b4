package com.tormedex.reader.model;

import java.util.ArrayList;

/**
 * A chapter handed between the reader's host and its engine: key is the path of the text file,
 * [startOffset, endOffset) its byte range (0 as end: the whole file), position the reading
 * position.
 */
public class AkDocInfo {
    public String key;
    public String path;
    public String name;
    public String url;
    public String title;
    public String text;
    public String docId;
    public String chapterId;

    public long position;
    public long startOffset;
    public long endOffset;

    /** The text starts with a title line. */
    public boolean locked;
    public boolean isOnlineBook;

    public float progress;

    public ArrayList<DzSelection> selections = new ArrayList<DzSelection>();
}
