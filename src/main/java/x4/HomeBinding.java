/*
 * Holds fragment_home's views as final fields, each assigned once from the constructor argument of
 * the same name, with the ScrollView as root and tvParse typed as the app's ProgressTextView. The
 * binding does no lookups, so whoever builds it must find each view and pass the views in the
 * declared order. Three arguments share AppCompatTextView, so swapping two of them compiles but
 * binds the wrong view.
 */
package x4;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calmelin.ytj.ui.customviews.ProgressTextView;

/**
 * View binding of fragment_home.
 */
public final class HomeBinding {

    public final ScrollView root;
    public final LinearLayout btnParse;
    public final TextView btnPaste;
    public final AppCompatEditText editText;
    public final ConstraintLayout header;
    public final AppCompatTextView tvCourse;
    public final ProgressTextView tvParse;
    public final AppCompatTextView tvQuestion;
    public final AppCompatTextView tvWechat;

    public HomeBinding(ScrollView root, LinearLayout btnParse, TextView btnPaste, AppCompatEditText editText,
                       ConstraintLayout header, AppCompatTextView tvCourse, ProgressTextView tvParse,
                       AppCompatTextView tvQuestion, AppCompatTextView tvWechat) {
        this.root = root;
        this.btnParse = btnParse;
        this.btnPaste = btnPaste;
        this.editText = editText;
        this.header = header;
        this.tvCourse = tvCourse;
        this.tvParse = tvParse;
        this.tvQuestion = tvQuestion;
        this.tvWechat = tvWechat;
    }
}
