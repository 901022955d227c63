/*
 * Encrypts a JSON body with AesCipher and expects a different string that decrypts back to the
 * body under the same key. An empty input encrypts to an empty string.
 */
package mobi.belraren.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cipher that the app's API bodies go through: a round trip, and another key refused. */
@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void encryptsAndDecryptsWithTheSameKey() throws Exception {
        String body = "{\"symbol\":\"BTC\",\"limit\":30}";
        String sealed = AesCipher.encrypt(body, "abcdefghYOUR_KEY");
        assertNotEquals(body, sealed);
        assertEquals(body, AesCipher.decrypt(sealed, "abcdefghYOUR_KEY"));
        assertEquals("", AesCipher.encrypt("", "abcdefghYOUR_KEY"));
    }

    @Test
    public void anotherKeyDoesNotOpenIt() {
        String sealed = AesCipher.encrypt("{\"errcode\":0}", "abcdefghYOUR_KEY");
        // The test passes only if decrypting with the other key throws an Exception. Any returned
        // result, equal or not, ends in a failure.
        try {
            assertNotEquals("{\"errcode\":0}", AesCipher.decrypt(sealed, "zzzzzzzzYOUR_KEY"));
        } catch (Exception expected) {
            return;
        }
        fail("decrypted with the wrong key");
    }
}
