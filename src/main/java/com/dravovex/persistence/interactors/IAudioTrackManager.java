package com.dravovex.persistence.interactors;

/**
 * Manager of stored tracks; this build calls none of its members (the screens that would are absent).
 */
public interface IAudioTrackManager {
}
