package reader.listener;

import com.tormedex.reader.model.PageInfo;

/**
 * Hears the progress of reading aloud; the defaults do nothing.
 */
public class TtsListener {
    /** A section starts being spoken. */
    public void onSpeakStart(PageInfo section) {
    }

    /** Reading aloud stopped: the book's loaded text is read out, or speech failed. */
    public void onSpeakEnd() {
    }
}
