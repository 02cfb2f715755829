/*
 * Shows the picture attached to a comment, scaled to fit within 150 by 120 dp. bindData resolves
 * the current comment and calls showPic, which hides the picture area when there is no picture and
 * otherwise calls loadPicture. Local pictures (comment type 5) are measured from the file and
 * shown directly. Network pictures first load a bitmap through an Rx subscription and resize the
 * view to it, then fetch the original-URL file and point the view at it. lastPicUrl skips
 * reloading the same URL and filters late file callbacks, and picSubscription lets a new bind
 * cancel a pending bitmap load.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.job.image.utils.Scheme;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;
import com.tencent.thinker.imagelib.ScaleType;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.io.File;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

//图片类型评论的UI
public class CommentPicView extends CommentViewHolder {
    /**
     * Caps in pixels for scaleSize, computed once from dp when the class loads.
     */
    static final int maxPicWidth = DisplayUtils.dpToPx(150);
    static final int maxPicHeight = DisplayUtils.dpToPx(120);
    public AsyncImageView picView;
    /**
     * URL whose bitmap last arrived for this holder; null while a new load is pending and for
     * local pictures.
     */
    private String lastPicUrl;
    private Subscription picSubscription;

    public CommentPicView(Context context, int commentListType, int mode) {
        super(context, commentListType, mode);
    }

    @Override
    protected void initViews() {
        initViews(itemView);
    }

    private void initViews(View view) {
        secondaryLayout = (ViewGroup) view.findViewById(R.id.pic_secondary_layout);
        picView = (AsyncImageView) view.findViewById(R.id.comment_pic);
    }

    @Override
    public void bindData(CommentWrapperImpl commentWrapper,int datapostion) {
        super.bindData(commentWrapper,datapostion);
        Comment curComment = getCurrentComment(commentWrapper);
        showPic(curComment,commentWrapper);
    }

    //显示评论的图片
    protected void showPic(Comment curComment,CommentWrapperImpl commentWrapper){
        if(curComment == null || commentWrapper == null) return;

        if(picView != null && curComment.isHasPic()){
            picView.setVisibility(View.VISIBLE);
            if(secondaryLayout != null){
                secondaryLayout.setVisibility(View.VISIBLE);
            }
            loadPicture(curComment, picView, commentWrapper.getCommentListType(),commentWrapper);
        }else{
            if(picView != null){
                picView.setVisibility(View.GONE);
                if(secondaryLayout != null){
                    secondaryLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    // 加载评论图片
    protected void loadPicture(Comment curComment, final AsyncImageView picView, int mode,CommentWrapperImpl data) {
        if (curComment == null || picView == null) {
            return;
        }
        RoseDataAttachmentImageInfo img = curComment.getFirstPicInfo();
        if (img == null || img.getUrl().length() < 1) {
            return;
        }

        // The original dimensions are used when both are non-empty, otherwise the plain width and
        // height. A parse failure leaves a value at 0, and a zero dimension makes setViewSize keep
        // the view's current size.
        int originWidth = 0;
        int originHeight = 0;
        try {
            if (img.getOrigWidth().length() > 0 && img.getOrigHeight().length() > 0) {
                originWidth = Integer.valueOf(img.getOrigWidth());
                originHeight = Integer.valueOf(img.getOrigHeight());
            } else {
                originWidth = Integer.valueOf(img.getWidth());
                originHeight = Integer.valueOf(img.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Bitmap defaultBmp = BitmapLoader.loadResource(R.drawable.default_small_logo);
        String picUrl = img.getUrl();
        // Cancels a bitmap load started by an earlier bind, so its callback cannot draw an older
        // picture into this view.
        if (picSubscription != null) {
            picSubscription.unsubscribe();
            picSubscription = null;
        }

        if (curComment.getCommentType() == 5) {
            //处理本地图片评论
            lastPicUrl = null;
            // inJustDecodeBounds reads only the image header, so outWidth and outHeight are filled
            // without allocating pixels. The measured size is then written back as both the
            // original and the display size.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picUrl, opts);
            String filePath = Scheme.FILE.wrap(picUrl);
            int bmpWidth = opts.outWidth;
            int bmpHeight = opts.outHeight;
            img.setOrigUrl(filePath);
            img.setOrigWidth(bmpWidth + "");
            img.setOrigHeight(bmpHeight + "");
            img.setWidth(bmpWidth + "");
            img.setHeight(bmpHeight + "");
            showLocalPicture(bmpWidth, bmpHeight, filePath, defaultBmp, picView);
            picView.setTag(R.id.comment_position, Integer.valueOf(position));
            picView.setOnTouchListener(data.getTouchListener());
        }else{
            // 评论图片触摸处理
            picView.setTag(R.id.comment_position, Integer.valueOf(position));
            picView.setOnTouchListener(data.getTouchListener());
            String url = img.getUrl();

            // gif 使用静态图
            if (img.isGif() && img.getGifStaticUrl().length() > 0) {
                url = img.getGifStaticUrl();
            }
            if (url != null && url.equals(lastPicUrl)) {
                return;
            }
            // Cleared before the new load so that file callbacks still pending from an earlier
            // bind fail the lastPicUrl check and do nothing.
            lastPicUrl = null;
            // Sizes the view from the reported dimensions and shows the default logo until the
            // bitmap arrives.
            int[] replaceSize = scaleSize(originWidth, originHeight);
            setViewSize(replaceSize[0], replaceSize[1], picView);
            picView.setDefaultImageScaleType(ScaleType.CENTER_INSIDE);
            picView.setActualImageScaleType(ScaleType.FIT_XY);
            picView.setBackgroundColor(Application.getInstance().getResources()
                    .getColor(R.color.default_logo_bg_color));
            picView.setImageBitmap(defaultBmp);

            final String originUrl = img.getUrl();
            final String loadUrl = url;
            ImageRequest request = ImageLoader2.getInstance().with(context)
                    .loadUrl(loadUrl);
            // bindView ends the stream when itemView detaches, and results are handled on the main
            // thread.
            picSubscription = request.getBitmapObservable()
                    .compose(RxLifecycleAndroid.bindView(itemView))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber() {
                        @Override
                        public void onNext(Object event) {
                            handleBitmap((Bitmap) event);
                        }

                        public void handleBitmap(Bitmap bitmap) {
                            super.onNext(bitmap);
                            // Recorded before setPictureBitmap so that the file callback it
                            // triggers passes the lastPicUrl check.
                            lastPicUrl = loadUrl;
                            setPictureBitmap(bitmap, picView, originUrl, loadUrl, defaultBmp, img.isGif());
                        }
                    });
        }

    }

    //加载本地图片
    protected void showLocalPicture(int bmpWidth,int bmpHeight,String filePath,final Bitmap defaultBmp,AsyncImageView picView){
        int[] replaceSize = scaleSize(bmpWidth, bmpHeight);
        setViewSize(replaceSize[0], replaceSize[1], picView);
        picView.setDefaultImageScaleType(ScaleType.CENTER_INSIDE);
        picView.setActualImageScaleType(ScaleType.FIT_XY);
        picView.setBackgroundColor(Application.getInstance().getResources()
                .getColor(R.color.default_logo_bg_color));
        picView.setUrl(ImageUrlBuilder.create(filePath, null, defaultBmp, -1).build());
    }

    //设置网络图片
    protected void setPictureBitmap(Bitmap bitmap, final AsyncImageView picView,final String originUrl,final String loadUrl,final Bitmap defaultBmp, boolean isGif){
        Bitmap dftBmp = defaultBmp;

        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] replaceSize = scaleSize(width, height);
            setViewSize(replaceSize[0], replaceSize[1], picView);

            if (isGif) {
                dftBmp = Bitmap.createBitmap(bitmap);
            }
        }
        loadPictureFile(picView, originUrl, loadUrl, dftBmp);
    }

    //加载网络图片
    protected void loadPictureFile(final AsyncImageView picView,final String originUrl,final String loadUrl,final Bitmap defaultBitmap) {
        // With downloads restricted or no original URL, the view is pointed straight at originUrl
        // without fetching the file first.
        if(NetworkState.isDownloadRestricted() || TextUtils.isEmpty(originUrl)){
            setPictureUrl(picView, originUrl, defaultBitmap);
            return;
        }

        ImageRequest request = ImageLoader2.getInstance()
                .with(context).loadUrl(originUrl);
        // The downloaded file is not read here. Its arrival only triggers pointing the view at
        // originUrl, and an error falls back to loadUrl, for example a GIF's static image.
        request.getFileAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object event) {
                        handleFile((File) event);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A holder bound to another picture since then keeps that picture.
                        if (loadUrl.equals(lastPicUrl)) {
                            setPictureUrl(picView, loadUrl, defaultBitmap);
                        }
                    }

                    public void handleFile(File file) {
                        super.onNext(file);
                        if (loadUrl.equals(lastPicUrl)) {
                            setPictureUrl(picView, originUrl, defaultBitmap);
                        }
                    }
                });
    }

    protected void setPictureUrl(AsyncImageView picView, String loadUrl,Bitmap defaultBitmap) {
        picView.setUrl(ImageUrlBuilder.create(loadUrl, null, defaultBitmap, -1).setFromNetwork(true).build());
    }

    /**
     * A zero width or height leaves the layout unchanged. Existing params must be RelativeLayout
     * params or absent.
     */
    protected void setViewSize(int width, int height, AsyncImageView picView) {
        if (width != 0 && height != 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picView.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            params.width = width;
            params.height = height;
            picView.setLayoutParams(params);
        }
    }

    /**
     * Scales down to fit the caps and keeps the aspect ratio (integer division); smaller images
     * are not enlarged. Example with caps of 450 by 360 px: 600x1200 first becomes 450x900, then
     * 180x360. Each division happens only when its divisor exceeds a positive cap, so a zero
     * dimension is never used as a divisor.
     */
    protected int[] scaleSize(int width, int height) {
        int[] size = new int[]{width, height};
        if (maxPicWidth > 0 && size[0] > maxPicWidth) {
            size[1] = (size[1] * maxPicWidth) / size[0];
            size[0] = maxPicWidth;
        }

        if (maxPicHeight > 0 && size[1] > maxPicHeight) {
            size[0] = (size[0] * maxPicHeight) / size[1];
            size[1] = maxPicHeight;
        }

        return size;
    }


    @Override
    public int getLayoutId() {
        return R.layout.comment_list_pic_layout;
    }
}
