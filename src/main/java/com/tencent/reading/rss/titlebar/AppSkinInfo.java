/*
 * Holds one skin's settings as public fields. Most fields are colour strings or image URLs for the
 * search bar, channel bar, bottom tabs, refresh bar and article-page buttons, and many URLs have
 * an *_md5 companion. Four system_type ints cover the main, video, life and me sections. An
 * instance can travel as a Parcel or through Java serialization. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so together the two methods define one
 * format. age, appver, likeLottie, likeLottie_md5 and the two publish_weibo colours are not part
 * of that format, so a copy rebuilt from a parcel holds them as null.
 */
package com.tencent.reading.rss.titlebar;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AppSkinInfo implements Parcelable,Serializable {


    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized before
     * the change fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -513362240035487440L;

	/**
	 * Values stored in the system_type fields. Every new instance starts each system_type field at
	 * SYSTEM_BLACK, including one built from a Parcel before its readInt calls run.
	 */
	public static int SYSTEM_BLACK = 1;
	public static int SYSTEM_WHITE = 0;

	public String age;
	public String appver;

	// 0 白色皮肤   1 黑色皮肤
	public int system_type = SYSTEM_BLACK;

	public String logo;
	public String header_bg;
	public String header_bg_video;
	public String header_bg_life;
	public String search_font_color;//搜索栏字体颜色
	public String search_bg_color;//搜索栏背景颜色
	public String channel_bar_bg;
	public String channel_bar_bg_color;
	public String channel_bar_bottom_divider_color;
	public String font_color;
	public String nav_color;//底部tab字体颜色
	public String refresh_bar_color;//刷新条底色
	public String selected_color;//列表频道选中tab字体颜色
	public String refresh_bar_font_color;//刷新条字体颜色
	public String plus_color;//+号颜色
	public String search_icon_color;//搜索图标颜色


	// 底部类别分割线，即聚合页面，阅读关注交互Tab栏与频道栏的分割线
	public String list_divider_icon;
	/**
	 * Each parceled *_md5 field sits right next to its image field in the parcel order below, so
	 * the pair is written and read together.
	 */
	public String list_divider_icon_md5;
	public String list_divider_content;
	public String list_divider_font_color;


	public String shareBtn;
	public String commentBtn;// 正文页底部动画的评论图标
	public String like_select;
	public String like_normal;

	public int system_type_video = SYSTEM_BLACK;

	public String header_bg_video_md5;
	public String search_font_color_video;// 视频频道搜索栏字体颜色
	public String search_bg_color_video;// 视频频道搜索栏背景颜色
	public String channel_bar_bg_video;
	public String channel_bar_bg_color_video;
	public String channel_bar_bottom_divider_color_video;// 视频频道搜索栏下方滑条颜色
	public String font_color_video;// 视频频道序列图标字体颜色
	public String nav_color_video;// 视频频道底部tab字体颜色
	public String selected_color_video;// 视频频道频道选中tab字体颜色

	public String right_shadow_view_start_color;
	public String right_shadow_view_end_color;

	public String right_shadow_view_start_color_video;// 视频频道频道 “+”右渐变起始色
	public String right_shadow_view_end_color_video;// 视频频道频道 “+”右渐变结束色

	public String right_shadow_view_start_color_life;// 生活频道 “+”右渐变起始色
	public String right_shadow_view_end_color_life;// 生活频道 “+”右渐变结束色

	public String search_icon_color_video;// 视频频道搜索图标颜色
	public String likeLottie;
	public String likeLottie_md5;
	public String commentBtn_md5;
	public String logo_md5;
	public String header_bg_md5;
	public String channel_bar_bg_md5;
	public String like_select_md5;
	public String like_normal_md5;
	public String shareBtn_md5;
	/**
	 * start and end are the only longs and the last two values in the parcel; a new instance holds
	 * 0 for both until they are set.
	 */
	public long start;
	public long end;
	// 生活
	public int system_type_life = SYSTEM_BLACK;

	public String header_bg_life_md5;
	public String channel_bar_bg_color_life;
	public String font_color_life;
	public String selected_color_life;
	public String nav_color_life;
	public String channel_bar_bottom_divider_color_life;
	public String channel_bar_bg_md5_video;

	public int system_type_me = SYSTEM_BLACK;


	// 发布微博背景色
	public String publish_weibo_background_color;
	//发布微博字体颜色
	public String publish_weibo_text_color;


	/**--------------------------------- parcelable ------------------**/

	protected AppSkinInfo(Parcel in) {
		// Parcel data is positional: each read takes the next value whatever the field is called,
		// so this sequence must match writeToParcel one for one. Adding a field on only one side,
		// or swapping two lines, shifts every later read. For example, one extra readString before
		// system_type_video makes that readInt consume string data. Field initializers run before
		// this body, so each system_type field is SYSTEM_BLACK only until its readInt replaces it.
		system_type = in.readInt();
		logo = in.readString();
		logo_md5 = in.readString();
		header_bg = in.readString();
		header_bg_md5 = in.readString();
		search_font_color = in.readString();
		search_bg_color = in.readString();
		search_icon_color = in.readString();
		channel_bar_bg_color = in.readString();
		channel_bar_bg = in.readString();
		channel_bar_bg_md5 = in.readString();
		font_color = in.readString();
		selected_color = in.readString();
		nav_color = in.readString();
		plus_color = in.readString();
		right_shadow_view_start_color = in.readString();
		right_shadow_view_end_color = in.readString();
		channel_bar_bottom_divider_color = in.readString();
		system_type_video = in.readInt();
		header_bg_video = in.readString();
		header_bg_video_md5 = in.readString();
		search_font_color_video = in.readString();
		search_bg_color_video = in.readString();
		search_icon_color_video = in.readString();
		channel_bar_bg_color_video = in.readString();
		channel_bar_bg_video = in.readString();
		channel_bar_bg_md5_video = in.readString();
		font_color_video = in.readString();
		selected_color_video = in.readString();
		nav_color_video = in.readString();
		right_shadow_view_start_color_video = in.readString();
		right_shadow_view_end_color_video = in.readString();
		right_shadow_view_start_color_life = in.readString();
		right_shadow_view_end_color_life = in.readString();
		channel_bar_bottom_divider_color_video = in.readString();
		system_type_life = in.readInt();
		header_bg_life = in.readString();
		header_bg_life_md5 = in.readString();
		channel_bar_bg_color_life = in.readString();
		font_color_life = in.readString();
		selected_color_life = in.readString();
		nav_color_life = in.readString();
		channel_bar_bottom_divider_color_life = in.readString();
		system_type_me = in.readInt();
		refresh_bar_color = in.readString();
		refresh_bar_font_color = in.readString();
		list_divider_icon = in.readString();
		list_divider_icon_md5 = in.readString();
		list_divider_content = in.readString();
		list_divider_font_color = in.readString();
		shareBtn = in.readString();
		shareBtn_md5 = in.readString();
		commentBtn = in.readString();
		commentBtn_md5 = in.readString();
		like_select = in.readString();
		like_select_md5 = in.readString();
		like_normal = in.readString();
		like_normal_md5 = in.readString();
		start = in.readLong();
		end = in.readLong();
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild the object from a Parcel;
	 * newArray returns a typed array of the requested size with null slots.
	 */
	public static final Creator<AppSkinInfo> CREATOR = new Creator<AppSkinInfo>() {
		@Override
		public AppSkinInfo createFromParcel(Parcel in) {
			return new AppSkinInfo(in);
		}

		@Override
		public AppSkinInfo[] newArray(int size) {
			return new AppSkinInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcelled content holds no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the fixed format that the Parcel constructor reads back: ints for the four
		// system_type fields, longs for start and end, and strings for the rest, all in the same
		// order. flags is not consulted. A new field must be added here and in the constructor at
		// the same position.
		dest.writeInt(system_type);
		dest.writeString(logo);
		dest.writeString(logo_md5);
		dest.writeString(header_bg);
		dest.writeString(header_bg_md5);
		dest.writeString(search_font_color);
		dest.writeString(search_bg_color);
		dest.writeString(search_icon_color);
		dest.writeString(channel_bar_bg_color);
		dest.writeString(channel_bar_bg);
		dest.writeString(channel_bar_bg_md5);
		dest.writeString(font_color);
		dest.writeString(selected_color);
		dest.writeString(nav_color);
		dest.writeString(plus_color);
		dest.writeString(right_shadow_view_start_color);
		dest.writeString(right_shadow_view_end_color);
		dest.writeString(channel_bar_bottom_divider_color);
		dest.writeInt(system_type_video);
		dest.writeString(header_bg_video);
		dest.writeString(header_bg_video_md5);
		dest.writeString(search_font_color_video);
		dest.writeString(search_bg_color_video);
		dest.writeString(search_icon_color_video);
		dest.writeString(channel_bar_bg_color_video);
		dest.writeString(channel_bar_bg_video);
		dest.writeString(channel_bar_bg_md5_video);
		dest.writeString(font_color_video);
		dest.writeString(selected_color_video);
		dest.writeString(nav_color_video);
		dest.writeString(right_shadow_view_start_color_video);
		dest.writeString(right_shadow_view_end_color_video);
		dest.writeString(right_shadow_view_start_color_life);
		dest.writeString(right_shadow_view_end_color_life);
		dest.writeString(channel_bar_bottom_divider_color_video);
		dest.writeInt(system_type_life);
		dest.writeString(header_bg_life);
		dest.writeString(header_bg_life_md5);
		dest.writeString(channel_bar_bg_color_life);
		dest.writeString(font_color_life);
		dest.writeString(selected_color_life);
		dest.writeString(nav_color_life);
		dest.writeString(channel_bar_bottom_divider_color_life);
		dest.writeInt(system_type_me);
		dest.writeString(refresh_bar_color);
		dest.writeString(refresh_bar_font_color);
		dest.writeString(list_divider_icon);
		dest.writeString(list_divider_icon_md5);
		dest.writeString(list_divider_content);
		dest.writeString(list_divider_font_color);
		dest.writeString(shareBtn);
		dest.writeString(shareBtn_md5);
		dest.writeString(commentBtn);
		dest.writeString(commentBtn_md5);
		dest.writeString(like_select);
		dest.writeString(like_select_md5);
		dest.writeString(like_normal);
		dest.writeString(like_normal_md5);
		dest.writeLong(start);
		dest.writeLong(end);
	}


	/**
	 * Leaves every String null, start and end at 0 and each system_type field at SYSTEM_BLACK.
	 */
	public AppSkinInfo(){

	}
	
}
