/*
 * Screen that lists media accounts related to one RssCatListItem, titled from an optional
 * SecondLevelMediaList passed with it. openActivity puts both into the Intent. onCreate reads them
 * back, sets up the pull-refresh list and the title bar, and hands the item to a
 * MediaDetailPresenter, which loads pages and handles item taps. After the first load, footer
 * clicks and item clicks are the only routes back into the presenter.
 */
package com.tencent.reading.mediacenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.reading.mediacenter.activity.presenter.MediaDetailPresenter;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.SecondLevelMediaList;
import com.tencent.reading.subscription.fragment.MySubMediaFragment;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;

public class MediaDetailActivity extends BaseActivity {
    public static final String MEDIA_SECOND_LIST = "matrix_list";
    public static final String TAG = "MediaDetailActivity";
    private RssCatListItem mediaItem;
    private SecondLevelMediaList mediaList;
    private MediaDetailPresenter presenter;
    private MySubMediaFragment.SubMediaHelper subMediaHelper;
    private PullRefreshListView listView;
    private TitleBar titleBar;

    public static void openActivity(Context context, RssCatListItem item, SecondLevelMediaList secondLevelMediaList) {
        // item must be non-null. setEmpty(true) is applied to the caller's own object before it is
        // parceled, so the object passed in is changed too.
        item.setEmpty(true);
        Intent intent = new Intent();
        intent.putExtra("RSS_MEDIA_ITEM", (Parcelable) item);
        if (secondLevelMediaList != null) {
            // The list is added only when present, and it travels as a Serializable extra to match
            // getSerializableExtra in parseIntent.
            intent.putExtra(MEDIA_SECOND_LIST, secondLevelMediaList);
        }
        intent.setClass(context, MediaDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.tencent.readingplus.R.layout.media_detail_layout);
        // The intent must be parsed before the presenter is built, because the presenter receives
        // mediaItem. The views must exist before setTitle and bindListeners touch them.
        parseIntent(getIntent());
        initViews();
        this.presenter = new MediaDetailPresenter(this.mediaItem, this);
        this.subMediaHelper = new MySubMediaFragment.SubMediaHelper();
        this.subMediaHelper.init();
        setTitle();
        bindListeners();
        // The first page; later pages come from the footer.
        this.presenter.loadMedia();
    }

    public void parseIntent(Intent intent) {
        this.mediaItem = (RssCatListItem) intent.getParcelableExtra("RSS_MEDIA_ITEM");
        // finish() only schedules the close: onCreate still runs to its end with a null mediaItem.
        // setTitle guards against that, and the presenter is created with null.
        if (this.mediaItem == null) {
            finish();
        }
        if (intent.hasExtra(MEDIA_SECOND_LIST)) {
            this.mediaList = (SecondLevelMediaList) intent.getSerializableExtra(MEDIA_SECOND_LIST);
        }
    }

    private void setTitle() {
        if (this.mediaItem == null) {
            return;
        }
        SecondLevelMediaList secondLevelMediaList = this.mediaList;
        // The title text changes only when a list was passed. The list's own title wins; otherwise
        // type 0 gets the matrix label and any other type the related-media label. With no list,
        // the layout's title stays.
        if (secondLevelMediaList != null) {
            if (!TextUtils.isEmpty(secondLevelMediaList.title)) {
                this.titleBar.setTitleText(this.mediaList.title);
            } else if (this.mediaList.type == 0) {
                this.titleBar.setTitleText("矩阵");
            } else {
                this.titleBar.setTitleText("相关媒体");
            }
        }
    }

    private void initViews() {
        this.listView = (PullRefreshListView) findViewById(com.tencent.readingplus.R.id.media_detail_listview);
        this.titleBar = (TitleBar) findViewById(com.tencent.readingplus.R.id.media_detail_titlebar);
        this.listView.setDivider(null);
        this.listView.setHasHeader(false);
        this.listView.setHasSearchHeader(false);
        this.listView.setTag("MediaDetailActivity");
        this.listView.setHasFooter(true);
        this.listView.initHeader();
        // The footer is enabled but starts hidden, and loads nothing until the first page tells
        // whether more follow. Tapping it once shown calls loadMedia.
        if (this.listView.getFootView() != null) {
            this.listView.getFootView().dismiss();
        }
        this.listView.setHasMoreData(false);
        ImmersiveUtils.applyImmersive(this.titleBar, this, 0);
    }

    private void bindListeners() {
        this.titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaDetailActivity.this.finish();
            }
        });
        this.listView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                // Each footer tap asks the presenter for the next page.
                MediaDetailActivity.this.presenter.loadMedia();
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaDetailActivity.this.presenter.onItemClick(position);
            }
        });
    }

    @Override
    public String getBossPageId() {
        return "19";
    }
}
