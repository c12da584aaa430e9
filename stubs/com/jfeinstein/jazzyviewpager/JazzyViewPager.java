/*
 * Stand-in for JazzyViewPager, a ViewPager with page transition effects: it is not served by any registry here.
 * It pages like the plain ViewPager without a transition animation, keeps the object of each position, and can
 * have swiping turned off.
 */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, CubeOut
    }

    private TransitionEffect transitionEffect = TransitionEffect.Standard;
    private boolean pagingEnabled = true;
    private final Map<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        transitionEffect = effect;
    }

    public TransitionEffect getTransitionEffect() {
        return transitionEffect;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    public Object findObjectForPosition(int position) {
        return objects.get(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
