/*
 * Text view that shows bold FiraSans from the app assets; all three constructors call setType, so
 * views built in code and inflated from XML look the same.
 */
package com.app.hello_ride_user.customController;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FiraSansBoldTextView extends TextView{

    public FiraSansBoldTextView(Context context) {
        super(context);
        setType(context);
    }

    public FiraSansBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public FiraSansBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }
    
    /**
     * Loads the font file once per new view; the name, including .otf, must match the asset.
     */
    private void setType(Context context){
        Typeface type=Typeface.createFromAsset( context.getAssets(),"FiraSans-Bold.otf");
        this.setTypeface(type);
    }
}
