package concurrent;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import kotlinx.coroutines.CoroutineExceptionHandler;

public abstract class Items {
    public static final List ITEMS;

    static {
        Iterator iterator = ServiceLoader.load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class.getClassLoader()).iterator();
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        Sequence sequence = () -> iterator;
        Sequence source = sequence;
        // Built once at class load. constrainOnce wraps the sequence only when it is not wrapped
        // already.
        ITEMS = SequencesKt.toList(SequencesKt.constrainOnce(source));
    }
}
