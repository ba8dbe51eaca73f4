/*
 * Holds one stream URL together with its codec, encryption key, sound quality, track id and a
 * remaining play-time count, as a mutable bean with one getter and setter per field. The class is
 * marked deprecated, so references to it draw compiler warnings.
 */
package com.dravovex.web.dto.tidal;

@Deprecated
public class TidalAudioStreamUrlDto {

    private String url;
    private String codec;
    /**
     * Kept as an opaque string, and nothing here decodes or checks it.
     */
    private String encryptionKey;
    /**
     * The name gives minutes; the value is stored as given, with no conversion or lower bound.
     */
    private long playTimeLeftInMinutes;
    /**
     * Typed as the enum, so only one of its four constants or null can be held.
     */
    private TidalSoundQuality soundQuality;
    private long trackId;

    public String getCodec() {
        return codec;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public long getPlayTimeLeftInMinutes() {
        return playTimeLeftInMinutes;
    }

    public TidalSoundQuality getSoundQuality() {
        return soundQuality;
    }

    public long getTrackId() {
        return trackId;
    }

    public String getUrl() {
        return url;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public void setPlayTimeLeftInMinutes(long playTimeLeftInMinutes) {
        this.playTimeLeftInMinutes = playTimeLeftInMinutes;
    }

    public void setSoundQuality(TidalSoundQuality soundQuality) {
        this.soundQuality = soundQuality;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
