/*
 * Holds the entries of an upload batch and any errors collected for it. entries and extraEntries
 * are assigned from outside. findMessage looks a file index up in both lists, entries first.
 * errorPairs is created lazily by addError.
 */
package face.upload;

import android.util.Pair;

import com.veldavan.face.config.OSSConfig;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import oss.UploadSequenceHolder;
import app.params.ValidateParams;

public final class UploadBatch {

    public boolean ready = false;
    public CopyOnWriteArrayList entries;
    public CopyOnWriteArrayList extraEntries;
    public CopyOnWriteArrayList errorPairs;
    public ValidateParams callback;

    /**
     * Creates the list only on first use. The second null check inside the lock stops two threads
     * that both saw null from each creating a list.
     */
    public final void addError(int code, String text) {
        if (errorPairs == null) {
            synchronized (this) {
                if (errorPairs == null) {
                    errorPairs = new CopyOnWriteArrayList();
                }
            }
        }
        // The pair stores the text first and the code second, the reverse of the argument order.
        errorPairs.add(new Pair(text, code));
    }

    /**
     * entries must already be assigned; a null list throws NullPointerException.
     */
    public final void addEntry(int code, String url, String key, byte[] data, OSSConfig config, boolean b, String ext) {
        entries.add(new UploadSequenceHolder.UploadEntry(code, url, key, data, config, b, ext));
    }

    /**
     * Returns the message of the first entry whose index equals code. entries is searched before
     * extraEntries, so a match in entries wins, and a null list is skipped.
     */
    public final String findMessage(int code) {
        CopyOnWriteArrayList arrayList = entries;
        if (arrayList != null) {
            UploadSequenceHolder.UploadEntry entry;
            Iterator iterator = arrayList.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    if ((entry = (UploadSequenceHolder.UploadEntry) iterator.next()).index == code) {
                        return entry.message;
                    }
                }
                break;
            }
        }

        arrayList = extraEntries;
        if (arrayList != null) {
            UploadSequenceHolder.UploadEntry entry;
            for (Iterator extraIterator = arrayList.iterator(); extraIterator.hasNext(); ) {
                if ((entry = (UploadSequenceHolder.UploadEntry) extraIterator.next()).index == code) {
                    return entry.message;
                }
            }
        }
        // No match in either list, or both lists null, gives an empty string.
        return "";
    }
}
