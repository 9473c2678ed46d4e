/*
 * Keeps the scrolling root and the three text views of one layout in final fields that the
 * constructor sets once.
 */
package app.animation;

import android.widget.ScrollView;
import android.widget.TextView;

/**
 * View binding of activity_course: the three tips.
 */
public final class ActivityCourseBinding {

    public final ScrollView root;
    public final TextView tvTitle1;
    public final TextView tvTitle2;
    public final TextView tvTitle3;

    public ActivityCourseBinding(ScrollView root, TextView tvTitle1, TextView tvTitle2, TextView tvTitle3) {
        this.root = root;
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
        this.tvTitle3 = tvTitle3;
    }
}
