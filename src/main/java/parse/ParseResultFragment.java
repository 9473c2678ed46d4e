/*
 * Inflates fragment_desc, binds its views by hand and observes UserViewModel.parseResult, whose
 * handler fills description for the copy button to read. The binding exists only between
 * onCreateView and onDestroyView, and the observer is tied to the view's lifecycle.
 */
package parse;

import android.os.Bundle;
import android.support.v4.media.FragmentDescBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.fragment.app.ActivityStoreProvider;
import androidx.viewbinding.ViewBindings;

import com.calmelin.ytj.R;

import app.result.UserViewModel;
import app.ui.handlers.ConsumerWrapper;
import app.ui.handlers.ResultHandler;
import app.viewmodel.ViewModelFactory;
import helper.AppHelper;
import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import ui.base.BaseFragment;

/**
 * The description tab of the result screen: the parsed text, or the empty state, and a button that
 * copies the text.
 */
public final class ParseResultFragment extends BaseFragment {

    public FragmentDescBinding binding;

    /**
     * The last successful parse's description; ResultHandler kind 4 keeps it.
     */
    public String description;

    /**
     * Created on the first getValue, which happens in onCreateView.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(UserViewModel.class),
            new ActivityStoreProvider(7, this),
            new ViewModelFactory(this, 3),
            new ActivityStoreProvider(8, this));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_desc, container, false);
        // Order matters: each position in ids feeds the same position of the binding constructor,
        // so views[0] is btn_container and becomes btnContainer.
        int[] ids = {R.id.btn_container, R.id.guide_line, R.id.iv_empty, R.id.tv_copy, R.id.tv_desc, R.id.tv_tip};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // A layout that lacks one of these ids fails here at once, naming the missing
                // resource, rather than later with a null view.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        binding = new FragmentDescBinding((ConstraintLayout) view, (FrameLayout) views[0], (Guideline) views[1],
                (AppCompatImageView) views[2], (TextView) views[3], (AppCompatTextView) views[4], (AppCompatTextView) views[5]);
        ((UserViewModel) viewModel.getValue()).parseResult.observe(getViewLifecycleOwner(), new ConsumerWrapper(new ResultHandler(4, this), 6));
        binding.btnContainer.setOnClickListener(v -> copyDescription());
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment holds no destroyed view tree; description is kept for the next
        // view.
        binding = null;
    }

    public final void copyDescription() {
        // Until a parse succeeds, description is null and a tap does nothing.
        if (description != null) {
            AppHelper.copyToClipboard(requireContext(), description, R.string.copy_text_success);
        }
    }
}
