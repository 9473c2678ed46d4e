/*
 * Builds a small view hierarchy and checks that `childViews` walks every descendant of a view in
 * pre-order, without the view itself, while `viewTree` does the same starting with the view. A
 * leaf yields only itself.
 */
package app.view.walk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Arrays;

import kotlin.sequences.SequencesKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewWalkTest {

    @Test
    public void walksInPreOrder() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        LinearLayout group = new LinearLayout(context);
        View inner1 = new View(context);
        LinearLayout nested = new LinearLayout(context);
        View deep = new View(context);
        View last = new View(context);
        root.addView(group);
        root.addView(last);
        group.addView(inner1);
        group.addView(nested);
        nested.addView(deep);

        // The order shows depth first: `group`'s whole subtree, including `deep` under `nested`,
        // comes before its sibling `last`.
        assertEquals(Arrays.asList(group, inner1, nested, deep, last),
                SequencesKt.toList(ChildViewWalkerKt.childViews(root)));
        assertEquals(Arrays.asList(root, group, inner1, nested, deep, last),
                SequencesKt.toList(ViewTreeScopeKt.viewTree(root)));
        // A view with no children still gives a one-element tree.
        assertEquals(Arrays.asList(deep), SequencesKt.toList(ViewTreeScopeKt.viewTree(deep)));
    }
}
