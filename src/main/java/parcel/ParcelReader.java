/*
 * Reads and writes typed values on an Android Parcel, framing each field as an int size followed
 * by an int key. writeFieldKey reserves the size slot and closeField later fills it in, so the
 * stored size spans the header plus the payload. seekKey walks these headers by jumping size bytes
 * ahead, and createSubReader bounds a nested reader to the field just found. Every sub-reader
 * shares the parent's reflection caches.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import app.crypto.serialization.AesCmacKeyParser;

import java.lang.reflect.Method;

public final class ParcelReader extends ParcelReaderBase {
    /**
     * Exclusive bound for seekKey's scan; position holds the offset of the next header not yet
     * read.
     */
    public final int end;
    public int position;
    public final Parcel parcel;
    public final int start;
    public final String indent;
    public final SparseIntArray positionCache = new SparseIntArray();
    /**
     * currentKey is the field being written and previousKey is the last key seekKey read; both
     * start at -1.
     */
    public int currentKey = -1;
    public int previousKey = -1;

    public ParcelReader(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new androidx.collection.ArrayMap<>(), new androidx.collection.ArrayMap<>(), new androidx.collection.ArrayMap<>());
    }

    public ParcelReader(Parcel parcel, int start, int end, String indent,
                        androidx.collection.ArrayMap<String, Method> methodCache,
                        androidx.collection.ArrayMap<String, Method> staticMethodCache,
                        androidx.collection.ArrayMap<String, Class> classCache) {
        super(methodCache, staticMethodCache, classCache);
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        this.position = start;
        this.indent = indent;
    }

    @Override
    public final ParcelReader createSubReader() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int currentPos = this.position;
        // If position still equals start, no field has been sought, so the sub-reader keeps the
        // parent's end. Otherwise position already points just past the field seekKey matched, and
        // the sub-reader ends there.
        if (currentPos == this.start) {
            currentPos = this.end;
        }
        return new ParcelReader(parcel, dataPosition, currentPos,
                AesCmacKeyParser.appendTwoStrings(new StringBuilder(), this.indent, "  "),
                this.methodCache, this.staticMethodCache, this.classCache);
    }

    @Override
    public final boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public final byte[] readByteArray() {
        Parcel parcel = this.parcel;
        int dataSize = parcel.readInt();
        // A length of -1 is how writeByteArray marks null.
        if (dataSize < 0) {
            return null;
        }
        byte[] bytes = new byte[dataSize];
        parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public final CharSequence readCharSequence() {
        return android.text.TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public final boolean seekKey(int i) {
        // Keys are compared as decimal strings, so fields must be laid out in that order. Seeking
        // 9 passes key 10, because "10" sorts before "9". The starting -1 sorts before any
        // non-negative key, since '-' comes before the digits. A key that sorts after the target
        // ends the search early.
        while (this.position < this.end) {
            int key = this.previousKey;
            if (key == i) {
                return true;
            }
            if (String.valueOf(key).compareTo(String.valueOf(i)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(this.position);
            int dataSize = this.parcel.readInt();
            this.previousKey = this.parcel.readInt();
            // The size includes the eight header bytes, so this lands on the next header.
            this.position += dataSize;
        }
        return this.previousKey == i;
    }

    @Override
    public final int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(ParcelReader.class.getClassLoader());
    }

    @Override
    public final String readString() {
        return this.parcel.readString();
    }

    @Override
    public final void writeFieldKey(int i) {
        closeField();
        this.currentKey = i;
        // Records where the size slot starts; the zero written next is a placeholder until
        // closeField fills it in.
        this.positionCache.put(i, this.parcel.dataPosition());
        writeInt(0);
        writeInt(i);
    }

    @Override
    public final void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public final void writeByteArray(byte[] bytes) {
        Parcel parcel = this.parcel;
        if (bytes != null) {
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public final void writeCharSequence(CharSequence charSequence) {
        android.text.TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public final void writeInt(int i) {
        this.parcel.writeInt(i);
    }

    @Override
    public final void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void writeString(String str) {
        this.parcel.writeString(str);
    }

    /**
     * writeFieldKey closes only the previous field, so the last field keeps a zero size until this
     * is called directly. Example: a field starting at offset 100, with the parcel now at 140,
     * gets size 40. The parcel position is then restored, so writing continues at the end.
     */
    public final void closeField() {
        int i = this.currentKey;
        if (i >= 0) {
            int fieldStart = this.positionCache.get(i);
            int currentPos = this.parcel.dataPosition();
            this.parcel.setDataPosition(fieldStart);
            this.parcel.writeInt(currentPos - fieldStart);
            this.parcel.setDataPosition(currentPos);
        }
    }
}
