/*
 * A capsule-shaped title bar control with two image buttons, menu and exit, drawn over a rounded
 * translucent background split by a divider. Both buttons share one click listener keyed by view
 * id: 104 opens a popup menu unless the client takes it over, and 102 asks the client to exit.
 * Long-pressing the menu button copies the current page path to the clipboard. setTheme picks the
 * button tint and background shade from a theme string, and buildLayoutParams gives the matching
 * size and position inside a FrameLayout.
 */
package com.tencent.mtt.weapp.ui.titlebar;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mtt.weapp.MSAppletImpl;
import com.tencent.mtt.weapp.PageHost;
import com.tencent.mtt.weapp.export.MSAppletClient;
import com.tencent.mtt.weapp.util.LayoutUtils;
import com.tencent.mtt.weapp.util.ViewUtils;

import qb.weapp.R;

public class TitleBarView extends LinearLayout {

	private MSAppletImpl applet;
	private Context context;
	public ImageView moreButton;
	public ImageView exitButton;
	private PageHost host;
	private MSAppletClient client;
	private PopupWindow menuPopup;
	/**
	 * Starts true. onDraw reads it to choose the fill colour, and setDark writes it.
	 */
	private boolean dark = true;
	/**
	 * Fixed at 87 x 32 dp, the same size buildLayoutParams gives the view, so the capsule fills
	 * the whole view.
	 */
	private RectF bounds;
	private Paint fillPaint;
	private Paint strokePaint;
	/**
	 * Ids 103 and 201 to 208 only dismiss the popup. Any id not listed is ignored.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// more button
			case 104:
				showMenu();
				break;
			// exit button
			case 102:
				// client was read from the applet once in the constructor, so this call goes to
				// that same client.
				client.onExit();
				break;
			case 103:
				dismissMenu();
				break;
			case 201:
				dismissMenu();
				break;
			case 202:
				dismissMenu();
				break;
			case 203:
				dismissMenu();
				break;
			case 204:
				dismissMenu();
				break;
			case 205:
				dismissMenu();
				break;
			case 206:
				dismissMenu();
				break;
			case 207:
				dismissMenu();
				break;
			case 208:
				dismissMenu();
				break;
			default:
				break;
			}
		}
	};

	public TitleBarView(final Context context, MSAppletImpl applet, PageHost host) {
		super(context);
		this.context = context;
		this.applet = applet;
		this.client = applet.getClient();
		this.host = host;
		// A LinearLayout skips onDraw by default. Without this line the capsule background and
		// divider would never be painted.
		this.setWillNotDraw(false);
		this.setOrientation(HORIZONTAL);
		{
			moreButton = new ImageView(context);
			moreButton.setId(104);
			moreButton.setContentDescription("菜单");
			moreButton.setScaleType(ImageView.ScaleType.CENTER);
			moreButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.weapp_titlebar_more));
			// Both buttons use MATCH_PARENT with equal weight, so each gets half the width. The
			// split then lands on the divider that onDraw draws at 43.5 dp.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.weight = 1;
			addView(moreButton, params);
		}
		{
			exitButton = new ImageView(context);
			exitButton.setId(102);
			exitButton.setContentDescription("退出");
			exitButton.setScaleType(ImageView.ScaleType.CENTER);
			exitButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.weapp_titlebar_exit));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.weight = 1;
			addView(exitButton, params);
		}
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The divider in onDraw sits at x = 43.5, half of this 87 width, and runs from 7
		// to 25, leaving 7 at each end of the 32 height.
		bounds = new RectF(0, 0, ViewUtils.dp(context, 87.0), ViewUtils.dp(context, 32.0));
		strokePaint = new Paint();
		strokePaint.setColor(Color.parseColor("#AAAAAA"));
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(1f);
		exitButton.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);
		// Returning true consumes the long press, even when copying fails. Any exception along the
		// page getter chain, such as a missing page, is caught and printed, and no toast is shown.
		moreButton.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				try {
					String pagePath = host.getPageView().getPage().getPageInfo().getPagePath();
					ClipboardManager myClipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		    		ClipData myClip = ClipData.newPlainText("pagepath", pagePath);
		    		myClipboard.setPrimaryClip(myClip);
					Toast.makeText(context,"已将PagePath复制到剪贴版",Toast.LENGTH_SHORT).show();
				}catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});
	}

	/**
	 * Redraws only when the value actually changes. postInvalidate lets callers outside the UI
	 * thread use it.
	 */
	public void setDark(boolean dark) {
		if (dark != this.dark) {
			this.dark = dark;
			this.postInvalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Dark mode uses a faint black fill (alpha 0x33). Light mode uses a mostly opaque white
		// fill (alpha 0xaa).
		if (dark) {
			fillPaint.setColor(Color.parseColor("#33000000"));
		} else {
			fillPaint.setColor(Color.parseColor("#aaffffff"));
		}
		
		canvas.drawRoundRect(bounds, ViewUtils.dp(context, 4.0), ViewUtils.dp(context, 4.0), fillPaint);
		// The stroke is drawn after the fill so the grey outline stays on top of it.
		canvas.drawRoundRect(bounds, ViewUtils.dp(context, 4.0), ViewUtils.dp(context, 4.0), strokePaint);
		canvas.drawLine(ViewUtils.dp(context, 43.5), ViewUtils.dp(context, 7.0), ViewUtils.dp(context, 43.5), ViewUtils.dp(context, 25.0), strokePaint);
	}

	private void showMenu() {
		
		// The client gets the first chance. If it returns true, no popup is built or shown.
		if(client.onShowMenu()){
			return;
		}
		
		// A popup that is still showing is closed before the field is overwritten. Otherwise it
		// would stay on screen with no reference left to dismiss it.
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		View menuView = View.inflate(context, R.layout.popup_menu, null);
		menuPopup = new PopupWindow(menuView);
		TextView item1 = (TextView) menuView.findViewById(R.id.item1);
		item1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				applet.share();
				Toast.makeText(getContext(), "内容分享", Toast.LENGTH_SHORT).show();
				menuPopup.dismiss();
			}
		});
		TextView item2 = (TextView) menuView.findViewById(R.id.item2);
		item2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getContext(), "收藏", Toast.LENGTH_SHORT).show();
				menuPopup.dismiss();
			}
		});
		TextView item3 = (TextView) menuView.findViewById(R.id.item3);
		item3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getContext(), "取消", Toast.LENGTH_SHORT).show();
				menuPopup.dismiss();
			}
		});
		int width = getContext().getResources().getDimensionPixelSize(R.dimen.title_capsule_popup_width);
		int height = getContext().getResources().getDimensionPixelSize(R.dimen.title_capsule_popup_height);
		menuPopup.setWidth(width);
		menuPopup.setHeight(height);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setOutsideTouchable(true);
		menuPopup.setFocusable(true);
		// The 9 dp x offset matches the right margin in buildLayoutParams. The y offset of 220 is
		// raw pixels, not converted from dp.
		menuPopup.showAtLocation(this, Gravity.TOP | Gravity.END, LayoutUtils.dp(getContext(), 9.0F), 220);
	}

	private void dismissMenu() {
		if (menuPopup != null) {
			menuPopup.dismiss();
		}
	}

	/**
	 * A null or empty theme changes nothing. A "#" colour tints the buttons from its lightness: a
	 * light colour gets the light tint and the white fill. The keywords "light" and "white" get
	 * the dark tint and the black fill. Any other word gets the light tint and the white fill. For
	 * example, "white" ends in setDark(true), so onDraw paints #33000000.
	 */
	public void setTheme(String theme) {
		if (!TextUtils.isEmpty(theme)) {
			// The emptiness check here repeats the outer one, so this branch depends only on the
			// leading "#".
			if (!TextUtils.isEmpty(theme) && theme.startsWith("#")) {
				int color = Color.parseColor(ViewUtils.normalizeHex(theme));
				boolean istLight = ViewUtils.isLight(color);
				if (istLight) {
					moreButton.setImageResource(R.drawable.weapp_titlebar_more);
					moreButton.setColorFilter(getContext().getResources().getColor(R.color.weapp_color_btn_light), PorterDuff.Mode.SRC_ATOP);
					exitButton.setImageResource(R.drawable.weapp_titlebar_exit);
					exitButton.setColorFilter(getContext().getResources().getColor(R.color.weapp_color_btn_light), PorterDuff.Mode.SRC_ATOP);
					setDark(false);
				} else {
					moreButton.setImageResource(R.drawable.weapp_titlebar_more);
					moreButton.setColorFilter(getContext().getResources().getColor(R.color.weapp_color_btn_dark), PorterDuff.Mode.SRC_ATOP);
					exitButton.setImageResource(R.drawable.weapp_titlebar_exit);
					exitButton.setColorFilter(getContext().getResources().getColor(R.color.weapp_color_btn_dark), PorterDuff.Mode.SRC_ATOP);
					setDark(true);
				}
			} else if ("light".equals(theme) || "white".equals(theme)) {
				moreButton.setImageResource(R.drawable.weapp_titlebar_more);
				moreButton.setColorFilter(getContext().getResources().getColor(R.color.weapp_color_btn_dark), PorterDuff.Mode.SRC_ATOP);
				exitButton.setImageResource(R.drawable.weapp_titlebar_exit);
				exitButton.setColorFilter(getContext().getResources().getColor(R.color.weapp_color_btn_dark), PorterDuff.Mode.SRC_ATOP);
				setDark(true);
			} else {// black look as default
				moreButton.setImageResource(R.drawable.weapp_titlebar_more);
				moreButton.setColorFilter(getContext().getResources().getColor(R.color.weapp_color_btn_light), PorterDuff.Mode.SRC_ATOP);
				exitButton.setImageResource(R.drawable.weapp_titlebar_exit);
				exitButton.setColorFilter(getContext().getResources().getColor(R.color.weapp_color_btn_light), PorterDuff.Mode.SRC_ATOP);
				setDark(false);
			}
		}
	}

	public static FrameLayout.LayoutParams buildLayoutParams(Context context) {
		// Matches the 87 x 32 dp bounds used in onDraw. The top margin is 8 dp, plus the status
		// bar height when LayoutUtils reports one. With a 24 dp status bar, for example, the bar
		// sits 32 dp from the top, and gravity RIGHT pins it 9 dp from the right edge.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dp(context, 87.0F), LayoutUtils.dp(context, 32.0F));
		params.topMargin = LayoutUtils.dp(context, 8.0F);
		params.topMargin +=LayoutUtils.hasStatusBar()?LayoutUtils.statusBarHeight(context) :0;
		params.rightMargin = LayoutUtils.dp(context, 9.0F);
		params.gravity = Gravity.RIGHT;
		return params;
	}

}
