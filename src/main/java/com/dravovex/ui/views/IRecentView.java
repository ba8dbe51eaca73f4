/*
 * Recent items contract: a list of RecentMediaItemIdentifier entries, or an empty state.
 */
package com.dravovex.ui.views;

import com.dravovex.domain.RecentMediaItemIdentifier;

import java.util.List;

public interface IRecentView extends IBaseView
{
    void showRecentEmpty();
    void showRecentItems( List<RecentMediaItemIdentifier> recentMediaItems );
}
