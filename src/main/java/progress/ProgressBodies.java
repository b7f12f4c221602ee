package progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body so that reading it reports progress to a ProgressListener.
 */
public class ProgressBodies {

    public static ResponseBody wrap(ResponseBody body, ProgressListener listener) {
        return new ProgressResponseBody(body, listener);
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(progressSource(body.source()));
            }
            return bufferedSource;
        }

        private Source progressSource(Source source) {
            final long contentLength = body.contentLength();
            return new ForwardingSource(source) {
                long totalBytes = 0;
                long startTime;
                boolean started = false;
                boolean completed = false;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    if (!started) {
                        started = true;
                        startTime = System.currentTimeMillis();
                        listener.onStart();
                    }
                    long read = super.read(sink, byteCount);
                    if (read != -1) {
                        totalBytes += read;
                        float progress = contentLength > 0 ? (float) totalBytes / contentLength : 0f;
                        long elapsed = System.currentTimeMillis() - startTime;
                        float speed = elapsed > 0 ? totalBytes * 1000f / elapsed : 0f;
                        listener.onProgress(totalBytes, contentLength, progress, speed);
                    } else if (!completed) {
                        completed = true;
                        listener.onComplete(totalBytes);
                    }
                    return read;
                }
            };
        }
    }
}
