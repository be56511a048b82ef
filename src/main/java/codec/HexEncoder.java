/*
 * Encodes each byte in turn and pads one-digit values, so every byte gives exactly two characters.
 */
package codec;

/**
 * Turns bytes into lower-case hex text, two characters per byte. CryptoUtils writes its cipher
 * text and derived keys with it; HexDecoder reads the text back.
 */
public final class HexEncoder {

    public String encode(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking turns byte -1 into 255, so it prints ff instead of ffffffff.
            String h = Integer.toHexString(0xFF & b);
            if (h.length() == 1) hex.append('0');
            hex.append(h);
        }
        return hex.toString();
    }
}
