/*
 * Adds the question's answer count, the reader's follow state and the matching follow or unfollow
 * link to the template's data map. The item must be non-null, since decorate reads it without a
 * check.
 */
package com.tencent.reading.module.webdetails.decorate;

import android.content.SharedPreferences;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.util.HashMap;

/**
 * 问答模板渲染的闭包对象
 *
 */
public class QaDecorator extends TemplateLambda {

    private Item item;


    public QaDecorator(String templateName, Object data, Item item) {
        super(templateName, data);
        this.item = item;
        decorate();
    }

    @Override
    protected void decorate() {
        HashMap<Object, Object> mapData = (HashMap<Object, Object>) data;
        String answerNum;
        // The larger of the two counts is shown, e.g. notecount 7 and commentNum 3 give 7.
        if (StringUtils.toInt(item.getNotecount()) > StringUtils.toInt(item.getCommentNum())) {
            answerNum = item.getNotecount();
        } else {
            answerNum = item.getCommentNum();
        }
        mapData.put("answerNum", StringUtils.toInt(answerNum));

        boolean isBooked = false;
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // Follow state is stored per user and question under FOLLOW_QA plus uin plus item id.
            // Only the value 1 counts as followed, and a missing entry reads as 0.
            String followedKey = "FOLLOW_QA" + userInfo.getUin() + item.getId();
            SharedPreferences preferences = Application.getInstance().getSharedPreferences("sp_rose_live_comment", 0);
            int state = preferences.getInt(followedKey, 0);
            isBooked = state == 1 ? true : false;
        }
        mapData.put("isBooked", isBooked);//是否关注

        if (isBooked) {
            mapData.put("qaFollowUrl", "http://app.example/getFollowQuestion?type=unFollowQa");
        } else {
            mapData.put("qaFollowUrl", "http://app.example/getFollowQuestion?type=followQa");
        }
    }
}
