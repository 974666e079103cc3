// Stand-in for the share SDK: logs the content and answers success at once.
package com.norlavex.socialization.share;

import android.app.Activity;
import android.util.Log;

import com.norlavex.platform.interfaces.AGPShareProcessListenter;

public class ShareHelper {

    public ShareHelper() {
    }

    public void share(Activity activity, int platform, String title, String description, String imageUrl,
                      String linkTitle, boolean isImageOnly, AGPShareProcessListenter listener) {
        Log.i("StandIn", "ShareHelper: share platform=" + platform + " title=" + title
                + " description=" + description + " imageUrl=" + imageUrl + " linkTitle=" + linkTitle
                + " isImageOnly=" + isImageOnly);
        // Answers code 0 at once, and no share screen ever opens.
        listener.onShareProcess(platform, 0, "shared: " + title);
    }
}
