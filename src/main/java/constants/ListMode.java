package constants;

/**
 * The list an image belongs to; the value is stored with each image record.
 */
public enum ListMode {
    KEY_DEFAULT(0),
    KEY_BOOKMARK(1),
    KEY_HISTORY(2),
    KEY_DT_TAG_NORMAL(3);

    private final int value;

    ListMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
