/*
 * Shows the available speakers in a dialog list and forwards taps to a presenter. The presenter
 * owns the speaker data and calls back through the view methods to fill, empty, select or shorten
 * the list. The context must supply the navigator and the UPnP registry at attach time. The dialog
 * and list are built before the presenter is attached and asked to load, and the presenter is
 * detached in onDestroy.
 */
package com.dravovex.ui.fragments.player_overlay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.ui.INavigator;
import com.dravovex.ui.adapters.navbar.BaseViewHolder;
import com.dravovex.ui.adapters.navbar.Item;
import com.dravovex.ui.views.IMySpeakersView;

import java.util.ArrayList;
import java.util.List;

import org.jupnp.registry.Registry;

/**
 * The speaker list the overlay's speaker button opens: header and speaker rows; a tap on an
 * available speaker connects the player to it.
 */
public class MySpeakersDialogFragment extends DialogFragment implements IMySpeakersView {

    public static final String TAG = "MySpeakersDialogFragment";
    /**
     * Argument key for the identifier of the speaker to preselect; newInstance stores it and
     * onCreateDialog reads it back.
     */
    private static final String ARG_CURRENT = "current_speaker";

    /** The host gives the list the UPnP registry and the connected speaker's identifier. */
    public interface SpeakersHost {
        Registry getUpnpRegistry();

        String getCurrentSpeakerIdentifier();
    }

    /**
     * The rows shown, copied from the list the presenter last passed in.
     */
    private final List<Item> items = new ArrayList<>();
    private MySpeakersPresenter presenter;
    private ListView listView;
    private AlertDialog dialog;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Item getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // ListView requires getItemViewType to return values from 0 to 1 here, so each item's
            // view type must be one of two.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows reported as disabled cannot be clicked, so the item click listener never fires
            // for them.
            return items.get(position).isEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored as its tag, so createViewHolder must leave
            // the holder in the item view's tag.
            BaseViewHolder holder = convertView == null
                    ? items.get(position).createViewHolder(LayoutInflater.from(parent.getContext()), parent)
                    : (BaseViewHolder) convertView.getTag();
            items.get(position).bindViewHolder(holder);
            return holder.itemView;
        }
    };

    public static MySpeakersDialogFragment newInstance(String currentSpeakerIdentifier) {
        Bundle args = new Bundle();
        args.putString(ARG_CURRENT, currentSpeakerIdentifier);
        MySpeakersDialogFragment fragment = new MySpeakersDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement both INavigator and
        // SpeakersHost.
        presenter = new MySpeakersPresenter((INavigator) context, ((SpeakersHost) context).getUpnpRegistry());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        listView = new ListView(requireContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> presenter.onSpeakerPicked(position));
        dialog = new AlertDialog.Builder(requireContext()).setTitle(R.string.action_speaker)
                .setView(listView).create();
        // Attaching and loading come after dialog and listView exist, because showSpeakersEmpty
        // and selectSpeaker use them at once.
        presenter.attachView(this);
        // Without arguments the identifier is null, so no row gets checked.
        presenter.loadSpeakers(getArguments() == null ? null : getArguments().getString(ARG_CURRENT));
        return dialog;
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showSpeakerItems(List<Item> speakerItems) {
        items.clear();
        items.addAll(speakerItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSpeakersEmpty() {
        items.clear();
        adapter.notifyDataSetChanged();
        dialog.setTitle(R.string.speakers_empty);
    }

    @Override
    public void selectSpeaker(int index) {
        listView.setItemChecked(index, true);
    }

    @Override
    public void removeSpeaker(int index) {
        items.remove(index);
        adapter.notifyDataSetChanged();
    }
}
