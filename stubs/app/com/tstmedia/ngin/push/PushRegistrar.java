// Stand-in for the push registration library that ConfigurationManager calls. No registry serves
// it and this machine has no push service, so it registers nothing: it only keeps the project id.
package com.tstmedia.ngin.push;

import android.content.Context;

public class PushRegistrar {
    private final Context mContext;
    private String mProjectId;

    public PushRegistrar(Context context) {
        mContext = context;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }
}
