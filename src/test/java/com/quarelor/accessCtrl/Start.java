/*
 * Starts AccountServer, builds MainActivity, and prints the application and activity class names,
 * then the text of the first screen. It walks the window's view tree depth-first and prints only
 * visible views.
 */
package com.quarelor.accessCtrl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarelor.accessCtrl.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AccountServer;

/**
 * The app's start (README): the account stand-in runs, Robolectric launches AppContext and the
 * launcher MainActivity, and what the first screen shows is printed. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AccountServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getApplication().getClass().getName() + " / "
                + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Returns at any view that is not visible, so the children of a hidden group are skipped even
     * if they are visible themselves. A TextView prints its text, or its hint in brackets when it
     * is empty; one with neither prints nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (((TextView) view).length() > 0 || ((TextView) view).getHint() != null)) {
            TextView text = (TextView) view;
            System.out.println(view.getClass().getSimpleName() + ": "
                    + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
