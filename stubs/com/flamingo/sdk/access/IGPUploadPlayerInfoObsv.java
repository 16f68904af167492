// Stand-in for the channel SDK com.flamingo.sdk.access, which no registry serves: only what the app calls.
package com.flamingo.sdk.access;

public interface IGPUploadPlayerInfoObsv {
    void onUploadFinish(GPUploadPlayerInfoResult result);
}
