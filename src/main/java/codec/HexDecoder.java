/*
 * Decodes two characters per byte, and accepts both upper-case and lower-case digits because
 * Character.digit reads either.
 */
package codec;

/**
 * Reads the hex text that HexEncoder writes back into bytes. Text of odd length or with a
 * character that is not a hex digit throws IllegalArgumentException.
 */
public final class HexDecoder {

    public byte[] decode(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex digit");
            }
            // For "a3", high is 10 and low is 3, so the byte is 0xA3, which a signed byte holds as
            // -93.
            data[i] = (byte) ((high << 4) | low);
        }
        return data;
    }
}
