package com.google.android.gms.internal.ads;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

// Reads the contents of a sequence of ByteBuffers as one stream
final class o00 extends InputStream {
    // whether the current buffer exposes its backing array
    private boolean s;
    // backing array of the current buffer and its offset
    private byte[] t;
    private int u;
    // iterator over the buffers, their count and the index of the current one
    private Iterator n;
    private int p;
    private int q;
    // current buffer and the read position inside it
    private ByteBuffer o;
    private int r;
    // memory address of the current buffer when it has no accessible array
    private long v;

    /**
     * p counts the buffers through a second iterator, so that n still starts at the first buffer.
     */
    o00(Iterable iterable) {
        this.n = iterable.iterator();
        this.p = 0;
        Iterator<ByteBuffer> it = iterable.iterator();
        while (it.hasNext()) {
            it.next();
            this.p++;
        }
        // q starts at -1 so the first d() makes it 0. With no buffers, an empty buffer is
        // installed and q == p == 0 marks the end of the stream.
        this.q = -1;
        if (!d()) {
            this.o = zzguj.e;
            this.q = 0;
            this.r = 0;
            this.v = 0;
        }
    }

    /**
     * Advances the read position. When it reaches the buffer's limit, the next buffer is loaded.
     */
    private final void a(int i) {
        this.r += i;
        if (this.r == this.o.limit()) {
            d();
        }
    }

    /**
     * q is incremented even when no buffer remains, so q reaching p signals the end. Reading
     * starts at the buffer's position, not at 0.
     */
    private final boolean d() {
        this.q++;
        if (!this.n.hasNext()) {
            return false;
        }
        this.o = (ByteBuffer) this.n.next();
        this.r = this.o.position();
        if (this.o.hasArray()) {
            this.s = true;
            this.t = this.o.array();
            this.u = this.o.arrayOffset();
        } else {
            this.s = false;
            this.v = k20.m(this.o);
            this.t = null;
        }
        return true;
    }

    @Override
    public final int read() {
        if (this.q == this.p) {
            return -1;
        }
        if (this.s) {
            // arrayOffset must be added because the buffer may start partway into its backing
            // array. Masking with 255 keeps bytes in 0..255, so only -1 means the end.
            int i = this.t[this.r + this.u] & 255;
            a(1);
            return i;
        }
        int value = k20.i(((long) this.r) + this.v) & 255;
        a(1);
        return value;
    }

    @Override
    public final int read(byte[] bytes, int offset, int length) {
        if (this.q == this.p) {
            return -1;
        }
        // A call reads at most what is left in the current buffer and never spans two buffers, so
        // it may return fewer than length bytes.
        int limit = this.o.limit() - this.r;
        if (length <= limit) {
            limit = length;
        }
        if (this.s) {
            System.arraycopy(this.t, this.r + this.u, bytes, offset, limit);
            a(limit);
        } else {
            int position = this.o.position();
            // The buffer's own position is saved and restored, so the bulk get leaves it
            // unchanged.
            this.o.position(this.r);
            this.o.get(bytes, offset, limit);
            this.o.position(position);
            a(limit);
        }
        return limit;
    }
}
