package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A tag found by the search, with the paths of its pages.
 */
@Entity(tableName = "normal_tag")
public class NormalTag {

    @PrimaryKey
    @NonNull
    public String id;
    public String title;
    public String name;
    public String imageId;
    public int count;
    public List<String> pages;
}
