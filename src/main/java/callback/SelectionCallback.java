package callback;

/**
 * Result of a choice the user makes, or why it could not be made.
 */
public interface SelectionCallback<T> {

    void onSelected(T data);

    void onError(String error);
}
