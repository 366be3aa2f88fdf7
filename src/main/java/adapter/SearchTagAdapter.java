/*
 * Shows search results of two kinds, chosen by the TagType each AdapterItem carries.
 * getItemViewType returns the type's int value. onCreateViewHolder turns that value back into a
 * TagType with fromValue and inflates either a normal row (thumbnail, name and image count) or a
 * special row (hashtag-style name and count). onBindViewHolder then hands entry.normalTag or
 * entry.albumItem to the matching holder. Taps go through the SearchTagClickListener captured when
 * the row was created, to onNormalTagClick or onSearchTagClick, so setClickListener must be called
 * before rows exist. release recycles the last holder of each kind and drops the listener.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarivia.wallpaper.R;

import java.util.Locale;

import constants.TagType;
import items.AdapterItem;
import entity.AlbumItem;
import entity.NormalTag;
import url.UrlBuilder;
import helper.AppConfig;
import helper.AppInfoHelper;
import helper.ClickListener;

public class SearchTagAdapter extends BaseItemAdapter<AdapterItem, RecyclerView.ViewHolder> {

    /**
     * Each field holds the last holder created of its kind and is overwritten by the next
     * onCreateViewHolder call for that kind.
     */
    private NormalTagHolder normalHolder;
    private SpecialTagHolder specialHolder;
    private SearchTagClickListener clickListener;

    /**
     * Only the two remembered holders are recycled; other rows keep their listeners.
     */
    public void release() {
        if (this.normalHolder != null) {
            this.normalHolder.recycle();
            this.normalHolder = null;
        }
        if (this.specialHolder != null) {
            this.specialHolder.recycle();
            this.specialHolder = null;
        }
        this.clickListener = null;
    }

    @Override
    public int getItemViewType(int position) {
        // This int is mapped back through TagType.fromValue in onCreateViewHolder, so getValue and
        // fromValue must stay inverse for rows to get the right layout.
        return this.getItem(position).type.getValue();
    }

    public void setClickListener(SearchTagClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface SearchTagClickListener {
        void onNormalTagClick(NormalTag item);
        void onSearchTagClick(AlbumItem item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        AdapterItem entry = this.getItem(position);
        TagType tagType = entry.type;
        // Each branch binds only when the holder has the class for that type. An entry whose type
        // is neither constant leaves the row showing what it had before.
        if (tagType == TagType.KEY_TYPE_TAG_NORMAL) {
            if (holder instanceof NormalTagHolder) {
                NormalTagHolder h = (NormalTagHolder) holder;
                h.bind(entry.normalTag);
            }
        } else if (tagType == TagType.KEY_TYPE_TAG_SPECIAL) {
            if (holder instanceof SpecialTagHolder) {
                SpecialTagHolder h = (SpecialTagHolder) holder;
                h.bind(entry.albumItem);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the normal one, including a value fromValue does not match,
        // gets a special row.
        if (TagType.fromValue(viewType) == TagType.KEY_TYPE_TAG_NORMAL) {
            NormalTagHolder tagHolder = new NormalTagHolder(clickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag_normal, parent, false));
            this.normalHolder = tagHolder;
            return tagHolder;
        } else {
            SpecialTagHolder tagHolder = new SpecialTagHolder(clickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag_special, parent, false));
            this.specialHolder = tagHolder;
            return tagHolder;
        }
    }

    static class NormalTagHolder extends RecyclerView.ViewHolder {

        private final ImageView thumbView;
        private final ConstraintLayout parentView;
        private final TextView titleView, totalView;

        private NormalTag tag;
        private SearchTagClickListener listener;

        NormalTagHolder(SearchTagClickListener actionListener, View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.clAdapterParent);
            thumbView = itemView.findViewById(R.id.ivThumbImgAdapterItem);
            titleView = itemView.findViewById(R.id.tvTitleAdapterItem);
            totalView = itemView.findViewById(R.id.tvTotalAdapterItem);
            this.listener = actionListener;

            // Only the thumbnail reacts to taps here, while the special row listens on its whole
            // layout.
            this.thumbView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onItemClick();
                }
            });
        }

        void recycle() {
            this.tag = null;
            this.listener = null;
            if (this.parentView != null) {
                this.parentView.removeAllViews();
            }
        }

        void bind(NormalTag item) {
            if (item != null) {
                this.tag = item;

                // The URL is built in two steps: the image id is joined with the server host, then
                // AppConfig turns it into the thumbnail-sized variant.
                String imageUrl = UrlBuilder.getInstance().buildUrl(tag.imageId, AppConfig
                        .getInstance().getServerHost());
                String resizedUrl = AppConfig.getInstance().buildImageUrl(imageUrl, AppConfig
                        .getInstance().getThumbSize());

                if (this.thumbView != null) {
                    // DiskCacheStrategy.ALL lets Glide keep both the downloaded data and the
                    // decoded result on disk, so scrolling back does not fetch again.
                    Glide
                            .with(this.thumbView.getContext())
                            .load(resizedUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(this.thumbView);
                }

                if (this.titleView != null) {
                    String name = tag.name;
                    // The normal row shows the name unchanged, unlike the special row, which
                    // lowercases it and strips spaces.
                    this.titleView.setText(String.format(Locale.getDefault(), "%s", name));
                }

                if (this.totalView != null) {
                    // A count of 12 shows as "12 img". %d needs an integer count, and the default
                    // locale may change the digits.
                    this.totalView.setText(String.format(Locale.getDefault(), "%d img",
                            tag.count));
                }
            }
        }

        void onItemClick() {
            if (this.listener != null) {
                this.listener.onNormalTagClick(this.tag);
            }
        }
    }

    static class SpecialTagHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout parentView;
        private final TextView titleView, totalView;

        private AlbumItem tag;
        private SearchTagClickListener listener;

        SpecialTagHolder(SearchTagClickListener actionListener, View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.clAdapterParent);
            titleView = itemView.findViewById(R.id.tvTitleAdapterItem);
            totalView = itemView.findViewById(R.id.tvTotalAdapterItem);
            this.listener = actionListener;

            this.parentView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onItemClick();
                }
            });
        }


        /**
         * Clearing the listener makes later taps on this row do nothing.
         */
        void recycle() {
            this.tag = null;
            this.listener = null;
            if (this.parentView != null) {
                this.parentView.removeAllViews();
            }
        }

        void bind(AlbumItem item) {
            if (item != null) {
                this.tag = item;
                // If the name is not valid, both text views are cleared, so a recycled row drops
                // what it showed before.
                if (AppInfoHelper.getInstance().isValid(tag.name)) {
                    // Example: "Sunset Beach" is shown as "#sunsetbeach".
                    String name = tag.name.toLowerCase().replace(" ", "");

                    if (this.titleView != null) {
                        this.titleView.setText(String.format(Locale.getDefault(), "#%s", name));
                    }

                    if (this.totalView != null) {
                        // %s formats the count through its string form, so any type is accepted,
                        // and a null count prints "null".
                        this.totalView.setText(String.format(Locale.getDefault(), "%s img",
                                tag.count));
                    }
                } else {
                    if (this.titleView != null) this.titleView.setText("");
                    if (this.totalView != null) this.totalView.setText("");
                }
            }
        }

        /**
         * A special row that was never bound passes a null AlbumItem.
         */
        void onItemClick() {
            if (this.listener != null) {
                this.listener.onSearchTagClick(tag);
            }
        }
    }
}
