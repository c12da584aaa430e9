package components.ZappTypography;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sellalia.application.R;

/**
 * TextView that takes its font from the customTypeface attribute (an asset path).
 */
public class ZappTextView extends TextView {

    private String customTypeface;

    public ZappTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        customTypeface = applyCustomTypeface(this, attrs);
    }

    public ZappTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        customTypeface = applyCustomTypeface(this, attrs);
    }

    /**
     * @return the asset path given in customTypeface, or null when none was given.
     */
    public String getCustomTypeface() {
        return customTypeface;
    }

    /**
     * Reads customTypeface from the attributes and, outside the layout editor, sets that font on
     * the view. Shared by the Zapp widgets.
     * @return the asset path, or null when the attribute is not set.
     */
    static String applyCustomTypeface(TextView view, AttributeSet attrs) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ZappTypography);
        String path = a.getString(R.styleable.ZappTypography_customTypeface);
        a.recycle();

        if (path != null && !view.isInEditMode())
            view.setTypeface(ZappTypography.getInstance(view.getContext()).getTypeface(path));

        return path;
    }
}
