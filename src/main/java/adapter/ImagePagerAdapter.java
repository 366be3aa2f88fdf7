/*
 * Shows ImageRecord items as full-screen pager pages. onCreateViewHolder inflates a page and
 * remembers that holder, onBindViewHolder hands the record at the position to the holder, and the
 * holder loads the record's path at the full size through BaseItemAdapter.loadImage. release()
 * acts only on the remembered holder, removing its child views.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.wallpaper.R;

import entity.ImageRecord;
import helper.AppConfig;

/**
 * Detail pager: one full-size image per page. Taps are handled by the screen's own buttons, so
 * pages have no listener.
 */
public class ImagePagerAdapter extends BaseItemAdapter<ImageRecord, RecyclerView.ViewHolder> {

    /**
     * Only the most recently created holder is kept, so release() recycles at most one.
     */
    private ImageHolder holder;

    public void release() {
        if (this.holder != null) {
            this.holder.recycle();
            // Dropping the reference makes a second release() call do nothing.
            this.holder = null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A negative position would make getItem fail on the list, so such calls stop here.
        if (position < 0) {
            return;
        }
        ImageRecord entry = this.getItem(position);
        if (entry != null) {
            // Only holders made by this adapter are bound; a holder of any other type is left as
            // it is.
            if (holder instanceof ImageHolder) {
                ImageHolder h = (ImageHolder) holder;
                h.bind(entry);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new page overwrites the remembered holder, so pages created earlier are never
        // reached by release().
        holder = new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_pager, parent, false));
        return holder;
    }

    static class ImageHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout parentView;
        private final ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.clAdapterParent);
            imageView = itemView.findViewById(R.id.ivThumbImgAdapterItem);
        }

        /**
         * This removes the page's child views.
         */
        void recycle() {
            if (this.parentView != null) {
                this.parentView.removeAllViews();
            }
        }

        void bind(ImageRecord item) {
            if (item != null) {
                if (this.imageView != null) {
                    // Full size is used because each page fills the screen, unlike the grid cells,
                    // which use the thumb size.
                    loadImage(this.imageView, item.path, AppConfig.getInstance().getFullSize());
                }
            }
        }
    }
}
