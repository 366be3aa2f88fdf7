/*
 * Shows Tag rows, each with a centre-cropped full-size image, the tag name, the image count and a
 * background tinted from the image. bind loads the picture and texts, then calls loadBackground
 * with the thumbnail URL. If TagColorStore has colours under that URL, they are applied at once.
 * Otherwise default colours are shown and the thumbnail bitmap is loaded so that a Palette can be
 * generated from it. cachePaletteColors stores the chosen swatch colours and repaints the row only
 * while colorKey still holds that URL, so a row rebound during the wait keeps the new tag's
 * colours.
 */
package adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarivia.wallpaper.R;

import java.util.Locale;

import model.Tag;
import url.UrlBuilder;
import helper.AppConfig;
import helper.AppInfoHelper;
import helper.ClickListener;
import utils.TagColorStore;

public class TagAdapter extends BaseItemAdapter<Tag, RecyclerView.ViewHolder> {

    /**
     * Only the most recently created holder is kept; each onCreateViewHolder call overwrites it.
     */
    private TagHolder holder;
    private TagClickListener clickListener;

    public void release() {
        if (this.holder != null) {
            this.holder.recycle();
            this.holder = null;
        }
        this.clickListener = null;
    }

    public void setClickListener(TagClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface TagClickListener {
        void onTagClick(Tag item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A negative position, such as RecyclerView.NO_POSITION, binds nothing.
        if (position < 0) {
            return;
        }
        Tag entry = this.getItem(position);
        if (entry != null) {
            if (holder instanceof TagHolder) {
                TagHolder h = (TagHolder) holder;
                h.bind(entry);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder keeps the listener present at this moment, so setClickListener must come
        // first.
        holder = new TagHolder(clickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_normal, parent, false));
        return holder;
    }

    static class TagHolder extends RecyclerView.ViewHolder {

        private final ImageView thumbView;
        private final ConstraintLayout parentView;
        private final TextView titleView, totalView;
        private final View backgroundView;

        private Tag tag;
        private TagClickListener listener;
        // The colour key of the tag this row is bound to now
        private String colorKey;

        TagHolder(TagClickListener clickListener, View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.clAdapterParent);
            thumbView = itemView.findViewById(R.id.ivThumbImgAdapterItem);
            titleView = itemView.findViewById(R.id.tvTitleAdapterItem);
            totalView = itemView.findViewById(R.id.tvTotalAdapterItem);
            backgroundView= itemView.findViewById(R.id.vBgAdapterItem);
            this.listener = clickListener;

            // Only the image view reacts to taps, not the whole row.
            this.thumbView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onItemClick();
                }
            });
        }

        /**
         * With tag and listener cleared, a later tap does nothing.
         */
        void recycle() {
            this.tag = null;
            this.listener = null;
            if (this.parentView != null) {
                this.parentView.removeAllViews();
            }

        }

        void bind(Tag item) {
            if (item != null) {
                this.tag = item;

                // One base URL is resized twice: to full size for the visible picture, and below
                // to thumbnail size for the colour source and the colour store key. Tags that
                // share an imageId therefore share stored colours.
                String imageUrl = UrlBuilder.getInstance().buildUrl(tag.imageId, AppConfig
                        .getInstance().getServerHost());
                String resizedUrl;
                if (this.thumbView != null) {
                    resizedUrl = AppConfig.getInstance().buildImageUrl(imageUrl, AppConfig
                            .getInstance().getFullSize());
                    Glide
                            .with(this.thumbView.getContext())
                            .load(resizedUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CenterCrop())
                            .into(this.thumbView);
                }

                if (this.titleView != null) {
                    this.titleView.setText(String.format(Locale.getDefault(), "%s", tag.name));
                }

                if (this.totalView != null) {
                    this.totalView.setText(String.format(Locale.getDefault(), "%d img",
                            tag.count));
                }

                // The thumbnail URL is both the bitmap that is loaded for the palette and the key
                // under which colours are stored and looked up.
                resizedUrl = AppConfig.getInstance().buildImageUrl(imageUrl, AppConfig
                        .getInstance().getThumbSize());
                loadBackground(resizedUrl);
            }
        }

