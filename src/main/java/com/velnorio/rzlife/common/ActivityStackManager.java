package com.velnorio.rzlife.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of live activities: BaseActivity pushes itself in onCreate and pops itself in onDestroy.
 */
public class ActivityStackManager {
    private static ActivityStackManager mInstance;

    private final Stack<Activity> mStack = new Stack<>();

    private ActivityStackManager() {
    }

    public static synchronized ActivityStackManager getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityStackManager();
        }
        return mInstance;
    }

    public void pushActivity(Activity activity) {
        mStack.push(activity);
    }

    public void popActivity(Activity activity) {
        mStack.remove(activity);
    }

    /**
     * Finishes every activity on the stack except those of the given class.
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mStack)) {
            if (activity.getClass() != cls) {
                mStack.remove(activity);
                activity.finish();
            }
        }
    }
}
