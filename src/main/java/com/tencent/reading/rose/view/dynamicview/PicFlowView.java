/*
 * Emits bursts of rising pictures through a PicFlowManager made in every constructor. startFlow
 * resumes the manager, restarts its update loop and schedules flowTask, which starts a burst of
 * items posted 200 ms apart. stopFlow cancels the schedule, ends the current burst and pauses the
 * manager.
 */
package com.tencent.reading.rose.view.dynamicview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.task.TaskScheduler;
import com.tencent.reading.system.Application;

import java.util.Random;
import java.util.TimerTask;

/**
 * Rose 需求中的一个 View
 *
 * 从底部浮出很多个图形
 */
public class PicFlowView extends View {
    private Random random = new Random();

    private PicFlowController controller;
    private int runCount = 0;

    private Runnable flowRunnable = new Runnable() {
        @Override
        public void run() {

            // 每轮最多添加 11 个, 间隔 200ms
            if (runCount++ > 10) {
                return;
            }
            controller.addItem(getPicViewData());
            Application.getInstance().runOnUIThreadDelay(this, 200);
        }
    };

    private TimerTask flowTask = new TimerTask() {
        @Override
        public void run() {
            // Resetting the count lets each scheduled run start a new burst after the previous one
            // stopped itself.
            runCount = 0;
            flowRunnable.run();
        }
    };

    private String timerKey;

    public PicFlowView(Context context) {
        super(context);
        initController();
    }

    public PicFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController();
    }

    public PicFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController();
    }

    private void initController() {
        controller = new PicFlowManager(this);
    }

    /**
     * 底部中间的 首张图片
     */
    public void addFirstPic() {
        PicFlowItem firstItem = createPicViewData(true);
        controller.addItem(firstItem);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (controller != null) {
            controller.draw(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * 停止飘出图片
     */
    public void stopFlow() {
        TaskScheduler.getInstance().cancel(timerKey);
        // Pushing the count past the limit makes an already posted flowRunnable return without
        // adding an item or reposting itself.
        runCount = 11;
        controller.pause();
    }

    /**
     * 开始飘出图片
     */
    public void startFlow() {
        controller.resume();
        // update restarts the manager's self-posting loop, which resume alone does not do.
        controller.update();
        // 15s 循环一次
        TaskScheduler.getInstance().cancel(timerKey);
        // The previous key is cancelled just above, so calling startFlow twice still leaves one
        // schedule.
        timerKey = TaskScheduler.getInstance().schedule(flowTask,
                1000, 15000);
    }

    public PicFlowItem getPicViewData() {
        return createPicViewData(false);
    }

    public PicFlowItem createPicViewData(boolean isFirstPic) {
        PicFlowItem item = new PicFlowItem();
        item.bitmap = PicUtil.randomBitmap();
        // Centres the item horizontally with its top at the bottom edge; for width 1080 and a 60
        // px bitmap, x = 510. Both view sizes are 0 before layout.
        item.x = getWidth() / 2 - item.bitmap.getWidth() / 2;
        item.y = getHeight();

        if (isFirstPic) {
            // The first picture gets no dx here, and as a fixed item its alpha is changed only
            // within two bitmap heights of the top.
            item.fixed = true;
            item.speed = 5;
        } else {
            // Other items drift 3 px per tick to the left or right with equal chance and bounce
            // off the view's sides.
            item.dx = (random.nextInt(2) == 1 ? 1 : -1) * 3;
            item.speed = 5;
        }
        return item;
    }
}
