package data;

import java.util.List;

import model.CategoryItem;
import model.Tag;

/**
 * The search document: the tags and albums to search in.
 */
public class SearchData {
    public List<Tag> tags;
    public List<CategoryItem> albums;
}
