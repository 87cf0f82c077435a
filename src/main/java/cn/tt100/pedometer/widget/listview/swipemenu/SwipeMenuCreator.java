/*
 * Callback that fills a SwipeMenu instance passed into create.
 */
package cn.tt100.pedometer.widget.listview.swipemenu;

/**
 * 滑动菜单接口
 */

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
