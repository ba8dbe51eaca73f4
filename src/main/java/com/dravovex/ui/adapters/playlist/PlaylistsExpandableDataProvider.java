/*
 * Holds the playlist list's two fixed groups, each a header with its own list of child items, and
 * answers the adapter's count and lookup calls by position. setPlaylists refills both groups from
 * a single list of playlists, splitting them by whether each playlist has a URI.
 */
package com.dravovex.ui.adapters.playlist;

import android.content.Context;

import androidx.core.util.Pair;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.domain.Playlist;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PlaylistsExpandableDataProvider {

    private List<Pair<GroupHeaderItem, ArrayList<ChildPlaylistItem>>> groups;

    public PlaylistsExpandableDataProvider(Context context) {
        groups = new LinkedList<>();

        // Playlists items
        GroupHeaderItem kefHeader = new GroupHeaderItem(-1L, context.getString(R.string.kef_playlists));
        GroupHeaderItem importedHeader = new GroupHeaderItem(-2L, context.getString(R.string.imported_playlists));
        groups.add(new Pair<GroupHeaderItem, ArrayList<ChildPlaylistItem>>(kefHeader, new ArrayList<>()));
        groups.add(new Pair<GroupHeaderItem, ArrayList<ChildPlaylistItem>>(importedHeader, new ArrayList<>()));
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getChildCount(int groupPosition) {
        return groups.get(groupPosition).second.size();
    }

    public GroupHeaderItem getGroupItem(int groupPosition) {
        // An out-of-range position raises IndexOutOfBoundsException with the bad position in the
        // message, and getChildItem checks the child position the same way.
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        return groups.get(groupPosition).first;
    }

    public ChildPlaylistItem getChildItem(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        List<ChildPlaylistItem> children = groups.get(groupPosition).second;

        if (childPosition < 0 || childPosition >= children.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition);
        }

        return children.get(childPosition);
    }

    public Playlist getPlaylist(int groupPosition, int childPosition) {
        return groups.get(groupPosition).second.get(childPosition).getPlaylist();
    }

    public void setPlaylists(List<Playlist> playlists) {

        // Both lists are cleared and refilled in place, keeping input order within each group, and
        // nothing here notifies the adapter. For example, [A without URI, B with URI, C without
        // URI] gives group 0 = A, C and group 1 = B.
        List<ChildPlaylistItem> kefItems = groups.get(0).second;
        kefItems.clear();

        List<ChildPlaylistItem> importedItems = groups.get(1).second;
        importedItems.clear();

        for (Playlist playlist : playlists) {
            if (playlist.hasUri()) {
                importedItems.add(new ChildPlaylistItem(playlist));
            } else {
                kefItems.add(new ChildPlaylistItem(playlist));
            }
        }
    }

    public void onChildItemChanged(int groupPosition, int childPosition) {
    }


}
