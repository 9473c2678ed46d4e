/*
 * Shows a list of PicModel items as picture cells. Each bind loads the model's first URL with
 * Glide, shows a selected or unselected mark, and attaches a click listener. The listener flips
 * the model's flag and asks the adapter to rebind that cell.
 */
package app.picselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.PicModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PicGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied. Changes the owner makes to this list show up only after the
     * adapter is notified.
     */
    public final ArrayList data;

    public PicGridAdapter(ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "data");
        this.data = arrayList;
    }

    @Override
    public final int getItemCount() {
        return data.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026.item_pic, parent, false)");
        // attachToRoot is false because RecyclerView adds the cell to the parent itself.
        return new PicViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PicViewHolder holder = (PicViewHolder) viewHolder;
        // Every element must be a PicModel, or the cast below throws ClassCastException.
        Object obj = this.data.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "data[position]");
        PicModel model = (PicModel) obj;
        View itemView = holder.itemView;
        ImageView picView = (ImageView) itemView.findViewById(R.id.iv_pic);
        Context context = itemView.getContext();
        // A view with no context fails here with an explicit message, before Glide is asked to
        // start a load.
        if (context == null) {
            throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        }
        // Only the first URL is shown; an empty urls array throws ArrayIndexOutOfBoundsException.
        String url = model.getUrls()[0];
        // The placeholder drawable shows until the image arrives; AUTOMATIC lets Glide choose what
        // to keep in its disk cache.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.placeholder).into(picView);
        ((ImageView) itemView.findViewById(R.id.iv_selected)).setImageResource(model.isSelected() ? R.drawable.choose_yes : R.drawable.choose_no);
        // A new listener is set on every bind, replacing the one from a previous use of this
        // recycled view, so a click always acts on the model bound now.
        itemView.setOnClickListener(new PicItemClickListener(model, this, holder));
    }
}