        private void applyPalette(String thumbUrl, Bitmap resource) {
            // A null bitmap or an invalid URL stops here, and the row keeps the default colours
            // that loadBackground already applied.
            if (resource == null || !AppInfoHelper.getInstance().isValid(thumbUrl)) {
                return;
            }
            // generate runs asynchronously. By the time onGenerated fires, the row may show
            // another tag, and cachePaletteColors checks colorKey for that.
            Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    cachePaletteColors(thumbUrl, palette);
                }
            });
        }

        // Uses cached colors for this image if present, otherwise loads the bitmap to extract them.
        private void loadBackground(final String thumbUrl) {
            // This is set before any load starts, so a palette for an earlier URL that arrives
            // later no longer matches and does not repaint.
            colorKey = thumbUrl;
            int backgroundColor = TagColorStore.getInstance().getBackgroundColor(thumbUrl);
            // -1 means nothing is stored. Only the background entry is checked, because
            // cachePaletteColors always stores the background and text colours together.
            if (backgroundColor != -1) {
                setBackgroundColor(thumbUrl);
                setTotalColor(thumbUrl);
                setTitleColor(thumbUrl);
            } else {
                // A miss shows the default colours until the palette is ready, so a recycled row
                // does not keep the previous tag's.
                setBackgroundColor(thumbUrl);
                setTotalColor(thumbUrl);
                setTitleColor(thumbUrl);
                if (this.backgroundView != null) {
                    // The bitmap goes to a CustomTarget rather than a view, since it only feeds
                    // the palette and is never displayed.
                    Glide.with(this.backgroundView.getContext())
                            .asBitmap()
                            .load(thumbUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    applyPalette(thumbUrl, resource);
                                }
                            });
                }

            }
        }

        /**
         * The first swatch is used when present, otherwise the second. If both are null, nothing
         * is stored and the views keep the default colours. A palette that arrives after the row
         * was bound to another tag is only stored.
         */
        private void cachePaletteColors(String id, Palette palette) {
            if (palette == null) {
                return;
            }
            Palette.Swatch swatch;
            if (palette.getDarkVibrantSwatch() != null) {
                swatch = palette.getDarkVibrantSwatch();
            } else {
                swatch = palette.getDarkMutedSwatch();
            }

            if (swatch != null) {
                // getRgb becomes the row background and getTitleTextColor a text colour meant to
                // read on it. Both are stored under the same key, so later lookups find them as a
                // pair.
                TagColorStore.getInstance().putBackgroundColor(id, swatch.getRgb());
                TagColorStore.getInstance().putTextColor(id, swatch.getTitleTextColor());
                // Example: the row is bound to thumbnail A, then rebound to B before A's palette
                // is ready. A's colours are stored, but colorKey is B, so B's colours stay on
                // screen.
                if (id.equals(colorKey)) {
                    setBackgroundColor(id);
                    setTitleColor(id);
                    setTotalColor(id);
                }
            }
        }

        private void setBackgroundColor(String id) {
            int backgroundColor = TagColorStore.getInstance().getBackgroundColor(id);
            if (this.backgroundView != null) {
                // Without a stored colour the background falls back to colorPrimaryDark.
                this.backgroundView.setBackgroundColor(backgroundColor == -1 ?
                                ContextCompat.getColor(this.backgroundView
                                        .getContext(),
                                        R.color.colorPrimaryDark) :
                        backgroundColor);
            }
        }

        private void setTitleColor(String id) {
            int textColor = TagColorStore.getInstance().getTextColor(id);
            if (this.titleView != null) {
                // Without a stored colour the title falls back to white.
                this.titleView.setTextColor(textColor == -1 ?
                        ContextCompat.getColor(this.titleView.getContext(), R.color.color_white)
                        : textColor);
            }
        }

        private void setTotalColor(String id) {
            // The count uses the same stored text colour as the title, with the same white
            // fallback.
            int textColor = TagColorStore.getInstance().getTextColor(id);
            if (this.totalView != null) {
                this.totalView.setTextColor(textColor == -1 ?
                        ContextCompat.getColor(this.totalView.getContext(), R.color.color_white)
                        : textColor);
            }
        }

        void onItemClick() {
            if (this.listener != null) {
                // After recycle the listener is null, so a tap is ignored.
                this.listener.onTagClick(this.tag);
            }
        }
    }
}
