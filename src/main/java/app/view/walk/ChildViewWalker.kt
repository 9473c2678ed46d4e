/*
 * Lazily walks a view group's whole subtree depth-first, yielding each child before that child's
 * own descendants.
 */
package app.view.walk

import android.view.View
import android.view.ViewGroup

fun ViewGroup.childViews(): Sequence<View> = sequence {
    repeat(childCount) { index ->
        val child = getChildAt(index)
        yield(child)
        if (child is ViewGroup) {
            yieldAll(child.childViews())
        }
    }
}
