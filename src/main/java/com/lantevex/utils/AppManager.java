/*
 * Holds one eagerly created instance with a stack of live activities. The finish methods take
 * activities out of the stack themselves before calling finish. An activity is only finished if it
 * is not already finishing.
 */
package com.lantevex.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用的 Activity 栈:BaseActivity 在 onCreate 时加入,在 onDestroy 时移除。
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are kept, so adding the same activity twice leaves two entries, and each
        // finishActivity call removes only one of them.
        activityStack.add(activity);
    }

    /**
     * 栈顶(最后加入)的 Activity,栈空时为 null。
     */
    public Activity getTaskTop() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 栈顶下面的一个 Activity,不存在时为 null。
     */
    public Activity getTaskSecondTop() {
        int size = activityStack.size();
        // For example, with a stack of [A, B, C], C is the top and B is returned.
        return size < 2 ? null : activityStack.get(size - 2);
    }

    /**
     * 移除并结束栈顶的 Activity,之后 getTaskTop 返回它下面的一个。
     */
    public void finishTopActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries from the stack during the
        // loop. The class must match exactly, so subclasses of cls are not finished.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        // The stack is emptied before any finish call, and the loop then works only on the
        // snapshot.
        List<Activity> all = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用:结束所有页面(进程留给系统回收)。
     */
    public void appExit() {
        finishAllActivity();
    }
}
