package constants;

/**
 * Kind of a search result row; the value is the adapter's view type.
 */
public enum TagType {
    KEY_TYPE_TAG_NORMAL(0),
    KEY_TYPE_TAG_SPECIAL(1);

    private final int value;

    TagType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the type with this value, or null when none has it
     */
    public static TagType fromValue(int value) {
        for (TagType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
