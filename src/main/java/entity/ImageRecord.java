package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One image in one list (bookmarks, history); mode is the list's ListMode value.
 */
@Entity(tableName = "image_record", primaryKeys = {"id", "mode"})
public class ImageRecord {

    @NonNull
    public String id;
    public String path;
    public int mode;
}
