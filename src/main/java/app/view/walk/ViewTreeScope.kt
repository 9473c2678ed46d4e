/*
 * Yields the given view itself, then all its descendants if it is a view group.
 */
package app.view.walk

import android.view.View
import android.view.ViewGroup

fun viewTree(view: View): Sequence<View> = sequence {
    yield(view)
    if (view is ViewGroup) yieldAll(view.childViews())
}
