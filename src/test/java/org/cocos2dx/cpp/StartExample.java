/*
 * Brings AppActivity up through Robolectric's create, start and resume, then prints each child of
 * the frame holding the GL surface view and whether it is visible.
 */
package org.cocos2dx.cpp;

import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: launches AppActivity as Android would and prints what came up. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().start().resume().get();
        System.out.println(activity.getClass().getSimpleName() + " is up");
        ViewGroup frame = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View layer = frame.getChildAt(i);
            // A child that is a ViewGroup is reported by its first child, so such a group must
            // have at least one child.
            View inner = layer instanceof ViewGroup ? ((ViewGroup) layer).getChildAt(0) : layer;
            System.out.println("layer " + i + ": " + inner.getClass().getName() + " "
                    + (inner.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        }
    }
}
