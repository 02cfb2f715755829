/*
 * Builds the car channel's header, a grid of four entry tiles that each open a web page when
 * tapped. Creation inflates the header, wires the grid, fills it with four built-in entries, then
 * asks the repository for server entries. A server list replaces the defaults only if it has
 * exactly four items. The entries field and the adapter hold the same items, and the click handler
 * reads the field, so both must be updated together.
 */
package com.tencent.reading.dynamicload.car;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.dynamicload.bridge.channel.DLChannelContentView;
import com.tencent.readingplus.R;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 汽车频道
 */
public class CarVerticalContentView extends DLChannelContentView {

    /** 顶部 view */
    private View headView;
    /** 汽车今日入口view */
    private GridView gridView;
    /** 今日入口适配器 */
    private HomeEntryAdapter adapter;
    /** 今日入口数据 */
    private ArrayList<HomeEntry> entries;

    public CarVerticalContentView(Context context) {
        super(context);
    }

    @Override
    public void onViewCreate() {
        // Must run before getVerticalCellView is used, since headView stays null until this
        // inflation; initGridView then looks up the grid inside this header.
        headView = View.inflate(mContext, R.layout.layout_car_vertical_head_view, null);
        initGridView();
    }

    @Override
    public View getVerticalCellView() {
        return headView;
    }


    @Override
    public void onRefresh() {

    }

    /**
     * Order matters: the adapter is created before loadDefaultEntries so the defaults reach it,
     * and the request starts last so a response cannot be overwritten by the defaults.
     */
    private void initGridView() {
        gridView = (GridView) headView.findViewById(R.id.car_home_gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before any entry list exists do nothing.
                if (entries == null) {
                    return;
                }
                // Out-of-range positions yield null, so for example position 4 in a four-item list
                // is ignored rather than throwing.
                final HomeEntry entry = (position < 0 || position >= entries.size()) ? null : entries.get(position);
                // Entries whose URL is empty are not opened.
                if (entry != null && !TextUtils.isEmpty(entry.getUrl())) {
                    gotoSpetialWebViewDetailActivity(mContext, "kb_news_car", entry.getUrl(), null, false);
                }
            }
        });
        adapter = new HomeEntryAdapter(mContext);
        loadDefaultEntries();
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        requestCarData();
    }

    /**
     * 加载默认的入口
     */
    private void loadDefaultEntries() {

        // Defaults are built only when no list is stored yet, so a list already present is kept
        // and handed to the adapter again.
        if (entries == null) {
            HomeEntry entry1 = new HomeEntry();
            entry1.setTitle(mContext.getResources().getString(R.string.car_choose_title));
            entry1.setName(mContext.getResources().getString(R.string.car_choose_title));
            entry1.setEname("cxdq");
            entry1.setResId(R.drawable.car_home_allcar);
            entry1.setUrl(CarUrls.getCarBrandUrl());

            HomeEntry entry3 = new HomeEntry();
            entry3.setTitle(mContext.getResources().getString(R.string.car_loan_share_title));
            entry3.setName(mContext.getResources().getString(R.string.car_loan_title));
            entry3.setResId(R.drawable.car_home_loan);
            entry3.setIconUrl("http://img.autosite.example/auto/images/misc/ic_credit.png");
            entry3.setSharePic("http://img.autosite.example/auto/images/mobi/logo-loan.jpg");
            entry3.setShareContent(mContext.getResources().getString(R.string.car_loan_share_summary));
            entry3.setEname("dkmc");
            entry3.setUrl(CarUrls.getSecretaryUrl());

            HomeEntry entry5 = new HomeEntry();
            entry5.setName(mContext.getResources().getString(R.string.car_store_title));
            entry5.setTitle(mContext.getResources().getString(R.string.car_store_share_title));
            entry5.setEname("qcsc");
            entry5.setResId(R.drawable.car_home_mall);
            entry5.setShareContent(mContext.getString(R.string.car_store_share_summary));
            entry5.setSharePic("http://img.autosite.example/auto/images/car/mall_thumbnail.png");
            entry5.setUrl(CarUrls.getAutomallUrl());

            HomeEntry entry7 = new HomeEntry();
            entry7.setTitle(mContext.getResources().getString(R.string.car_esc_yiche_share_title));
            entry7.setName(mContext.getResources().getString(R.string.car_esc_title));
            entry7.setResId(R.drawable.car_home_used_car);
            entry7.setIconUrl("http://img.autosite.example/auto/images/misc/ic_used.png");
            entry7.setSharePic("http://img.autosite.example/auto/images/misc/used-car.jpg");
            entry7.setShareContent(mContext.getResources().getString(R.string.car_esc_yiche_share_summary));
            entry7.setEname("esc");
            entry7.setUrl(CarUrls.getUsedCarUrl());

            if (entries == null) {
                entries = new ArrayList<>();
            } else {
                entries.clear();
            }
            // The order of these adds is the tile order in the grid.
            entries.add(entry1);
            entries.add(entry3);
            entries.add(entry5);
            entries.add(entry7);
            // Exactly four are added, matching the size updateEntries requires; adding or removing
            // one here would make the adapter ignore the whole list.
            if (adapter != null) {
                adapter.updateEntries(entries);
            }
        } else {
            adapter.updateEntries(entries);
        }
    }

    private void requestCarData() {
        // The filter drops null payloads and any list whose size is not four, so a response with
        // three entries leaves the defaults showing; delivery is switched to the main thread
        // because the adapter refreshes the grid.
        CarVerticalDataRepository.getInstance()
                .fetchCarVerticalData()
                .filter(new Func1<CarVerticalDataInfo, Boolean>() {
                    @Override
                    public Boolean call(CarVerticalDataInfo dataInfo) {
                        return dataInfo != null && dataInfo.getEntryModel() != null && dataInfo.getEntryModel().size() == 4;
                    }
                })
                .map(new Func1<CarVerticalDataInfo, ArrayList<HomeEntry>>() {
                    @Override
                    public ArrayList<HomeEntry> call(CarVerticalDataInfo dataInfo) {
                        return dataInfo.getEntryModel();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<HomeEntry>>() {
                    @Override
                    public void onNext(ArrayList<HomeEntry> entries) {
                        super.onNext(entries);
                        // Storing the server list in the field keeps the click handler in step
                        // with what the adapter shows, while the adapter copies the items into its
                        // own list.
                        CarVerticalContentView.this.entries = entries;
                        CarVerticalContentView.this.adapter.updateEntries(entries);
                    }
                });
    }
}
