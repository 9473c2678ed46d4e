/*
 * Callback that receives the default Display, so a refresh rate can be read from it.
 */
package display;

import android.view.Display;

/**
 * Told about the default display, or null when it cannot be queried.
 */
public interface DisplayListener {
    void updateRefreshRate(Display display);
}
