// Stand-in for the Tencent SuperPlayer demo module's TCDanmuBean: one bullet comment.
package com.tencent.liteav.demo.play.bean;

/** A bullet comment's text. */
public class TCDanmuBean {
    public final String content;

    public TCDanmuBean(String content) {
        this.content = content;
    }
}
