/*
 * Mutable state of one download: the caller sets url and video, and MediaSaver fills in the rest.
 */
package app.download;

import retrofit2.Call;

public final class DownloadTask {
    public Call call;
    public boolean completed;
    public String url = "";
    public boolean video = true;
    public boolean cancelled;
    public String errorMessage = "";

}
