package url;

/**
 * Makes full URLs from the paths in the backend documents.
 */
public class UrlBuilder {
    private static final UrlBuilder INSTANCE = new UrlBuilder();

    public static UrlBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * An http(s) path stays as it is; any other path is joined to base with one slash between.
     */
    public String buildUrl(String path, String base) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }
}
