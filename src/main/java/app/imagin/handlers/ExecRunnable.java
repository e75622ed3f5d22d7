/*
 * Wraps one of several deferred actions in a Runnable. Each constructor fixes an int kind and
 * stores a target and a payload, which run() casts back. Dialog kinds 0 to 4 show an AlertDialog
 * unless the owning activity is finishing. The other kinds do one of the following: swap a texture
 * and surface pair, run a callback after a countdown, deliver a message, pass a name or an int to
 * a listener, or hand a value to a map entry's key. Kind 11 and any unlisted value reach the
 * default branch, which expects a Map.Entry target.
 */
package app.imagin.handlers;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.imageedit.FlipRotateFragment;

import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.PicturesMainActivity;
import com.zaldanex.imagin.intent.IntentActivity;

import g4.f1_2;

import java.util.Map;

public final class ExecRunnable implements Runnable {

    /**
     * Set by each constructor. The numbering does not follow constructor order: the
     * FlipRotateFragment task, declared last, is kind 3.
     */
    public final int kind;

    public final Object target;

    public final Object payload;

    public ExecRunnable(ImageItemShow.CompressTask owner, AlertDialog dialog) {
        this.kind = 0;

        this.target = owner;

        this.payload = dialog;
    }

    public ExecRunnable(ImageItemShow.ResolutionTask owner, AlertDialog dialog) {
        this.kind = 1;

        this.target = owner;

        this.payload = dialog;
    }

    public ExecRunnable(PicturesMainActivity.SaveDefaultImageTask owner, AlertDialog dialog) {
        this.kind = 2;

        this.target = owner;

        this.payload = dialog;
    }

    public ExecRunnable(IntentActivity.SaveOriginalTask owner, AlertDialog dialog) {
        this.kind = 4;

        this.target = owner;

        this.payload = dialog;
    }

    public ExecRunnable(g4.e0_2 owner, f1_2 message) {
        this.kind = 5;

        this.target = owner;

        this.payload = message;
    }

    public ExecRunnable(y4.f_2 owner, Runnable message) {
        this.kind = 6;

        this.target = owner;

        this.payload = message;
    }

    public ExecRunnable(a6.t_2 owner, a6.t_2.b_2 listener) {
        this.kind = 8;

        this.target = owner;

        this.payload = listener;
    }

    public ExecRunnable(b6.t_2.a_2 owner,  String name) {
        this.kind = 9;

        this.target = owner;

        this.payload = name;
    }

    public ExecRunnable(c6.j_2 owner, SurfaceTexture surfaceTexture) {
        this.kind = 10;

        this.target = owner;

        this.payload = surfaceTexture;
    }

    public ExecRunnable(Map.Entry entry, q9.a_2 value) {
        this.kind = 11;

        this.target = entry;

        this.payload = value;
    }

    public ExecRunnable(FlipRotateFragment.SaveImageTask owner,  AlertDialog dialog) {
        this.kind = 3;

        this.target = owner;

        this.payload = dialog;
    }

