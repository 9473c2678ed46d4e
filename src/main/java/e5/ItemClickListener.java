/*
 * Passes a tap on a history row to the shared MainViewModel, which HistoryFragment exposes through
 * its viewModel holder.
 */
package e5;

import com.calmelin.ytj.bean.HistoryModel;
import com.calmelin.ytj.ui.main.history.HistoryFragment;

import mainpage.MainViewModel;

/**
 * A tap on a history row parses that link again: it goes into the home tab's box, and the history
 * tab shows the loading dialog while the request runs.
 */
public final class ItemClickListener {

    public final HistoryFragment fragment;

    public ItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(HistoryModel item) {
        MainViewModel viewModel = (MainViewModel) fragment.viewModel.getValue();
        viewModel.inputText.setValue(item.getContent());
        // historyLoading is passed instead of loading, so the home button's spinner stays still.
        // Without a signed-in user, parse posts the login tip and neither flag changes.
        viewModel.parse(item.getContent(), viewModel.historyLoading);
    }
}
