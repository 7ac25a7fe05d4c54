package com.bf.sgs.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;

import org.junit.Test;

/** The frame (int length, int command, body; little-endian) across the ways a socket delivers it. */
public class MsgFrameTest {
	/** A stream that hands out at most one byte per read, as a slow socket may. */
	static InputStream trickle(byte[] b) {
		// Caps every read at one byte, so readFrame has to loop until the header and the body are
		// complete.
		return new ByteArrayInputStream(b) {
			@Override
			public synchronized int read(byte[] buf, int off, int len) {
				return super.read(buf, off, Math.min(len, 1));
			}
		};
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	@Test
	public void framesAreReadWholeFromPartialReadsAndOneAfterAnother() throws IOException {
		byte[] body = "桌子列表".getBytes("UTF-8");
		byte[] two = concat(MsgFrame.encodeFrame(body, 20404), MsgFrame.encodeFrame(null, 21103));
		// The body is four characters of 3 UTF-8 bytes each, so the length is 12: two[0] is 12 and
		// two[1] is 0.
		assertEquals(body.length, two[0] | two[1] << 8); // the length, low byte first
		int[] cmd = new int[1];
		InputStream in = trickle(two);
		assertArrayEquals(body, MsgFrame.readFrame(in, cmd));
		assertEquals(20404, cmd[0]);
		// A null body is encoded as an empty frame and read back as a zero-length array, not as
		// null.
		assertArrayEquals(new byte[0], MsgFrame.readFrame(in, cmd));
		assertEquals(21103, cmd[0]);
		assertNull(MsgFrame.readFrame(in, cmd)); // the end, between frames

		// a frame split over two reads of the socket
		byte[] f = MsgFrame.encodeFrame(body, 20613);
		// The cut at 5 falls inside the 8-byte header (4 bytes of length, 4 of command), so the
		// command is read across both streams.
		InputStream split = new SequenceInputStream(new ByteArrayInputStream(Arrays.copyOf(f, 5)),
				new ByteArrayInputStream(Arrays.copyOfRange(f, 5, f.length)));
		assertArrayEquals(body, MsgFrame.readFrame(split, cmd));
		assertEquals(20613, cmd[0]);
	}

	@Test
	public void aConnectionCutInsideAFrameOrABadLengthIsAnError() {
		byte[] f = MsgFrame.encodeFrame(new byte[10], 20202);
		int[] cmd = new int[1];
		// The frame is 18 bytes: a cut at 3 ends inside the length, at 8 right after the header,
		// at 12 inside the 10-byte body. Each must raise EOFException rather than return null.
		for (int cut : new int[] { 3, 8, 12 }) {
			try {
				MsgFrame.readFrame(trickle(Arrays.copyOf(f, cut)), cmd);
				fail("a frame cut at " + cut + " was taken");
			} catch (EOFException e) {
				// the connection counts as lost
			} catch (IOException e) {
				fail(e.toString());
			}
		}
		byte[] bad = MsgFrame.encodeFrame(null, 20202);
		// Byte 3 is the length's high byte; 0x80 sets its sign bit.
		bad[3] = (byte) 0x80; // a negative length
		try {
			MsgFrame.readFrame(new ByteArrayInputStream(bad), cmd);
			fail("a negative length was taken");
		} catch (IOException e) {
			// refused
		}
	}
}
