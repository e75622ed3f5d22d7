/*
 * Puts several unrelated callback interfaces onto one class. Each constructor stores one object in
 * target, and each method casts target back to the one type it serves, so calling a method on a
 * dispatcher built from another constructor throws ClassCastException. The methods score a codec
 * for a media format, pass player events to a listener, return a subtitle output buffer to its
 * decoder's pool, forward a tracked session, and hand a DRM error to a dispatcher. They also open
 * a captured camera photo and send a logging request over HTTP.
 */
package app.imagin.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.FileProvider;

import analytics.AnalyticsEventReceiver;

import com.zaldanex.imagin.MainActivity;
import com.zaldanex.imagin.intent.IntentActivity;

import crashanalytics.AnalyticsEventForwarder;
import decoder.OutputBuffer;
import decoder.SimpleDecoder;
import drm.DrmEventListener;
import encoders.EncodingException;
import jsonencoders.JsonDataEncoder;
import logging.Logging;
import mediacodec.MediaCodecInfo;
import mediacodec.MediaCodecUtil;
import player.Format;
import player.Player;
import playerutil.FlagSet;
import playerutil.IterationFinishedEvent;
import playerutil.ListenerSet;
import subtitle.SimpleSubtitleDecoder;
import subtitle.SubtitleOutputBuffer;
import transport.TransportBackend;
import transportmodel.LogResponse;
import transportmodel.ParsedLogResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CallbackDispatcher implements ActivityResultCallback, ListenerSet.Event, IterationFinishedEvent,
        MediaCodecUtil.ScoreProvider, OutputBuffer.Owner, AnalyticsEventReceiver {
    public final Object target;

    public CallbackDispatcher(MainActivity target) {
        this.target = target;
    }

    public CallbackDispatcher(Player target) {
        this.target = target;
    }

    public CallbackDispatcher(Format target) {
        this.target = target;
    }

    public CallbackDispatcher(SimpleSubtitleDecoder target) {
        this.target = target;
    }

    public CallbackDispatcher(TransportBackend target) {
        this.target = target;
    }

    public CallbackDispatcher(AnalyticsEventForwarder target) {
        this.target = target;
    }

    public CallbackDispatcher(Exception target) {
        this.target = target;
    }

    @Override
    public int checkMatch(Object obj) {
        Format format = (Format) this.target;
        MediaCodecInfo codecInfo = (MediaCodecInfo) obj;
        Pattern pattern = MediaCodecUtil.PROFILE_PATTERN;
        int i = -1;
        try {
            i = codecInfo.isFormatSupported(format) ? 1 : 0;
        } catch (MediaCodecUtil.DecoderQueryException e) {
            // a failed query leaves the score at -1
        }
        return i;
    }

    @Override
    public void send(Object obj, FlagSet flagSet) {
        // Wraps the raw flag set in Player.Events and hands it, with the stored player, to the
        // listener passed in.
        Player player = (Player) this.target;
        ((Player.Listener) obj).onEvents(player, new Player.Events(flagSet));
    }

    @Override
    public void returnToPool(OutputBuffer outputBuffer) {
        SimpleDecoder decoder = (SimpleSubtitleDecoder) this.target;
        SubtitleOutputBuffer buffer = (SubtitleOutputBuffer) outputBuffer;
        // The pool array and its count change under the decoder's lock, so the store and the
        // increment happen as one step for any code that takes the same lock.
        synchronized (decoder.lock) {
            // Cleared before going back, so a buffer taken from the pool again carries no earlier
            // output.
            buffer.clear();
            // Stores the buffer at the current count, then increments it; the array works as a
            // stack holding availableOutputBufferCount entries.
            decoder.availableOutputBuffers[decoder.availableOutputBufferCount++] = buffer;
            decoder.maybeNotifyDecodeLoop();
        }
    }

    @Override
    public void onSessionTracked(String str, Bundle bundle) {
        ((AnalyticsEventForwarder) this.target).receiver.onSessionTracked(str, bundle);
    }

    @Override
    public void deliverError(Object obj) {
        // Here target is the error itself, and obj is the dispatcher that reports it.
        Exception exc = (Exception) this.target;
        ((DrmEventListener.EventDispatcher) obj).dispatchError(exc);
    }

    @Override
    public void onActivityResult(Object obj) {
        MainActivity mainActivity = (MainActivity) this.target;
        ActivityResult result = (ActivityResult) obj;
        // Any result other than RESULT_OK, such as a cancelled capture, leaves the pending fields
        // untouched.
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        String str = mainActivity.cameraImagePath;
        mainActivity.pendingPath = str;
        // A null path, the literal text "null" and a blank or all-space path all end here without
        // opening anything.
        if (str == null || str.equals("null") || mainActivity.pendingPath.trim().equals("")) {
            return;
        }
        File file = new File(mainActivity.pendingPath);
        // If no file exists at the path, nothing happens and no message is shown.
        if (file.exists()) {
            // The authority is the package name plus ".provider", the one provider the app
            // declares; another one would make getUriForFile throw IllegalArgumentException.
            mainActivity.pendingUri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".provider", file);
            if (mainActivity.pendingUri == null) {
                Toast.makeText(mainActivity, "Something went wrong", 0).show();
                return;
            }
            Bundle bundle = new Bundle();
            Intent intent = new Intent(mainActivity, IntentActivity.class);
            // IntentActivity receives the content URI as text under the key "path", not the file
            // path.
            bundle.putString("path", mainActivity.pendingUri.toString());
            intent.putExtras(bundle);
            mainActivity.startActivity(intent);
            // The media scan is given the file path, not the content URI.
            mainActivity.scanMediaFile(mainActivity.cameraImagePath);
        }
    }

    // Posts the gzip-compressed JSON request and reads the backend's reply
    public Object performRequest(Object obj) throws IOException {
        TransportBackend backend = (TransportBackend) this.target;
        TransportBackend.HttpRequest request = (TransportBackend.HttpRequest) obj;
        Logging.debug("CctTransportBackend", "Making request to: %s", request.url);
        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
        // Connecting waits up to 30 seconds; the read timeout comes from the backend.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed here; a 301, 302 or 307 is returned below together with its
        // Location header as a URL.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        if (apiKey != null) {
            // The key header is sent only when the request carries a key.
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Both streams close at the end of the block, which finishes the gzip data before the
        // response is read.
        try (OutputStream outputStream = connection.getOutputStream();
                OutputStream stream = new GZIPOutputStream(outputStream)) {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            ((JsonDataEncoder) backend.dataEncoder).encode(request.requestBody, writer);
        } catch (ConnectException | UnknownHostException e) {
            // ConnectException and UnknownHostException are IOException subtypes, so this catch
            // must come before the IOException one for them to map to 500 instead of 400.
            Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new TransportBackend.HttpResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new TransportBackend.HttpResponse(400, null, 0L);
        }
        int responseCode = connection.getResponseCode();
        Logging.info("CctTransportBackend", "Status Code: " + responseCode);
        Logging.info("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"));
        Logging.info("CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
        // For example, 307 skips to the Location branch at the end, 404 returns at once with no
        // wait, and only 200 reads a body.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new TransportBackend.HttpResponse(responseCode, null, 0L);
            }
            try (InputStream inputStream = connection.getInputStream();
                    InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                            ? new GZIPInputStream(inputStream) : inputStream) {
                // The body is gunzipped only when the server's Content-Encoding says gzip; of the
                // parsed reply, only nextRequestWaitMillis is kept.
                long nextRequestWaitMillis = ((ParsedLogResponse) LogResponse.fromJson(
                        new BufferedReader(new InputStreamReader(stream)))).nextRequestWaitMillis;
                return new TransportBackend.HttpResponse(responseCode, null, nextRequestWaitMillis);
            }
        }
        String location = connection.getHeaderField("Location");
        // A reply without a Location header gives new URL(null), which throws
        // MalformedURLException to the caller.
        return new TransportBackend.HttpResponse(responseCode, new URL(location), 0L);
    }
}
