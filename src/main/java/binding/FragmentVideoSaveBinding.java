/*
 * Keeps the root and eight views of the video tab layout in public final fields that the
 * constructor sets once. tvSave is the ProgressTextView that SaveVideoCoroutine writes the
 * percentage into and then stops and relabels. ViewClickListener responds to the save and copy
 * buttons on the same screen.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.PlayerView;

import com.calmelin.ytj.ui.customviews.ProgressTextView;

/**
 * View binding of fragment_video.
 */
public final class FragmentVideoSaveBinding {

    public final ConstraintLayout root;
    public final ConstraintLayout btnContainer;
    public final TextView btnCopy;
    public final Guideline guideLine;
    public final ImageView ivEmpty;
    public final FrameLayout saveContainer;
    public final ProgressTextView tvSave;
    public final TextView tvTip;
    public final PlayerView playerView;

    /**
     * Arguments go into fields of the same name in this order. Swapping two views of the same
     * type, such as btnCopy and tvTip, would compile but bind the wrong views.
     */
    public FragmentVideoSaveBinding(ConstraintLayout root, ConstraintLayout btnContainer, TextView btnCopy,
                                    Guideline guideLine, ImageView ivEmpty, FrameLayout saveContainer,
                                    ProgressTextView tvSave, TextView tvTip, PlayerView playerView) {
        this.root = root;
        this.btnContainer = btnContainer;
        this.btnCopy = btnCopy;
        this.guideLine = guideLine;
        this.ivEmpty = ivEmpty;
        this.saveContainer = saveContainer;
        this.tvSave = tvSave;
        this.tvTip = tvTip;
        this.playerView = playerView;
    }
}
