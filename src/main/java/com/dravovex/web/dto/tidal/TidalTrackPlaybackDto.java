package com.dravovex.web.dto.tidal;

/**
 * How a track is streamed: its quality and the decoded manifest with the stream URLs and codecs.
 */
public class TidalTrackPlaybackDto {

    private long trackId;
    private TidalSoundQuality audioQuality;
    private BtsManifest btsManifest;

    public long getTrackId() {
        return trackId;
    }

    public TidalSoundQuality getAudioQuality() {
        return audioQuality;
    }

    public BtsManifest getBtsManifest() {
        return btsManifest;
    }

    /**
     * The decoded manifest: what kind of stream it is and where to fetch it.
     */
    public static class BtsManifest {
        private String mimeType;
        private String codecs;
        private String[] urls;

        public String getMimeType() {
            return mimeType;
        }

        public String getCodecs() {
            return codecs;
        }

        /**
         * Hands out the array itself, not a copy, so changes reach this manifest.
         */
        public String[] getUrls() {
            return urls;
        }
    }
}
