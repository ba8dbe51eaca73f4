/*
 * View contract for a music service screen, covering loading, empty, error and message states, a
 * title, a list, paged MusicServiceListItem results, and search results both per query and
 * aggregated.
 */
package com.dravovex.ui.views;

import com.dravovex.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.integration.base.search.AggregatedSearchResult;
import com.dravovex.integration.base.search.SearchQuery;
import com.dravovex.web.pagination.Page;

public interface IMusicServiceView extends IBaseView
{
    void showServiceLoading();
    void showServiceEmpty();
    void hideServiceError();
    /**
     * The one query method here: lets a caller ask whether search is showing.
     */
    boolean isSearchActive();
    void showSearchResults();
    void hideSearch();
    void showAggregatedResults( AggregatedSearchResult results );
    /**
     * Search results come paired with their SearchQuery, unlike showPage, which takes the Page
     * alone.
     */
    void showSearchPage(SearchQuery searchQuery, Page<MusicServiceListItem> result);
    void showPage( Page<MusicServiceListItem> result );
    /**
     * Targets one item inside a given page; appendPage instead passes a whole page.
     */
    void updatePageItem( Page<MusicServiceListItem> page, MusicServiceListItem item );
    void appendPage(Page<MusicServiceListItem> page);
    void showServiceError();
    void showServiceTitle( String title );
    void showServiceMessage( String message );
    void refreshServiceList();
    void hideServiceList();
    void showServiceList();
}
