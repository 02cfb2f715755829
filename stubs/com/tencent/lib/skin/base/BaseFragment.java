// Stand-in for Tencent's skin library (com.tencent.lib.skin): the fragment base whose views are skinned through its activity.
package com.tencent.lib.skin.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.callback.DynamicViewAddable;

import java.util.List;

public class BaseFragment extends Fragment implements DynamicViewAddable {
    @Override
    public void dynamicAddView(View view, List<? extends SkinAttr> attrs) {
        if (getActivity() instanceof DynamicViewAddable) {
            ((DynamicViewAddable) getActivity()).dynamicAddView(view, attrs);
        }
    }
}
