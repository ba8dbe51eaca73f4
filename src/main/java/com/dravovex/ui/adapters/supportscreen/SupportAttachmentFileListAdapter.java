/*
 * Shows a support case's attachment Uris one per row, with the name the presenter derives for
 * each. A row's remove tap goes to the presenter with that row's Uri. setFiles keeps the list it
 * is given rather than a copy, so changes made to it elsewhere appear once refreshFiles is called.
 */
package com.dravovex.ui.adapters.supportscreen;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.ui.presenters.SupportPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The attached files of a support case, by name, each with a remove button.
 */
public class SupportAttachmentFileListAdapter extends RecyclerView.Adapter<SupportAttachmentFileListAdapter.ViewHolder> {
    private final SupportPresenter presenter;
    /**
     * Starts empty so the list shows no rows before setFiles.
     */
    private List<Uri> files = new ArrayList<>();

    public SupportAttachmentFileListAdapter(SupportPresenter presenter) {
        this.presenter = presenter;
    }

    /** Keeps the presenter's list itself, so refreshFiles shows its changes. */
    public void setFiles(List<Uri> files) {
        this.files = files;
        // Redraws every row since the new list may differ in size and order.
        notifyDataSetChanged();
    }

    public void refreshFiles() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_support_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Uri file = files.get(position);
        holder.name.setText(presenter.getFileName(file));
        // The listener keeps the Uri rather than the position, so the tap removes the file this
        // row shows.
        holder.remove.setOnClickListener(v -> presenter.removeAttachment(file));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View remove;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_file_name);
            remove = itemView.findViewById(R.id.button_remove);
        }
    }
}
