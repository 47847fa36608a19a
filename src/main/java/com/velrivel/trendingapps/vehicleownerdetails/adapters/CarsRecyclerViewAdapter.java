/*
 * Builds the rows of one car list for a RecyclerView. The same type string is tested in
 * onCreateViewHolder, onBindViewHolder and getItemCount, so the layout, the data list and the row
 * count always come from the same kind. The activity supplies data through the update method for
 * that kind, and each update redraws every row. Depending on the kind, a row shows a name plus a
 * Picasso image, a price or a colour swatch. Any type other than the four yields no rows, because
 * getItemCount returns 0 for it.
 */
package com.velrivel.trendingapps.vehicleownerdetails.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarBrand;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarColor;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarModel;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarVariant;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One adapter serves the four car lists, chosen by the type string "CAR_BRANDS", "CAR_MODELS",
 * "CAR_VARIANTS" or "CAR_COLORS" (ignoring case). Each update method keeps the caller's list,
 * so the positions given to the listener index that same list.
 */
public class CarsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * It is set only in the constructor, so one adapter instance shows one kind of list for its
     * whole life.
     */
    private String type;
    private IRecyclerViewClickListener mListener;

    /**
     * Only the list that matches type is ever read; the other three can stay null.
     */
    private List<CarBrand> brandList;
    private List<CarModel> modelList;
    private List<CarVariant> variantList;
    private List<CarColor> colorList;

    /**
     * mListener may be null (the colors list); rows are then not clickable.
     */
    public CarsRecyclerViewAdapter(Activity activity, String type, IRecyclerViewClickListener mListener) {
        this.activity = activity;
        this.type = type;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        // Anything not matched above, including "CAR_COLORS", inflates the colour row layout.
        if (type.equalsIgnoreCase("CAR_BRANDS")) {
            layout = R.layout.row_vehicle_brand_item;
        } else if (type.equalsIgnoreCase("CAR_MODELS")) {
            layout = R.layout.row_vehicle_model_item;
        } else if (type.equalsIgnoreCase("CAR_VARIANTS")) {
            layout = R.layout.row_vehicle_variant_item;
        } else {
            layout = R.layout.row_vehicle_color_item;
        }
        // The listener goes to the holder, so the click handler is attached once when the row is
        // created, not on every bind.
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            int adapterPosition = holder.getAdapterPosition();

            if (type.equalsIgnoreCase("CAR_BRANDS")) {
                CarBrand carBrand = brandList.get(adapterPosition);
                itemHolder.txvName.setText(carBrand.getBrandName());
                loadImage(carBrand.getBrandImage(), itemHolder.imgVehicle);
            } else if (type.equalsIgnoreCase("CAR_MODELS")) {
                CarModel carModel = modelList.get(adapterPosition);
                itemHolder.txvName.setText(carModel.getCarModelName());
                // Only model and variant rows set txvPrice; in the other layouts that view may be
                // null, so touching it there would throw.
                itemHolder.txvPrice.setText(activity.getString(R.string.format_price, carModel.getExShowroomPrice()));
                // The first image of the model stands for it in the list.
                String[] images = carModel.getImages();
                // A null or empty images array passes null, which loadImage turns into the default
                // car drawable.
                loadImage(images != null && images.length > 0 ? images[0] : null, itemHolder.imgVehicle);
            } else if (type.equalsIgnoreCase("CAR_VARIANTS")) {
                CarVariant carVariant = variantList.get(adapterPosition);
                // Variant rows load no image, so imgVehicle is left untouched here.
                itemHolder.txvName.setText(carVariant.getVariantName());
                itemHolder.txvPrice.setText(activity.getString(R.string.format_price, carVariant.getPrice()));
            } else {
                CarColor carColor = colorList.get(adapterPosition);
                itemHolder.txvName.setText(carColor.getColorName());
                // Each bind gives the row a new swatch drawable built from the current colour
                // code.
                itemHolder.viewColor.setBackground(createSwatch(carColor.getColorCode()));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (type.equalsIgnoreCase("CAR_BRANDS")) {
            // A list that has not been supplied yet counts as empty rather than failing.
            return brandList == null ? 0 : brandList.size();
        } else if (type.equalsIgnoreCase("CAR_MODELS")) {
            return modelList == null ? 0 : modelList.size();
        } else if (type.equalsIgnoreCase("CAR_VARIANTS")) {
            return variantList == null ? 0 : variantList.size();
        } else if (type.equalsIgnoreCase("CAR_COLORS")) {
            return colorList == null ? 0 : colorList.size();
        }
        return 0;
    }

    public void updateBrandList(List<CarBrand> brandList) {
        this.brandList = brandList;
        // notifyDataSetChanged rebinds every visible row; no per-item change is computed.
        notifyDataSetChanged();
    }

    public void updateModelList(List<CarModel> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }

    public void updateVariants(List<CarVariant> variantList) {
        this.variantList = variantList;
        notifyDataSetChanged();
    }

    /**
     * colorList may be null; the list then shows no rows.
     */
    public void updateColors(List<CarColor> colorList) {
        this.colorList = colorList;
        notifyDataSetChanged();
    }

    /**
     * Picasso rejects an empty path, so a missing image shows the placeholder directly.
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        if (Utils.isNullOrEmpty(imageUrl)) {
            // Cancelling first stops an earlier Picasso load on this recycled ImageView from
            // finishing later and replacing the default image.
            Picasso.with(activity).cancelRequest(imageView);
            imageView.setImageResource(R.drawable.ic_default_car);
        } else {
            Picasso.with(activity)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_default_car)
                    .error(R.drawable.ic_default_car)
                    .into(imageView);
        }
    }

    /**
     * A round swatch filled with the "#RRGGBB" colour code; white when the code cannot be read.
     */
    private GradientDrawable createSwatch(String colorCode) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        // The 2-pixel light grey outline keeps the edge of a white or very light swatch visible.
        swatch.setStroke(2, Color.LTGRAY);
        int color = Color.WHITE;
        if (!Utils.isNullOrEmpty(colorCode)) {
            try {
                // For example, "#FF0000" gives red and "#80FF0000" a half-transparent red, while
                // "FF0000" without the "#" throws and the swatch stays white.
                color = Color.parseColor(colorCode);
            } catch (IllegalArgumentException ignored) {
            }
        }
        swatch.setColor(color);
        return swatch;
    }

    /**
     * The four row layouts share view ids; a view a row does not have stays null.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgVehicle;
        private TextView txvName, txvPrice;
        private View viewColor;

        ItemViewHolder(View itemView, IRecyclerViewClickListener mListener) {
            super(itemView);
            imgVehicle = itemView.findViewById(R.id.imgVehicle);
            txvName = itemView.findViewById(R.id.txvVehicleName);
            txvPrice = itemView.findViewById(R.id.txvVehiclePrice);
            viewColor = itemView.findViewById(R.id.viewVehicleColor);
            if (mListener != null) {
                // The position is read when the click happens, so it follows later list changes;
                // while a row is being removed it can be RecyclerView.NO_POSITION (-1), which is
                // passed on unchecked.
                itemView.setOnClickListener(v -> mListener.onItemSelected(getAdapterPosition()));
            }
        }
    }
}
