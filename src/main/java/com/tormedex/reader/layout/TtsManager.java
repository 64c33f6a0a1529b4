/*
 * Wraps the platform TextToSpeech engine. The calls must come in order: init, then speak, then
 * release. A speak that arrives before the engine reports ready is kept in pending and started
 * from onInit. The engine's progress callbacks arrive on another thread. They are posted to the
 * main view, so reached, spoken and the host calls only change there. onDone chains sections: it
 * asks the host for the section after the current one's last element, and reading stops when none
 * comes. pause only stops the engine, and resume restarts from reached with the shortened text.
 */
package com.tormedex.reader.layout;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.tormedex.reader.model.PageInfo;
import com.tormedex.reader.model.TtsOptions;
import com.tormedex.reader.widget.ReaderHost;

import reader.listener.TtsListener;

import java.util.Locale;

/**
 * Reads the book aloud with the system's TextToSpeech, one section at a time: the pages follow
 * the spoken text (host.syncTtsSection) and each finished section is followed by the next
 * (host.getTtsSection). States: 1 idle, 2 starting, 3 ready (release it before a new init).
 */
public class TtsManager {
    public static final int STATE_IDLE = 1;
    public static final int STATE_STARTING = 2;
    public static final int STATE_READY = 3;

    private final ReaderHost host;
    private final AudioManager audioManager;
    private TextToSpeech tts;
    /**
     * Never null: init replaces a null argument with a new TtsListener.
     */
    private TtsListener listener = new TtsListener();
    private int state = STATE_IDLE;
    /**
     * The section being read; null when nothing is being read, which makes onSectionDone do
     * nothing.
     */
    private PageInfo current;
    /** Where in the current section's text the last utterance began, and the character reached. */
    private int spoken;
    private int reached;
    /**
     * A section requested before the engine was ready. onInit speaks it, and release drops it.
     */
    private PageInfo pending;

    public TtsManager(ReaderHost host) {
        this.host = host;
        this.audioManager = (AudioManager) host.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getState() {
        return state;
    }

    public void init(final TtsOptions options, TtsListener ttsListener) {
        listener = ttsListener != null ? ttsListener : new TtsListener();
        state = STATE_STARTING;
        tts = new TextToSpeech(host.getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // release() may have cleared tts before the engine finished starting; the late
                // callback is then ignored.
                if (tts == null) {
                    return;
                }
                // If the engine fails to start, the state goes back to idle and the listener hears
                // that reading ended.
                if (status != TextToSpeech.SUCCESS) {
                    state = STATE_IDLE;
                    listener.onSpeakEnd();
                    return;
                }
                state = STATE_READY;
                if (options != null) {
                    tts.setSpeechRate(options.speechRate);
                    if (options.language != null) {
                        tts.setLanguage(new Locale(options.language, options.country == null ? "" : options.country));
                    }
                }
                // The request is taken out of pending before speak runs, so it is spoken once.
                if (pending != null) {
                    PageInfo section = pending;
                    pending = null;
                    speak(section);
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onRangeStart(String utteranceId, final int start, int end, int frame) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // start is relative to the text of the last utterance, so spoken is added
                        // back. For example, after resume from 120 (spoken 120), a range start of
                        // 5 gives reached 125, and the host is synced with 126.
                        reached = spoken + start;
                        host.syncTtsSection(reached + 1);
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onSectionDone();
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                // current is kept on error, so resume can still continue from reached.
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSpeakEnd();
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        // The posted work runs on the main view's thread, where the host's methods and this
        // object's fields are used.
        host.getMainView().post(runnable);
    }

    private void onSectionDone() {
        if (current == null) {
            return;
        }
        // The host is first moved to the end of the finished section, and then asked for the
        // section that follows its last element.
        host.syncTtsSection(current.size());
        PageInfo next = host.getTtsSection(current.getElement(current.size() - 1), false);
        if (next != null) {
            speak(next);
        } else {
            current = null;
            listener.onSpeakEnd();
        }
    }

    public void release() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        state = STATE_IDLE;
        current = null;
        pending = null;
    }

    public void speak(PageInfo section) {
        // Ignored before init or after release, when tts is null.
        if (section == null || tts == null) {
            return;
        }
        if (state != STATE_READY) {
            pending = section;
            return;
        }
        current = section;
        // Both counters restart because range offsets are relative to the new section's text.
        spoken = 0;
        reached = 0;
        listener.onSpeakStart(section);
        say(section.getText());
    }

    private void say(String text) {
        // QUEUE_FLUSH drops anything still queued. Every utterance carries the same id, so the
        // callbacks cannot tell them apart.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "section");
    }

    public void stopSpeaking() {
        if (tts != null) {
            // current and reached are kept, so resume can continue where the speech stopped.
            tts.stop();
        }
    }

    public void pause() {
        stopSpeaking();
    }

    /** Goes on from the last character that was reported spoken. */
    public void resume() {
        if (tts != null && current != null) {
            // Shifting spoken keeps later range offsets correct. If no range was reported yet,
            // reached is 0 and the whole section is spoken again.
            spoken = reached;
            say(current.getText().substring(reached));
        }
    }

    public PageInfo getCurrentSection() {
        return current;
    }

    /** The speech rate, 1.0 being normal. */
    public void setSpeed(String speed) {
        if (tts != null && speed != null) {
            try {
                // Parsed as a float, so "1.5" reads at one and a half times the normal speed.
                tts.setSpeechRate(Float.parseFloat(speed));
            } catch (NumberFormatException ignored) {
                // an unreadable rate keeps the current one
            }
        }
    }

    /** The vendor's online voices are not available here: the system voice speaks. */
    public void setVoicePlusType(int type) {
    }

    public void setVoiceLocalType(String language, String country) {
        if (tts != null) {
            tts.setLanguage(new Locale(language, country == null ? "" : country));
        }
    }

    public void requestAudioFocus(AudioManager.OnAudioFocusChangeListener focusListener) {
        // Asks for lasting focus on the music stream. The same listener must be passed to
        // abandonAudioFocus.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener focusListener) {
        audioManager.abandonAudioFocus(focusListener);
    }
}
