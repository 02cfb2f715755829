/*
 * Inflates the search bar layout into this frame and exposes its input field, clear button, header
 * and back button through getters. It attaches no behaviour itself, so callers wire up text
 * handling and clicks.
 */
package com.tencent.reading.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;

public class SearchBox extends FrameLayout {
	private Context context;
	private EditText inputSearch;
	private ImageView backButton;
	private View searchHeader;
	protected ThemeManager viewHelper = null;
	//搜索输入框的清除按钮。
    private ImageView clearButton;

	/**
	 * Both shorter constructors chain to the three-argument one, so initView runs exactly once for
	 * any of them.
	 */
	public SearchBox(Context context) {
		this(context, null);
	}

	public SearchBox(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public SearchBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
	    this.context = context;
        // Attaching to this frame as root makes the inflated children direct descendants, so the
        // findViewById calls below can find them at once.
        LayoutInflater.from(context).inflate(R.layout.search_box_view_layout, this, true);
	    inputSearch = (EditText) findViewById(R.id.inputSearch);
        clearButton = (ImageView) findViewById(R.id.search_btn_cancel);
        searchHeader = findViewById(R.id.SearchHeader);
        backButton = (ImageView) findViewById(R.id.back_btn);
    }

    public View getSearchHeader(){ return this.searchHeader;}

	public EditText getInputSearch() {
		return inputSearch;
	}
    public ImageView getSearchClearButton() {
        return clearButton;
    }

    /**
     * 返回按钮
     */
    public ImageView getBackBtn() {
        return backButton;
    }
}
