/*
 * Parcelable contract for one share channel, so implementations can travel in Bundles. It mixes
 * availability checks against a Context or Activity, a type and state, an item list read from an
 * Activity, a request that takes items plus an AndroidManifestInfo callback, and descriptive
 * getters for name, kind, options, group and description.
 */
package share.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;

import channels.ChannelGroup;
import channels.ChannelKind;

import java.util.ArrayList;
import java.util.List;

import manifest.AndroidManifestInfo;

public interface ShareChannel extends Parcelable {
    boolean canOpen(Context context);

    boolean isAvailable(Context context);

    int getType();

    int getState(Activity activity);

    ArrayList getItems(Activity activity);

    void request(Activity activity, ArrayList items, AndroidManifestInfo callback);

    String getName();

    ChannelKind getKind();

    List getOptions();

    ChannelGroup getGroup();

    String getDescription();

    boolean canHandle(Activity activity);

    boolean check(Context context, boolean flag);
}
