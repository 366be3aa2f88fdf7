/*
 * Shows a list of CategoryItem entries as hashtag rows in a RecyclerView. onCreateViewHolder
 * inflates each row and gives it the click listener set at that moment. onBindViewHolder passes
 * the item at the position to HashtagHolder.bind, which shows the name lowercased, with spaces
 * removed and a leading '#'. A tap on a row reaches onItemClick, which hands the bound item to the
 * HashtagClickListener. setClickListener has to be called before rows are created, because each
 * holder keeps the listener it was built with.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.wallpaper.R;

import java.util.Locale;

import model.CategoryItem;
import helper.AppInfoHelper;
import helper.ClickListener;

public class HashtagAdapter extends BaseItemAdapter<CategoryItem, RecyclerView.ViewHolder> {

    /**
     * Refers to the most recently created row, since each onCreateViewHolder call overwrites it.
     */
    private HashtagHolder holder;
    private HashtagClickListener clickListener;

    /**
     * Recycles only the remembered holder and drops the adapter's listener; rows created earlier
     * keep the listener they were given.
     */
    public void release() {
        if (this.holder != null) {
            this.holder.recycle();
            this.holder = null;
        }
        this.clickListener = null;
    }

    public void setClickListener(HashtagClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface HashtagClickListener {
        void onHashtagClick(CategoryItem item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A negative position, such as RecyclerView.NO_POSITION (-1), binds nothing.
        if (position < 0) {
            return;
        }
        CategoryItem entry = this.getItem(position);
        if (entry != null) {
            if (holder instanceof HashtagHolder) {
                HashtagHolder h = (HashtagHolder) holder;
                h.bind(entry);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is read here, so a later setClickListener call does not reach this row.
        holder = new HashtagHolder(clickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hashtag, parent, false));
        return holder;
    }

    static class HashtagHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout parentView;
        private final TextView titleView;

        private CategoryItem tag;
        private HashtagClickListener listener;

        HashtagHolder(HashtagClickListener clickListener, View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.clAdapterParent);
            titleView = itemView.findViewById(R.id.tvTitleAdapterItem);
            this.listener = clickListener;

            this.parentView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onItemClick();
                }
            });
        }

        /**
         * After this, taps do nothing because the listener is null, and the row layout loses its
         * child views.
         */
        void recycle() {
            this.tag = null;
            this.listener = null;
            if (this.parentView != null) {
                this.parentView.removeAllViews();
            }
        }

        void bind(CategoryItem item) {
            if (item != null) {
                this.tag = item;

                // An invalid name clears the title, so a recycled row drops its previous text.
                if (AppInfoHelper.getInstance().isValid(tag.name)) {
                    // Example: "Summer Vibes" becomes "summervibes" and is shown as
                    // "#summervibes"; toLowerCase uses the default locale.
                    String name = tag.name.toLowerCase().replace(" ", "");

                    if (this.titleView != null){
                        this.titleView.setText(String.format(Locale.getDefault(), "#%s", name));
                    }
                } else if (this.titleView != null) {
                    this.titleView.setText("");
                }
            }
        }

        /**
         * A tap on a row that was never bound passes a null tag.
         */
        void onItemClick() {
            if (this.listener != null) {
                this.listener.onHashtagClick(this.tag);
            }
        }
    }
}
