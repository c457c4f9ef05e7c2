// Stand-in for the GalHttpRequest library (com.galhttprequest): what one download is about — the URL,
// a key naming it (the app uses it as the memory-cache key) and the file path it is saved to.
package com.galhttprequest;

import android.content.Context;

public class GalDownloadParams {

    private final String url;
    private final String titleName;
    private final String fileName;

    /** The context and the trailing int (the app always passes -1) are not needed by the download here. */
    public GalDownloadParams(String url, String titleName, String fileName, Context context, int flag) {
        this.url = url;
        this.titleName = titleName;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    /** The key given at construction (ImageUtils passes the URL's last path segment). */
    public String getTitleName() {
        return titleName;
    }

    /** The full path of the file the download is written to. */
    public String getFileName() {
        return fileName;
    }
}
