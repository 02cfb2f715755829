package com.tencent.reading.rss.special.younglist.fragment;

import androidx.fragment.app.Fragment;

public class YoungListMediaFragment extends Fragment {
}
