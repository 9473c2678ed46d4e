/*
 * Exposes one IndexedTask, built with argument 26, as a shared constant.
 */
package app.http;

import tasks.IndexedTask;

public interface HttpConstants {
    IndexedTask sharedInstance = new IndexedTask(26);
}
