/*
 * Bridges calls from page JavaScript to the web detail screen that hosts it. Each bridge method
 * either forwards a flag or request to the IWebDetail host, configures the inherited shareManager,
 * or builds native UI. For sharing, the method fills in the current Item, or a fallback Item, and
 * then opens the share list. showCommentBar builds an ActionBar inside a PopupWindow and registers
 * it with the CommentBarCallback, so a second long-press is ignored while it is showing; when the
 * popup is dismissed, the method acts on the option type the callback reports. Results go back to
 * the page through mWebView.loadUrl javascript: calls and callJs, and methods that build views
 * post to the UI thread first.
 */
package com.tencent.reading.webview.jsapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.detail.DetailHost;
import com.tencent.reading.module.detail.web.IWebDetail;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.ActionBar;
import com.tencent.reading.ui.view.ActionBar.ActionBarListener;
import com.tencent.reading.ui.view.RssWXDialog;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.readingplus.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WebDetailActivityInterface extends ScriptInterface {

    /**
     * Host screen that receives every gesture, title, big-image, touch-area and WeChat share
     * request; it must be non-null, because these calls dereference it without checks.
     */
    private IWebDetail mIWebDetail;

    /**
     * Holds the popup currently showing and the option chosen in it; when null, showCommentBar
     * does nothing.
     */
    private CommentBarCallback mCommentBarCallback;
    private ActionBarListener mActionBarCallBack;

    public WebDetailActivityInterface(Activity context,
                                      IWebDetail iWebDetail,
                                      CommentBarCallback commentBarCallback,
                                      ActionBarListener actionBarListener,
                                      WebView webView,
                                      Item item,
                                      String openWebviewType) {
        // The host is passed to the superclass as a DetailHost only when it implements that type;
        // otherwise null is passed, and the superclass works without a host.
        super(context, iWebDetail instanceof DetailHost ? (DetailHost) iWebDetail : null, webView, item, openWebviewType);
        this.mIWebDetail = iWebDetail;
        this.mCommentBarCallback = commentBarCallback;
        this.mActionBarCallBack = actionBarListener;
    }

    @Override
    @JavascriptInterface
    public void setGestureQuit(boolean enableQuit){
        mIWebDetail.setOnlyLeftEdge(enableQuit);
    }

    @Override
    @JavascriptInterface
    public boolean getGestureQuit(){
        // Reports the host's slide-disable state, which may not be the same flag that
        // setGestureQuit writes.
        return mIWebDetail.isSlideDisable();
    }

    @JavascriptInterface
    public void shareFromWebView(final String title, final String tip, final String imgUrl) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if(mIDetail != null) {
                    // Prefers the host's current item over the one given to the constructor, so
                    // the share reflects the article that is open now.
                    mItem = mIDetail.getmItem();
                }
                if(mItem == null) {
                    // When no item is available, a blank Item with article type "6" is created, so
                    // the title and abstract from the page still have something to attach to.
                    mItem = new Item();
                    mItem.setArticletype("6");
                }
                mItem.setTitle(title);
                mItem.setBstract(tip);
                // The same single image URL is used for both groups of share targets.
                shareManager.setImageWeiBoQZoneUrls(new String[]{imgUrl});
                shareManager.setImageWeiXinQQUrls(new String[]{imgUrl});
                // Without a host, the channel is an empty string.
                String channel = mIDetail != null ? mIDetail.getChlid() : "";
                shareManager.setParams(null, null, mItem, channel);
                shareManager.showShareList(mContext, 101);
            }
        });
    }

    @JavascriptInterface
    public void deleteShareItems(String channels) {
        // For example, "a,b" splits into ["a","b"], but "," splits into an empty array, which the
        // size check below filters out.
        if(channels != null && channels.length() != 0) {
            String[] shareItems = channels.split(",");
            List<String> listShareItems = Arrays.asList(shareItems);
            if(listShareItems != null && listShareItems.size() != 0) {
                this.shareManager.initDataByJS(listShareItems);
            }
        }

    }

    @JavascriptInterface
    public void setTitle(final String title) {
        if(title != null) {
            mIWebDetail.changeWebBrowserTitle(title);
        }
    }

    @JavascriptInterface
    public void enableShowBigImg(int enable) {
        // Only the value 1 enables the big-image viewer; 0, negative numbers and any other value
        // disable it.
        if(1 == enable) {
            mIWebDetail.setEnableShowBigImg(true);
        } else {
            mIWebDetail.setEnableShowBigImg(false);
        }
    }

    @JavascriptInterface
    public void copyWeixin(String wxNo){
        // A null or empty account name is ignored, so no dialog appears for it.
        if (wxNo!= null && wxNo.length() > 0) {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(
                    mContext.CLIPBOARD_SERVICE);
            cmb.setText(wxNo);
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    new RssWXDialog(mContext, R.style.MMTheme_DataSheet).show();
                }
            });
        }
    }

    @Override
    @JavascriptInterface
    public void zoomImageSrc(String imgSrc) {
        // Tapping an image opens the zoomed view only when the page has enabled it through
        // enableShowBigImg.
        if (mIWebDetail.isEnableShowBigImg()) {
            super.zoomImageSrc(imgSrc);
        }
    }

    /**
     * js在某一段文本上长按，显示出评论工具条
     * @param offX 横坐标偏移量
     * @param offY 纵坐标偏移量
     * @param commentId 评论id
     */
    @JavascriptInterface
    public void showCommentBar(final String offX, final String offY, final String commentId){
        // 已有弹窗显示时不再弹出
        if(mCommentBarCallback == null || (mCommentBarCallback.getPopCommentWindow() != null &&
                mCommentBarCallback.getPopCommentWindow().isShowing())) {
            return;
        }
        // The showing-popup check above runs on the bridge thread, and all view work happens in
        // this UI-thread runnable.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty commentId leaves the popup unbuilt, and no selection-clearing callback
                // is registered for it.
                if (!commentId.equals("")) {
                    //根据传过来的commentId找到comment对象，因为comment包括引用的评论
                    HashMap<String,Object> commentData = mCommentBarCallback.getAttribute();
                    if (commentData == null){
                        return;
                    }
                    // The callback's attribute map is keyed by comment id, and each value lists
                    // the reply first, followed by the comments it quotes.
                    List<Comment> commentList = (List<Comment>) commentData.get(commentId);
                    if (commentList == null ) {
                        return;
                    }
                    Comment comment = commentList.get(0);
                    if (comment == null) {
                        return;
                    }

                    // A failure here is printed and leaves the popup unshown, for example when
                    // offY is not a number and Integer.parseInt throws.
                    try {
                        //为新回复评论构造数据
                        int replyCommentsNum = commentList.size();
                        //为新回复的引用生成消息
                        ActionBar mActionBar = new ActionBar(mContext,mActionBarCallBack);
                        mActionBar.setInitData(comment, mItem, "", "");
                        //构造被复制的内容
                        StringBuilder sb = new StringBuilder();
                        // The quoted comments are appended from the last one back to index 1; with
                        // 3 entries, this gives index 2 and then index 1, and each one becomes "
                        // ||sender：text".
                        for (int i = 0 ; i <= replyCommentsNum-2; i++) {
                            Comment mRefComment = commentList.get(replyCommentsNum - 1 - i);
                            sb.append(" ||"+ CommentHelper.getSenderName(mRefComment) + "：");
                            sb.append(mRefComment.getReplyContent());
                        }
                        final String copyContent = comment.getReplyContent() + sb.toString();

                        // The popup is 3/5 of the screen wide and centred horizontally; on a 1080
                        // px screen it is 648 px wide, so x = 540 - 324 = 216.
                        int pop_width = DisplayUtils.getScreenWidth()*3/5;
                        final PopupWindow mPopCommentWindow = new PopupWindow(mActionBar,
                                pop_width, LayoutParams.WRAP_CONTENT);
                        // The popup is registered before it is shown, so a repeated long-press
                        // sees it showing and returns early.
                        mCommentBarCallback.setPopCommentWindow(mPopCommentWindow);

                        // The popup gets a background drawable together with outside-touch
                        // enabled, so taps outside it dismiss it.
                        mPopCommentWindow.setBackgroundDrawable(new BitmapDrawable());
                        mPopCommentWindow.setTouchable(true);
                        mPopCommentWindow.setFocusable(true);
                        mPopCommentWindow.setOutsideTouchable(true);
                        mPopCommentWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                        mPopCommentWindow.update();
                        int x = DisplayUtils.getScreenWidth()/2 - pop_width/2;
                        // The page offset in dp is converted to pixels, the title bar height is
                        // added, and 50 dp is subtracted, so the bar sits slightly above the
                        // pressed text.
                        int y = DisplayUtils.dip2px(Integer.parseInt(offY)) + mCommentBarCallback.getTitleBar().getHeight()
                                - DisplayUtils.dip2px(50);
                        mPopCommentWindow.showAtLocation(mWebView, Gravity.NO_GRAVITY ,x, y);
                        //点击空白区,以及消失的时候 ，分别处理
                        mPopCommentWindow.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // The option type is read from the comment-bar callback but reset
                                // through the action bar listener; the default case covers an
                                // ordinary tap outside the popup.
                                switch (mCommentBarCallback.getPopCommentWindowOptType()) {
                                    //复制
                                    case 1:
                                        mActionBarCallBack.setCommentWindowOptType(0);
                                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        // The copied text is the reply followed by its quoted
                                        // chain, as built above.
                                        cm.setText(copyContent);
                                        Toast.makeText(mContext,mContext.getResources().getString(R.string.cppy_finished_message),Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        //重置为0后，window再操作就不触发按钮事件,而是触发空白区通知下面清除工具条

                                        mActionBarCallBack.setCommentWindowOptType(0);
                                        // The digg request is posted through mHandler instead of
                                        // calling loadUrl directly from the dismiss listener.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mWebView.loadUrl("javascript:commentController.diggStart()");
                                            }
                                        });
                                        break;
                                    case 3:
                                        mActionBarCallBack.setCommentWindowOptType(0);
                                        break;
                                    default:
                                        break;
                                }
                                // Every dismissal, whichever option was chosen, tells the page to
                                // clear its text selection.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebView.loadUrl("javascript:commentController.clearWeiboSelected()");
                                    }
                                });

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }



    /**
     * 标题隐藏状态变化时通知详情页
     * @param isHidden
     */
    public void onTitleHidden(boolean isHidden){
        // Plain Java method with no bridge annotation, so only native code can call it.
        mIWebDetail.onTitleHidden(isHidden);
    }


    /**
     * 分享到微信好友到朋友圈
     * @param friendsType
     */
    @JavascriptInterface
    public void shareToWX(String friendsType) {
        // Repeated taps within the fast-click window are dropped, so they send neither a share nor
        // a report.
        if (DisplayUtils.isFastClick()) {
            return;
        }
        // Any value other than "timeline", including null, shares to a WeChat friend as type 4;
        // "timeline" uses type 8 and its own report event.
        int friendType = 4;
        String boss_report_event = "boss_detail_share_inner_h5_weixin";
        if ("timeline".equals(friendsType)) {
            friendType = 8;
            boss_report_event = "boss_detail_share_inner_h5_timeline";
        } else if ("wechat".equals(friendsType)) {
            friendType = 4;
        }
        mIWebDetail.shareToWX(friendType);
        BossReporter.trackEvent(mContext, boss_report_event);
    }

    //js操作左右滑操作，使得普通webview [false]不要去响应左侧的点击关闭以及右侧的内页滑动 [true]
    @JavascriptInterface
    public void enableHorizontalScroll(boolean isScroll){
        mIWebDetail.enableTouchArea(isScroll);
    }

    /**
     * Tells the page whether adding the channel it asked for succeeded.
     */
    public void onSelectChannelResult(String chlid, boolean success) {
        // The map is handed to callJs, so the page's onSelectChannelResult handler receives the
        // channel id and a success flag.
        java.util.Map<String, Object> result = new java.util.HashMap<>();
        result.put("chlid", chlid);
        result.put("success", success);
        callJs("onSelectChannelResult", result);
    }
}
