/*
 * Manages privacy prompts and account deregistration. It shows a personal-recommendation prompt
 * and a guest login-confirm prompt, but only while the singleton's page flags allow it. It stores
 * two boolean switches in shared preferences. It posts a deregistration request whose integer ret
 * code decides which toast, dialog and logout step follow. Every prompt goes through
 * PrivacyDialogFragment, built from a Serializable DialogUIConfig; each button press creates a
 * fresh instance of the listener class named in that config, so click behaviour lives in the
 * callback classes. onPageShown must run once before showPrivacyDialogs does anything.
 */
package com.tencent.reading.privacy

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.tencent.lib.skin.util.Singleton
import com.tencent.reading.request.NewsApiRequests
import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper
import com.tencent.reading.boss.good.report.ElementAreaReport
import com.tencent.reading.boss.good.report.ElementExposureReport
import com.tencent.reading.boss.good.params.common.BossCommentParams
import com.tencent.reading.boss.good.params.common.BossCommonParams
import com.tencent.reading.iconfont.IconFont
import com.tencent.reading.login.manager.LoginManager
import com.tencent.reading.module.home.main.Navigate.NavigateManager
import com.tencent.reading.shareprefrence.SharedPrefsHelper
import com.tencent.reading.system.Application
import com.tencent.reading.task.TaskExecutor
import com.tencent.reading.ui.view.ContentClickableTextView
import com.tencent.reading.utils.AppGlobals
import com.tencent.reading.utils.ThreadUtils
import com.tencent.reading.utils.theme.ThemeManager
import com.tencent.readingplus.R
import com.tencent.renews.network.http.request.HttpCallback
import com.tencent.renews.network.http.request.HttpPostRequest
import com.tencent.renews.network.http.request.HttpRequest
import com.tencent.renews.network.http.model.HttpCode
import com.tencent.renews.network.http.model.ResponseParser
import com.tencent.thinker.basecomponent.base.BaseDialogFragment
import com.tencent.thinker.bizservice.router.Router
import com.tencent.thinker.framework.base.account.manager.UserInfoManager
import com.tencent.thinker.framework.base.account.model.UserInfo
import java.io.Serializable
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Process-wide controller reached through getInstance; the private constructor leaves the
 * companion's Singleton holder as the only way to obtain it.
 */
class PersonalPrivacyController private constructor() {
    /**
     * Set to true by onPageShown and never cleared in this class, so once any page has been shown,
     * prompts depend only on mDismissed.
     */
    private var mResumed = false
    /**
     * Toggled by dismissPersonalDialog (true) and showPersonalDialog (false); while true,
     * showPrivacyDialogs does nothing.
     */
    private var mDismissed = false

    /**
     * Runs two independent checks. The recommendation prompt appears only when the switch is off
     * and the channel is one of the two listed ids. The guest check runs only when the
     * login-confirm flag is set. A null channelId skips only the first check.
     */
    fun showPrivacyDialogs(activity: Activity?, channelId: String?) {
        if (mResumed && !mDismissed) {
            if (!isPersonalRecommendEnabled() && channelId != null) {
                when (channelId) {
                    "daily_timeline", "kb_video_news" -> {
                        PersonalRecommendOnCallback.show(activity)
                    }
                }
            }
            if (isLoginConfirmed()) {
                val userInfo = UserInfoManager.getInstance().userInfo
                // handleGuestLogout does the guest-specific checks itself; this only screens out a
                // missing or unavailable user.
                if (userInfo != null && userInfo.isAvailable) handleGuestLogout(activity, userInfo)
            }
        }
    }

