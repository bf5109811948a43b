package lanbezo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TntIconText extends AppCompatTextView {
    public TntIconText(Context context) {
        super(context);
        initIconFont();
    }

    public TntIconText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initIconFont();
    }

    public TntIconText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIconFont();
    }

    private void initIconFont() {
        // The font is applied after the superclass constructor, so it replaces any typeface that
        // style attributes set.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf"));
    }

    /**
     * The characters in the text are drawn as glyphs from that font.
     */
    public void setIconText(String text){
        setText(text);
    }
}
