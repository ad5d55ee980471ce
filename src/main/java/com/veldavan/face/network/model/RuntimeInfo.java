package com.veldavan.face.network.model;

/**
 * The algorithm run: its hash and version.
 */
public class RuntimeInfo {
    public String hash;
    public String algVerison;
}
