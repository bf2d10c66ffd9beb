/*
 * Translates Unity Ads initialization, load and show error enums into Google Mobile Ads AdError
 * objects. Codes are grouped by phase: 300s for initialization, 400s for load and 500s for show,
 * each tagged with the domain "com.unity3d.ads". It also copies the request configuration's
 * child-directed and under-age tags into Unity MetaData. The static methods share no state and can
 * be called in any order.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.RequestConfiguration;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

public abstract class AdErrorMapper {

    /**
     * Known causes get 301 to 303, and any other constant falls to 300. A null error throws
     * NullPointerException at the enum switch.
     */
    public static AdError toInitializationAdError(UnityAds.UnityAdsInitializationError error, String errorMessage) {
        int code;
        switch (error) {
            case INTERNAL_ERROR:
                code = 301;
                break;
            case INVALID_ARGUMENT:
                code = 302;
                break;
            case AD_BLOCKER_DETECTED:
                code = 303;
                break;
            default:
                code = 300;
                break;
        }

        // The message is passed through unchanged, so callers see Unity's own text beside the
        // mapped code.
        return new AdError(code, errorMessage, "com.unity3d.ads");
    }

    /**
     * Load causes map to 401 to 405, so NO_FILL gives 404 and TIMEOUT gives 405; any other
     * constant gives 400.
     */
    public static AdError toLoadAdError(UnityAds.UnityAdsLoadError error, String errorMessage) {
        int code;
        switch (error) {
            case INITIALIZE_FAILED:
                code = 401;
                break;
            case INTERNAL_ERROR:
                code = 402;
                break;
            case INVALID_ARGUMENT:
                code = 403;
                break;
            case NO_FILL:
                code = 404;
                break;
            case TIMEOUT:
                code = 405;
                break;
            default:
                code = 400;
                break;
        }
        return new AdError(code, errorMessage, "com.unity3d.ads");
    }

    /**
     * Show causes map to 501 to 508, so ALREADY_SHOWING gives 506 and TIMEOUT gives 508; any other
     * constant gives 500.
     */
    public static AdError toShowAdError(UnityAds.UnityAdsShowError error, String errorMessage) {
        int code;
        switch (error) {
            case NOT_INITIALIZED:
                code = 501;
                break;
            case NOT_READY:
                code = 502;
                break;
            case VIDEO_PLAYER_ERROR:
                code = 503;
                break;
            case INVALID_ARGUMENT:
                code = 504;
                break;
            case NO_CONNECTION:
                code = 505;
                break;
            case ALREADY_SHOWING:
                code = 506;
                break;
            case INTERNAL_ERROR:
                code = 507;
                break;
            case TIMEOUT:
                code = 508;
                break;
            default:
                code = 500;
                break;
        }
        return new AdError(code, errorMessage, "com.unity3d.ads");
    }

    /**
     * The flag is true when either tag is 1. It is false only when neither tag is 1 and at least
     * one is 0. Every other pair, such as both unspecified at -1, also gives true. With
     * child-directed 0 and under-age 1, the first test matches, so the result is true.
     */
    public static void applyChildDirectedConsent(RequestConfiguration requestConfiguration, MetaData metaData) {
        int tagForChildDirectedTreatment = requestConfiguration.getTagForChildDirectedTreatment();
        int tagForUnderAgeOfConsent = requestConfiguration.getTagForUnderAgeOfConsent();
        if (tagForChildDirectedTreatment == 1 || tagForUnderAgeOfConsent == 1) {
            metaData.set("user.nonbehavioral", Boolean.TRUE);
        } else if (tagForChildDirectedTreatment == 0 || tagForUnderAgeOfConsent == 0) {
            metaData.set("user.nonbehavioral", Boolean.FALSE);
        } else {
            metaData.set("user.nonbehavioral", Boolean.TRUE);
        }
        // Each branch sets exactly one key, so the commit always publishes a single value.
        metaData.commit();
    }
}
