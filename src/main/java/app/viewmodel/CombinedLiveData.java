package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import util.Combiner;

/**
 * Emits the combiner's result of both sources' latest values whenever either source emits.
 */
public class CombinedLiveData<A, B, R> extends MediatorLiveData<R> {

    public CombinedLiveData(LiveData<A> first, LiveData<B> second, Combiner<A, B, R> combiner) {
        addSource(first, a -> setValue(combiner.combine(a, second.getValue())));
        addSource(second, b -> setValue(combiner.combine(first.getValue(), b)));
    }
}
