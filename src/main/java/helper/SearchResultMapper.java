/*
 * Copies backend models field by field into new stored entities: categories become albums, tags
 * become normal tags, and a search document shrinks to its two counts. Each page list is copied
 * into a new ArrayList, so changing an entity's list leaves the source model untouched. withMode
 * builds a new record instead of changing the one passed in.
 */
package helper;

import java.util.ArrayList;
import java.util.List;

import constants.ListMode;
import data.SearchData;
import entity.AlbumItem;
import entity.ImageRecord;
import entity.NormalTag;
import entity.SearchResult;
import model.CategoryItem;
import model.Tag;

/**
 * Turns the backend's search documents into the entities the app stores.
 */
public class SearchResultMapper {
    private static final SearchResultMapper INSTANCE = new SearchResultMapper();

    public static SearchResultMapper getInstance() {
        return INSTANCE;
    }

    /**
     * The counts of tags and albums in the search document.
     */
    public SearchResult toSearchResult(SearchData data) {
        SearchResult result = new SearchResult();
        // A null tags or albums list throws here; an empty list gives a count of 0.
        result.tagCount = data.tags.size();
        result.albumCount = data.albums.size();
        return result;
    }

    public List<AlbumItem> mapAlbums(List<CategoryItem> categories) {
        List<AlbumItem> albums = new ArrayList<>();
        for (CategoryItem category : categories) {
            AlbumItem album = new AlbumItem();
            album.id = category.id;
            album.title = category.title;
            album.name = category.name;
            album.count = category.count;
            // Copying a null listPage throws, so each category must carry its page list; the same
            // holds for tags below.
            album.pages = new ArrayList<>(category.listPage);
            albums.add(album);
        }
        return albums;
    }

    public List<NormalTag> mapNormalTags(List<Tag> tags) {
        List<NormalTag> normalTags = new ArrayList<>();
        for (Tag tag : tags) {
            NormalTag normalTag = new NormalTag();
            normalTag.id = tag.id;
            normalTag.title = tag.title;
            normalTag.name = tag.name;
            normalTag.imageId = tag.imageId;
            normalTag.count = tag.count;
            normalTag.pages = new ArrayList<>(tag.listPage);
            normalTags.add(normalTag);
        }
        return normalTags;
    }

    /**
     * A copy of the record in the given list mode.
     */
    public ImageRecord withMode(ImageRecord record, ListMode mode) {
        ImageRecord copy = new ImageRecord();
        copy.id = record.id;
        copy.path = record.path;
        // Stores the value from getValue, not the enum itself; fields other than id, path and mode
        // keep their defaults in the copy.
        copy.mode = mode.getValue();
        return copy;
    }
}
