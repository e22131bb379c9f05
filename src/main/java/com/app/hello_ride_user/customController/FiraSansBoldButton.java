/*
 * Button that draws its text in the bold FiraSans face from the app assets; all three constructors
 * call setType, so code-built and XML-inflated buttons match.
 */
package com.app.hello_ride_user.customController;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class FiraSansBoldButton extends Button{

    public FiraSansBoldButton(Context context) {
        super(context);
        setType(context);
    }

    public FiraSansBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public FiraSansBoldButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }
    
    /**
     * Reads the .otf asset again for every new button; the file name must match the asset exactly.
     */
    private void setType(Context context){
        Typeface type=Typeface.createFromAsset( context.getAssets(),"FiraSans-Bold.otf");
        this.setTypeface(type);

    }
}
