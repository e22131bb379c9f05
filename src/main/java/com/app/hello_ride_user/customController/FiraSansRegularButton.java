/*
 * Button using the regular FiraSans face from the app assets; all three constructors apply it
 * after the superclass call, covering views built in code and views inflated from XML.
 */
package com.app.hello_ride_user.customController;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class FiraSansRegularButton extends Button{

    public FiraSansRegularButton(Context context) {
        super(context);
        setType(context);
    }

    public FiraSansRegularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public FiraSansRegularButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }
    
    /**
     * Reads the .ttf asset for each new button; the file name must match the asset exactly.
     */
    private void setType(Context context){
        Typeface type = Typeface.createFromAsset(context.getAssets(),"FiraSans-Regular.ttf");
        this.setTypeface(type);

    }
}
