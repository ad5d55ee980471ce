/*
 * Parcelable saved state that carries, on top of the base state, a map from string keys to
 * Bundles. The constructor reads the base state, then an int count, a string array of keys and a
 * typed array of Bundles, and pairs them by index. writeToParcel writes the same items in the same
 * order, so each side must keep that sequence exactly. CREATOR sends both createFromParcel
 * variants to the constructor, the plain variant with a null class loader.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import state.SavedStateBase;

public final class ExtendableSavedState extends SavedStateBase {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override // android.os.Parcelable.ClassLoaderCreator
        public final ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new ExtendableSavedState(source, loader);
        }

        @Override // android.os.Parcelable.Creator
        public final ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }

        @Override // android.os.Parcelable.Creator
        public final ExtendableSavedState createFromParcel(Parcel source) {
            return new ExtendableSavedState(source, null);
        }
    };
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // The count comes first because both arrays below are preallocated with it, and the read
        // arrays must have the length the writer used.
        int size = source.readInt();
        String[] keys = new String[size];
        source.readStringArray(keys);
        Bundle[] states2 = new Bundle[size];
        source.readTypedArray(states2, Bundle.CREATOR);
        // Key i is paired with bundle i; if two entries share a key, put keeps the later bundle,
        // so the map can end up smaller than size.
        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], states2[i]);
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override // state.SavedStateBase, android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        // Base state goes first because the constructor reads it before the count.
        super.writeToParcel(dest, flags);
        SimpleArrayMap<String, Bundle> map = this.states;
        int size = map.size();
        dest.writeInt(size);
        String[] keys = new String[size];
        Bundle[] states2 = new Bundle[size];
        // Keys and values are copied in the same index order so that position i in both arrays
        // describes one entry.
        for (int i = 0; i < size; i++) {
            keys[i] = map.keyAt(i);
            states2[i] = map.valueAt(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(states2, 0);
    }
}
