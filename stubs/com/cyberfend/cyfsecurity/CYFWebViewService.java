/* Stand-in for the bot-management SDK's web view service: a plain Service that does nothing. */
package com.cyberfend.cyfsecurity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CYFWebViewService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
