/*
 * Plain ViewHolder for a picture cell; binding code reaches the cell's children through itemView.
 */
package app.picselect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PicViewHolder extends RecyclerView.ViewHolder {
    protected PicViewHolder(View view) {
        super(view);
    }
}
