package model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A category (album) of the backend, with the paths of its pages.
 */
@Entity(tableName = "category_item")
public class CategoryItem {

    @PrimaryKey
    @NonNull
    public String id;
    public String title;
    public String name;
    public int count;
    public List<String> listPage;
}
