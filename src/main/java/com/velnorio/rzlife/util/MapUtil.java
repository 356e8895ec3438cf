package com.velnorio.rzlife.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MapUtil {

    /**
     * Starts an installed map app on the place through a geo: Intent. Returns false when no app
     * handles it (the caller then shows its own map).
     */
    public static boolean navi(Context context, double lat, double lng, String name) {
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(name) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
