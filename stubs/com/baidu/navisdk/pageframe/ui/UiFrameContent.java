// Stand-in for the Baidu Navigation SDK's UiFrameContent: what a UI frame shows.
package com.baidu.navisdk.pageframe.ui;

/** The content of a navigation UI frame. */
public interface UiFrameContent {
}
