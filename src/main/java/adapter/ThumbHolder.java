package adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarivia.wallpaper.R;

import helper.AppConfig;
import helper.ClickListener;
import url.UrlBuilder;

/**
 * Grid cell shared by WallpaperAdapter and BookmarkAdapter: a thumbnail of the item's image path
 * that reports taps with the item.
 */
class ThumbHolder<T> extends RecyclerView.ViewHolder {

    interface Listener<T> {
        void onItemClick(T item);
    }

    private final ConstraintLayout parentView;
    private final ImageView thumbView;

    private T item;
    private Listener<T> listener;

    ThumbHolder(Listener<T> clickListener, View itemView) {
        super(itemView);
        parentView = itemView.findViewById(R.id.clAdapterParent);
        thumbView = itemView.findViewById(R.id.ivThumbImgAdapterItem);
        this.listener = clickListener;

        this.thumbView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                onItemClick();
            }
        });
    }

    /**
     * This clears the item and listener so later taps are ignored, and it also removes the cell's
     * child views.
     */
    void recycle() {
        this.item = null;
        this.listener = null;
        if (this.parentView != null) {
            this.parentView.removeAllViews();
        }
    }

    /**
     * The path is resolved against the base URL and requested at the thumb size.
     */
    void bind(T item, String path) {
        this.item = item;

        String imageUrl = UrlBuilder.getInstance().buildUrl(path, AppConfig.getInstance().getBaseUrl());
        String resizedUrl = AppConfig.getInstance().buildImageUrl(imageUrl, AppConfig
                .getInstance().getThumbSize());

        if (this.thumbView != null) {
            Glide
                    .with(this.thumbView.getContext())
                    .load(resizedUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(this.thumbView);
        }
    }

    void onItemClick() {
        // This may pass null if tapped after recycle() or before any bind.
        if (this.listener != null) {
            this.listener.onItemClick(this.item);
        }
    }
}
