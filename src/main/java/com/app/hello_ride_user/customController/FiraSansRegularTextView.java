/*
 * Text view showing regular FiraSans from the app assets; all three constructors call setType, so
 * the face is used whether the view is built in code or inflated from layout XML.
 */
package com.app.hello_ride_user.customController;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FiraSansRegularTextView extends TextView{

    public FiraSansRegularTextView(Context context) {
        super(context);
        setType(context);
    }

    public FiraSansRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public FiraSansRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }
    
    /**
     * Loads the .ttf asset once per new view; the file name must match the asset exactly.
     */
    private void setType(Context context){
        Typeface type=Typeface.createFromAsset( context.getAssets(),"FiraSans-Regular.ttf");
        this.setTypeface(type);

    }
}
