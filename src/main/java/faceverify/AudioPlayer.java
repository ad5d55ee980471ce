package faceverify;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import sdk.SdkContext;

/**
 * Plays the spoken prompts of the face scan (name.mp3 clips) through one SoundPool. A clip is
 * loaded from the SDK's assets or the download cache on its first request; when its loading ends
 * and it is still the prompt last asked for, it plays.
 */
public final class AudioPlayer {

    /** The prompt last asked for. */
    public static String currentName;
    public static SoundPool soundPool;
    /** Clip name to SoundPool sound id, for clips whose loading has started. */
    public static final Map<String, Integer> soundIds = new HashMap<>();
    /** Sound ids whose loading has ended. */
    public static final Set<Integer> loadedIds = new HashSet<>();
    private static int streamId;

    private AudioPlayer() {
    }

    public static synchronized void init() {
        if (soundPool != null) {
            return;
        }
        soundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                .build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                if (status != 0) {
                    return;
                }
                synchronized (AudioPlayer.class) {
                    loadedIds.add(sampleId);
                    Integer current = soundIds.get(currentName);
                    if (current != null && current == sampleId) {
                        play(sampleId);
                    }
                }
            }
        });
    }

    /** Loads dir/name.mp3: from the cache directory when fromFile, else from the assets. */
    public static synchronized void load(String dir, String name, boolean fromFile) {
        if (soundPool == null) {
            init();
        }
        String path = dir.endsWith("/") ? dir + name + ".mp3" : dir + File.separator + name + ".mp3";
        int id;
        if (fromFile) {
            id = soundPool.load(path, 1);
        } else {
            try (AssetFileDescriptor afd = SdkContext.getInstance().getContext().getAssets().openFd(path)) {
                id = soundPool.load(afd, 1);
            } catch (Exception e) {
                return;
            }
        }
        soundIds.put(name, id);
    }

    /** Whether the clip has been downloaded whole into the cache (a non-empty file). */
    public static boolean hasAudio(String name) {
        Context context = SdkContext.getInstance().getContext();
        File file = new File(new File(context.getCacheDir(), "dtf/face-audio/"), name + ".mp3");
        return file.isFile() && file.length() > 0;
    }

    public static void play(int soundId) {
        if (soundPool != null) {
            soundPool.stop(streamId);
            streamId = soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    /** Stops the prompt that is playing. */
    public static void stop() {
        if (soundPool != null) {
            soundPool.stop(streamId);
        }
    }
}
