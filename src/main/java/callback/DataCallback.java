package callback;

/**
 * Result of a load: the data, or the error.
 */
public interface DataCallback<T, E> {

    void onSuccess(T data);

    void onError(E error);
}
