package com.tencent.reading.utils;

public class DislikeTextUtils {

    /** The toast after a dislike: with feedback the user is thanked for it. */
    public static String format(boolean feedback) {
        return feedback ? "感谢反馈，将减少此类推荐" : "将减少此类推荐";
    }
}
