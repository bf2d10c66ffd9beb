/*
 * Holds a zero constant; first use of the class constructs one zzbqm.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbqm;

public abstract class AdsPlaceholder {

    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
        new zzbqm();
    }

}
