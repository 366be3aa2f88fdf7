package item;

/**
 * One page of a tag: its label, its document path, the tag id and the page number.
 */
public class QueryParams {

    public String name;
    public String path;
    public String tagId;
    public int number;
}
