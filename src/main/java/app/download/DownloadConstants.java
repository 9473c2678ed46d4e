package app.download;

import app.helper.IntPair;

public abstract class DownloadConstants {
    public static final IntPair defaultPair = new IntPair(18, 0);
    /**
     * One shared saver, so cancelTask can reach tasks started through download.
     */
    public static final MediaSaver downloader = new MediaSaver();
}
