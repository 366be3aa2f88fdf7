package helper;

/**
 * Reads the number written in a text, such as 2 from "_2.json".
 */
public class NumberParser {
    private static final NumberParser INSTANCE = new NumberParser();

    public static NumberParser getInstance() {
        return INSTANCE;
    }

    /**
     * The digits of the text as a number, or 0 when it has none.
     */
    public long parse(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
