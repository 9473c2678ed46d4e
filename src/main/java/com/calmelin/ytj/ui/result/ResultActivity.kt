/*
 * Shows a parse result passed in the launching intent, with three lazily created tab fragments
 * sharing one container. getContentView inflates the layout and builds the binding. onCreate then
 * uses that binding to fill the input field, copy session data into the view model, register
 * observers and hand the result to the view model last. The companion's show methods add or reveal
 * one fragment and hide the others in a single transaction, using tags that onCreate uses to
 * recover restored fragments. onRestart repeats the clipboard check and refreshes the user's info.
 */
package com.calmelin.ytj.ui.result

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.ActivityResultBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.tabs.TabLayout
import com.calmelin.ytj.R
import app.picselect.PicSelectFragment
import parse.ParseResultFragment
import app.result.ClipboardUrlCheck
import app.result.FetchUserInfo
import app.result.ResultObserver
import app.result.UserViewModel
import com.calmelin.ytj.app.tab.TabSelectionHandler
import app.ui.handlers.ConsumerWrapper
import app.video.VideoSaveFragment
import com.calmelin.ytj.bean.ParseResultModel
import ui.base.ToolbarActivity
import clicks.ClickListener
import helper.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResultActivity : ToolbarActivity() {
    val viewModel: UserViewModel by viewModels()
    private var videoFragment: Fragment? = null
    private var picFragment: Fragment? = null
    private var descFragment: Fragment? = null

    companion object {
        @JvmField
        val INITIAL_TAB = 0

        /**
         * Creates the picture fragment on first use and keeps it in the activity field, so later
         * calls reuse the same instance.
         */
        @JvmStatic
        fun showPicFragment(activity: ResultActivity) {
            if (activity.picFragment == null) {
                activity.picFragment = PicSelectFragment()
            }
            showTab(activity, activity.picFragment!!, "pic")
        }

        @JvmStatic
        fun showVideoFragment(activity: ResultActivity) {
            if (activity.videoFragment == null) {
                activity.videoFragment = VideoSaveFragment()
            }
            showTab(activity, activity.videoFragment!!, "video")
        }

        /**
         * Mirrors showPicFragment with tag "desc".
         */
        @JvmStatic
        fun showDescFragment(activity: ResultActivity) {
            if (activity.descFragment == null) {
                activity.descFragment = ParseResultFragment()
            }
            showTab(activity, activity.descFragment!!, "desc")
        }

        /**
         * Adds the fragment on first display or shows it otherwise, then hides every other created
         * tab that is added, all in one commit. For example, with video visible and pic never
         * shown, it adds pic under tag "pic" and hides video.
         */
        private fun showTab(activity: ResultActivity, tab: Fragment, tag: String) {
            activity.supportFragmentManager.commit {
                if (!tab.isAdded) {
                    add(R.id.fragment_container_view, tab, tag)
                } else {
                    show(tab)
                }
                // listOfNotNull skips tabs never created, and the identity check keeps the target
                // fragment visible.
                for (other in listOfNotNull(activity.picFragment, activity.videoFragment, activity.descFragment)) {
                    if (other !== tab && other.isAdded) {
                        hide(other)
                    }
                }
            }
        }

    }


    lateinit var binding: ActivityResultBinding
    /**
     * Each lookup runs only if the previous one succeeded, so binding is assigned only when all
     * five views exist.
     */
    override fun getContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_result, null, false)
        // id of the view currently looked up, reported if it is missing
        var id = R.id.et_result
        val editText = ViewBindings.findChildViewById<View>(view, id) as AppCompatEditText?
        if (editText != null) {
            id = R.id.fragment_container_view
            val containerView = ViewBindings.findChildViewById<View>(view, id) as FragmentContainerView?
            if (containerView != null) {
                id = R.id.input_container
                val inputContainer = ViewBindings.findChildViewById<View>(view, id) as LinearLayoutCompat?
                if (inputContainer != null) {
                    id = R.id.tab_layout
                    val tabLayout = ViewBindings.findChildViewById<View>(view, id) as TabLayout?
                    if (tabLayout != null) {
                        id = R.id.tv_parse
                        val parseView = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                        if (parseView != null) {
                            // The cast fails with ClassCastException if the layout's root is not a
                            // ConstraintLayout.
                            val root = view as ConstraintLayout
                            binding = ActivityResultBinding(root, editText, containerView, inputContainer, tabLayout, parseView)
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id still holds that lookup's ID.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // binding is lateinit, so reading it below throws unless getContentView has already run.
        super.onCreate(savedInstanceState)
        // The cast throws if the result extra is missing or of another type.
        val result: ParseResultModel =
            intent.getSerializableExtra("result") as ParseResultModel
        //设置输入的Url
        val inputUrl = intent.getStringExtra("inputUrl")
        binding.etResult.setText(inputUrl)
        val session = AppHelper.getUserSession()
        val info = session?.userInfo
        viewModel.user = info
        // Without a session, user is null and isVip is false.
        viewModel.isVip = info != null && info.isVipUser
        viewModel.buglySecret = getString(R.string.bugly_secret)
        viewModel.userType = resources.getInteger(R.integer.user_type)
        viewModel.loading.observe(this, ConsumerWrapper(ResultObserver(this, 0), 5))
        //处理图片、视频等Fragment
        if (picFragment == null) {
            picFragment = supportFragmentManager.findFragmentByTag("pic")
        }
        if (videoFragment == null) {
            videoFragment = supportFragmentManager.findFragmentByTag("video")
        }
        if (descFragment == null) {
            descFragment = supportFragmentManager.findFragmentByTag("desc")
        }
        viewModel.eventLiveData.observe(this, ConsumerWrapper(ResultObserver(this, 1), 5))
        viewModel.parseResult.observe(this, ConsumerWrapper(ResultObserver(this, 2), 5))
        binding.tabLayout.addOnTabSelectedListener(TabSelectionHandler(this))

        binding.tvParse.setOnClickListener(ClickListener(8, this))


        // 结果
        viewModel.parseResult.value = result
        window.navigationBarColor = getColor(R.color.white)


    }


    /**
     * Runs when the stopped activity comes back to the foreground.
     */
    override fun onRestart() {
        super.onRestart()
        Log.d("ResultActivity", "onRestart: ")
        val session = AppHelper.getUserSession()
        // Runs the clipboard check when there is no session, or when its auto-clip is on.
        if (session == null || session.autoClip) {
            // launch the clipboard check in the lifecycle scope
            lifecycleScope.launch(block = ClipboardUrlCheck(this))
        }
        //获取用户信息
        val userViewModel = viewModel
        val user = userViewModel.user
        // The refresh runs only when onCreate found a user. It runs on the IO dispatcher in
        // viewModelScope, so it belongs to the view model rather than the activity lifecycle.
        if (user != null) {
            userViewModel.viewModelScope.launch(Dispatchers.IO, block = FetchUserInfo(user, userViewModel))
        }
    }

}
