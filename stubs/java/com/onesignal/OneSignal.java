// Stand-in for the OneSignal push SDK (not served here): init() logs the settings it was given.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private OSInFocusDisplayOption mDisplayOption;
        private boolean mUnsubscribe;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            mDisplayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            mUnsubscribe = unsubscribe;
            return this;
        }

        /**
         * Only logs the settings, unlike the OneSignal SDK, whose init starts the SDK itself.
         */
        public void init() {
            Log.i("OneSignal", "init inFocusDisplaying=" + mDisplayOption
                    + " unsubscribeWhenNotificationsAreDisabled=" + mUnsubscribe);
        }
    }
}
