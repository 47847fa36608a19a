/*
 * Shows a list of RTO entries, each row with a district name and an RTO code; tapping a row opens
 * the details screen with that entry passed in the intent.
 */
package com.velrivel.trendingapps.vehicleownerdetails.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.RTODetailsActivity;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTODetail;

import java.util.List;

public class RTODetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The only view type: every position returns it, so onCreateViewHolder ignores viewType and
     * always inflates the same row.
     */
    private static final int ITEM_HEAD_TYPE = 1;

    private Activity activity;
    /**
     * Supplied by the caller and read directly; a null list is allowed and shows no rows.
     */
    private List<RTODetail> rtoDetailList;

    public RTODetailListAdapter(Activity activity, List<RTODetail> rtoDetailList)
    {
        this.activity = activity;
        this.rtoDetailList = rtoDetailList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_rto_information_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof ItemViewHolder)
        {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // The entry is read at the holder's adapter position and captured by the click
            // listener, so a tap opens the entry bound here.
            final RTODetail detail = rtoDetailList.get(holder.getAdapterPosition());
            itemHolder.txvDistrictName.setText(detail.getDistrict());
            itemHolder.txvRTOCode.setText(detail.getRtoCode());
            itemHolder.parentLayout.setOnClickListener(v -> {
                Intent intent = new Intent(activity, RTODetailsActivity.class);
                // RTODetailsActivity receives the entry under the RTO_DETAIL extra key.
                intent.putExtra("RTO_DETAIL", detail);
                activity.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty and gives zero rows.
        return rtoDetailList == null ? 0 : rtoDetailList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return ITEM_HEAD_TYPE;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        private TextView txvDistrictName, txvRTOCode;
        private LinearLayout parentLayout;

        ItemViewHolder(View itemView)
        {
            super(itemView);

            txvDistrictName = (TextView) itemView.findViewById(R.id.txvDistrictName);
            txvRTOCode = (TextView) itemView.findViewById(R.id.txvRTOCode);
            // The row's whole content layout takes the click, not only the two text views.
            parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }
}
