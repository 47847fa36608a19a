package com.velrivel.trendingapps.vehicleownerdetails.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velrivel.trendingapps.vehicleownerdetails.R;

import java.util.Map;

/**
 * Shared body of the car and bike variant details tabs: a list of name/value rows, or a message
 * when there is no network or no data. The screens call noDataAvailable and publishData right
 * after setting the pager adapter, before this fragment has a view, so both are stored and
 * rendered once the view exists (and at once if it already does).
 */
public class DetailsTabFragment extends Fragment {

    private boolean isNetworkConnected = true;
    private boolean isResponseAvailable = true;
    private Map<String, String> data;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        renderData();
    }

    /**
     * isNetworkConnected=false shows the no-network message; isResponseAvailable=false shows the
     * no-result message. Both true waits for publishData.
     */
    public void noDataAvailable(boolean isNetworkConnected, boolean isResponseAvailable) {
        this.isNetworkConnected = isNetworkConnected;
        this.isResponseAvailable = isResponseAvailable;
        renderData();
    }

    /**
     * Keeps the map as given; a null or empty map shows the no-result message.
     */
    public void publishData(Map<String, String> data) {
        this.data = data;
        renderData();
    }

    private void renderData() {
        View view = getView();
        if (view == null) return;

        LinearLayout detailsContainer = view.findViewById(R.id.detailsContainer);
        TextView txvMessage = view.findViewById(R.id.txvMessage);
        detailsContainer.removeAllViews();

        if (!isNetworkConnected) {
            txvMessage.setText(R.string.no_network_message);
        } else if (!isResponseAvailable || data == null || data.isEmpty()) {
            txvMessage.setText(R.string.no_result_found);
        } else {
            LayoutInflater inflater = getLayoutInflater();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                View row = inflater.inflate(R.layout.row_tab_detail_item, detailsContainer, false);
                ((TextView) row.findViewById(R.id.txvDetailName)).setText(entry.getKey());
                ((TextView) row.findViewById(R.id.txvDetailValue)).setText(entry.getValue());
                detailsContainer.addView(row);
            }
            txvMessage.setVisibility(View.GONE);
            detailsContainer.setVisibility(View.VISIBLE);
            return;
        }
        txvMessage.setVisibility(View.VISIBLE);
        detailsContainer.setVisibility(View.GONE);
    }
}
