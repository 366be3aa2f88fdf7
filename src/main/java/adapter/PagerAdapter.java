/*
 * Shows WallpaperItem items as full-screen pages and forwards taps on a page's image and three
 * buttons to an ItemClickListener. onCreateViewHolder builds a PagerHolder with the listener set
 * at that moment and remembers it, and onBindViewHolder stores the item in the holder and loads
 * its path at full size. Each tap calls the matching listener method with the holder's current
 * item. release() clears the remembered holder's item, listener and child views, and also the
 * adapter's listener.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.quarivia.wallpaper.R;

import helper.AppConfig;
import helper.ClickListener;
import model.WallpaperItem;

/**
 * Home pager: one full-size wallpaper per page, with save, download and set-wallpaper buttons.
 */
public class PagerAdapter extends BaseItemAdapter<WallpaperItem, RecyclerView.ViewHolder> {

    /**
     * Only the most recently created holder is kept, so release() recycles at most one.
     */
    private PagerHolder holder;
    private ItemClickListener clickListener;

    public void release() {
        if (this.holder != null) {
            this.holder.recycle();
            this.holder = null;
        }
        // With the listener cleared, pages created after release() get no listener and ignore
        // every tap.
        this.clickListener = null;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The image tap calls onItemClick, the save button onSaveClick, the download button
     * onDownloadClick and the wallpaper button onRequestClick.
     */
    public interface ItemClickListener {
        void onItemClick(WallpaperItem item);
        void onSaveClick(WallpaperItem item);
        void onDownloadClick(WallpaperItem item);
        void onRequestClick(WallpaperItem item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A negative position would make getItem fail on the list, so such calls stop here.
        if (position < 0) {
            return;
        }
        WallpaperItem entry = this.getItem(position);
        if (entry != null) {
            // Only holders made by this adapter are bound; a holder of any other type is left as
            // it is.
            if (holder instanceof PagerHolder) {
                PagerHolder h = (PagerHolder) holder;
                h.bind(entry);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is captured per holder, so setClickListener must run before pages are
        // created.
        holder = new PagerHolder(clickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pager, parent, false));
        return holder;
    }

    static class PagerHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout parentView;
        private final ImageView thumbView;
        private final MaterialButton saveButton, downloadButton, wallpaperButton;

        /**
         * Set by bind and read by the four tap handlers; rebinding a recycled page to another
         * position replaces it, so a tap reports the item bound last.
         */
        private WallpaperItem wallpaper;
        private ItemClickListener listener;

        PagerHolder(ItemClickListener clickListener, View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.clAdapterParent);
            thumbView = itemView.findViewById(R.id.ivThumbImgAdapterItem);
            saveButton = itemView.findViewById(R.id.btnSave);
            downloadButton = itemView.findViewById(R.id.btnDownload);
            wallpaperButton = itemView.findViewById(R.id.btnWallpaper);
            // The holder keeps its own reference, so release() clearing the adapter's field does
            // not stop taps on holders other than the remembered one.
            this.listener = clickListener;

            // The handlers are attached once and read the wallpaper and listener fields at tap
            // time, so they follow later bind and recycle calls.
            this.thumbView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onItemClick();
                }
            });
            this.saveButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onSaveClick();
                }
            });
            this.downloadButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onDownloadClick();
                }
            });
            this.wallpaperButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onRequestClick();
                }
            });
        }

        /**
         * This clears the item and listener so later taps are ignored, and it also removes the
         * page's child views.
         */
        void recycle() {
            this.wallpaper = null;
            this.listener = null;
            if (this.parentView != null) {
                this.parentView.removeAllViews();
            }
        }

        void bind(WallpaperItem item) {
            if (item != null) {
                // The item is stored even when the image view is missing, so the buttons still
                // report it.
                this.wallpaper = item;

                // A page shows the whole screen, so the image is requested at full size.
                if (this.thumbView != null) {
                    loadImage(this.thumbView, wallpaper.path, AppConfig.getInstance().getFullSize());
                }
            }
        }

        // Each of these may pass null if tapped after recycle() or before any bind.

        void onItemClick() {
            if (this.listener != null) {
                this.listener.onItemClick(this.wallpaper);
            }
        }

        void onSaveClick() {
            if (this.listener != null) {
                this.listener.onSaveClick(this.wallpaper);
            }
        }

        void onDownloadClick() {
            if (this.listener != null) {
                this.listener.onDownloadClick(this.wallpaper);
            }
        }

        void onRequestClick() {
            if (this.listener != null) {
                this.listener.onRequestClick(this.wallpaper);
            }
        }
    }
}
