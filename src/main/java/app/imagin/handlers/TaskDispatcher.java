/*
 * Puts many unrelated callback interfaces onto one class: each constructor stores one source
 * object and sets kind to a fixed number. Only runTask and execute read kind, each choosing
 * between two source types. Every other method casts source to the single type it serves, so a
 * dispatcher built from another constructor throws ClassCastException there. The work covers crash
 * report cleanup, event store grouping, audio time conversion, caption buffer pooling,
 * picked-image results, transport scheduling, display refresh timing and native component
 * delivery.
 */
package app.imagin.handlers;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import audio.AudioSinkBase;
import audio.AudioSinkImpl;
import audio.AudioTrackWrapper;
import cea.CeaDecoder;

import com.zaldanex.imagin.MainActivity;
import com.zaldanex.imagin.intent.IntentActivity;

import crashcommon.CrashReport;
import crashcommon.ReportSender;
import crashcommon.ThreadUtils;
import crashfiles.FileStore;
import crashfiles.SessionFileFilter;
import crashndk.NativeComponent;
import crashndk.NativeComponentDeferred;
import decoder.OutputBuffer;
import deferred.Deferred;
import deferred.Provider;
import persistence.EventStore;
import persistence.StoreCleaner;
import player.PlayerImpl;
import player.PlayerInternals;
import runtime.TransportContext;
import scheduling.WorkInitializer;
import source.MediaLoader;
import synchronization.SynchronizationGuard;
import tasks.Continuation;
import tasks.Task;
import transportapi.Encoding;
import video.VideoFrameReleaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public final class TaskDispatcher implements ActivityResultCallback, SynchronizationGuard.CriticalSection,
        EventStore.Function, PlayerInternals.Callback, AudioSinkBase.Callback, MediaLoader.Callback,
        OutputBuffer.Owner, VideoFrameReleaseHelper.DisplayHelper.Listener, Deferred.DeferredHandler, Continuation {
    /**
     * runTask treats 11 as report cleanup and any other value as the latch; execute treats 1 as
     * store cleanup and any other value as the work initializer.
     */
    public final int kind;
    public final Object source;

    public TaskDispatcher(WorkInitializer source) {
        this.kind = 2;
        this.source = source;
    }

    public TaskDispatcher(VideoFrameReleaseHelper source) {
        this.kind = 9;
        this.source = source;
    }

    public TaskDispatcher(ReportSender source) {
        this.kind = 11;
        this.source = source;
    }

    public TaskDispatcher(StoreCleaner source) {
        this.kind = 1;
        this.source = source;
    }

    public TaskDispatcher(MainActivity source) {
        this.kind = 0;
        this.source = source;
    }

    public TaskDispatcher(PlayerImpl source) {
        this.kind = 5;
        this.source = source;
    }

    public TaskDispatcher(Map source) {
        this.kind = 4;
        this.source = source;
    }

    public TaskDispatcher(CountDownLatch source) {
        this.kind = 12;
        this.source = source;
    }

    public TaskDispatcher(AudioTrackWrapper source) {
        this.kind = 7;
        this.source = source;
    }

    public TaskDispatcher(AudioSinkImpl source) {
        this.kind = 6;
        this.source = source;
    }

    public TaskDispatcher(CeaDecoder source) {
        this.kind = 8;
        this.source = source;
    }

    public TaskDispatcher(NativeComponentDeferred source) {
        this.kind = 10;
        this.source = source;
    }

    @Override
    public long adjustTime(long j) {
        return ((AudioSinkImpl) this.source).convertTime(j);
    }

    @Override
    public Object runTask(Task task) {
        switch (kind) {
            case 11: {
                ReportSender reportSender = (ReportSender) this.source;
                boolean isSuccessful = task.isSuccessful();
                boolean enqueued = false;
                // On success, the report's session id selects the files to delete; on failure,
                // nothing is deleted and false is returned.
                if (isSuccessful) {
                    CrashReport report = (CrashReport) task.getResult();
                    String message = new StringBuilder()
                            .append("Crashlytics report successfully enqueued to DataTransport: ")
                            .append(report.getSessionId()).toString();
                    // Level 3 is Log.DEBUG, so the message is always built but written only when
                    // debug logging is enabled for that tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null);
                    }
                    FileStore fileStore = reportSender.fileStore;
                    String sessionId = report.getSessionId();
                    SessionFileFilter filter = new SessionFileFilter(sessionId);
                    // Files for the session are gathered from the regular, priority and native
                    // report directories, then deleted one by one.
                    for (File file : (ArrayList<File>) (ArrayList) FileStore.combineLists(
                            FileStore.listFilesIn(fileStore.reportsDir, filter),
                            FileStore.listFilesIn(fileStore.priorityReportsDir, filter),
                            FileStore.listFilesIn(fileStore.nativeReportsDir, filter))) {
                        file.delete();
                    }
                    enqueued = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                            task.getException());
                }
                // This becomes the task's Boolean result, true only after a successful enqueue.
                return enqueued;
            }
            default: {
                CountDownLatch latch = (CountDownLatch) this.source;
                ExecutorService executor = ThreadUtils.EXECUTOR;
                // Releases one count of the latch; threads waiting on it resume once the count
                // reaches zero.
                latch.countDown();
                return null;
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        Map map = (Map) this.source;
        Cursor cursor = (Cursor) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        // Groups cursor rows in map by the long in column 0, adding to sets already in map instead
        // of replacing them. For example, rows (5, a, x), (5, b, y) and (7, c, z) leave key 5 with
        // two Metadata entries and key 7 with one.
        while (cursor.moveToNext()) {
            long j = cursor.getLong(0);
            Set set = (Set) map.get(Long.valueOf(j));
            if (set == null) {
                set = new HashSet();
                map.put(Long.valueOf(j), set);
            }
            // Columns 1 and 2 become the Metadata's first two arguments; the third is always null.
            set.add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2), null));
        }
        // The output is the filled map, not the return value, which is always null.
        return null;
    }

    @Override
    public void returnToPool(OutputBuffer outputBuffer) {
        CeaDecoder decoder = (CeaDecoder) this.source;
        CeaDecoder.CeaOutputBuffer buffer = (CeaDecoder.CeaOutputBuffer) outputBuffer;
        // Flags and subtitle are cleared before the buffer rejoins the pool, so its next user
        // starts empty.
        buffer.flags = 0;
        buffer.subtitle = null;
        decoder.availableOutputBuffers.add(buffer);
    }

    @Override
    public void onActivityResult(Object obj) {
        Activity activity = (MainActivity) this.source;
        ActivityResult result = (ActivityResult) obj;
        // Only an OK result that carries data opens IntentActivity; the picked item's URI is
        // passed as text under "path".
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(activity, IntentActivity.class);
                bundle.putString("path", data.getData().toString());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public Object execute() {
        switch (kind) {
            case 1:
                return ((StoreCleaner) this.source).cleanUp();
            default: {
                WorkInitializer workInitializer = (WorkInitializer) this.source;
                // Every active transport context is handed to the scheduler with 1 as the second
                // argument.
                for (TransportContext context : workInitializer.store.loadActiveContexts()) {
                    workInitializer.scheduler.schedule(context, 1);
                }
                return null;
            }
        }
    }

    public void updateFrameRate(Display display) {
        long j;
        VideoFrameReleaseHelper helper = (VideoFrameReleaseHelper) this.source;
        if (display != null) {
            double refreshRate = display.getRefreshRate();
            // The length of one refresh in nanoseconds, truncated to a long; 60 Hz gives
            // 16,666,666.
            long j2 = (long) (1.0E9d / refreshRate);
            helper.refreshPeriodNs = j2;
            // This is 80 percent of the period; multiplying before dividing keeps integer division
            // from turning 80/100 into 0. At 60 Hz it is 13,333,332.
            j = j2 * 80L / 100L;
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // With no display, both fields get this same fixed value instead of measured timings.
            j = -9223372036854775807L;
            helper.refreshPeriodNs = -9223372036854775807L;
        }
        helper.vsyncOffsetNs = j;
    }

    @Override
    public void onNativeAvailable(Provider provider) {
        NativeComponentDeferred deferred = (NativeComponentDeferred) this.source;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // provider.get supplies the native component, which is stored in componentRef for later
        // reads.
        deferred.componentRef.set((NativeComponent) provider.get());
    }
}
