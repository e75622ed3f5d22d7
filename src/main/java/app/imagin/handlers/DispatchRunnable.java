/*
 * Packs one of several deferred actions into a Runnable. Each constructor records a kind code, a
 * target and a payload, and run() casts both back according to that code. Kinds 0 to 4 show a
 * prepared AlertDialog only while the owning activity is not finishing, and log and drop
 * BadTokenException. Kinds 5 to 8 and 10 fold the payload into state held by the target. Kind 10
 * and any other unlisted value reach the default branch.
 */
package app.imagin.handlers;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.imageedit.FlipRotateFragment2;
import app.imageedit.ResolutionFragment;

import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.PicturesMainActivity;

import g4.g1_2;
import g4.p1_2;
import g4.x0_2;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class DispatchRunnable implements Runnable {
    /**
     * Fixed per constructor: 0 to 8 or 10.
     */
    public final int kind;

    public final Object target;

    /**
     * Typed per kind: an AlertDialog for kinds 0 to 4, otherwise the object the target acts on.
     */
    public final Object payload;

    public DispatchRunnable(ImageItemShow.DetailsTask owner,  AlertDialog dialog) {
        this.kind = 0;

        this.target = owner;

        this.payload = dialog;
    }

    public DispatchRunnable(ImageItemShow.ResolutionTask owner,  AlertDialog dialog) {
        this.kind = 1;

        this.target = owner;

        this.payload = dialog;
    }

    public DispatchRunnable(PicturesMainActivity.SaveImageTask owner,  AlertDialog dialog) {
        this.kind = 2;

        this.target = owner;

        this.payload = dialog;
    }

    public DispatchRunnable(FlipRotateFragment2.SaveImageTask owner,  AlertDialog dialog) {
        this.kind = 3;

        this.target = owner;

        this.payload = dialog;
    }

    public DispatchRunnable(ResolutionFragment.SaveImageTask owner,  AlertDialog dialog) {
        this.kind = 4;

        this.target = owner;

        this.payload = dialog;
    }

    public DispatchRunnable(g4.c0_2 owner,  g4.e0_2.d_2 playbackInfoUpdate) {
        this.kind = 5;

        this.target = owner;

        this.payload = playbackInfoUpdate;
    }

    public DispatchRunnable(i4.o_2.a_2 owner,   j4.d_2 renderersFactory) {
        this.kind = 6;

        this.target = owner;

        this.payload = renderersFactory;
    }

    public DispatchRunnable(l4.d_2.e_2 owner,  g4.h0_2 mediaSource) {
        this.kind = 7;

        this.target = owner;

        this.payload = mediaSource;
    }

    public DispatchRunnable(l4.j_2.a_2 owner,  l4.j_2 _this) {
        this.kind = 8;

        this.target = owner;

        this.payload = _this;
    }

    public DispatchRunnable(w8.s_2 owner, s9.b_2 element) {
        this.kind = 10;

        this.target = owner;

        this.payload = element;
    }

    @Override
    public final void run(
    ) {
        switch (this.kind) {

            case 0:
                ImageItemShow.DetailsTask owner_0 = (ImageItemShow.DetailsTask) this.target;

                // The finishing check keeps show() off a closing activity. If the window token is
                // already gone, show() throws BadTokenException, which is logged under the tag
                // Done and dropped.
                Dialog dialog_0 = (AlertDialog) this.payload;

                if (!owner_0.outer.isFinishing()) {
                    try {
                        dialog_0.show();
                    } catch (WindowManager.BadTokenException e) {
                        Log.d("Done", e.toString());
                    }
                }

                return;

            case 1:
                ImageItemShow.ResolutionTask owner_1 = (ImageItemShow.ResolutionTask) this.target;

                Dialog dialog_1 = (AlertDialog) this.payload;

                if (!owner_1.outer.isFinishing()) {
                    try {
                        dialog_1.show();
                    } catch (WindowManager.BadTokenException e) {
                        Log.d("Done", e.toString());
                    }
                }

                return;


            case 2:
                    PicturesMainActivity.SaveImageTask owner_2 = (PicturesMainActivity.SaveImageTask) this.target;

                    Dialog dialog_2 = (AlertDialog) this.payload;

                    // Same guard as kind 0, checked against the save task's outer activity.
                    if (!owner_2.outer.isFinishing()) {
                        try {
                            dialog_2.show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.d("Done", e.toString());
                        }
                    }

                return;


            case 3:
                    FlipRotateFragment2.SaveImageTask owner_3 = (FlipRotateFragment2.SaveImageTask) this.target;

                    Dialog dialog_3 = (AlertDialog) this.payload;

                    // The value of requireContext() is cast to Activity; anything else throws
                    // ClassCastException here.
                    if (!((Activity) owner_3.outer.requireContext()).isFinishing()) {
                        try {
                            dialog_3.show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.d("Done", e.toString());
                        }
                    }

                return;


            case 4:
                    ResolutionFragment.SaveImageTask owner_4 = (ResolutionFragment.SaveImageTask) this.target;

                    Dialog dialog_4 = (AlertDialog) this.payload;

                    // As in kind 3, the fragment's context is cast to Activity, and any other
                    // context throws ClassCastException.
                    if (!((Activity) owner_4.outer.requireContext()).isFinishing()) {
                        try {
                            dialog_4.show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.d("Done", e.toString());
                        }
                    }

                return;


            case 5:
                g4.c0_2 player = (g4.c0_2) this.target;
                g4.e0_2.d_2 playbackInfoUpdate = (g4.e0_2.d_2) this.payload;

                // Subtracts the update's c from the counter u, and the rest of the branch runs
                // only when u comes back to zero. For example, u=3 and c=2 leaves 1, and the
                // branch stops after storing any flagged fields.
                player.u -= playbackInfoUpdate.c;

                // When d is set, e goes into v and w records that it still has to be applied. When
                // f is set, g goes into x.
                if (playbackInfoUpdate.d) {

                    player.v = playbackInfoUpdate.e;

                    player.w = true;

                }

                if (playbackInfoUpdate.f) {

                    player.x = playbackInfoUpdate.g;

                }

                if (player.u == 0) {

                    p1_2 timeline_00 = playbackInfoUpdate.b.a;

                    // When q() is false for the held B.a but true for the new timeline, C and D
                    // are reset to -1 and 0.
                    if (!player.B.a.q() && timeline_00.q()) {

                        player.C = -1;
                        player.D = 0;

                    }

                    if (!timeline_00.q()) {

                        // For a timeline where q() is false, it is cast to g1_2. Each element of
                        // its array i replaces the b field of the entry at the same index in l,
                        // and a6.a_2.d is given whether the two sizes agree.
                        List maskingWindowTimelines = Arrays.asList(((g1_2) timeline_00).i);

                        a6.a_2.d(maskingWindowTimelines.size() == player.l.size());

                        for (int i_26 = 0; i_26 < maskingWindowTimelines.size(); i_26++) {

                            player.l.get(i_26).b = (p1_2) maskingWindowTimelines.get(i_26);

                        }

                    }

                    // Equals Long.MIN_VALUE + 1 and stays this way unless a change is found and a
                    // position computed below.
                    long positionDiscontinuityPositionMs_00 = -9223372036854775807L;

                    boolean timelineChangeReason_00;

                    if (player.w) {

                        // A change is flagged only when w is set and either the update's b differs
                        // from B.b or its d differs from B.s.
                        timelineChangeReason_00 = !playbackInfoUpdate.b.b.equals(player.B.b)
                                || playbackInfoUpdate.b.d != player.B.s;

                        if (timelineChangeReason_00) {

                            // If q() holds for the timeline or b.a() is true, the update's d is
                            // used directly. Otherwise Z derives the position from the timeline, b
                            // and d.
                            if (timeline_00.q() || playbackInfoUpdate.b.b.a()) {

                                positionDiscontinuityPositionMs_00 = playbackInfoUpdate.b.d;

                            } else {

                                x0_2 playbackInfo_11 = playbackInfoUpdate.b;

                                positionDiscontinuityPositionMs_00 = player.Z(timeline_00, playbackInfo_11.b, playbackInfo_11.d);

                            }

                        }

                    } else timelineChangeReason_00 = false;

                    // w is cleared on every pass that reaches here, whether or not a change was
                    // found.
                    player.w = false;

                    // Passes the update's b with the fixed arguments 1, false and -1, together
                    // with x, the change flag, v and the computed position.
                    player.c0(playbackInfoUpdate.b, 1,
                            player.x, false, timelineChangeReason_00,
                            player.v, positionDiscontinuityPositionMs_00, -1);

                }

                return;


            case 6:
                i4.o_2.a_2 eventDispatcher = (i4.o_2.a_2) this.target;
                j4.d_2 renderersFactory = (j4.d_2) this.payload;

                // Acquires the monitor so that pending updates are visible.
                synchronized (renderersFactory) {

                }

                eventDispatcher.b.e0(renderersFactory);


                return;


            case 7:
                l4.d_2.e_2 sessionReference = (l4.d_2.e_2) this.target;
                g4.h0_2 mediaSource = (g4.h0_2) this.payload;

                // Returns early when outer.p is 0 or this reference's t is set. Otherwise outer.t
                // must be non-null, or requireNonNull throws NullPointerException.
                if (sessionReference.outer.p == 0 || sessionReference.t) {
                    return;
                }

                Looper applicationLooper_2 = Objects.requireNonNull(sessionReference.outer.t);

                // The result of f is stored in s first, and only then is the reference added to
                // outer.n.
                sessionReference.s = sessionReference.outer.f(applicationLooper_2,
                        sessionReference.r, mediaSource, false);

                sessionReference.outer.n.add(sessionReference);

                return;


            case 8:
                l4.j_2.a_2 owner_8 = (l4.j_2.a_2) this.target;

                l4.j_2 _this_8 = (l4.j_2) this.payload;

                // Calls e on the payload with the target's a and b fields.
                _this_8.e(owner_8.a, owner_8.b);


                return;


            case 9:
                NullChecks.requireNull(this.target);

                j5.b_2.b_3 cue_9 = (j5.b_2.b_3) this.payload;

                // Always fails: no value of this kind can be dispatched.
                throw null;


            default:
                w8.s_2 owner_10 = (w8.s_2) this.target;

                s9.b_2 element = (s9.b_2) this.payload;

                Object value_10 = element;

                // Under the target's lock: while b is null, the element itself is added to a. Once
                // b is non-null, the element's get() result is added to b instead.
                synchronized (owner_10) {
                    Set set_10;

                    if (owner_10.b == null) set_10 = owner_10.a;
                    else {
                        set_10 = owner_10.b;
                        value_10 = element.get();
                    }

                    set_10.add(value_10);
                }


                return;

        }
    }
}
