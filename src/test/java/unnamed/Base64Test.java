package unnamed;

import static org.junit.Assert.assertArrayEquals;

import java.util.Random;

import org.junit.Test;

public class Base64Test {

    @Test
    public void encodeDecodesWithTheMimeDecoder() {
        // 0, 1 and 2 bytes over a whole block, and long enough to wrap lines
        for (int length : new int[] {30, 31, 32, 200}) {
            byte[] data = new byte[length];
            new Random(length).nextBytes(data);
            assertArrayEquals(data, java.util.Base64.getMimeDecoder().decode(Base64.encode(data)));
        }
    }
}
