// Stand-in for the Tencent SuperPlayer demo module's SuperPlayerModel.
package com.tencent.liteav.demo.play;

/** What to play: a VOD file id (with its app id) or a stream URL, and its title and length. */
public class SuperPlayerModel {
    public int appId;
    public String url;
    public SuperPlayerVideoId videoId;
    public String title;
    public int duration;
}
