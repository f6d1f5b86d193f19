/*
 * Chooses which registered playback controller owns a live platform MediaSession.
 * updateActiveSession ranks the records, tears down the previous owner's session and builds a new
 * session on the winner. The winner's callbacks run on the main looper, and activeSession records
 * which controller currently holds the session.
 */
package app.voice;

import android.content.Context;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import logger.Logger;

/**
 * Keeps a MediaSession only on the top-ranked registered session. When the
 * ranking changes, the previous holder's MediaSession is released and the new
 * one gets a fresh session.
 */
public final class MediaSessionManager {

    public static final MediaSessionManagerCompanion Companion = new MediaSessionManagerCompanion();

    public static final MediaSessionManager INSTANCE = new MediaSessionManager();

    /**
     * Holds SessionRecord entries; updateActiveSession reads priority and createdAt from them to
     * pick the winner.
     */
    public final ArrayList sessions = new ArrayList<>();

    public PlaybackController activeSession;

    public long counter;

    public final void updateActiveSession() {
        // The highest priority wins, and the larger createdAt breaks ties. For example, records
        // (2, 10) and (2, 15) pick (2, 15). An empty list gives null.
        SessionRecord winner = (SessionRecord) CollectionsKt.maxWithOrNull(
            sessions,
            ComparisonsKt.compareBy(new Function1[]{
                ValueSelector.priority,
                ValueSelector.createdAt
            })
        );
        final PlaybackController target = winner == null ? null : winner.session;

        PlaybackController previous = activeSession;
        // When the same controller stays on top, including the case where both are null, nothing
        // is released or rebuilt.
        if (target == previous) return;

        // Deactivate previous
        if (previous != null) {
            MediaSession ms = (MediaSession) previous.mediaSession;
            if (ms != null) {
                // The field is cleared before release, so the controller stops pointing at this
                // session even if setActive or release throws.
                previous.mediaSession = null;
                try {
                    ms.setActive(false);
                    ms.release();
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
            }
        }

        // Activate new
        activeSession = target;
        // A controller that already holds a session keeps it and does not get a second one.
        if (target != null && target.mediaSession == null) {
            Object result;
            try {
                MediaSession session = new MediaSession((Context) target.context, "ExampleSession");
                session.setCallback(new MediaSessionCallback(target), new Handler(Looper.getMainLooper()));
                // Advertises the play, pause and play/pause actions, starting paused at position 0
                // with speed 0.
                session.setPlaybackState(new PlaybackState.Builder()
                    .setActions(PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PLAY_PAUSE)
                    .setState(PlaybackState.STATE_PAUSED, 0, 0f)
                    .build());
                session.setActive(true);
                // The session is stored only after every setup step succeeds; on failure the
                // target stays activeSession but without a session.
                target.mediaSession = session;
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            // Setup failures are logged and not rethrown.
            if (result instanceof Result.Failure) Logger.d(new Object[0]);
        }
    }
}