    /**
     * Entry point for a user-initiated deregistration, and the only place that sends RT_CONFIRM
     * with a non-null dialog.
     */
    fun logout(activity: Activity) {
        val userInfo = UserInfoManager.getInstance().userInfo
        if (userInfo != null && userInfo.isAvailable) {
            val progressDialog = ProgressDialog(activity, R.style.ProgressBarDialog)
            progressDialog.setMessage("正在账号注销，请稍候…")
            progressDialog.isIndeterminate = true
            // The request callbacks dismiss this dialog on a received response and on an error,
            // and it cannot be cancelled by the user.
            progressDialog.setCancelable(false)
            progressDialog.show()

            requestLogout(RequestType.RT_CONFIRM, activity, progressDialog)
        } else {
            Toast.makeText(Application.getInstance(), "您尚未登录", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The response callbacks act only when optType is RT_CONFIRM. For RT_RELOGIN or 3, the request
     * is sent and whatever comes back is ignored. With RT_CONFIRM, dialog must be non-null because
     * both result paths dereference it with !!.
     */
    private fun requestLogout(optType: Int, activity: Activity?, dialog: ProgressDialog?) {
        // The activity is held weakly so the pending request does not keep it alive. It is needed
        // only to host the done dialog in the ret 0 branch.
        val weakRefActivity = WeakReference(activity)
        val httpPostRequest = HttpPostRequest()
        httpPostRequest.setSort("POST")
        httpPostRequest.setUrl(NewsApiRequests.API_BASE_URL + "userLogout")
        httpPostRequest.setNeedAuth(false)
        // RetParser turns the body into the integer ret field, which is why result is cast to Int
        // below.
        httpPostRequest.setParser(RetParser)
        httpPostRequest.addUrlParams("optype", optType.toString())
        TaskExecutor.execute(httpPostRequest, object : HttpCallback<Any> {
            override fun onHttpRecvOK(httpDataRequest: HttpRequest, result: Any) {
                if (optType == RequestType.RT_CONFIRM) {
                    // Example: ret -1, 2 or 3 all show the same message and then log out and open
                    // the profile tab. ret -2 also logs out and navigates. ret 0 logs out without
                    // navigating. Any other value, e.g. 5, only shows a failure toast and leaves
                    // the user logged in.
                    val ret = result as Int
                    val curActivity = weakRefActivity.get()
                    when (ret) {
                        -2 -> {
                            Toast.makeText(Application.getInstance(), "该账号已注销过", Toast.LENGTH_LONG).show()
                            doLogoutAndOpenProfile()
                        }
                        -1 -> {
                            Toast.makeText(Application.getInstance(), "登录态失效，请您重新登录再注销", Toast.LENGTH_LONG).show()
                            doLogoutAndOpenProfile()
                        }
                        0 -> {
                            // If the activity is still alive, the done dialog is shown. Otherwise
                            // a toast shows a fixed prefix joined to the same string resource the
                            // dialog uses.
                            curActivity?.let {
                                LogoutDoneCallback.show(it)
                            } ?: Toast.makeText(Application.getInstance(), "注销成功，${Application.getInstance().getString(R.string.privacy_logout_dialog_content)}", Toast.LENGTH_LONG).show()
                            // Local logout happens after the dialog is requested, whether or not
                            // the dialog actually appears.
                            LoginManager.getInstance().logout()
                        }
                        2 -> {
                            Toast.makeText(Application.getInstance(), "登录态失效，请您重新登录再注销", Toast.LENGTH_LONG).show()
                            doLogoutAndOpenProfile()
                        }
                        3 -> {
                            Toast.makeText(Application.getInstance(), "登录态失效，请您重新登录再注销", Toast.LENGTH_LONG).show()
                            doLogoutAndOpenProfile()
                        }
                        else -> {
                            Toast.makeText(Application.getInstance(), "网络异常，注销失败", Toast.LENGTH_LONG).show()
                        }
                    }
                    dialog!!.dismiss()
                }
            }

            override fun onHttpRecvError(httpDataRequest: HttpRequest, httpCode: HttpCode, str: String) {
                if (optType == RequestType.RT_CONFIRM) {
                    Toast.makeText(Application.getInstance(), "网络异常，注销失败", Toast.LENGTH_LONG).show()
                    dialog!!.dismiss()
                }
            }

            // No handling here, so a cancelled request produces no toast and no dialog dismissal.
            override fun onHttpRecvCancelled(httpDataRequest: HttpRequest) {

            }
        })
    }

    /**
     * Acts only for users with guestInfo. logoutLeftDay -1 sends a request with optType 3, whose
     * result the callbacks ignore. Any positive value shows the login-confirm prompt. 0 and other
     * negative values do nothing.
     */
    fun handleGuestLogout(activity: Activity?, userInfo: UserInfo?) {
        if (activity != null && userInfo != null && userInfo.guestInfo != null) {
            if (userInfo.guestInfo.logoutLeftDay == -1) {
                ReadHistoryHelper.hasReadHistory()
                requestLogout(3, null, null)
            } else if (userInfo.guestInfo.logoutLeftDay > 0) {
                LoginConfirmCallback.show(activity)
            }
        }
    }

    /**
     * Defaults to true, so recommendations count as on until the user explicitly turns them off.
     */
    fun isPersonalRecommendEnabled(): Boolean {
        return SharedPrefsHelper.getPrefs().getBoolean(KEY_FOR_PERSONAL_RECOMMEND_SWITCH, true)
    }

    fun setPersonalRecommendEnabled(checked: Boolean) {
        val prefsEditor = SharedPrefsHelper.getPrefs().edit()
        prefsEditor.putBoolean(KEY_FOR_PERSONAL_RECOMMEND_SWITCH, checked)
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a read right after sees the new value.
        prefsEditor.apply()
    }

    /**
     * Defaults to false. LoginConfirmCallback.show sets it, and either of that dialog's buttons
     * clears it.
     */
    fun isLoginConfirmed(): Boolean {
        return SharedPrefsHelper.getPrefs().getBoolean(KEY_FOR_LOGIN_CONFIRM, false)
    }

    fun setLoginConfirmed(checked: Boolean) {
        val prefsEditor = SharedPrefsHelper.getPrefs().edit()
        prefsEditor.putBoolean(KEY_FOR_LOGIN_CONFIRM, checked)
        prefsEditor.apply()
    }

    /**
     * Clears the local login, then opens the profile tab with clearTop so activities above it are
     * removed. Shared by the ret -2/-1/2/3 branches and the login-confirm cancel button.
     */
    private fun doLogoutAndOpenProfile() {
        LoginManager.getInstance().logout()
        Router.buildRequestFromString(AppGlobals.getApplication(), "qnreading://tab_reading?tab=profile").clearTop().start()
    }

    /**
     * Non-dismissable dialog whose text, buttons and click behaviour all come from the
     * DialogUIConfig stored in its arguments. A shared tag guards against showing it more than
     * once per activity.
     */
    class PrivacyDialogFragment : BaseDialogFragment() {
        companion object {
            const val TAG = "PersonalPrivacyController"
            private const val KEY_FOR_DIALOG_UI_CONFIG = "KEY_FOR_DIALOG_UI_CONFIG"

            /**
             * Shows only on a live activity that is also the theme manager's top activity. A null,
             * finishing or destroyed activity with retry set schedules one attempt after 1000 ms.
             * That attempt passes retry=false, so there is at most one retry. A live activity that
             * is not on top gets no retry.
             */
            fun show(activity: Activity?, dialogUIConfig: DialogUIConfig, retry: Boolean = true) {
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    if (activity == ThemeManager.getInstance()
                            .topActivity
                    ) { //当前activity在最上层显示则显示，否则不显示
                        // Duplicate guard: if any fragment already holds this tag, the new request
                        // is dropped, not queued.
                        if (null == activity.fragmentManager.findFragmentByTag(TAG)) {
                            createFragment(dialogUIConfig)
                                .showAllowingStateLoss(activity.fragmentManager, TAG)
                        }
                    }
                } else {
                    if (retry) {
                        ThreadUtils.postDelayed(ShowDialogTask(dialogUIConfig), 1000)
                    }
                }
            }

            /**
             * Passes the config through arguments rather than a field, so it is restored if the
             * fragment is recreated.
             */
            private fun createFragment(dialogConfig: DialogUIConfig): PrivacyDialogFragment {
                val frg = PrivacyDialogFragment()
                val bundle = Bundle()
                bundle.putSerializable(KEY_FOR_DIALOG_UI_CONFIG, dialogConfig)
                frg.arguments = bundle
                return frg
            }

            /**
             * Re-reads the top activity when it runs, not when it is posted, so the retry targets
             * whatever activity is on top by then.
             */
            private class ShowDialogTask(private val dialogConfig: DialogUIConfig) : Runnable {
                override fun run() {
                    show(ThemeManager.getInstance().topActivity, dialogConfig, false)
                }
            }
        }

        /**
         * Returning true for the back key consumes it. Together with setCancelable(false), the
         * user can only leave through the dialog's buttons.
         */
        private object BackKeyListener : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return keyCode == KeyEvent.KEYCODE_BACK //拦截回退
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = Dialog(activity, R.style.MMTheme_DataSheet)
            dialog.setContentView(R.layout.dialog_privacy_personal_recommend)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnKeyListener(BackKeyListener)
            return dialog
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            // The cast assumes the fragment was built by createFragment; a fragment created any
            // other way would fail here.
            val dialogConfig = arguments.getSerializable(KEY_FOR_DIALOG_UI_CONFIG) as DialogUIConfig
            if (dialogConfig.showClose) {
                dialog.findViewById<IconFont>(R.id.tip_close).visibility = View.VISIBLE
                dialog.findViewById<IconFont>(R.id.tip_close)
                    .setOnClickListener { dialogConfig.onClick?.newInstance()?.onCloseClick(this@PrivacyDialogFragment) }
            } else {
                dialog.findViewById<IconFont>(R.id.tip_close).visibility = View.GONE
            }
            val title = dialogConfig.title
            // A null title hides the view entirely instead of showing an empty line.
            if (title == null) {
                dialog.findViewById<TextView>(R.id.title).visibility = View.GONE
            } else {
                dialog.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.title).text = title
            }
            dialog.findViewById<ContentClickableTextView>(R.id.content)
                .text = dialogConfig.content
            dialog.findViewById<Button>(R.id.left_btn).text = dialogConfig.btnLeftText
            dialog.findViewById<Button>(R.id.left_btn)
                .setOnClickListener { dialogConfig.onClick?.newInstance()?.onLeftClick(this@PrivacyDialogFragment) }
            // COLOR_NONE leaves the layout's text colour untouched.
            if (dialogConfig.btnLeftColor != DialogUIConfig.COLOR_NONE) {
                dialog.findViewById<Button>(R.id.left_btn).setTextColor(dialogConfig.btnLeftColor)
            }
            val btnRightText = dialogConfig.btnRightText
            // A null right text hides the button, giving a single-button dialog.
            if (btnRightText != null) {
                dialog.findViewById<Button>(R.id.right_btn).visibility = View.VISIBLE
                dialog.findViewById<Button>(R.id.right_btn).text = btnRightText
                dialog.findViewById<Button>(R.id.right_btn)
                    .setOnClickListener { dialogConfig.onClick?.newInstance()?.onRightClick(this@PrivacyDialogFragment) }
                if (dialogConfig.btnRightColor != DialogUIConfig.COLOR_NONE) {
                    dialog.findViewById<Button>(R.id.right_btn).setTextColor(dialogConfig.btnRightColor)
                }
            } else {
                dialog.findViewById<Button>(R.id.right_btn).visibility = View.GONE
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        /**
         * Every default dismisses the dialog, so an implementation that overrides a method without
         * calling super leaves the dialog open.
         */
        interface DialogClickListener {
            fun onCloseClick(dialogFragment: PrivacyDialogFragment) {
                dialogFragment.dismiss()
            }

            fun onLeftClick(dialogFragment: PrivacyDialogFragment) {
                dialogFragment.dismiss()
            }

            fun onRightClick(dialogFragment: PrivacyDialogFragment) {
                dialogFragment.dismiss()
            }
        }
    }

    /**
     * Everything needed to rebuild a prompt. The click handler is stored as a Class, not an
     * instance, so the whole config stays Serializable for the fragment arguments.
     */
    class DialogUIConfig constructor(
        val showClose: Boolean = true,
        val title: String? = null,
        val content: String? = null,
        val btnLeftText: String? = null,
        val btnRightText: String? = null,
        val onClick: Class<out PrivacyDialogFragment.DialogClickListener>,
        val btnLeftColor: Int = COLOR_NONE,
        val btnRightColor: Int = COLOR_NONE
    ) : Serializable {
        companion object {
            /**
             * Sentinel meaning "keep the layout colour". Because of it, the ARGB value
             * Integer.MAX_VALUE itself cannot be requested as a button colour.
             */
            const val COLOR_NONE = Integer.MAX_VALUE
        }
    }

    /**
     * Prompt offered to guest users. Cancel logs out locally and opens the profile tab; the right
     * button sends an RT_RELOGIN request. Both clear the confirm flag.
     */
    class LoginConfirmCallback : PrivacyDialogFragment.DialogClickListener {
        companion object {
            fun show(activity: Activity) {
                PrivacyDialogFragment.show(activity, DialogUIConfig(
                    showClose = false,
                    title = null,
                    content = activity.getString(R.string.privacy_login_dialog_content),
                    btnLeftText = "取消",
                    btnRightText = "登录",
                    onClick = LoginConfirmCallback::class.java
                ))
                // The flag is set as soon as a show is requested, even if the fragment's
                // visibility or duplicate checks suppress the dialog.
                PersonalPrivacyController.getInstance().setLoginConfirmed(true)
            }
        }

        override fun onCloseClick(dialogFragment: PrivacyDialogFragment) {
            super.onCloseClick(dialogFragment)
        }

        override fun onLeftClick(dialogFragment: PrivacyDialogFragment) {
            super.onLeftClick(dialogFragment)
            PersonalPrivacyController.getInstance().doLogoutAndOpenProfile()
            PersonalPrivacyController.getInstance().setLoginConfirmed(false)
        }

        override fun onRightClick(dialogFragment: PrivacyDialogFragment) {
            super.onRightClick(dialogFragment)
            PersonalPrivacyController.getInstance().requestLogout(RequestType.RT_RELOGIN, null, null)
            PersonalPrivacyController.getInstance().setLoginConfirmed(false)
        }
    }

    /**
     * Single-button notice shown after a successful deregistration; its only button dismisses and
     * opens the profile tab.
     */
    class LogoutDoneCallback : PrivacyDialogFragment.DialogClickListener {
        companion object {
            fun show(activity: Activity) {
                PrivacyDialogFragment.show(activity, DialogUIConfig(
                    showClose = false,
                    title = "账号已注销",
                    content = activity.getString(R.string.privacy_logout_dialog_content),
                    btnLeftText = "我知道了",
                    btnRightText = null,
                    onClick = LogoutDoneCallback::class.java
                ))
            }
        }

        override fun onCloseClick(dialogFragment: PrivacyDialogFragment) {
            super.onCloseClick(dialogFragment)
        }


        override fun onLeftClick(dialogFragment: PrivacyDialogFragment) {
            super.onLeftClick(dialogFragment)
            Router.buildRequestFromString(
                AppGlobals.getApplication(),
                "qnreading://tab_reading?tab=profile"
            ).clearTop().start()
        }

        override fun onRightClick(dialogFragment: PrivacyDialogFragment) {
            super.onRightClick(dialogFragment)
        }
    }

    /**
     * Confirmation before turning recommendations off. Only the left button changes anything; the
     * right one just dismisses.
     */
    class PersonalRecommendOffCallback : PrivacyDialogFragment.DialogClickListener {
        companion object {
            fun show(activity: Activity) {
                PrivacyDialogFragment.show(activity, DialogUIConfig(
                    showClose = false,
                    title = "确定关闭个性化推荐吗",
                    content = "关闭个性化推荐后，将无法正常使用推荐频道和视频频道。",
                    btnLeftText = "仍然关闭",
                    btnRightText = "我再想想",
                    onClick = PersonalRecommendOffCallback::class.java,
                    btnLeftColor = Color.parseColor("#4c4c4c"),
                    btnRightColor = Color.parseColor("#ff4a2d")
                ))
            }

        }

        override fun onCloseClick(dialogFragment: PrivacyDialogFragment) {
            super.onCloseClick(dialogFragment)
        }

        override fun onLeftClick(dialogFragment: PrivacyDialogFragment) {
            super.onLeftClick(dialogFragment)
            PersonalPrivacyController.getInstance().setPersonalRecommendEnabled(false)
            val activity = dialogFragment.activity
            // The hosting activity is notified only if it implements SwitchOffListener, so it can
            // update its own switch UI.
            if (activity is SwitchOffListener) {
                activity.onSetSwitchFalse()
            }

            // Click report sent after the preference is written.
            ElementAreaReport.create()
                .setAction(BossCommonParams.commonParams())
                .putAll(BossCommentParams.of("popup_personal_off", "do"))
                .send()
        }

        override fun onRightClick(dialogFragment: PrivacyDialogFragment) {
            super.onRightClick(dialogFragment)
        }
    }

    /**
     * Prompt offered while recommendations are off. The left button turns them back on; closing
     * navigates to a fixed channel route.
     */
    class PersonalRecommendOnCallback : PrivacyDialogFragment.DialogClickListener {
        companion object {
            fun show(activity: Activity?) {
                if (activity != null) {
                    PrivacyDialogFragment.show(activity, DialogUIConfig(
                        showClose = true,
                        title = activity.getString(R.string.privacy_person_recommend_dialog_title),
                        content = activity.getString(R.string.privacy_person_recommend_dialog_content),
                        btnLeftText = activity.getString(R.string.starup_window_allow),
                        btnRightText = null,
                        onClick = PersonalRecommendOnCallback::class.java
                    ))
                    // The exposure report is sent whenever show is called with a non-null
                    // activity, even if the fragment's visibility or duplicate checks suppress the
                    // dialog.
                    ElementExposureReport.create()
                        .putAll(BossCommentParams.of("popup_personal_on", ""))
                        .send()
                }
            }
        }

        /**
         * Dismisses first, then routes with clearTop; the recommendation switch stays off.
         */
        override fun onCloseClick(dialogFragment: PrivacyDialogFragment) {
            super.onCloseClick(dialogFragment)
            Router.buildRequestFromString(
                AppGlobals.getApplication(),
                "qnreading://tab_reading?tab=kuaibao&chlid=kb_news_sjd&mode=1&chlid_index=2"
            ).clearTop().start()
        }

        override fun onLeftClick(dialogFragment: PrivacyDialogFragment) {
            super.onLeftClick(dialogFragment)
            PersonalPrivacyController.getInstance().setPersonalRecommendEnabled(true)
            ElementAreaReport.create()
                .setAction(BossCommonParams.commonParams())
                .putAll(BossCommentParams.of("popup_personal_on", "do"))
                .send()
        }

        override fun onRightClick(dialogFragment: PrivacyDialogFragment) {
            super.onRightClick(dialogFragment)
        }
    }

    /**
     * Reads only the top-level ret field. A body without ret yields 0 through optInt, which the
     * confirm branch handles the same as an explicit 0. Malformed text makes the JSONObject
     * constructor throw.
     */
    private object RetParser : ResponseParser<Any> {
        override fun parse(response: String?): Any {
            return parseRet(response)
        }

        fun parseRet(response: String?): Int {
            val obj = JSONObject(response)
            return obj.optInt("ret")
        }
    }

    /**
     * Values sent as the optype URL parameter; requestLogout reacts to the response only for
     * RT_CONFIRM.
     */
    private class RequestType {
        companion object {
            const val RT_CONFIRM = 1 //手动注销
            const val RT_RELOGIN = 2 //重新登录
        }
    }

    /**
     * Optional callback for activities that host the recommendation-off prompt.
     */
    interface SwitchOffListener {
        fun onSetSwitchFalse()
    }

    companion object {
        private const val KEY_FOR_PERSONAL_RECOMMEND_SWITCH = "KEY_FOR_PERSONAL_RECOMMEND_SWITCH"
        private const val KEY_FOR_LOGIN_CONFIRM = "KEY_FOR_LOGIN_CONFIRM"

        private val sSingleton: Singleton<PersonalPrivacyController>

        init {
            sSingleton = object : Singleton<PersonalPrivacyController>() {
                override fun create(): PersonalPrivacyController {
                    return PersonalPrivacyController()
                }
            }
        }

        /**
         * Delegates to the Singleton holder, whose create is the only caller of the private
         * constructor.
         */
        fun getInstance(): PersonalPrivacyController {
            return sSingleton.get()
        }
    }

    /**
     * Marks pages as shown even when context is not an Activity; in that case no prompt is
     * attempted.
     */
    fun onPageShown(context: Context?, channelId: String?) {
        mResumed = true
        if (context is Activity) {
            showPrivacyDialogs(context, channelId)
        }
    }

    /**
     * Sets the flag before looking up the fragment, so a later showPrivacyDialogs stays silent
     * even if no dialog was open. The safe cast ignores any other fragment registered under the
     * same tag.
     */
    fun dismissPersonalDialog(activity: Activity?) {
        mDismissed = true
        if (activity != null) {
            val fragment = activity.fragmentManager.findFragmentByTag(PrivacyDialogFragment.TAG)
            (fragment as? PrivacyDialogFragment)?.dismiss()
        }
    }

    /**
     * Clears the dismissal flag and re-runs the checks against the channel NavigateManager reports
     * as current, not a channel passed in by the caller.
     */
    fun showPersonalDialog(activity: Activity?) {
        mDismissed = false
        showPrivacyDialogs(activity, NavigateManager.getCurrentChannelId())
    }
}
