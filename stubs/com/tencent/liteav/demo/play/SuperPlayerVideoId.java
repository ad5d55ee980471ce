// Stand-in for the Tencent SuperPlayer demo module's SuperPlayerVideoId (the module was never
// published as a library).
package com.tencent.liteav.demo.play;

/** A video on Tencent's VOD service, named by its file id. */
public class SuperPlayerVideoId {
    public String fileId;
}
