/*
 * Lists jUPnP devices by friendly name, with the model name shown as a second line when the device
 * reports model details. Stable item ids come from the hash of each device's UDN. A click passes
 * the device at the row's current position to the optional OnItemClickListener.
 */
package com.dravovex.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.KEF_WIRELESS.R;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.ModelDetails;

@Deprecated
public class CdsDeviceAdapter extends BaseRecyclerAdapter<Device, CdsDeviceAdapter.ViewHolder> {

    private OnItemClickListener itemClickListener;

    public CdsDeviceAdapter(Context context) {
        super(context);
        // Stable ids let RecyclerView keep track of rows across data changes; getItemId supplies
        // them.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Device item = items.get(position);
        DeviceDetails details = item.getDetails();
        holder.mTextDeviceName.setText(details.getFriendlyName());
        ModelDetails modelDetails = details.getModelDetails();
        // Without model details the second line is hidden, so a recycled holder doesn't keep
        // another device's model name.
        if (modelDetails != null) {
            holder.mTextDeviceSecondaryName.setText(modelDetails.getModelName());
            holder.mTextDeviceSecondaryName.setVisibility(View.VISIBLE);
        } else {
            holder.mTextDeviceSecondaryName.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position at click time; a holder that no longer has a position is
                // ignored.
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onDeviceClick(items.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.item_cds_device, parent, false);
        // Turns off split touches on the list, so touches on two rows at the same time aren't sent
        // to both rows.
        parent.setMotionEventSplittingEnabled(false);
        return new ViewHolder(item);
    }

    @Override
    public long getItemId(int position) {
        // The UDN's int hashCode is widened to long, so equal UDNs always get the same id across
        // refreshes.
        return items.get(position).getIdentity().getUdn().hashCode();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onDeviceClick(Device device);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_device_name)
        TextView mTextDeviceName;
        @BindView(R.id.text_device_secondary_name)
        TextView mTextDeviceSecondaryName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
