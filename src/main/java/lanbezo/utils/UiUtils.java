package lanbezo.utils;

import android.content.Context;

public class UiUtils {

    /** dp to whole pixels, rounded to the nearest. */
    public static int dip2px(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
