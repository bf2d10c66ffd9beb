/* Part of the SDK core stand-in: the motion collector; d holds its samples (a device would fill it). */
package com.cyberfend.cyfsecurity;

import java.util.ArrayList;

public final class MotionCollector {
    public final ArrayList d = new ArrayList();
}
