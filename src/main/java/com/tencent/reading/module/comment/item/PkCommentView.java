/*
 * Renders one comment in a PK-style comment list: a side badge chosen from the comment's opinion
 * value, the user name and reply text from precomputed layouts, and at most one attached picture.
 * bindComment drives everything. Picture loading then goes through loadFirstPic, which either
 * shows a local file directly or shows a default bitmap and fetches a preview bitmap.
 * onBitmapLoaded resizes the view to that preview and hands off to loadImage and displayImage for
 * the final URL. Every picture size passes through calcScaledSize so the view fits within
 * MAX_PIC_WIDTH by MAX_PIC_HEIGHT, and tapping the picture opens GalleryDetailActivity with a
 * single image and the view's on-screen rectangle.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.job.image.utils.Scheme;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryItem;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.image.GalleryDetailActivity;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;
import com.tencent.thinker.imagelib.ScaleType;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.io.File;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class PkCommentView extends CommentViewHolder {
    private TextLayoutView userNameView;
    private TextView pkFlagView;
    private TextLayoutView commentTextView;
    private AsyncImageView picView;


    /**
     * Upper bounds in pixels for the picture view, converted from dp once at class load;
     * calcScaledSize shrinks any larger size to fit inside them.
     */
    static final int MAX_PIC_WIDTH = DisplayUtils.dpToPx(150);
    static final int MAX_PIC_HEIGHT = DisplayUtils.dpToPx(120);

    public PkCommentView(Context context, int listType, int position) {
        super(context, listType, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pk_comment_layout;
    }

    @Override
    protected void initViews() {
        userNameView = (TextLayoutView) itemView.findViewById(R.id.user_name);
        pkFlagView=(TextView) itemView.findViewById(R.id.pk_flag);
        commentTextView=(TextLayoutView) itemView.findViewById(R.id.comment_text);
        picView=(AsyncImageView) itemView.findViewById(R.id.comment_pic);
    }

    /**
     * Binds the base holder first, then fills the PK-specific views from the wrapper's
     * getLast1Comment. With no such comment it returns right after the base binding and leaves the
     * badge, text and picture untouched. item is only passed through to the gallery launch.
     */
    public void bindComment(CommentWrapperImpl comment, Item item) {
        super.bindData(comment, 0);
        Comment realComment= comment.getLast1Comment();
        if (null==realComment){
            return;
        }

        // Opinion 2 gets the 蓝方 badge and opinion 1 the 红方 badge, each on a freshly built
        // rectangle drawable with 2 dp corners and its own fill colour; any other value hides the
        // badge so a recycled holder does not keep a stale one.
        if (realComment.opinion==2){
            pkFlagView.setVisibility(View.VISIBLE);
            pkFlagView.setText("蓝方");
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(0xff133ac6);
            gd.setCornerRadius(DisplayUtils.dpToPx(2));
            gd.setGradientType(GradientDrawable.RECTANGLE);
            pkFlagView.setBackgroundDrawable(gd);
        }else if (realComment.opinion==1){
            pkFlagView.setVisibility(View.VISIBLE);
            pkFlagView.setText("红方");
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(0xffff462d);
            gd.setCornerRadius(DisplayUtils.dpToPx(2));
            gd.setGradientType(GradientDrawable.RECTANGLE);
            pkFlagView.setBackgroundDrawable(gd);
        }else {
            pkFlagView.setVisibility(View.GONE);
        }


        userNameView.setLayout(realComment.getUserNameLayout());
        // An empty reply hides the text view entirely instead of showing a blank layout; the
        // length check means getReplyContent must not return null.
        if (realComment.getReplyContent().length()<1){
            commentTextView.setVisibility(View.GONE);
        }else {
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setLayout(realComment.getPkShowLayout());
        }


        // The picture info comes from realComment, not the wrapper, and the holder's own picView
        // is the target.
        loadFirstPic(realComment,picView,comment,item);
    }

    protected void loadFirstPic(final Comment comment, final AsyncImageView imagePic, final CommentWrapperImpl commentWrapperImpl, final Item item){
        if (comment==null || imagePic==null ||  comment.getFirstPicInfo()==null || comment.getFirstPicInfo().getUrl().length()<1){
            picView.setVisibility(View.GONE);
            return;
        }

        final RoseDataAttachmentImageInfo imageInfo=comment.getFirstPicInfo();
        // Original dimensions are preferred, and the plain width and height are used when either
        // original string is empty. A failed parse leaves zeros, and a zero in either value makes
        // setImageSize keep the view's current layout size.
        int width=0,height=0;
        try{
            if (imageInfo.getOrigWidth().length()>0 && imageInfo.getOrigHeight().length()>0){
                width=Integer.valueOf(imageInfo.getOrigWidth());
                height=Integer.valueOf(imageInfo.getOrigHeight());
            }else{
                width=Integer.valueOf(imageInfo.getWidth());
                height=Integer.valueOf(imageInfo.getHeight());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Placeholder shown until the real image arrives; for GIFs onBitmapLoaded may replace it
        // with a copy of the preview frame.
        final Bitmap defaultBitmap=BitmapLoader.decodeResource(R.drawable.default_small_logo);
        String imageUrl = imageInfo.getUrl();

        picView.setVisibility(View.VISIBLE);

        // Comment type 5 is handled as a local file. The URL is decoded as a file path with
        // inJustDecodeBounds, so only the dimensions are read and no pixels are allocated. The
        // measured size and the file-scheme URL are written back into imageInfo, where openGallery
        // later reads them, and the picture is shown directly without the preview step.
        if (comment.getCommentType() == 5) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageUrl, opt);
            String localPath = Scheme.FILE.wrap(imageUrl);
            int bitmapWidth = opt.outWidth;
            int bitmapHeight = opt.outHeight;
            imageInfo.setOrigUrl(localPath);
            imageInfo.setOrigWidth("" + bitmapWidth);
            imageInfo.setOrigHeight("" + bitmapHeight);
            imageInfo.setWidth("" + bitmapWidth);
            imageInfo.setHeight("" + bitmapHeight);
            setImageWithSize(bitmapWidth, bitmapHeight, localPath, defaultBitmap, imagePic);
            imagePic.setTag(R.id.comment_position, this.position);
            imagePic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openGallery(comment, getPhotoPositions(v), item);
                }
            });
        } else {


            // Both branches store the current holder position under the comment_position tag key
            // before the click handling is decided.
            imagePic.setTag(R.id.comment_position, this.position);
            // Without an original URL the listener is cleared, so a recycled view does not keep
            // opening an earlier comment's gallery.
            if (imageInfo.getOrigUrl().length() > 0) {
                imagePic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openGallery(comment, getPhotoPositions(v), item);
                    }
                });
            } else {
                imagePic.setOnClickListener(null);
            }


            // Sizes the view from the declared dimensions and shows the default bitmap at once, so
            // the row has a size before any network result arrives.
            final int[] wh=calcScaledSize(width,height);
            setImageSize(wh[0],wh[1],imagePic);
            imagePic.setDefaultImageScaleType(ScaleType.CENTER_INSIDE);
            imagePic.setActualImageScaleType(ScaleType.FIT_XY);
            imagePic.setBackgroundColor(Application.getInstance().getResources().getColor(R.color.default_logo_bg_color));
            imagePic.setImageBitmap(defaultBitmap);
            final String originUrl=imageInfo.getUrl();
            // For a GIF with a static frame URL, the static frame is fetched first as a lighter
            // preview; otherwise the preview is the full URL itself.
            final String finallyUrl=imageInfo.isGif() && imageInfo.getGifStaticUrl().length()>0 ? imageInfo.getGifStaticUrl() : originUrl;
            ImageRequest request = ImageLoader2.getInstance().with(context).loadUrl(finallyUrl);
            // bindView ends the subscription when itemView detaches, so a late bitmap is not
            // applied to a view that has left the window.
            request.getBitmapObservable()
                    .compose(RxLifecycleAndroid.bindView(itemView))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Bitmap>() {
                        @Override
                        public void onNext(Bitmap bitmap) {
                            super.onNext(bitmap);
                            onBitmapLoaded(bitmap,imagePic,imageInfo.getUrl(),finallyUrl,defaultBitmap,imageInfo.isGif());
                        }
                    });
        }
    }

    /**
     * Refines the view size from the bitmap actually decoded, which can differ from the declared
     * dimensions, then continues to loadImage. For a GIF the preview frame is copied and used as
     * the placeholder for the full image. A null bitmap skips both steps and keeps the generic
     * default.
     */
    protected void onBitmapLoaded(Bitmap bitmap,AsyncImageView image,String originUrl,String finallyUrl,Bitmap defaultBitmap,boolean isGif){
        if(bitmap != null){
            int[] wh=calcScaledSize(bitmap.getWidth(),bitmap.getHeight());
            setImageSize(wh[0], wh[1], image);

            if(isGif){
                defaultBitmap=Bitmap.createBitmap(bitmap);
            }
        }
        loadImage(image,originUrl,finallyUrl,defaultBitmap);
    }

    /**
     * Decides which URL ends up on screen. When the network is restricted or originUrl is empty,
     * it goes straight to originUrl without prefetching. Otherwise it first downloads the original
     * as a file: success shows originUrl, and failure falls back to finallyUrl, the preview URL
     * chosen in loadFirstPic.
     */
    protected void loadImage(final AsyncImageView imagePic,final String originUrl,final String finallyUrl,final Bitmap defaultBitmap) {
        if (NetworkState.isRestricted() || TextUtils.isEmpty(originUrl)) {
            displayImage(imagePic,originUrl,defaultBitmap);
            return;
        }

        ImageRequest request = ImageLoader2.getInstance().with(context).loadUrl(originUrl);
        request.getFileAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<File>() {
                    @Override
                    public void onNext(File file) {
                        super.onNext(file);
                       displayImage(imagePic,originUrl,defaultBitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        displayImage(imagePic,finallyUrl,defaultBitmap);
                    }

                });
    }

    /**
     * Sets the URL on the view with defaultBitmap as the placeholder; this is the only place in
     * this class that enables forceUrlCheck on the builder.
     */
    protected void displayImage(AsyncImageView imagePic,final String orginUrl,final Bitmap defaultBitmap) {
        imagePic.setUrl(ImageUrlBuilder.create(orginUrl,null,defaultBitmap,-1)
                .forceUrlCheck(true)
                .build());
    }

    /**
     * Applies a pixel size to the view's ConstraintLayout params, creating wrap-content params if
     * none exist. The cast requires the view to sit in a ConstraintLayout. A zero width or height
     * leaves the layout untouched, which is how unknown sizes are ignored.
     */
    protected void setImageSize(int imageWidth,int imageHeight,AsyncImageView imagePic) {
        if (imageWidth!=0 && imageHeight!=0){
            ConstraintLayout.LayoutParams params=(ConstraintLayout.LayoutParams) imagePic.getLayoutParams();
            params=params==null?new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT):params;
            params.width=imageWidth;
            params.height=imageHeight;

            imagePic.setLayoutParams(params);

        }
    }

    /**
     * Direct path used for local files: it scales and styles the view like the network path and
     * sets the URL with no preview or fallback.
     */
    protected void setImageWithSize(int width, int height, String imageUrl, Bitmap defaultBitmap, AsyncImageView imagePic){
        final int[] wh=calcScaledSize(width,height);
        setImageSize(wh[0],wh[1],imagePic);
        imagePic.setDefaultImageScaleType(ScaleType.CENTER_INSIDE);
        imagePic.setActualImageScaleType(ScaleType.FIT_XY);
        imagePic.setBackgroundColor(Application.getInstance().getResources().getColor(R.color.default_logo_bg_color));
        imagePic.setUrl(ImageUrlBuilder.create(imageUrl,null,defaultBitmap,-1).build());
    }

    // 按最大宽、高等比例缩放图片尺寸
    protected int[] calcScaledSize(int orginWidth,int orginHeithg){
        // Width is clamped first, then height, so a tall image can be shrunk twice, and integer
        // division truncates. With limits of 300 by 240 px, 600x400 becomes 300x200 in the first
        // step and stays there. By contrast, 400x1000 becomes 300x750 and then 96x240. Sizes
        // already inside the limits, including zeros, come back unchanged.
        int[] wh=new int[2];
        wh[0]=orginWidth;
        wh[1]=orginHeithg;

        // 如果原始宽度大于最大宽度，则等比例计算新的高度
        if(MAX_PIC_WIDTH > 0 && wh[0] > MAX_PIC_WIDTH){
            wh[1] = MAX_PIC_WIDTH * wh[1] / wh[0];
            wh[0] = MAX_PIC_WIDTH;
        }

        // 如果原始高度大于最大高度，则等比例计算宽度
        if(MAX_PIC_HEIGHT > 0 && wh[1] > MAX_PIC_HEIGHT){
            wh[0] = MAX_PIC_HEIGHT * wh[0] / wh[1];
            wh[1] = MAX_PIC_HEIGHT;
        }
        return wh;
    }

    /**
     * Opens GalleryDetailActivity with this one picture; a null comment does nothing. imageInfo is
     * used without a null check, so this relies on the click listener being set only after
     * loadFirstPic found a first picture.
     */
    private void openGallery(Comment comment,ArrayList<GalleryPhotoPositon> photoPositions,Item item) {
        if (comment == null) {
            return;
        }

        comment.getReplyId();
        RoseDataAttachmentImageInfo imageInfo=comment.getFirstPicInfo();

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // Index 0 and list item "0" line up with the one-element image lists built below.
        bundle.putParcelable("com.tencent.reading.detail", item);
        bundle.putString("com.tencent_news_list_item", "" + 0);
        bundle.putInt("index", 0);

        String imgUrl = null;
        // Type 5 gets the file scheme so the gallery loads the same local file the thumbnail
        // showed.
        if (comment.getCommentType()== 5) {
            imgUrl = imageInfo.getUrl();
            imgUrl= Scheme.FILE.wrap(imgUrl);
        } else {
            imgUrl = imageInfo.getUrl();
        }
        bundle.putString("start_image_url", imgUrl);
        bundle.putBoolean("vertical_gallery_list", true);
        bundle.putSerializable("list_item_photo_position", photoPositions);
        bundle.putBoolean("preview_type", true);

        PhotoGalleryItem clickItem = new PhotoGalleryItem();
        // The clicked item's size comes from the width and height strings, which for type 5 were
        // overwritten with the decoded bounds in loadFirstPic.
        clickItem.width = StringUtils.toInt(imageInfo.getWidth());
        clickItem.height = StringUtils.toInt(imageInfo.getHeight());
        bundle.putSerializable("clicked_item", clickItem);

        intent.putExtra("need_update_cache", false);
        // The same single URL fills the view, original and compressed lists, so every quality
        // level resolves to one image.
        ArrayList<String> imgUrls = new ArrayList<String>();
        imgUrls.add(imgUrl);
        intent.putStringArrayListExtra("com.tencent.reading.view_image", imgUrls);
        intent.putStringArrayListExtra("com.tencent.reading.view_orig_image", imgUrls);
        intent.putStringArrayListExtra("com.tencent.reading.view_compress_image", imgUrls);
        intent.setClass(context, GalleryDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Captures the tapped view's rectangle for the gallery: window coordinates with the status bar
     * height subtracted from y, plus the view's current size. The rectangle is returned in a
     * one-element list that matches the single image.
     */
    private ArrayList<GalleryPhotoPositon> getPhotoPositions(View v) {
        ArrayList<GalleryPhotoPositon> photoPositions=new ArrayList<>();
        GalleryPhotoPositon photoPositon=new GalleryPhotoPositon();
        int[] location = new int[2];
        v.getLocationInWindow(location);
        photoPositon.posX = location[0];
        photoPositon.posY = location[1]-DisplayUtils.getStatusBarHeight(context);

        photoPositon.width = v.getWidth();
        photoPositon.height = v.getHeight();
        photoPositions.add(photoPositon);
        return photoPositions;
    }


}
