/*
 * Reads and sets whether a given track is among the user's favourites.
 */
package com.dravovex.persistence.interactors;

import com.dravovex.domain.AudioTrack;

/**
 * The user's favourite tracks.
 */
public interface IFavouriteManager {

    boolean isFavourite(AudioTrack track);

    void setFavourite(AudioTrack track, boolean favourite);
}
