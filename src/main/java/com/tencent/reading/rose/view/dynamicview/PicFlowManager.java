/*
 * Moves the pictures of a PicFlowView upward. Each update moves every item, bounces it off the
 * side edges, speeds it up, sets its scale and alpha from its height, drops items that reach the
 * top and invalidates the view. update reposts itself on the UI thread every 100 ms, and the
 * running flag decides whether a tick continues that chain. A FlowItemPainter reads the same queue
 * to draw the items.
 */
package com.tencent.reading.rose.view.dynamicview;

import android.graphics.Canvas;

import com.tencent.reading.system.Application;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PicFlowManager implements PicFlowController {
    private PicFlowView view;
    /**
     * 图形集合, 用于直接绘制, 保证 add, remove 不报错
     */
    private ConcurrentLinkedQueue<PicFlowItem> items;
    /**
     * 需要移除的 item， 在每次更新后集中移除
     */
    private ArrayList<PicFlowItem> removedItems;
    private boolean running = true;

    /**
     * 控件动画刷新
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick that finds running false ends the chain, since only update reposts this
            // runnable; resume alone does not restart a stopped chain.
            if (running) {
                update();
            }
        }
    };

    private FlowItemPainter painter;

    public PicFlowManager(PicFlowView view) {
        this.view = view;
        items = new ConcurrentLinkedQueue<>();
        removedItems = new ArrayList<>();
        // 初始化 Painter， 数据源是 items
        painter = new FlowItemPainter();
        painter.setItems(items);
    }

    @Override
    public void addItem(PicFlowItem item) {
        items.add(item);
    }

    @Override
    public void update() {
        // Removing any pending tick first keeps an outside call, such as PicFlowView.startFlow,
        // from starting a second 100 ms chain beside the current one.
        Application.getInstance().cancelRunnableOnUIThread(updateRunnable);

        int vw = view.getWidth();
        int vh = view.getHeight();
        for (PicFlowItem item : items) {
            // 移动方向
            item.x += item.dx;
            // 左边界反弹
            if (item.x <= 0) {
                item.x = 0;
                item.dx = -item.dx;
            }
            // 右边界反弹
            if (item.x + item.bitmap.getWidth() >= vw) {
                item.x = vw - item.bitmap.getWidth();
                item.dx = -item.dx;
            }
            // 上升
            item.y -= item.speed;
            // 加速上升
            if (item.speed < 25) {
                // Speed rises by 1 per tick up to 25, so an item starting at 5 reaches the cap
                // after 20 ticks.
                item.speed += 1;
            }
            if (item.y <= 0) {
                // The item is still scaled and faded this tick; it leaves the queue only after the
                // loop.
                removedItems.add(item);
            }
            // dis is negative while the item is within two bitmap heights of the bottom. There
            // scale grows from 0 at y = vh to 1 at y = vh - 2h; for vh 1000, h 50 and y 950, dis =
            // -50 and scale = 0.5.
            float dis = vh - item.y - item.bitmap.getHeight() * 2;
            if (item.fixed) {
                // 固定图片
                if (item.y > 0 && item.y < item.bitmap.getHeight() * 2) {
                    item.alpha = (float) item.y / (float) (item.bitmap.getHeight() * 2);
                }

                if (dis <= 0) {
                    item.scale = dis / (float) (item.bitmap.getHeight() * 2);
                    item.scale += 1;
                } else {
                    item.scale = 1.0f;
                }
            } else {
                if (dis <= 0) {
                    item.scale = dis / (float) (item.bitmap.getHeight() * 2);
                    item.scale += 1;
                    item.alpha = item.scale;
                    item.alpha = item.alpha > 0.6f ? 0.6f : item.alpha;
                } else {
                    item.scale = 1.0f;
                    // Non-fixed items fade as they rise, and their alpha never goes above 0.6 on
                    // either branch.
                    item.alpha = (float) item.y / (float) (vh);
                    item.alpha = item.alpha > 0.6f ? 0.6f : item.alpha;
                }
            }
        }

        items.removeAll(removedItems);
        removedItems.clear();
        view.invalidate();

        Application.getInstance().runOnUIThreadDelay(updateRunnable, 100);
    }

    /**
     * 恢复 Controller 的绘制功能
     */
    @Override
    public void resume() {
        running = true;
    }

    /**
     * 暂停 Controller 的绘制功能
     */
    @Override
    public void pause() {
        running = false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (painter != null) {
            // 绘制 item
            painter.draw(canvas);
        }
    }
}
