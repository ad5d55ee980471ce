// Stand-in for the crypto library's no-op MAC that ShapeAttributes.createCipher names (no caller uses it; found in no served library).
package drawable;

/**
 * A MAC choice that adds no tag.
 */
public final class NullMac {
}
