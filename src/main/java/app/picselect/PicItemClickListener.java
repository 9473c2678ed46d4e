/*
 * Handles a tap on a picture cell. It flips the bound model's selected flag in place, then tells
 * the adapter to redraw that cell so the mark changes.
 */
package app.picselect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calmelin.ytj.bean.PicModel;

import kotlin.jvm.internal.Intrinsics;

public final class PicItemClickListener implements View.OnClickListener {
    public final PicModel model;
    public final PicGridAdapter adapter;
    public final PicViewHolder holder;

    public PicItemClickListener(PicModel picModel, PicGridAdapter picGridAdapter, PicViewHolder picViewHolder) {
        this.model = picModel;
        this.adapter = picGridAdapter;
        this.holder = picViewHolder;
    }

    @Override
    public final void onClick(View view) {
        PicModel model = this.model;
        Intrinsics.checkNotNullParameter(model, "$model");
        RecyclerView.Adapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        RecyclerView.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        // The model object is the one stored in the adapter's list, so the flag change is what the
        // next bind reads.
        model.setSelected(!model.isSelected());
        // The position is read at click time rather than kept from bind time, so it stays correct
        // after items move.
        int position = holder.getBindingAdapterPosition();
        adapter.notifyItemChanged(position);
    }
}
