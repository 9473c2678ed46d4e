package app.picselect;

import dispatch.CoroutineScope;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import core.Unit;

import coroutines.BaseSuspendLambda;

import functions.SuspendLambda;

import continuations.Continuation;

import lang.SaveResult;

import app.download.DownloadTask;
import app.download.MediaSaver;

/**
 * One suspend step that downloads the picture at index as an image. Every step shares the same
 * SaveResult counter.
 */
public final class DownloadSelectedCoroutine extends BaseSuspendLambda implements SuspendLambda {
    public final ArrayList<String> selectedPics;
    public final PicSelectFragment fragment;
    public final SaveResult counter;
    public final int index;

    public DownloadSelectedCoroutine(int i, PicSelectFragment picSelectFragment, ArrayList<String> arrayList, Continuation continuation, SaveResult saveResult) {
        super(continuation);
        this.selectedPics = arrayList;
        this.index = i;
        this.fragment = picSelectFragment;
        this.counter = saveResult;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies every field so the new instance differs only in its continuation.
        return new DownloadSelectedCoroutine(this.index, this.fragment, this.selectedPics, continuation, this.counter);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadSelectedCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure carried by the resumed value before any work starts.
        ResultKt.throwOnFailure(obj);
        DownloadTask downloadTask = new DownloadTask();
        // index must lie within selectedPics, or get throws.
        Object selectedPic = this.selectedPics.get(this.index);
        Intrinsics.checkNotNullExpressionValue(selectedPic, "selectedPic[i]");
        downloadTask.url = (String) selectedPic;
        downloadTask.video = false;
        // Each download reports through a fresh DownloadCounter, but all of them add to one
        // counter.
        return MediaSaver.instance.getDownloader().download(this.fragment.N(), downloadTask, new DownloadCounter(this.counter));
    }
}
