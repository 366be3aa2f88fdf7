package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Counts of the last search; a single row, so id stays 0.
 */
@Entity(tableName = "search_result")
public class SearchResult {

    @PrimaryKey
    public int id;
    public int tagCount;
    public int albumCount;
}
