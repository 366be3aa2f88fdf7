package adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import helper.AppConfig;
import url.UrlBuilder;

import java.util.List;

/**
 * Adapter over a list of items. The list given to setItems is kept as it is, not copied, so
 * getItems returns that same list.
 */
public abstract class BaseItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> items;

    public T getItem(int position) {
        return this.items.get(position);
    }

    /**
     * This is null until setItems is called.
     */
    public List<T> getItems() {
        return this.items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Loads a wallpaper's image path, resolved against the base URL, at the given size.
     */
    static void loadImage(ImageView view, String path, String size) {
        String imageUrl = UrlBuilder.getInstance().buildUrl(path, AppConfig.getInstance().getBaseUrl());
        Glide
                .with(view.getContext())
                .load(AppConfig.getInstance().buildImageUrl(imageUrl, size))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }
}
