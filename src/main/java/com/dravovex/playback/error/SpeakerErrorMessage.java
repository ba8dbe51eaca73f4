/*
 * Immutable message about the player, built only through the static factories. It carries a level
 * plus a text given as a string resource id or as literal text. errorWithStatus also records a
 * status code. getText resolves the resource through the application context each time it is
 * called.
 */
package com.dravovex.playback.error;

import com.dravovex.KefApplication;

/**
 * A message for the user about the player: a level, and a text given as resource or as text.
 */
public class SpeakerErrorMessage {

    public enum Level { INFO, WARNING, ERROR }

    private final Level level;
    /**
     * 0 means no resource was given.
     */
    private final int textResId;
    private final String text;
    /**
     * 0 unless the message was built by errorWithStatus.
     */
    private final int status;

    private SpeakerErrorMessage(Level level, int textResId, String text, int status) {
        this.level = level;
        this.textResId = textResId;
        this.text = text;
        this.status = status;
    }

    public static SpeakerErrorMessage info(int textResId) { return new SpeakerErrorMessage(Level.INFO, textResId, null, 0); }
    public static SpeakerErrorMessage warning(int textResId) { return new SpeakerErrorMessage(Level.WARNING, textResId, null, 0); }
    public static SpeakerErrorMessage error(int textResId) { return new SpeakerErrorMessage(Level.ERROR, textResId, null, 0); }
    public static SpeakerErrorMessage errorText(String text) { return new SpeakerErrorMessage(Level.ERROR, 0, text, 0); }
    public static SpeakerErrorMessage errorWithStatus(int status, String text) { return new SpeakerErrorMessage(Level.ERROR, 0, text, status); }

    public Level getLevel() { return level; }
    public int getTextResId() { return textResId; }
    public int getStatus() { return status; }

    /** The text, read from the resource when given as one. */
    public String getText() {
        // Literal text wins; with neither a text nor a resource the result is null; otherwise the
        // resource string is looked up.
        return text != null || textResId == 0 ? text : KefApplication.getAppContext().getString(textResId);
    }

    @Override
    public String toString() {
        // For example, errorText("Busy") prints as "ERROR: Busy".
        return level + ": " + getText();
    }
}
