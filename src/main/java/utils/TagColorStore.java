package utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Colours taken from tag images, kept in memory by image key.
 */
public class TagColorStore {
    private static final TagColorStore INSTANCE = new TagColorStore();
    private final Map<String, Integer> backgroundColors = new HashMap<>();
    private final Map<String, Integer> textColors = new HashMap<>();

    public static TagColorStore getInstance() {
        return INSTANCE;
    }

    /**
     * The stored background colour, or -1 when none is stored.
     */
    public int getBackgroundColor(String key) {
        return colorOf(backgroundColors, key);
    }

    /**
     * The stored text colour, or -1 when none is stored.
     */
    public int getTextColor(String key) {
        return colorOf(textColors, key);
    }

    public void putBackgroundColor(String key, int color) {
        backgroundColors.put(key, color);
    }

    public void putTextColor(String key, int color) {
        textColors.put(key, color);
    }

    private int colorOf(Map<String, Integer> colors, String key) {
        Integer color = colors.get(key);
        return color == null ? -1 : color;
    }
}
