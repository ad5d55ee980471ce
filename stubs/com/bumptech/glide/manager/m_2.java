// Stand-in for a renamed Glide manager type that the verify bridge declares (no member is called through it).
package com.bumptech.glide.manager;

/**
 * Marker type of the verify bridge.
 */
public interface m_2 {
}
