/*
 * Gives the mine tab typed, final references to the views of its layout. The constructor sets them
 * all once, so the fragment reads them without lookups. Fields typed as plain TextView or as
 * AppCompat views follow the view types of the layout itself.
 */
package databinding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * View binding of fragment_mine. The root is the pull-to-refresh layout itself.
 */
public final class FragmentMineBinding {

    /**
     * The view the fragment returns as its own.
     */
    public final SwipeRefreshLayout root;
    public final TextView btnBuyVip;
    public final AppCompatImageView ivAvatar;
    public final AppCompatImageView ivVip;
    public final SwipeRefreshLayout refreshLayout;
    public final AppCompatTextView tvBuyVip;
    public final AppCompatTextView tvCopyId;
    public final AppCompatTextView tvCount;
    public final AppCompatTextView tvId;
    public final TextView tvShare;
    public final AppCompatTextView tvUserName;
    public final AppCompatTextView tvVip;

    /**
     * Arguments come in the same order as the fields. Several share a type, so passing two of them
     * swapped still compiles but binds the wrong views.
     */
    public FragmentMineBinding(SwipeRefreshLayout root, TextView btnBuyVip, AppCompatImageView ivAvatar,
                               AppCompatImageView ivVip, SwipeRefreshLayout refreshLayout, AppCompatTextView tvBuyVip,
                               AppCompatTextView tvCopyId, AppCompatTextView tvCount, AppCompatTextView tvId,
                               TextView tvShare, AppCompatTextView tvUserName, AppCompatTextView tvVip) {
        this.root = root;
        this.btnBuyVip = btnBuyVip;
        this.ivAvatar = ivAvatar;
        this.ivVip = ivVip;
        this.refreshLayout = refreshLayout;
        this.tvBuyVip = tvBuyVip;
        this.tvCopyId = tvCopyId;
        this.tvCount = tvCount;
        this.tvId = tvId;
        this.tvShare = tvShare;
        this.tvUserName = tvUserName;
        this.tvVip = tvVip;
    }
}
