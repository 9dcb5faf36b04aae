/*
 * Holds what a cast load needs, built through the nested Builder. Only the URL, content type and
 * title are kept, and Casty.Player passes those three to CastDevice.load.
 */
package lantevik.online.live.cast;

public class MediaData {

    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int MEDIA_TYPE_MOVIE = 1;

    private final String url;
    private String contentType, title;

    /**
     * The constructor is private, so instances come only from Builder. The URL is fixed, while
     * content type and title stay null until set.
     */
    private MediaData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private final MediaData mediaData;

        public Builder(String url) {
            mediaData = new MediaData(url);
        }

        // stream type, media type, subtitle and photo are not sent to the device stand-in
        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setContentType(String contentType) {
            mediaData.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            return this;
        }

        public Builder setTitle(String title) {
            mediaData.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            return this;
        }

        public Builder addPhotoUrl(String photoUrl) {
            return this;
        }

        /**
         * build returns the same object every time, so a setter called after build still changes a
         * MediaData already handed out.
         */
        public MediaData build() {
            return mediaData;
        }
    }
}
