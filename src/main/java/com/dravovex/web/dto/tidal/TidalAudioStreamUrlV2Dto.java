/*
 * Holds stream details as a mutable bean: asset presentation, sound quality, codec, a set of URLs,
 * a security token and type, and the track id. Unlike TidalAudioStreamUrlDto it carries an array
 * of URLs instead of one URL. It is also marked deprecated.
 */
package com.dravovex.web.dto.tidal;

@Deprecated
public class TidalAudioStreamUrlV2Dto {

    private TidalAssetPresentation assetPresentation;
    /**
     * Typed TidalSoundQuality, whereas TidalAlbumDto and TidalTrackDto keep audioQuality as a
     * plain String.
     */
    private TidalSoundQuality audioQuality;
    private String codec;
    /**
     * getUrls and setUrls hand over the same array reference, so writing into the returned array
     * changes this object, and the array stays null until set.
     */
    private String[] urls;
    /**
     * The token and its type are plain strings that nothing in this class checks.
     */
    private String securityToken;
    private String securityType;
    private long trackId;

    public TidalAssetPresentation getAssetPresentation() {
        return assetPresentation;
    }

    public TidalSoundQuality getAudioQuality() {
        return audioQuality;
    }

    public String getCodec() {
        return codec;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getSecurityType() {
        return securityType;
    }

    public long getTrackId() {
        return trackId;
    }

    public String[] getUrls() {
        return urls;
    }

    public void setAssetPresentation(TidalAssetPresentation assetPresentation) {
        this.assetPresentation = assetPresentation;
    }

    public void setAudioQuality(TidalSoundQuality audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

}
