/*
 * Keeps the root and five views of one inflated layout in public final fields that the constructor
 * sets once. The link box etResult is the field other code uses most: ClickListener kind 8 reads
 * its text to parse it, and ClipDialogCallback writes clipboard text into it before parsing.
 */
package androidx.appcompat.widget;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's view binding of activity_result.
 */
public final class ActivityResultBinding {

    public final ConstraintLayout root;
    public final AppCompatEditText etResult;
    public final FragmentContainerView fragmentContainerView;
    public final LinearLayoutCompat inputContainer;
    public final TabLayout tabLayout;
    public final AppCompatTextView tvParse;

    /**
     * Stores the arguments as given, with no null check, so every view must already exist in the
     * inflated tree.
     */
    public ActivityResultBinding(ConstraintLayout root, AppCompatEditText etResult,
                                 FragmentContainerView fragmentContainerView, LinearLayoutCompat inputContainer,
                                 TabLayout tabLayout, AppCompatTextView tvParse) {
        this.root = root;
        this.etResult = etResult;
        this.fragmentContainerView = fragmentContainerView;
        this.inputContainer = inputContainer;
        this.tabLayout = tabLayout;
        this.tvParse = tvParse;
    }
}
