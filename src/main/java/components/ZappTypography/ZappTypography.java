package components.ZappTypography;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/** Class to load fonts from asset and store their reference into memory
 */
public class ZappTypography{
    private HashMap<String, Typeface> typefaces;

    private static ZappTypography instance = null;
    private Context context;

    private ZappTypography(Context context) {
        typefaces = new HashMap<>();
        this.context = context.getApplicationContext();
    }

    /**
     * Singleton
     * @return ZappTypography instance.
     */
    public static ZappTypography getInstance(Context context) {
        // Only the first call's application context is kept, so no screen is held after it
        // closes. Later calls ignore their argument and return the same instance.
        if(instance == null)
            instance = new ZappTypography(context);

        return instance;
    }

    /**
     * Get Typeface from asset, If Typeface has not been loaded, does it and store it.
     * @param typeface Typeface path
     * @return Typeface object
     */
    public Typeface getTypeface(String typeface ) {
        Typeface newTypeface = null;

        if(typefaces.containsKey(typeface))
            newTypeface = typefaces.get(typeface);
        else {
            // Each asset path is loaded at most once. If loading throws, nothing is stored and the
            // next call tries again.
            newTypeface = Typeface.createFromAsset(context.getAssets(), typeface);
            typefaces.put(typeface, newTypeface);
        }

        return newTypeface;
    }
}
