/*
 * Builds data sources that read a local file encrypted with a counter-mode cipher and return its
 * plain bytes to the player. open seeks the file to the requested position, creates a fresh cipher
 * from the algorithm of the given one, sets the counter to that position's 16-byte block and
 * discards the bytes before it within the block; read then decrypts each chunk in place, and close
 * releases the file. Each created source registers the factory's listener, which hears the
 * initializing, started, transferred and ended events.
 */
package crypto;

import android.net.Uri;

import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a downloaded file as DownloadService wrote it, encrypted with AES/CTR/NoPadding from its
 * first byte, and hands the player the plain bytes. CTR lets a read start anywhere: the counter is
 * moved to the block of the requested position. The listener (the bandwidth meter) is told of the
 * transfers.
 */
public final class CipherDataSourceFactory implements DataSource.Factory {

    /**
     * Only its algorithm name is read; each source makes its own instance, so each open source
     * keeps its own counter state.
     */
    public final Cipher cipher;
    public final SecretKeySpec secretKeySpec;
    public final IvParameterSpec ivParameterSpec;
    public final TransferListener listener;
    public final int kind;

    public CipherDataSourceFactory(Cipher cipher, SecretKeySpec secretKeySpec, IvParameterSpec ivParameterSpec, TransferListener listener, int kind) {
        this.cipher = cipher;
        this.secretKeySpec = secretKeySpec;
        this.ivParameterSpec = ivParameterSpec;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public DataSource createDataSource() {
        CipherDataSource source = new CipherDataSource();
        if (listener != null) {
            source.addTransferListener(listener);
        }
        return source;
    }

    /** One decrypting read of a local file. */
    public final class CipherDataSource extends BaseDataSource {

        /**
         * State of one open read: the file, the cipher positioned for it, and how many bytes may
         * still be returned.
         */
        public RandomAccessFile file;
        public Cipher streamCipher;
        public Uri uri;
        public long bytesRemaining;
        public boolean opened;

        public CipherDataSource() {
            super(false);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            uri = dataSpec.uri;
            transferInitializing(dataSpec);
            // A file URI gives its path; a URI without a path is used whole as the file name.
            String path = uri.getPath() != null ? uri.getPath() : uri.toString();
            file = new RandomAccessFile(new File(path), "r");
            long position = dataSpec.position;
            file.seek(position);
            try {
                String algorithm = cipher != null ? cipher.getAlgorithm() : "AES/CTR/NoPadding";
                streamCipher = Cipher.getInstance(algorithm);
                byte[] iv = ivParameterSpec.getIV();
                // The counter of block position / 16 is the IV plus that block number (mod 2^128).
                byte[] counter = new BigInteger(1, iv).add(BigInteger.valueOf(position / 16))
                        .mod(BigInteger.ONE.shiftLeft(128)).toByteArray();
                // The counter is placed right-aligned: toByteArray can return 17 bytes with a
                // leading sign byte, or fewer than 16 for a small value, so at most the last 16
                // are copied and a shorter result keeps leading zeros. Example: position 40 lies
                // in block 2, so the counter is the IV plus 2.
                byte[] blockIv = new byte[16];
                int copy = Math.min(counter.length, 16);
                System.arraycopy(counter, counter.length - copy, blockIv, 16 - copy, copy);
                streamCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(blockIv));
                // Position 40 gives skip 8: decrypting 8 throw-away bytes moves the keystream to
                // byte 8 of block 2, so the next byte decrypted is the one at position 40.
                int skip = (int) (position % 16);
                if (skip > 0) {
                    streamCipher.update(new byte[skip]);
                }
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            // Remaining is the shorter of the requested length and what the file holds past
            // position; length -1 asks for the rest. Example: a 1000-byte file opened at 40 with
            // no length gives 960.
            long available = file.length() - position;
            bytesRemaining = dataSpec.length != -1 ? Math.min(dataSpec.length, available) : available;
            opened = true;
            transferStarted(dataSpec);
            return bytesRemaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) {
                return 0;
            }
            // Once the counted bytes are returned, end of input is signalled even if the file
            // holds more.
            if (bytesRemaining == 0) {
                return -1;
            }
            int read = file.read(buffer, offset, (int) Math.min(length, bytesRemaining));
            if (read == -1) {
                return -1;
            }
            // Decrypts the chunk just read and writes the plain bytes back over it at the same
            // offset, so the caller's buffer ends up holding plain data.
            byte[] plain = streamCipher.update(buffer, offset, read);
            if (plain != null) {
                System.arraycopy(plain, 0, buffer, offset, plain.length);
            }
            bytesRemaining -= read;
            bytesTransferred(read);
            return read;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() throws IOException {
            uri = null;
            try {
                if (file != null) {
                    file.close();
                }
            } finally {
                file = null;
                streamCipher = null;
                // The opened flag lets transferEnded follow only a completed open, and only once,
                // even when closing the file throws.
                if (opened) {
                    opened = false;
                    transferEnded();
                }
            }
        }
    }
}
