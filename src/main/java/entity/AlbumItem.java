package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * An album found by the search, with the paths of its pages.
 */
@Entity(tableName = "album_item")
public class AlbumItem {

    @PrimaryKey
    @NonNull
    public String id;
    public String title;
    public String name;
    public int count;
    public List<String> pages;
}
