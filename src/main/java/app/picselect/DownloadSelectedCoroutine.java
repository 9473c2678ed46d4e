/*
 * Downloads one URL from the selected list as a coroutine step. invoke builds a fresh copy through
 * create, then runs invokeSuspend. That step fills a DownloadTask with the URL at index and marks
 * it as not a video. It then passes the task to the shared downloader along with a DownloadCounter
 * that wraps the shared IntRef. Steps that share the IntRef add their incomplete tasks into the
 * same count.
 */
package app.picselect;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Ref;

import app.download.DownloadTask;
import app.download.DownloadConstants;

/**
 * One suspend step that downloads the picture at index as an image. Every step shares the same
 * counter.
 */
public final class DownloadSelectedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList<String> selectedPics;
    public final PicSelectFragment fragment;
    public final Ref.IntRef counter;
    public final int index;

    public DownloadSelectedCoroutine(int index, PicSelectFragment fragment, ArrayList<String> selectedPics, Continuation continuation, Ref.IntRef failedCount) {
        // The arity of 2 matches Function2: a CoroutineScope plus the continuation.
        super(2, continuation);
        this.selectedPics = selectedPics;
        this.index = index;
        this.fragment = fragment;
        this.counter = failedCount;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies every field into the new instance, so each run binds to its own continuation but
        // keeps the same list, index and counter.
        return new DownloadSelectedCoroutine(this.index, this.fragment, this.selectedPics, continuation, this.counter);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadSelectedCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the step was resumed with a failed result, this rethrows that failure before any
        // download starts.
        ResultKt.throwOnFailure(obj);
        DownloadTask downloadTask = new DownloadTask();
        // index must be within selectedPics, or get throws IndexOutOfBoundsException.
        Object selectedPic = this.selectedPics.get(this.index);
        Intrinsics.checkNotNullExpressionValue(selectedPic, "selectedPic[i]");
        downloadTask.url = (String) selectedPic;
        downloadTask.video = false;
        // Whatever download returns becomes this step's result. requireContext throws if the
        // fragment is no longer attached.
        return DownloadConstants.downloader.download(this.fragment.requireContext(), downloadTask, new DownloadCounter(this.counter));
    }
}
