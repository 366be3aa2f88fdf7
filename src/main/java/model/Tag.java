package model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A tag of the backend, with the paths of its pages.
 */
@Entity(tableName = "tag")
public class Tag {

    @PrimaryKey
    @NonNull
    public String id;
    public String title;
    public String name;
    public String imageId;
    public int count;
    public List<String> listPage;
}
