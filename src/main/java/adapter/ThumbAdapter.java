package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.wallpaper.R;

import helper.AppConfig;
import helper.ClickListener;

/**
 * Grid of image thumbnails shared by WallpaperAdapter and BookmarkAdapter: each cell shows the
 * item's image path and reports taps with the item.
 */
public abstract class ThumbAdapter<T> extends BaseItemAdapter<T, RecyclerView.ViewHolder> {

    /**
     * Only the most recently created holder is kept, so release() recycles at most one.
     */
    private ThumbHolder<T> holder;
    private OnItemClickListener<T> clickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    /**
     * The image path of an item.
     */
    abstract String pathOf(T item);

    public void release() {
        if (this.holder != null) {
            this.holder.recycle();
            this.holder = null;
        }
        this.clickListener = null;
    }

    public void setOnItemClickListener(OnItemClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        T entry = this.getItem(position);
        if (entry != null) {
            if (holder instanceof ThumbHolder) {
                @SuppressWarnings("unchecked")
                ThumbHolder<T> h = (ThumbHolder<T>) holder;
                h.bind(entry, pathOf(entry));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is captured per holder, so setOnItemClickListener must run before cells are
        // created.
        holder = new ThumbHolder<>(clickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false));
        return holder;
    }

    static class ThumbHolder<T> extends RecyclerView.ViewHolder {

        private final ConstraintLayout parentView;
        private final ImageView thumbView;

        private T item;
        private OnItemClickListener<T> listener;

        ThumbHolder(OnItemClickListener<T> clickListener, View itemView) {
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
         * This clears the item and listener so later taps are ignored, and it also removes the
         * cell's child views.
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

            if (this.thumbView != null) {
                loadImage(this.thumbView, path, AppConfig.getInstance().getThumbSize());
            }
        }

        void onItemClick() {
            // This may pass null if tapped after recycle() or before any bind.
            if (this.listener != null) {
                this.listener.onItemClick(this.item);
            }
        }
    }
}
