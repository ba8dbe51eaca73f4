package com.dravovex.persistence.interactors;

/**
 * Manager of stored media item identifiers; this build calls none of its members (the screens that would are absent).
 */
public interface IMediaItemIdentifierManager {
}
