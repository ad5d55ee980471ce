/*
 * Lifecycle hooks for a face component: it is handed the fragment and activity on create and on
 * view attach, then receives start-to-destroy events, activity results and back presses.
 */
package app.face;

import android.app.Activity;
import android.content.Intent;

import com.veldavan.face.api.IDTFragment;

public interface FaceLifecycle {

    void onCreate(IDTFragment fragment, Activity activity);

    void onViewAttach(IDTFragment fragment, Activity activity);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();
}
