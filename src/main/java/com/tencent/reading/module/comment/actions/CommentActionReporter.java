/*
 * Turns taps on comment action buttons into analytics events. A caller sets the article with
 * setItem, then calls report with an action code, the comment and a source, and report hands off
 * to one method per action. Each method builds a PropertiesSafeWrapper and adds a from-type label
 * that fromType derives from the constructor's sourceType and the call's source. It then sends the
 * event through EventTracker only when sourceType is 0 or 4. The like and complaint actions also
 * send a BossClickEvent whose area is "comment" or "comment_details", and the item field is shared
 * state that any method may find null.
 */
package com.tencent.reading.module.comment.actions;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.event.click.BossClickEvent;
import com.tencent.reading.boss.good.params.action.ActionParams;
import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.server.CommentReporter;
import com.tencent.reading.report.EventTracker;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * Class description: 评论列表中相关上报操作
 */
public class CommentActionReporter {

  /**
   * Read whenever properties are built; while it is null, articleID and article_type are sent as
   * empty strings, so setItem must be called before report for those fields to carry values.
   */
  protected Item item; // 评论所在的新闻详情页对象
  /**
   * Only 0 and 4 are recognised by fromType and by the send checks; with any other value most
   * actions build their properties but send nothing.
   */
  private int sourceType = 0;

  public CommentActionReporter(int sourceType) {
    super();
    this.sourceType = sourceType;
  }

  /**
   * 设置item实体
   * @param item
   */
  public void setItem(Item item) {
    this.item = item;
  }

  /**
   * 点击不同按钮进行不同的上报
   */
  public void report(int type, Comment comment, int source) {

    // A null comment stops every action, including those that never read it, which lets reportUp
    // and reportFeedback call comment methods without their own checks.
    if (comment == null) {
      return;
    }
    // Codes 1 to 10 and 14 are handled; any other code, such as 11, reports nothing. For example,
    // type 9 reaches reportFeedback and type 4 reaches reportDetailClick.
    switch (type) {

      case 1:
        reportUp(comment, source);
        break;
      case 2:
        reportTranslate(comment, source);
        break;
      case 3:
        reportCopy(comment, source);
        break;
      case 4:
        reportDetailClick(source);
        break;
      case 5:
        reportDelete(source);
        break;
      case 6:
        reportSetTop(source);
        break;
      case 7:
        reportSetNormal(source);
        break;
      case 8:
        reportSendMsg(source);
        break;

      case 9:
        reportFeedback(comment, source);
        break;

      case 10:
        reportFullScreen(source);
        break;
      // A share goes straight to CommentReporter without the sourceType check, so it is reported
      // for every sourceType, carrying a null from-type when sourceType is neither 0 nor 4.
      case 14:
        // 评论分享
        reportCommentEvent(comment, source);
      default:
        break;
    }
  }

  private void reportCommentEvent(Comment comment, int source) {
    String s = fromType(source);

    CommentReporter.reportCommentPopShare(comment, source, s);
  }

  /**
   * 点赞
   */
  protected void reportUp(Comment comment, int source) {
    PropertiesSafeWrapper text = new PropertiesSafeWrapper();
    String s = fromType(source);
    if (s != null) {
      text.put("key_header_click_from_type", s);
    }
    // isHadUp holds the state before the tap: an already liked comment reports "cancel" and any
    // other comment reports "add". The BossClickEvent below uses the same test to choose action
    // "2" or "1".
    text.put("boss_comment_up_type", comment.isHadUp() ? "cancel" : "add");
    text.put("key_header_click_type", comment.getCommentType());

    text.put("is_me", CommentHelper.isMyComment(comment)); // 是否自己的评论
    text.put("is_god", comment.isGodComment());
    text.put("articleID", item == null ? "" : item.getId());
    text.put("reply_id", comment.getReplyId());
    if (item != null && "88".equals(item.getArticletype())) {
      text.put("article_type", "88");
    } else {
      text.put("article_type", item == null ? "" : item.getArticletype());
    }
    // Both events go out only for sourceType 0 or 4, with the area set to "comment_details" for 4
    // and "comment" for 0.
    if (sourceType == 0 || sourceType == 4) {
      EventTracker.trackEventWithProps(Application.getInstance(), "boss_comment_list_click_up_one_comment_btn", text);
      BossClickEvent.create().setArea(4 == sourceType ? "comment_details" : "comment").
              setAction(ActionParams.ofAction(comment.isHadUp() ? "2" : "1")).
              setElement(ElementInfoBuilder.buildCommentElementInfo(comment, "")).
              withParam("root_reply_id", comment.getRootId()).withParam("last_reply_id", comment.getReplyId()).send();
    }
  }

  /**
   * Worked values: sourceType 0 with source 0 gives "newsContent", and with any other source gives
   * "newsComment". sourceType 4 ignores source and gives "commentReply", and every other
   * sourceType gives null, in which case callers leave key_header_click_from_type out.
   */
  private String fromType(int source) {
    String from = null;
    if (sourceType == 0) {
      from = source == 0 ? "newsContent" : "newsComment";
    } else if (4 == sourceType) {
      from = "commentReply";
    }
    return from;
  }

