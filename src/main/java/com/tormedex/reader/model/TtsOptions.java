package com.tormedex.reader.model;

/**
 * Options for reading aloud: the speech rate and the voice's language and country.
 */
public class TtsOptions {
    public float speechRate = 1.0f;
    public String language;
    public String country;
}
