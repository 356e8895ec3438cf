package com.velnorio.rzlife.shop;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.server.BackendStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the shop and order tests: rows of lists, taps inside dialogs, store records. */
final class Shop {
    private Shop() {
    }

    /** The list row (RecyclerView child) that shows this text. */
    static View row(View root, String text) {
        View view = Screens.find(root, text);
        assertTrue("not shown: " + text, view != null);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view with this id in the row showing the text. */
    static void tapInRow(View root, String text, int id) {
        row(root, text).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view (or its clickable parent) showing this text under root, e.g. a dialog's decor view. */
    static void tapIn(View root, String text) {
        View view = Screens.find(root, text);
        assertTrue("not shown: " + text, view != null);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JSONObject record(String table, String idKey, int id) {
        return BackendStandIn.ensureStarted().getStore().find(table, idKey, id);
    }
}
