package app.picselect;

import android.view.View;

import androidx.recyclerview.widget.f1_2;

/**
 * Caches no child views. Binding looks them up on every bind.
 */
public final class PicViewHolder extends f1_2 {
    protected PicViewHolder(View view) {
        super(view);
    }
}