  /**
   * 翻译
   */
  protected void reportTranslate(Comment comment, int source) {
    PropertiesSafeWrapper text = new PropertiesSafeWrapper();

    // Only the comment fields depend on the comment; the article fields below come from item
    // either way.
    if (comment != null) {

      text.put("key_header_click_type", comment.getCommentType());

      text.put("is_god", comment.isGodComment());

      text.put("reply_id", comment.getReplyId());
    }
    String s = fromType(source);
    if (s != null) {
      text.put("key_header_click_from_type", s);
    }
    text.put("articleID", item == null ? "" : item.getId());
    text.put("article_type", item == null ? "" : item.getArticletype());
    if (sourceType == 0 || sourceType == 4) {
      EventTracker.trackEventWithProps(Application.getInstance(), "boss_comment_list_click_tran_comment_btn", text);
    }
  }

  /**
   * 复制
   */
  private void reportCopy(Comment comment, int source) {
    PropertiesSafeWrapper text = new PropertiesSafeWrapper();
    if (comment != null) {
      text.put("key_header_click_type", comment.getCommentType());
    }
    String s = fromType(source);
    if (s != null) {
      text.put("key_header_click_from_type", s);
    }
    if (sourceType == 0 || sourceType == 4) {
      EventTracker.trackEventWithProps(Application.getInstance(), "boss_comment_list_click_copy_btn", text);
    }
  }

  /**
   * 投诉
   */
  private void reportFeedback(Comment comment, int source) {
    PropertiesSafeWrapper text = new PropertiesSafeWrapper();
    String s = fromType(source);
    if (s != null) {
      text.put("key_header_click_from_type", s);
    }
    // Copies the item's ID into the caller's comment when its article ID is empty, so the element
    // info built below carries it. getArticleID must not return null here, or length() throws.
    if (item != null && comment.getArticleID().length() == 0) {
      comment.setArticleID(item.getId());
    }
    // sourceType 0 and 4 send the same BossClickEvent and tracker event and differ only in area;
    // any other sourceType sends nothing.
    if (sourceType != 0) {
      if (sourceType == 4) {
        BossClickEvent.create().setArea("comment_details").
                setAction(ActionParams.reportAction()).
                setElement(ElementInfoBuilder.buildCommentElementInfo(comment, "")).send();
        EventTracker.trackEventWithProps(Application.getInstance(),
                "boss_comment_list_click_report_btn", text);
      }
    } else {
      BossClickEvent.create().setArea("comment").
              setAction(ActionParams.reportAction()).
              setElement(ElementInfoBuilder.buildCommentElementInfo(comment, "")).send();
      EventTracker.trackEventWithProps(Application.getInstance(),
              "boss_comment_list_click_report_btn", text);
    }
  }

  /**
   * 点击详情，目前不上报
   */
  private void reportDetailClick(int source) {
    PropertiesSafeWrapper text = new PropertiesSafeWrapper();
    String s = fromType(source);
    if (s != null) {
      text.put("key_header_click_from_type", s);
    }
    if (sourceType != 0) {
    }
  }

  /**
   * 删除
   */
  private void reportDelete(int source) {
    PropertiesSafeWrapper text = new PropertiesSafeWrapper();
    String s = fromType(source);
    if (s != null) {
      text.put("key_header_click_from_type", s);
    }
    // The delete, set-top, set-normal, send-message and full-screen reporters share this shape:
    // only the from-type property, one fixed event name, and a send for sourceType 0 or 4.
    if (sourceType == 0 || sourceType == 4) {
      EventTracker.trackEventWithProps(Application.getInstance(), "boss_comment_list_click_del_btn", text);
    }
  }

  /**
   * 置顶
   */
  private void reportSetTop(int source) {
    PropertiesSafeWrapper text = new PropertiesSafeWrapper();
    String s = fromType(source);
    if (s != null) {
      text.put("key_header_click_from_type", s);
    }
    if (sourceType == 0 || sourceType == 4) {
      EventTracker.trackEventWithProps(Application.getInstance(), "boss_comment_list_click_settop_btn", text);
    }
  }

  /**
   * 取消置顶
   */
  private void reportSetNormal(int source) {
    PropertiesSafeWrapper text = new PropertiesSafeWrapper();
    String s = fromType(source);
    if (s != null) {
      text.put("key_header_click_from_type", s);
    }
    if (sourceType == 0 || sourceType == 4) {
      EventTracker.trackEventWithProps(Application.getInstance(), "boss_comment_list_click_setnormal_btn", text);
    }
  }

  /**
   * 发消息
   */
  private void reportSendMsg(int source) {
    PropertiesSafeWrapper text = new PropertiesSafeWrapper();
    String s = fromType(source);
    if (s != null) {
      text.put("key_header_click_from_type", s);
    }
    if (sourceType == 0 || sourceType == 4) {
      EventTracker.trackEventWithProps(Application.getInstance(), "boss_comment_list_click_sendmsg_btn", text);
    }
  }

  /**
   * 全屏
   */
  private void reportFullScreen(int source) {
    PropertiesSafeWrapper text = new PropertiesSafeWrapper();
    String s = fromType(source);
    if (s != null) {
      text.put("key_header_click_from_type", s);
    }
    if (sourceType == 0 || sourceType == 4) {
      EventTracker.trackEventWithProps(Application.getInstance(), "boss_comment_list_click_fullscreen_btn", text);
    }
  }

}
