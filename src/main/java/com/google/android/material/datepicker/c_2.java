package com.google.android.material.datepicker;

import java.util.ArrayList;

/**
 * What the app reads from an AndroidManifest.xml for its permission checks.
 */
public final class c_2 {
    /** The package name ("" when the manifest names none). */
    public String a = "";
    /** The uses-sdk entry (kotlinx.coroutines.scheduling.i_2), or null. */
    public Object b;
    /** The uses-permission entries. */
    public final ArrayList c = new ArrayList();
    /** The package names under queries. */
    public final ArrayList d = new ArrayList();
    /** The application entry, or null. */
    public Object e;
    /** The activity and activity-alias entries. */
    public final ArrayList f = new ArrayList();
    /** The service entries. */
    public final ArrayList g = new ArrayList();
    /** The receiver entries. */
    public final ArrayList h = new ArrayList();
}
