package items;

import constants.TagType;
import entity.AlbumItem;
import entity.NormalTag;

/**
 * One row of the search list: a normal tag or an album, as its type says.
 */
public class AdapterItem {

    public TagType type;
    public NormalTag normalTag;
    public AlbumItem albumItem;
    public String name;

    public AdapterItem(TagType type) {
        this.type = type;
    }
}
