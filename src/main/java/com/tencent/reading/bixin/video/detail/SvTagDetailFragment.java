package com.tencent.reading.bixin.video.detail;

import android.os.Bundle;

import com.tencent.reading.bixin.detail.BixinDetailPresenter;

/**
 * Detail video pager of one bixin tag; its list comes from the tag's aggregate model through the
 * presenter SvTagDetailProvider sets.
 */
public class SvTagDetailFragment extends BaseSvDetailFragment<BixinDetailPresenter> {

    public static SvTagDetailFragment newInstance(Bundle bundle) {
        SvTagDetailFragment fragment = new SvTagDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
