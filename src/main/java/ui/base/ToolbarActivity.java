package ui.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.t0_2;
import androidx.appcompat.widget.z3_2;

import kotlin.jvm.internal.Intrinsics;

abstract public class ToolbarActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped when the activity has no action bar.
        t0_2 actionBar = this.y();

        if (actionBar != null) {
            z3_2 decor = (z3_2) actionBar.m;
            int displayOptions = decor.b;
            actionBar.p = true;
            // Turn on display option bit 4, leaving the others as they are.
            decor.a(displayOptions & ~4 | 4);
        }
    }

    /**
     * The home (up) button finishes this activity, and any other item goes to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
