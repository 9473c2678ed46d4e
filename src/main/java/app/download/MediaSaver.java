/*
 * Downloads a url through the shared ApiClient service and stores the body as a new MediaStore
 * video or image entry, reporting progress and a final state to a DownloadListener. download
 * blocks the calling thread on call.execute() and on the copy loop until the transfer ends. While
 * it runs, the task sits in the tasks map under its url together with its live Call, which lets
 * cancelTask abort it from elsewhere. Both the success and the failure path remove the entry, but
 * only while the map still points at this same task.
 */
package app.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calmelin.ytj.R;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import app.helper.AppHelper;
import com.calmelin.ytj.api.ApiClient;
import com.calmelin.ytj.api.ApiClientHolder;
import kotlin.text.StringsKt;
import retrofit2.Call;
import retrofit2.Response;

public final class MediaSaver {
    public static final AppHelper taskPair = new AppHelper(19, 0);
    /**
     * Maps each url to the DownloadTask in progress for it; a second download of the same url
     * overwrites the earlier entry.
     */
    public final HashMap tasks = new HashMap();

    /**
     * Returns true only after the whole body has been copied; each ordinary return is preceded by
     * one onStateChanged call, with errorMessage filled in on failure.
     */
    public final boolean download(Context context, DownloadTask downloadTask, DownloadListener downloadListener) {
        try {
            String url = downloadTask.url;
            if (TextUtils.isEmpty(url)) {
                downloadTask.errorMessage = "url不能为空";
                downloadListener.onStateChanged(downloadTask);
                return false;
            }
            boolean video = downloadTask.video;
            String errorMessage = context.getString(R.string.default_save_fail_tip);
            ContentResolver contentResolver = null;
            Uri uri = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ResponseBody responseBody = null;
            // leaving this block without an exception reports the current errorMessage
            save:
            try {
                ApiClient apiClient = ApiClientHolder.client;
                Call<ResponseBody> call = apiClient.service.download(url);
                // The call and the map entry are published before execute() so that cancelTask can
                // cancel the request while this thread is blocked; the cancelled call then throws
                // into the catch below.
                downloadTask.call = call;
                tasks.put(downloadTask.url, downloadTask);
                Response<ResponseBody> response = call.execute();
                responseBody = response.body();
                if (responseBody == null) {
                    // A missing body means an unsuccessful response; the error body's text, when
                    // present, replaces the default message.
                    ResponseBody errorBody = response.errorBody();
                    String error = errorBody != null ? errorBody.string() : null;
                    if (error != null) {
                        errorMessage = error;
                    }
                    break save;
                }
                MediaType contentType = responseBody.contentType();
                String extension = video ? "mp4" : "jpeg";
                String mimeType = "";
                // Extension and MIME type come from Content-Type, e.g. image/png gives png and
                // image/png; without a Content-Type the extension falls back to mp4 or jpeg and
                // the MIME type stays empty.
                if (contentType != null) {
                    String subtype = contentType.subtype();
                    String type = contentType.type();
                    extension = subtype;
                    if (StringsKt.indexOf(type, "/", 0, false) < 0) {
                        type = type + "/" + extension;
                    }
                    mimeType = type;
                }
                String fileName = System.currentTimeMillis() + "." + extension;
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", fileName);
                contentValues.put("mime_type", mimeType);
                if (Build.VERSION.SDK_INT >= 29) {
                    String dirName = context.getString(R.string.download_dir_name);
                    contentValues.put("relative_path", video ? "Movies/" + dirName : "Pictures/" + dirName);
                }
                contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    uri = contentResolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }
                long contentLength = responseBody.contentLength();
                // Either there was no content resolver or the insert failed; nothing was created,
                // so only the body is closed before the default message is reported.
                if (uri == null) {
                    responseBody.close();
                    break save;
                }
                outputStream = contentResolver.openOutputStream(uri);
                inputStream = responseBody.source().inputStream();
                byte[] buffer = new byte[2048];
                int lastPercent = 0;
                int readTotal = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    if (outputStream != null) {
                        outputStream.write(buffer, 0, read);
                    }
                    // Progress needs a known length; contentLength() is -1 when the size is
                    // unknown, and then no progress is reported.
                    if (contentLength > 0) {
                        readTotal += read;
                        // The ratio is rounded half-up to two decimals and then scaled, e.g. 1024
                        // of 3000 bytes gives 0.3413, then 0.34, then 34; the listener hears only
                        // changes.
                        int percent = (int) (BigDecimal.valueOf(((double) readTotal) / ((double) contentLength)).setScale(2, RoundingMode.HALF_UP).floatValue() * 100);
                        if (percent != lastPercent) {
                            downloadListener.onProgress(percent);
                            lastPercent = percent;
                        }
                    }
                }
                inputStream.close();
                if (outputStream != null) {
                    outputStream.close();
                }
                downloadTask.completed = true;
                // Removes the finished task from the map, unless a later download of the same url
                // has replaced it there.
                if (tasks.get(url) == downloadTask) {
                    // Removes the entry and calls cancel() on the finished call before clearing
                    // it, leaving cancelled false.
                    cancelTask(url, false);
                }
                downloadListener.onStateChanged(downloadTask);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                if (uri != null && contentResolver != null) {
                    // Deletes the partly written MediaStore entry so that a failed download leaves
                    // no incomplete file.
                    contentResolver.delete(uri, null, null);
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (responseBody != null) {
                    responseBody.close();
                }
                String message = e.getMessage();
                if (message != null) {
                    errorMessage = message;
                }
            }
            downloadTask.errorMessage = errorMessage;
            downloadListener.onStateChanged(downloadTask);
            if (tasks.get(url) == downloadTask) {
                cancelTask(url, false);
            }
            return false;
        } catch (Throwable throwable) {
            // Throwables raised outside the inner catch, such as during its cleanup or from the
            // final listener call, propagate unchanged, checked ones included.
            throw rethrow(throwable);
        }
    }

    /**
     * Removes the url's task and cancels its live call, if there is one; a download blocked on
     * that call then fails through its catch path. The flag records whether the caller meant this
     * as a cancellation, and an unknown url only triggers the removal.
     */
    public final void cancelTask(String url, boolean cancelled) {
        Call httpCall;
        HashMap hashMap = tasks;
        DownloadTask downloadTask = (DownloadTask) hashMap.get(url);
        hashMap.remove(url);
        if (downloadTask != null) {
            downloadTask.cancelled = cancelled;
        }
        if (!(downloadTask == null || (httpCall = downloadTask.call) == null)) {
            httpCall.cancel();
        }
        if (downloadTask != null) {
            downloadTask.call = null;
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The return type lets callers write throw rethrow(t) so the compiler sees that path end;
        // the method itself never returns.
        throw (T) thrown;
    }
}
