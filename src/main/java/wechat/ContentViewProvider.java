/*
 * Implementers return the root view they built themselves rather than a layout resource.
 */
package wechat;

import android.view.View;

/**
 * A screen that builds its own view tree, as the login screen does for the WeChat request.
 */
public interface ContentViewProvider {
    View getContentView();
}
