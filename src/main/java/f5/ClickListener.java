/*
 * Handles taps on the home tab's paste and parse buttons. It reads the edit box, the clipboard
 * through HomeFragment, and MainViewModel's loading flag. A parse runs through MainViewModel.parse
 * with the loading flag, which drives the button's spinner.
 */
package f5;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmelin.ytj.BaseApplication;
import com.calmelin.ytj.R;
import com.calmelin.ytj.ui.main.home.HomeFragment;

import mainpage.MainViewModel;

/**
 * The home tab's two buttons, by kind: 0 paste (fills the box from the clipboard, or clears it when
 * it has text), 1 parse (an empty box is filled from the clipboard first). A pasted text is kept in
 * BaseApplication.pastedText, so that the result screen's clipboard check does not offer it again.
 */
public final class ClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final AppCompatEditText editText;
    public final int kind;

    public ClickListener(HomeFragment fragment, AppCompatEditText editText, int kind) {
        this.fragment = fragment;
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        String text = String.valueOf(editText.getText());
        if (kind == 0) {
            // The paste button does not check loading, so it still works while a parse runs.
            editText.setText(TextUtils.isEmpty(text) ? paste() : "");
            return;
        }
        // Any kind other than 0 reaches this point and acts as the parse button.
        MainViewModel viewModel = fragment.getViewModel();
        // A second tap while a parse runs starts nothing.
        if (Boolean.TRUE.equals(viewModel.loading.getValue())) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            text = paste();
            editText.setText(text);
        }
        // The text is still empty here only when both the box and the clipboard were empty.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(fragment.requireContext(), R.string.input_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the request gets the trimmed text; the box keeps the text as it was pasted or
        // typed.
        viewModel.parse(text.trim(), viewModel.loading);
    }

    private String paste() {
        String text = fragment.readClipboardText();
        BaseApplication.pastedText = text;
        return text;
    }
}
