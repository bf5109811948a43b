/*
 * Extends the compat button so that every instance draws its text with a font loaded from the
 * app's assets. Each constructor calls the superclass first and then applies the font, so the
 * typeface is set after any XML attributes have been handled.
 */
package lanbezo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class TntIconButton extends AppCompatButton {
    public TntIconButton(Context context) {
        super(context);
        initIconFont();
    }

    public TntIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIconFont();
    }

    public TntIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIconFont();
    }

    private void initIconFont() {
        // Each button builds its own Typeface from the asset file, and the asset path is relative
        // to the assets folder.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf"));
    }

    public void setIconText(String text){
        setText(text);
    }
}
