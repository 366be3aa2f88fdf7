package adapter;

import entity.ImageRecord;

/**
 * Grid of bookmarked image thumbnails.
 */
public class BookmarkAdapter extends ThumbAdapter<ImageRecord> {

    @Override
    String pathOf(ImageRecord item) {
        return item.path;
    }
}
