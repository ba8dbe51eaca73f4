/*
 * Shows a remote music library as a paged list. The presenter fetches pages and drives this view
 * through the IMusicServiceView calls, while the fragment feeds back clicks, scroll-triggered
 * loadMore requests, search submissions and title taps. showPage replaces the list, appendPage and
 * showSearchPage add to it, and showAggregatedResults replaces it with merged search results.
 * Loading, empty and error states switch the progress bar, message text and list visibility, and
 * the search box shows only when the presenter reports search is available.
 */
package com.dravovex.ui.fragments.remotelibrary;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.integration.base.search.AggregatedSearchResult;
import com.dravovex.integration.base.search.SearchQuery;
import com.dravovex.playback.player.PlayerProxy;
import com.dravovex.ui.adapters.MusicServiceListAdapter;
import com.dravovex.ui.fragments.BaseFragment;
import com.dravovex.ui.presenters.RemoteLibraryPresenter;
import com.dravovex.ui.views.IMusicServiceView;
import com.dravovex.util.Settings;
import com.dravovex.web.pagination.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote library: media servers, their folders page by page (more load as the list nears
 * its end), and the search box while the open server can search.
 */
public class RemoteLibraryFragment extends BaseFragment<IMusicServiceView, RemoteLibraryPresenter>
        implements IMusicServiceView {

    /** Items asked for per page. */
    public static final String PAGE_SIZE_SETTING = "remote.library.page.size";

    @BindView(R.id.text_remote_library_screen_title) TextView mTextTitle;
    @BindView(R.id.edit_remote_library_search) EditText mEditSearch;
    @BindView(R.id.progress_remote_library) ProgressBar mProgress;
    @BindView(R.id.text_remote_library_message) TextView mTextMessage;
    @BindView(R.id.list_remote_library) RecyclerView mList;

    private MusicServiceListAdapter adapter;
    private PlayerProxy playerProxy;
    /**
     * Set by showSearchResults and cleared by hideSearch; the presenter reads it through
     * isSearchActive.
     */
    private boolean searchActive;

    public static RemoteLibraryFragment newInstance() {
        return new RemoteLibraryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // createPresenter passes this proxy to the presenter.
        playerProxy = baseActivity.getPlayerProxy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remote_library;
    }

    @Override
    public RemoteLibraryPresenter createPresenter() {
        // Page size is read from settings under PAGE_SIZE_SETTING, with 20 passed as the fallback.
        return new RemoteLibraryPresenter(KefApplication.getInstance().getRemoteLibraryService(), playerProxy,
                Settings.getInt(PAGE_SIZE_SETTING, 20));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The click hands the presenter a copy of the current items, so later changes to the
        // adapter leave that list unchanged.
        adapter = new MusicServiceListAdapter(requireContext(),
                item -> presenter.onItemClicked(item, new ArrayList<>(adapter.getItems())));
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        mList.setLayoutManager(layoutManager);
        mList.setAdapter(adapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Asks for more once the last visible row is within two of the end: with 20 rows,
                // a last visible index of 18 triggers it. This runs on every scroll event from
                // there on, and an empty list also qualifies because the position is then -1
                // (NO_POSITION).
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    presenter.loadMore();
                }
            }
        });
        mEditSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action submits; returning false lets other actions run as
            // usual.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.search(mEditSearch.getText().toString());
                return true;
            }
            return false;
        });
        mTextTitle.setOnClickListener(v -> {
            // Tapping the title resets it and returns to the device list.
            mTextTitle.setText(R.string.remote_library_title);
            presenter.showDevices();
        });
    }

    /** Shows the search box when the open server offers Search. */
    private void updateSearchBox() {
        // Called from showPage, so the box follows the open server each time a page is shown.
        mEditSearch.setVisibility(presenter.isSearchAvailable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showServiceLoading() {
        mProgress.setVisibility(View.VISIBLE);
        mTextMessage.setVisibility(View.GONE);
    }

    @Override
    public void showServiceEmpty() {
        mProgress.setVisibility(View.GONE);
        // The list stays hidden until showServiceList is called.
        hideServiceList();
        showServiceMessage(getString(R.string.remote_library_empty));
    }

    @Override
    public void hideServiceError() {
        mTextMessage.setVisibility(View.GONE);
    }

    @Override
    public boolean isSearchActive() {
        return searchActive;
    }

    @Override
    public void showSearchResults() {
        searchActive = true;
    }

    @Override
    public void hideSearch() {
        searchActive = false;
        mEditSearch.setText("");
    }

    @Override
    public void showAggregatedResults(AggregatedSearchResult results) {
        // Results go in a fixed order, tracks then artists, albums and playlists, and replace what
        // the adapter held. For example, 2 tracks and 1 album give three rows with the album last.
        List<MusicServiceListItem> items = new ArrayList<>(results.getTracks().getContent());
        items.addAll(results.getArtists().getContent());
        items.addAll(results.getAlbums().getContent());
        items.addAll(results.getPlaylists().getContent());
        mProgress.setVisibility(View.GONE);
        adapter.setItems(items);
    }

    @Override
    public void showSearchPage(SearchQuery searchQuery, Page<MusicServiceListItem> result) {
        // Further search pages are added after the rows already shown.
        adapter.addItems(result.getContent());
    }

    @Override
    public void showPage(Page<MusicServiceListItem> result) {
        mProgress.setVisibility(View.GONE);
        adapter.setItems(result.getContent());
        updateSearchBox();
    }

    @Override
    public void updatePageItem(Page<MusicServiceListItem> page, MusicServiceListItem item) {
        // indexOf matches by equals, and an item no longer in the list is skipped.
        int position = adapter.getItems().indexOf(item);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void appendPage(Page<MusicServiceListItem> page) {
        adapter.addItems(page.getContent());
    }

    @Override
    public void showServiceError() {
        // Unlike showServiceEmpty, the error leaves the list visible under the message.
        mProgress.setVisibility(View.GONE);
        showServiceMessage(getString(R.string.remote_library_error));
    }

    @Override
    public void showServiceTitle(String title) {
        mTextTitle.setText(title);
    }

    @Override
    public void showServiceMessage(String message) {
        mTextMessage.setText(message);
        mTextMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshServiceList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideServiceList() {
        mList.setVisibility(View.GONE);
    }

    @Override
    public void showServiceList() {
        mList.setVisibility(View.VISIBLE);
    }
}
