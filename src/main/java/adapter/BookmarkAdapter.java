package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.wallpaper.R;

import entity.ImageRecord;

/**
 * Grid of bookmarked image thumbnails.
 */
public class BookmarkAdapter extends BaseItemAdapter<ImageRecord, RecyclerView.ViewHolder> {

    /**
     * Only the most recently created holder is kept, so release() recycles at most one.
     */
    private ThumbHolder<ImageRecord> holder;
    private OnItemClickListener clickListener;

    public void release() {
        if (this.holder != null) {
            this.holder.recycle();
            this.holder = null;
        }
        this.clickListener = null;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener extends ThumbHolder.Listener<ImageRecord> {
        @Override
        void onItemClick(ImageRecord item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        ImageRecord entry = this.getItem(position);
        if (entry != null) {
            if (holder instanceof ThumbHolder) {
                @SuppressWarnings("unchecked")
                ThumbHolder<ImageRecord> h = (ThumbHolder<ImageRecord>) holder;
                h.bind(entry, entry.path);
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
}
