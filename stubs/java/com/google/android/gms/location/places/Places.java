// Stand-in for com.google.android.gms.location.places.Places (Google Play services Places API):
// only the Api objects a GoogleApiClient is built with.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.LocalApiClient;

public class Places {

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = LocalApiClient.api("Places.GEO_DATA_API");

    public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API = LocalApiClient.api("Places.PLACE_DETECTION_API");
}
