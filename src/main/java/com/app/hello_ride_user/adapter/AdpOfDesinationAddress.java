package com.app.hello_ride_user.adapter;

import android.content.Context;

/**
 * Destination suggestions: the same Places autocomplete as the pickup field.
 */
public class AdpOfDesinationAddress extends PlacesAutoCompleteAdapterForCurrent {

    /**
     * Shares the static Const.placeList with the pickup field, so both show whichever filter
     * published last.
     */
    public AdpOfDesinationAddress(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }
}
