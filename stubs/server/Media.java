// Stand-in for the app's backend API server, which can't be had here; this makes its media: a placeholder cover image and short tones.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import javax.imageio.ImageIO;

final class Media {
    private Media() {}

    /** A solid-colour square PNG. */
    static byte[] png(int size, int rgb) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) img.setRGB(x, y, rgb);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A WAV file (8 kHz, mono, 16-bit PCM) holding a sine tone with short fades, so it starts and ends without clicks. */
    static byte[] wav(double hz, double seconds) {
        int rate = 8000, n = (int) (rate * seconds), fade = rate / 50;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(2 * n);
        for (int i = 0; i < n; i++) {
            double envelope = Math.min(1.0, Math.min(i, n - 1 - i) / (double) fade);
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 12000 * envelope));
        }
        return b.array();
    }

    /** The tone of song N: steps of a semitone up from A3, over two octaves. */
    static double toneFor(int songId) {
        return 220.0 * Math.pow(2, (Math.floorMod(songId, 24)) / 12.0);
    }
}