    @Override
    public final void run() {

        switch (this.kind) {

            default:
                // The entry key is cast to q9.b_2 only when this runs, so a key of another type
                // throws ClassCastException here and not in the constructor.
                Map.Entry entry_11 = (Map.Entry) this.target;

                ((q9.b_2) entry_11.getKey()).a((q9.a_2) this.payload);

                return;

            case 10:
                c6.j_2 owner_10 = (c6.j_2) this.target;

                SurfaceTexture newSurfaceTexture_10 = (SurfaceTexture) this.payload;

                SurfaceTexture oldSurfaceTexture_10 = owner_10.x;

                Surface oldSurface_10 = owner_10.y;

                // A Surface is built for the new texture, and both fields are swapped before any
                // listener is told.
                Surface newSurface_10 = new Surface(newSurfaceTexture_10);

                owner_10.x = newSurfaceTexture_10;

                owner_10.y = newSurface_10;

                // Each listener in r receives the new Surface while the old pair is still
                // unreleased.
                for (c6.j_2.b_2 renderListener_10 : owner_10.r) {

                    renderListener_10.e(newSurface_10);

                }

                // The old texture and surface are released only after the swap and the listener
                // calls, and only if they exist; on the first swap both are null.
                if (oldSurfaceTexture_10 != null) {

                    oldSurfaceTexture_10.release();

                }

                if (oldSurface_10 != null) {

                    oldSurface_10.release();

                }


                return;

            case 6:

                y4.f_2 owner_6 = (y4.f_2) this.target;

                Runnable r_6 = (Runnable) this.payload;

                // The whole countdown runs under the lock on a. Once l is set, the call returns
                // without touching k.
                synchronized (owner_6.a) {

                    if (owner_6.l) {

                        return;

                    }

                    // k drops by one per call, and r runs only on the call that brings it to
                    // exactly zero. For example, with k=2 the first call returns at 1 and the
                    // second runs r. Going below zero reports a new IllegalStateException through
                    // c instead.
                    owner_6.k--;

                    if (owner_6.k > 0) {

                        return;

                    }

                    if (owner_6.k < 0) {

                        owner_6.c(new IllegalStateException());

                    } else {

                        // a() is called before the runnable. An IllegalStateException from r goes
                        // to c as it is, any other Exception is wrapped first, and Errors are not
                        // caught.
                        owner_6.a();

                        try {

                            r_6.run();

                        } catch (IllegalStateException e) {

                            owner_6.c(e);

                        } catch (Exception e) {

                            owner_6.c(new IllegalStateException(e));

                        }

                    }

                }

                return ;


            case 9:
                b6.t_2.a_2 owner_9 = (b6.t_2.a_2) this.target;

                String name_9 = (String) this.payload;

                owner_9.b.i(name_9);



                return;

            case 8:

                a6.t_2 owner_8 = (a6.t_2) this.target;

                a6.t_2.b_2 listener_8 = (a6.t_2.b_2) this.payload;


                int value_8;

                // d is read under the lock on c, but the listener is called after the lock is
                // released.
                synchronized (owner_8.c) {

                    value_8 = owner_8.d;

                }

                listener_8.a(value_8);


                return;

            case 7:

                NullChecks.requireNull(this.target);

                j5.b_2.b_3 cue_7 = (j5.b_2.b_3) this.payload;

                // Always fails: no value of this kind can be dispatched.
                throw null;

            case 5:
                g4.e0_2 playerInternal_5 = (g4.e0_2) this.target;

                f1_2 message_5 = (f1_2) this.payload;

                    try {

                        // A g4.p_2 from c is logged and rethrown as an unchecked RuntimeException
                        // on whatever thread runs this.
                        playerInternal_5.c(message_5);

                    } catch (g4.p_2 e) {

                        a6.o_2.b("ExoPlayerImplInternal",  "Unexpected error delivering message on external thread.", e);

                        throw new RuntimeException(e);

                    }


                return;

            case 4:
                    IntentActivity.SaveOriginalTask owner_4 = (IntentActivity.SaveOriginalTask) this.target;

                    Dialog dialog_4 = (AlertDialog) this.payload;

                    // This kind checks the task's owner field rather than an outer field.
                    if (!owner_4.owner.isFinishing()) {
                        try {
                            dialog_4.show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.d("Done", e.toString());
                        }
                    }


                return;


            case 3:
                    FlipRotateFragment.SaveImageTask owner_3 = (FlipRotateFragment.SaveImageTask) this.target;

                    Dialog dialog_3 = (AlertDialog) this.payload;

                    // requireContext() is cast to Activity, and a non-Activity context throws
                    // ClassCastException.
                    if (!((Activity) owner_3.outer.requireContext()).isFinishing()) {
                        try {
                            dialog_3.show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.d("Done", e.toString());
                        }
                    }

                return;


            case 2:
                    PicturesMainActivity.SaveDefaultImageTask owner_2 = (PicturesMainActivity.SaveDefaultImageTask) this.target;

                    Dialog dialog_2 = (AlertDialog) this.payload;

                    if (!owner_2.outer.isFinishing()) {
                        try {
                            dialog_2.show();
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


            case 0:
                ImageItemShow.CompressTask owner_0 = (ImageItemShow.CompressTask) this.target;

                Dialog dialog_0 = (AlertDialog) this.payload;

                // As in every dialog kind, a finishing activity skips show(), and a
                // BadTokenException from a stale window is logged and dropped.
                if (!owner_0.outer.isFinishing()) {
                    try {
                        dialog_0.show();
                    } catch (WindowManager.BadTokenException e) {
                        Log.d("Done", e.toString());
                    }
                }

                return;
        }
    }
}
