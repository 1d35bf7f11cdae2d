package app.media;

/** Metadata of the media item a player reports. */
public class MediaEntity {
    public final String title;

    public MediaEntity(String title) {
        this.title = title;
    }
}
