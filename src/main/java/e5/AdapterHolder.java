/*
 * Adapts a list of HistoryModel to RecyclerView rows. The list is held by reference, so changes to
 * it appear only after the owner calls a notify method.
 */
package e5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.HistoryModel;

import java.util.ArrayList;

/**
 * The history list: one item_history row per link, over the session's own list. A tap goes to
 * onItemClickListener.
 */
public final class AdapterHolder extends RecyclerView.Adapter<AdapterHolder.Holder> {

    public final ArrayList<HistoryModel> data;

    public ItemClickListener onItemClickListener;

    public AdapterHolder(ArrayList<HistoryModel> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HistoryModel model = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(model.getContent());
        // A new listener is set on every bind, so a recycled row always reports the model of its
        // current position. onItemClickListener is read when the tap happens, so a listener set
        // after binding still receives taps. With no listener set, a tap is ignored.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(model);
            }
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
