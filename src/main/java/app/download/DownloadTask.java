package app.download;

import app.net.HttpCall;

/**
 * The url also keys this task in MediaSaver.tasks. The video flag picks Movies or Pictures and the
 * default extension.
 */
public final class DownloadTask {
    public HttpCall call;
    public boolean completed;
    public String url = "";
    public boolean video = true;
    public boolean cancelled;
    public String errorMessage = "";

}
