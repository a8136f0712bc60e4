/*
 * Exercises AesUtil together with AesKeyProvider: a round trip with a derived key, failure with
 * the wrong key or with text that is not ciphertext, how keys come from a seed, and keys built
 * from an id prefix.
 */
package app.common.lib.util.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.config.AppConstants;

public class AesUtilTest {

    @Test
    public void encryptThenDecryptGivesTheTextBack() {
        String key = AesKeyProvider.getKey("seed");
        String text = "{\"name\":\"题王\",\"gold\":300}";
        String cipher = AesUtil.encrypt(text, key);
        // Encryption must change the text, so a stored value differs from its plain form.
        assertNotEquals(text, cipher);
        assertEquals(text, AesUtil.decrypt(cipher, key));
        // Same text and key give the same ciphertext, which stored-value lookups rely on.
        assertEquals(cipher, AesUtil.encrypt(text, key));
    }

    @Test
    public void anotherKeyDoesNotDecryptAndNonCipherTextGivesNull() {
        String cipher = AesUtil.encrypt("hello", AesKeyProvider.getKey("a"));
        // Only inequality is checked: a wrong key may yield null or other text, as long as it is
        // not the plain text.
        assertNotEquals("hello", AesUtil.decrypt(cipher, AesKeyProvider.getKey("b")));
        // Text that is not ciphertext, and the empty string, decrypt to null rather than throwing.
        assertNull(AesUtil.decrypt("plain text", AesKeyProvider.getKey("a")));
        assertNull(AesUtil.decrypt("", AesKeyProvider.getKey("a")));
    }

    @Test
    public void keyIsTheMd5HexPrefixOfTheSeed() {
        // MD5("") = d41d8cd98f00b204e9800998ecf8427e
        assertEquals("d48509c92754ec1b", AesKeyProvider.getKey(""));
        // A null seed is handled like the empty seed, and the no-argument getKey uses
        // AppConstants.keySeed.
        assertEquals(AesKeyProvider.getKey(""), AesKeyProvider.getKey(null));
        assertEquals(AesKeyProvider.getKey(AppConstants.keySeed), AesKeyProvider.getKey());
        // Keys are always 16 characters; as ASCII hex that is 16 bytes, the size of an AES-128
        // key.
        assertEquals(16, AesKeyProvider.getKey("x").length());
    }

    @Test
    public void idPrefixedKeyCutTo16Works() {
        // The math data files key each field with its id followed by the shared key, cut to 16.
        String key = ("123" + AesKeyProvider.getKey("")).substring(0, 16);
        assertEquals("42", AesUtil.decrypt(AesUtil.encrypt("42", key), key));
    }
}
