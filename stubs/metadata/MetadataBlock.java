// Stand-in for the emoji metadata table that the font's 'meta' block holds (a renamed piece of androidx emoji2).
package metadata;

import java.nio.ByteBuffer;

/**
 * Where the emoji metadata list starts in the font buffer.
 */
public class MetadataBlock {

    /** The font data (little-endian from the table on) */
    public ByteBuffer buffer;

    /** Offset of the metadata table */
    public int headerOffset;

    /** Offset of the table's field list */
    public int entriesOffset;

    /** Size of the field list */
    public int entryCount;
}
