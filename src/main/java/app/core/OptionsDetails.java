package app.core;

import app.speech.ShareManager;

/** The details of a log event: the converted scanner options that the share object carries. */
public class OptionsDetails {
    public final Object options;

    public OptionsDetails(ShareManager share) {
        this.options = share.eventTimes;
    }
}
