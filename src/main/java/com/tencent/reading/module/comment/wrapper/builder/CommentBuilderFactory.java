/*
 * Wraps one shared builder chosen by an integer code and forwards process to it: 0 base, 4 reply,
 * 5 list, 6 detail.
 */
package com.tencent.reading.module.comment.wrapper.builder;

import java.util.List;

public class CommentBuilderFactory implements CommentProcessor {

    private CommentProcessor processor;

    /**
     * Each call makes a new factory, but the builders behind it are shared singletons.
     */
    public static CommentBuilderFactory create(int type) {
        return new CommentBuilderFactory(type);
    }

    // 其他类型不设置处理器，process返回null
    private CommentBuilderFactory(int type) {
        switch (type) {
            case 0:
                processor = CommentBaseBuilder.getInstance();
                break;
            case 4:
                processor = CommentReplyBuilder.getInstance();
                break;
            case 5:
                processor = CommentListBuilder.getInstance();
                break;
            case 6:
                processor = CommentDetailBuilder.getDetailInstance();
                break;
            default:
                break;
        }
    }

    @Override
    public List process(List src) {
        if (processor != null) {
            return processor.process(src);
        }
        return null;
    }
}
