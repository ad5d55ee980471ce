package com.veldavan.face.config;

/**
 * Settings of a whole solution (several protocols in a row); navi is its navigate page.
 */
public class SolutionConfig {
    public NavigatePage navi;
}
