/*
 * Stateless helpers over Item: predicates that classify an item by its article type string, pic
 * show type, card and media fields, plus accessors that turn missing fields into empty values, a
 * cache key builder, a deep copy and a time formatter. Most helpers return false, "", null or an
 * empty array for a null item; isMediaHeaderCard and formatTime use item without that check. The
 * predicates build on each other: isNormalArticle uses isMediaType, which uses isType86Or87,
 * isType600Or601 and isType203, and hidesRelateNews inverts isWebArticle.
 */
package com.tencent.reading.rss.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.articlehistory.readhistory.presenter.ReadHistoryPresenter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.imagelib.FaceDimen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ItemTypes {
   // deep copy through Java serialization
   public static Item deepCopy(Item item) {
      try {
         // Item and every object it reaches must be Serializable; otherwise writeObject throws
         // NotSerializableException, an IOException, and null comes back, so callers must handle
         // null.
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         new ObjectOutputStream(output).writeObject(item);
         ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
         return (Item) new ObjectInputStream(input).readObject();
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
         return null;
      }
   }

   public static FaceDimen getFaceDimen(Item item, String key) {
      FaceDimen dimen = null;
      // A null item, an empty key or a key absent from the face map all give null.
      if(item != null && !TextUtils.isEmpty(key)) {
         Map<String, FaceDimen> faces = item.getImg_face();
         if(faces.containsKey(key)) {
            dimen = faces.get(key);
         }
      }

      return dimen;
   }

   public static String getItemKey(Item item, String source) {
      String key;
      if(item == null) {
         key = "";
      } else {
         String id;
         // Items reached from read history get their id wrapped in KEY_FORMAT, so their key
         // differs from the same item's key elsewhere.
         if(!TextUtils.isEmpty(source) && ReadHistoryPresenter.KEY_PREFIX.equals(source)) {
            id = String.format(ReadHistoryPresenter.KEY_FORMAT, item.getId());
         } else {
            id = item.getId();
         }

         key = id;
         // For article type "100" a non-empty a_ver is appended, so each version gets its own key:
         // id "abc" with a_ver "2" gives "abc2". A null item gives "".
         if("100".equals(item.getArticletype())) {
            if(!StringUtils.isEmpty((CharSequence)item.getA_ver())) {
               key = id + item.getA_ver();
            }
         }
      }

      return key;
   }

   public static String getPlayableId(Item item) {
      String playableId;
      if(item == null) {
         playableId = "";
      } else {
         String refId;
         // The video's ref_article_id is used only when hasVideoChannel holds and that id is
         // non-empty; otherwise the item's own id is returned.
         if(hasVideoChannel(item)) {
            refId = item.getVideo_channel().getVideo().ref_article_id;
         } else {
            refId = "";
         }

         playableId = refId;
         if(TextUtils.isEmpty(refId)) {
            playableId = item.getId();
         }
      }

      return playableId;
   }

   public static String getThumbnailAt(Item item, int index) {
      String thumbnail;
      // An index outside 0..length-1, a null array or a null item all give "" instead of throwing.
      if(item != null && index >= 0 && item.getThumbnails_qqnews() != null && index < item.getThumbnails_qqnews().length) {
         thumbnail = item.getThumbnails_qqnews()[index];
      } else {
         thumbnail = "";
      }

      return thumbnail;
   }

   public static String[] getThumbnails(Item item) {
      String[] thumbnails;
      // Never returns null: a null item or a missing array gives a zero-length array.
      if(item == null) {
         thumbnails = new String[0];
      } else if(item.getThumbnails_qqnews() == null) {
         thumbnails = new String[0];
      } else {
         thumbnails = item.getThumbnails_qqnews();
      }

      return thumbnails;
   }

   public static int getThumbnailCount(Item item) {
      int count;
      if(item == null) {
         count = 0;
      } else if(item.getThumbnails_qqnews() == null) {
         count = 0;
      } else {
         count = item.getThumbnails_qqnews().length;
      }

      return count;
   }

   public static boolean hasThumbnails(Item item) {
      boolean result;
      // A present but empty array counts as no thumbnails.
      if(getThumbnailCount(item) > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean hasVideoChannel(Item item) {
      boolean result = false;
      if(item != null) {
         PhotoGalleryInfo videoChannel = item.getVideo_channel();
         // All three are required: a video channel, a video inside it, and isAvailable() on that
         // video.
         if(videoChannel != null && videoChannel.getVideo() != null && videoChannel.getVideo().isAvailable()) {
            result = true;
         }
      }

      return result;
   }

   public static boolean hasRealMediaId(Item item) {
      boolean result = false;
      if(item != null) {
         String mediaId = item.getRealMediaId();
         String cardMediaId;
         if(item.getCard() != null) {
            cardMediaId = item.getCard().getRealMediaId();
         } else {
            cardMediaId = "";
         }

         // && binds tighter than ||, so either the item's own media id or its card's media id is
         // enough, each only when non-empty and not "-1". A missing card contributes "".
         if(!TextUtils.isEmpty(mediaId) && !TextUtils.equals("-1", mediaId) || !TextUtils.isEmpty(cardMediaId) && !TextUtils.equals("-1", cardMediaId)) {
            result = true;
         }
      }

      return result;
   }

   public static boolean isGifOrLargePic(Item item) {
      boolean result = false;
      if(item != null) {
         int type = ChannelItemTypes.getItemType(0, item);
         // Type 1 with picShowType "5" is treated as type 4, so it qualifies below; any listed
         // type code or hasGif == 1 makes the result true.
         if(type == 1 && "5".equals(item.picShowType)) {
            type = 4;
         }

         if(type == 41 || type == 21 || type == 22 || type == 24 || type == 23 || type == 4 || item.hasGif == 1) {
            result = true;
         }
      }

      return result;
   }

   public static boolean isKbYoungWeibo(Channel channel, Item item) {
      boolean result;
      // The channel server id must be exactly "kb_news_young1", WeiboCellHelper must report an
      // available video, and article type "301" is excluded.
      if(channel != null && channel.getServerId().equals("kb_news_young1") && WeiboCellHelper.hasAvailableVideo(item) && !"301".equals(item.getArticletype())) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isMediaHeaderCard(Item item) {
      boolean result;
      // The caller must pass a non-null item; only a card of type 100 with isShowMediaAsHeader set
      // qualifies.
      if(item.getCard() != null && item.getCard().cardType == 100 && item.getCard().isShowMediaAsHeader()) {
         result = true;
      } else {
         result = false;
      }
      return result;
   }

   public static boolean isMediaType(Item item) {
      // The media article types are "16", "86", "87", "6", "600", "601", "203" and "36".
      return item != null && ("16".equals(item.getArticletype()) || isType86Or87(item) || "6".equals(item.getArticletype()) || isType600Or601(item) || isType203(item) || "36".equals(item.getArticletype()));
   }

   public static boolean isNormalArticle(Item item) {
      // The item must also pass ItemUtils.isValidItem; besides the types listed here, any type
      // accepted by isMediaType counts.
      return item != null && ItemUtils.isValidItem(item) && ("0".equals(item.getArticletype()) || "12".equals(item.getArticletype()) || "18".equals(item.getArticletype()) || "333".equals(item.getArticletype()) || "35".equals(item.getArticletype()) || isMediaType(item));
   }

   public static boolean isOwnMediaCard(Item item) {
      // This needs a logged-in user with non-null user info. A card of type 0 compares its chlid
      // with the user's mediaId, and every other card type compares getCoral_uin with the user's
      // encodeduin. An empty value on either side gives false.
      if(item == null) {
         return false;
      } else if(item.getCard() == null) {
         return false;
      } else if(AccountManager.getInstance().getUserInfo() == null) {
         return false;
      }

      if(item.getCard().cardType == 0) {
         if(TextUtils.isEmpty(AccountManager.getInstance().getUserInfo().mediaId)) {
            return false;
         }

         if(TextUtils.isEmpty(item.getCard().chlid)) {
            return false;
         }

         return item.getCard().chlid.equals(AccountManager.getInstance().getUserInfo().mediaId);
      }

      if(TextUtils.isEmpty(item.getCard().getCoral_uin())) {
         return false;
      }

      if(TextUtils.isEmpty(AccountManager.getInstance().getUserInfo().encodeduin)) {
         return false;
      }

      return item.getCard().getCoral_uin().equals(AccountManager.getInstance().getUserInfo().encodeduin);
   }

   public static boolean isPicType19(Item item) {
      boolean result;
      if(item != null && "19".equals(item.getPicShowType())) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isSpecialMediaType(Item item) {
      if(item == null) {
         return false;
      }

      // True only for article types "35", "36" and "37".
      if(!"36".equals(item.getArticletype()) && !"35".equals(item.getArticletype()) && !"37".equals(item.getArticletype())) {
         return false;
      }

      return true;
   }

   public static boolean isSpecialType(Item item) {
      if(item == null) {
         return false;
      }

      try {
         // The article type is parsed as an integer. An empty type gives false, and a non-numeric
         // type is printed and gives false. Codes 26 to 31 and 66 to 69 are special.
         if(TextUtils.isEmpty(item.getArticletype())) {
            return false;
         }

         switch(Integer.valueOf(item.getArticletype()).intValue()) {
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 66:
            case 67:
            case 68:
            case 69:
               return true;
            default:
               break;
         }
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }

      return false;
   }

   public static boolean isSticky(Item item) {
      boolean result = false;
      // Only a stick value of exactly 1 counts.
      if(item != null && item.stick == 1) {
         result = true;
      }

      return result;
   }

   public static boolean isType0(Item item) {
      boolean result;
      if(item != null && "0".equals(item.getArticletype())) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isType119(Item item) {
      boolean result;
      if(item == null) {
         result = false;
      } else {
         result = "119".equals(item.getArticletype());
      }

      return result;
   }

   public static boolean isType202(Item item) {
      boolean result;
      if(item == null) {
         result = false;
      } else {
         result = "202".equals(item.getArticletype());
      }

      return result;
   }

   public static boolean isType203(Item item) {
      boolean result;
      if(item == null) {
         result = false;
      } else {
         result = "203".equals(item.getArticletype());
      }

      return result;
   }

   public static boolean isType205(Item item) {
      boolean result;
      if(item != null && "205".equals(item.getArticletype())) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isType26(Item item) {
      boolean result;
      if(item == null) {
         result = false;
      } else {
         result = "26".equals(item.getArticletype());
      }

      return result;
   }

   public static boolean isType301(Item item) {
      boolean result;
      if(item != null && "301".equals(item.getArticletype())) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isType600(Item item) {
      boolean result;
      if(item != null && "600".equals(item.getArticletype())) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isType600Or601(Item item) {
      boolean result;
      // Both checks are null-safe, so a null item gives false.
      if(!isType600(item) && !isType601(item)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public static boolean isType601(Item item) {
      boolean result;
      if(item != null && "601".equals(item.getArticletype())) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isType603(Item item) {
      boolean result;
      if(item != null && "603".equals(item.getArticletype())) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Operational pages (activities run from the server) come as article type "602".
    */
   public static boolean isOperationalItem(Item item) {
      return item != null && "602".equals(item.getArticletype());
   }

   /**
    * An item whose url is a plain web page (http or https). An app link, such as a "qnreading"
    * scheme that carries the page in h5_url, is not one.
    */
   public static boolean isWebItem(Item item) {
      // Only the scheme prefix is checked, case-insensitively through toLowerCase; a null or empty
      // url gives false.
      if(item == null || TextUtils.isEmpty(item.getUrl())) {
         return false;
      }
      String url = item.getUrl().toLowerCase();
      return url.startsWith("http://") || url.startsWith("https://");
   }

   /**
    * Articles the web detail page shows as articles: the types routed to WebDetailActivity
    * ("6", "16", "86", "87" and "600"). Operational and other H5 pages are not.
    */
   public static boolean isWebArticle(Item item) {
      if(item == null) {
         return false;
      }
      String type = item.getArticletype();
      // This is the set from isMediaType without "601", "203" and "36".
      return "6".equals(type) || "16".equals(type) || isType86Or87(item) || isType600(item);
   }

   /**
    * An article of a subscribed (rss) source.
    */
   public static boolean isRssArticle(Item item) {
      return item != null && item.getIsRss();
   }

   /**
    * An operational page has no title of its own in the item; the page's title is shown.
    */
   public static boolean usesWebTitle(Item item) {
      // Gives the same result as isOperationalItem: true only for type "602".
      return isOperationalItem(item);
   }

   /**
    * Only articles have related news under them.
    */
   public static boolean hidesRelateNews(Item item) {
      // A null item also hides related news, since isWebArticle(null) is false.
      return !isWebArticle(item);
   }

   public static boolean isType86Or87(Item item) {
      boolean result;
      if(item != null && ("86".equals(item.getArticletype()) || "87".equals(item.getArticletype()))) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static TopicPkInfo.TopicPkData getTopicPkData(Item item) {
      try {
         // The conversion changes the passed item, so later calls take the instanceof branch. A
         // null item or pkInfo, or any exception during conversion, gives null.
         if (item != null && item.pkInfo != null) {
            if (item.pkInfo instanceof TopicPkInfo.TopicPkData) {
               return (TopicPkInfo.TopicPkData) item.pkInfo;
            }
            // pkInfo may arrive as a generic JSON object; convert it once and store the typed form
            item.setPkInfo((Serializable) JSON.parseObject(JSON.toJSONString(item.pkInfo), TopicPkInfo.TopicPkData.class));
            return (TopicPkInfo.TopicPkData) item.pkInfo;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   public static boolean hasH5TopNativeTitle(Item item) {
      // Any positive enableH5TopNativeTitle counts.
      return item == null ? false : item.enableH5TopNativeTitle > 0;
   }

   public static String formatTime(Item item) {
      String outputPattern = "yyyy-MM-dd HH:mm";
      String inputPattern = "yyyy-MM-dd HH:mm:ss";

      try {
         // The item must be non-null. The text is parsed with the seconds pattern, and the same
         // formatter is then switched to the minutes pattern. Both steps use the same default time
         // zone, so only the seconds are dropped. A null time or unparseable text gives "".
         if (item.getTime() != null) {
            SimpleDateFormat format = new SimpleDateFormat(inputPattern);
            Date date = format.parse(item.getTime());
            format.applyPattern(outputPattern);
            return format.format(date);
         }
      } catch (ParseException e) {
         return "";
      }

      return "";
   }

}
