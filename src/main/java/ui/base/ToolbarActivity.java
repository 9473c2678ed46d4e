/*
 * Activity base that turns on the action bar's up button after BaseActivity's setup and closes the
 * activity when that button is pressed.
 */
package ui.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;

abstract public class ToolbarActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = this.getSupportActionBar();

        if (actionBar != null) {
            // Shows the home (up) button, leaving the other display options as they are.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Final, so subclasses cannot take over menu handling here; items other than home go to the
     * superclass.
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
