/*
 * Static helpers grouped in one class. The crypto helpers encrypt and decrypt strings with
 * AES-GCM, derive keys with PBKDF2, hash with SHA-256 and build Basic auth headers. The Parcel
 * writers tag each field with an int header. Variable-length writers open a header with
 * beginObjectHeader and must close it with finishObjectHeader, which patches the byte count in
 * afterwards. Further helpers move map state between Bundles, fit a bitmap into a view, build date
 * formats and group animators. As a StateListener it ends every start at once, and as a
 * StreamEncoder it supplies a TreeMap.
 */
package app.obdeno;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.core.content.ContextCompat;

import codec.HexDecoder;
import codec.HexEncoder;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import encoding.StreamEncoder;
import state.ValueHolder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

public final class CryptoUtils implements StateListener, StreamEncoder {
   public static Method cachedMethod;
   public static boolean initialized;
   public static final int[] mapAttrs = new int[]{
           R.attr.ambientEnabled,
           R.attr.backgroundColor,
           R.attr.cameraBearing,
           R.attr.cameraMaxZoomPreference,
           R.attr.cameraMinZoomPreference,
           R.attr.cameraTargetLat,
           R.attr.cameraTargetLng,
           R.attr.cameraTilt,
           R.attr.cameraZoom,
           R.attr.latLngBoundsNorthEastLatitude,
           R.attr.latLngBoundsNorthEastLongitude,
           R.attr.latLngBoundsSouthWestLatitude,
           R.attr.latLngBoundsSouthWestLongitude,
           R.attr.liteMode,
           R.attr.mapId,
           R.attr.mapType,
           R.attr.uiCompass,
           R.attr.uiMapToolbar,
           R.attr.uiRotateGestures,
           R.attr.uiScrollGestures,
           R.attr.uiScrollGesturesDuringRotateOrZoom,
           R.attr.uiTiltGestures,
           R.attr.uiZoomControls,
           R.attr.uiZoomGestures,
           R.attr.useViewLifecycle,
           R.attr.zOrderOnTop
   };
   public static final int[] recyclerViewAttrs = new int[]{
           android.R.attr.orientation,
           android.R.attr.descendantFocusability,
           R.attr.fastScrollEnabled,
           R.attr.fastScrollHorizontalThumbDrawable,
           R.attr.fastScrollHorizontalTrackDrawable,
           R.attr.fastScrollVerticalThumbDrawable,
           R.attr.fastScrollVerticalTrackDrawable,
           R.attr.layoutManager,
           R.attr.reverseLayout,
           R.attr.spanCount,
           R.attr.stackFromEnd
   };
   public static ValueHolder sharedCallback;
   public static final int[] swipeAttrs = new int[]{
           R.attr.dragEdge,
           R.attr.flingVelocity,
           R.attr.minDistRequestDisallowParent,
           R.attr.mode
   };

   /**
    * Writes the map as one JSON object, in the map's iteration order, and writes an empty map as
    * "{}". Keys and values go inside quotes exactly as they are. Each value is cast to String, so
    * any other value type throws ClassCastException.
    */
   public static void appendMapAsJson(StringBuilder stringBuilder, HashMap hashMap) {
      stringBuilder.append("{");

      boolean first = true;
      for(String key : (Set<String>) hashMap.keySet()) {
         if (!first) {
            stringBuilder.append(",");
         }

         String value = (String)hashMap.get(key);
         stringBuilder.append("\"");
         stringBuilder.append(key);
         stringBuilder.append("\":");
         // A null value is written as the JSON literal null, without quotes.
         if (value == null) {
            stringBuilder.append("null");
         } else {
            stringBuilder.append("\"");
            stringBuilder.append(value);
            stringBuilder.append("\"");
         }

         first = false;
      }

      stringBuilder.append("}");
   }

      /**
       * Opens an object header with the fixed id 20293. The returned position must be passed to
       * finishObjectHeader once the object's fields are written.
       */
      public static int beginHeader(Parcel parcel) {
      return beginObjectHeader(parcel, 20293);
   }

      /**
       * Throws an IllegalArgumentException with no message when the condition is false.
       */
      public static void checkArgument(boolean condition) {
      if (!condition) {
         throw new IllegalArgumentException();
      }
   }

      /**
       * The id must fit in the low 16 bits, because the upper half is forced to all ones. Returns
       * the position just past the placeholder int, which is the start of the payload.
       */
      public static int beginObjectHeader(Parcel parcel, int fieldId) {
      // Header with a length placeholder, patched later by finishObjectHeader
      parcel.writeInt(fieldId | -65536);
      parcel.writeInt(0);
      return parcel.dataPosition();
   }

      /**
       * Runs PBKDF2-HMAC-SHA1 over the seed, with 100 iterations and a 128-bit (16-byte) output.
       * Returns the first 16 characters of the encoder's text for those bytes. The salt is turned
       * into bytes with the platform default charset.
       */
      public static String deriveKey(String seed, String salt) {
      PBEKeySpec spec = new PBEKeySpec(seed.toCharArray(), salt.getBytes(), 100, 128);

      try {
         SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
         Key key = factory.generateSecret(spec);
         HexEncoder encoder = new HexEncoder();
         byte[] encoded = key.getEncoded();
         String digest = encoder.encode(encoded);
         String result = digest.substring(0, 16);
         return result;
      } catch (InvalidKeySpecException e) {
         e.toString();
      } catch (NoSuchAlgorithmException e) {
         e.toString();
      }

      // Reached only when the key spec or the algorithm is rejected; both exceptions are
      // swallowed.
      return null;
   }

      public static Rect fitRectForView(Bitmap bitmap, View view) {
      int bitmapWidth = bitmap.getWidth();
      int bitmapHeight = bitmap.getHeight();
      int viewWidth = view.getWidth();
      int viewHeight = view.getHeight();
      Rect result = computeFitRect(bitmapWidth, bitmapHeight, viewWidth, viewHeight);
      return result;
   }

      public static boolean hasPermission(Activity activity, String permission) {
      int result = ContextCompat.checkSelfPermission(activity, permission);
      boolean success = result == 0;
      return success;
   }

      public static float distance(float dx, float dy, float cx, float cy) {
      double hypotenuse = Math.hypot(cx - dx, cy - dy);
      return (float) hypotenuse;
   }

      public static float lerp(float from, float to, float t) {
      float inverse = 1.0F - t;
      float result = inverse * from + t * to;
      return result;
   }

      /**
       * Scales the image down, keeping its aspect ratio, only when it is larger than the box, then
       * centers it. For example, a 200x100 image in a 100x100 box gives scaleW 0.5 and scaleH
       * infinity, so adjW is 100 and adjH is 50. That gives top = round(50/2) = 25 and the Rect
       * (0,25,100,75).
       */
      public static Rect computeFitRect(int imgW, int imgH, int boxW, int boxH) {
      // Infinity marks a dimension that already fits, so that the other dimension always wins the
      // comparison.
      double scaleW = Double.POSITIVE_INFINITY;
      if (boxW < imgW) {
         scaleW = (double) boxW / (double) imgW;
      }

      double scaleH = Double.POSITIVE_INFINITY;
      if (boxH < imgH) {
         scaleH = (double) boxH / (double) imgH;
      }

      double adjW;
      double adjH;
      // When neither dimension exceeds the box, the image keeps its natural size and is centered
      // on both axes.
      if (scaleW != Double.POSITIVE_INFINITY || scaleH != Double.POSITIVE_INFINITY) {
         if (scaleW <= scaleH) {
            adjW = boxW;
            adjH = adjW * imgH / imgW;
         } else {
            adjH = boxH;
            adjW = adjH * imgW / imgH;
         }
      } else {
         adjW = imgW;
         adjH = imgH;
      }

      int left = 0;
      int top = 0;
      // When the width fills the box, only vertical centering is needed, and the reverse holds
      // when the height fills it.
      if (adjW == boxW) {
         top = (int) Math.round(((double) boxH - adjH) / 2.0D);
      } else {
         if (adjH == boxH) {
            left = (int) Math.round(((double) boxW - adjW) / 2.0D);
         } else {
            left = (int) Math.round(((double) boxW - adjW) / 2.0D);
            top = (int) Math.round(((double) boxH - adjH) / 2.0D);
         }
      }

      // The size is rounded up with ceil, so a fractional scaled size never yields a Rect smaller
      // than the scaled image.
      int right = (int) Math.ceil(adjW) + left;
      int bottom = (int) Math.ceil(adjH) + top;
      return new Rect(left, top, right, bottom);
   }

   /**
    * Builds a fixed US-English pattern instead of a locale-dependent one. The styles are the
    * DateFormat constants, with FULL=0 through SHORT=3, and any other value throws. For example,
    * (MEDIUM, SHORT) gives "MMM d, yyyy h:mm a".
    */
   public static DateFormat createDateTimeFormat(int dateStyle, int timeStyle) {
      StringBuilder pattern = new StringBuilder();
      String datePattern;
      switch (dateStyle) {
         case DateFormat.SHORT /*3*/:
            datePattern = "M/d/yy";
            break;
         case DateFormat.MEDIUM /*2*/:
            datePattern = "MMM d, yyyy";
            break;
         case DateFormat.LONG /*1*/:
            datePattern = "MMMM d, yyyy";
            break;
         case DateFormat.FULL /*0*/:
            datePattern = "EEEE, MMMM d, yyyy";
            break;
         default:
            throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
      }
      pattern.append(datePattern).append(" ");
      String timePattern;
      switch (timeStyle) {
         case DateFormat.FULL /*0*/:
         case DateFormat.LONG /*1*/:
            timePattern = "h:mm:ss a z";
            break;
         case DateFormat.MEDIUM /*2*/:
            timePattern = "h:mm:ss a";
            break;
         case DateFormat.SHORT /*3*/:
            timePattern = "h:mm a";
            break;
         default:
            throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
      }
      pattern.append(timePattern);
      return new SimpleDateFormat(pattern.toString(), Locale.US);
   }

   /**
    * A case-sensitive match of POST, PATCH, PUT or DELETE; "post" gives false, and a null method
    * throws NullPointerException.
    */
   public static boolean hasRequestBody(String method) {
      if (method.equals("POST"))
         return true;
      if (method.equals("PATCH"))
         return true;
      if (method.equals("PUT"))
         return true;
      if (method.equals("DELETE"))
         return true;
      return false;
   }

   /**
    * A null binder writes nothing at all, so a reader sees the field as absent.
    */
   public static void writeBinderField(Parcel out, int id, IBinder value) {
      if (value == null) return;
      int mark = beginObjectHeader(out, id);
      out.writeStrongBinder(value);
      finishObjectHeader(out, mark);
   }
      public static boolean isMediaContentUri(Uri uri) {
      boolean valid = false;
      if (uri != null) {
         String scheme = uri.getScheme();
         String authority = uri.getAuthority();
         valid = "content".equals(scheme) && "media".equals(authority);
      }
      return valid;
   }

      /**
       * A null Float is skipped, with no header. A non-null value is written like writeFloatField.
       */
      public static void writeFloatObject(Parcel out, int id,
                                       Float f) {
      if (f == null) return;
      // 262144 is 4 << 16, so the header's upper half carries the 4-byte size of the value that
      // follows.
      out.writeInt(id | 262144);
      out.writeFloat(f);
   }

   /**
    * Booleans are stored as a 4-byte int, 1 or 0, under the same header as int fields.
    */
   public static void writeBooleanField(Parcel parcel, int fieldId, boolean value) {
      parcel.writeInt(fieldId | 262144);
      parcel.writeInt(value ? 1 : 0);
   }

      public static void writeBundleField(Parcel out, int id,
                                          Bundle value) {
      if (value == null) return;
      int mark = beginObjectHeader(out, id);
      out.writeBundle(value);
      finishObjectHeader(out, mark);
   }

      /**
       * For example, ("a","b") encodes "a:b" as YTpi and returns "Basic YTpi".
       */
      public static String basicAuthHeader(String userName,
                                        String password) {
      try {
         String credentials = userName + ":" + password;
         byte[] bytes = credentials.getBytes("ISO-8859-1");
         ByteString encodedStr = ByteString.of(bytes);
         String encoded = encodedStr.base64();
         String line = "Basic " + encoded;
         return line;
      } catch (UnsupportedEncodingException exception) {
         // ISO-8859-1 is a charset that every Java platform must support, so this branch is not
         // expected to run.
         throw new AssertionError();
      }
   }

      /**
       * Decrypts the encoder's text of the ciphertext followed by its GCM tag. The IV is the first
       * 16 characters of the app signature hash string, taken from AppUtils with "SHA1" and turned
       * into default-charset bytes. Any failure returns null, including a wrong key, a changed
       * ciphertext, a short hash string or an AES key length that is not allowed.
       */
      public static String decryptAes(String encrypted, String key) {
      try {
         // AES accepts only keys of 16, 24 or 32 UTF-8 bytes. Any other length makes init throw,
         // which ends in null.
         SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
         Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
         String sha256 = AppUtils.getSignatureHash(JnkApplication.instance, "SHA1");
         // GCMParameterSpec takes the tag length in bits, so 128 means a 16-byte tag.
         final int tagLenBytes = 128;
         String iv = sha256.substring(0, 16);
         GCMParameterSpec paramSpec = new GCMParameterSpec(tagLenBytes, iv.getBytes());
         cipher.init(Cipher.DECRYPT_MODE, keySpec, paramSpec);
         HexDecoder decoder = new HexDecoder();
         byte[] decoded = decoder.decode(encrypted);
         // In GCM mode, doFinal also checks the tag and throws when it does not match, so a
         // tampered input returns null instead of garbage.
         byte[] plain = cipher.doFinal(decoded);
         String result = new String(plain);
         return result;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Runs the same decryption as decryptAes but throws the plaintext away. It returns true only
    * when the input is non-null and non-empty and decryption, including the tag check, succeeds.
    * Any exception gives false.
    */
   public static boolean isDecryptableNonEmpty(String encrypted, String key) {
      try {
         boolean valid = !(encrypted == null || encrypted.equals(""));
         SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
         Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
         String sha256 = AppUtils.getSignatureHash(JnkApplication.instance, "SHA1");
         final int tagLenBytes = 128;
         String iv = sha256.substring(0, 16);
         GCMParameterSpec paramSpec = new GCMParameterSpec(tagLenBytes, iv.getBytes());
         cipher.init(Cipher.DECRYPT_MODE, keySpec, paramSpec);
         HexDecoder decoder = new HexDecoder();
         byte[] decoded = decoder.decode(encrypted);
         byte[] plain = cipher.doFinal(decoded);
         String result = new String(plain);
         return valid;
      } catch (Exception e) {
         return false;
      }
   }

      /**
       * The inverse of decryptAes: it must use the same key and the same signature hash to
       * round-trip. Returns "" on any failure instead of null, so callers cannot tell an error
       * from an empty result except by this value.
       */
      public static String encryptAes(String plain, String key) {
      String result = "";
      try {
         SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
         Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

         String sha256 = AppUtils.getSignatureHash(JnkApplication.instance, "SHA1");
         final int tagLenBytes = 128;
         String iv = sha256.substring(0, 16);
         GCMParameterSpec paramSpec = new GCMParameterSpec(tagLenBytes, iv.getBytes());

         cipher.init(Cipher.ENCRYPT_MODE, keySpec, paramSpec);
         byte[] encrypted = cipher.doFinal(plain.getBytes());
         HexEncoder encoder = new HexEncoder();
         String encodeString = encoder.encode(encrypted);
         result = encodeString;
         // Strips carriage returns and line feeds in case the encoder wraps its output.
         result = result.replaceAll("\\r", "");
         result = result.replaceAll("\\n", "");
         return result;
      } catch (Exception e) {
      }
      return result;
   }

   /**
    * Gives the same answer as hasRequestBody for the same four case-sensitive methods.
    */
   public static boolean isBodyMethod(String method) {
      return (method.equals("POST") || method.equals("PUT") || method
              .equals("PATCH"))
              || method.equals("DELETE");
   }
      /**
       * Writes the element count, then each element. A null element becomes a single 0 int, and
       * any other element becomes a length-prefixed record written with flags 0. Elements that are
       * not Parcelable throw ClassCastException.
       */
      public static void writeParcelableListField(Parcel out, int id,
                                                  List list) {
      if (list == null) return;
      int listMark = beginObjectHeader(out, id);
      int listSize = list.size();
      out.writeInt(listSize);
      for (int i = 0; i < listSize; i++) {
         Parcelable item = (Parcelable) list.get(i);
         if (item == null) {
            out.writeInt(0);
         } else {
            writeParcelableItem(out, item, 0);
         }
      }
      finishObjectHeader(out, listMark);
   }

   /**
    * 524288 is 8 << 16, which matches the 8-byte double that follows.
    */
   public static void writeDoubleField(Parcel out, int id, double value) {
      out.writeInt(id | 524288);
      out.writeDouble(value);
   }

   /**
    * Adds a spacer whose duration equals the latest end time, the largest startDelay + duration.
    * For example, (100 ms delay, 300 ms) and (0, 500 ms) give 500. The spacer is inserted into the
    * caller's list, so that list must be mutable, and it grows by one.
    */
   public static void playAnimatorsTogether(AnimatorSet animatorSet, List animators) {
      int count = animators.size();
      long totalDuration = 0L;

      for(int i = 0; i < count; ++i) {
         Animator animator = (Animator)animators.get(i);
         long startDelay = animator.getStartDelay();
         totalDuration = Math.max(totalDuration, startDelay + animator.getDuration());
      }

      // Placeholder animator that spans the longest child animation
      Animator spacer = ValueAnimator.ofInt(new int[]{0, 0});
      spacer.setDuration(totalDuration);
      animators.add(0, spacer);
      animatorSet.playTogether(animators);
   }

      /**
       * Ints always write a header and a value, with no null skipping.
       */
      public static void writeIntField(Parcel out, int id, int value) {
      out.writeInt(id | 262144);
      out.writeInt(value);
   }

      public static void writeStringField(Parcel out, int id,
                                          String value) {
      if (value == null) return;
      int mark = beginObjectHeader(out, id);
      out.writeString(value);
      finishObjectHeader(out, mark);
   }

      /**
       * The byte is widened and stored as a full 4-byte int.
       */
      public static void writeByteField(Parcel out, int id, byte value) {
      out.writeInt(id | 262144);
      out.writeInt(value);
   }

      public static void writeFloatField(Parcel out, int id,
                                         float value) {
      out.writeInt(id | 262144);
      out.writeFloat(value);
   }

      public static void writeStringListField(Parcel out, int id,
                                              List l) {
      if (l == null) return;
      int mark = beginObjectHeader(out, id);
      out.writeStringList(l);
      finishObjectHeader(out, mark);
   }

      /**
       * Writes a length-prefixed record with no field id. Readers use the length to skip to the
       * next item.
       */
      public static void writeParcelableItem(Parcel out,
                                           Parcelable parcelable, int parcelableFlags) {
      int lenPosition = out.dataPosition();
      // A non-zero marker that is overwritten below once the payload length is known.
      out.writeInt(1);
      int startPosition = out.dataPosition();
      parcelable.writeToParcel(out, parcelableFlags);
      int endPosition = out.dataPosition();
      // Seeks back to patch the length, then returns to the end, so later writes continue after
      // the payload.
      out.setDataPosition(lenPosition);
      out.writeInt(endPosition - startPosition);
      out.setDataPosition(endPosition);
   }

      /**
       * A null array writes nothing, and a non-null array is wrapped in a length header.
       */
      public static void writeIntArrayField(Parcel out, int id,
                                            int[] value) {
      if (value == null) return;
      int mark = beginObjectHeader(out, id);
      out.writeIntArray(value);
      finishObjectHeader(out, mark);
   }

      public static void writeIntegerObject(Parcel out, int id,
                                         Integer value) {
      if (value == null) return;
      out.writeInt(id | 262144);
      out.writeInt(value);
   }

   public static void writeLongField(Parcel out, int id, long value) {
      out.writeInt(id | 524288);
      out.writeLong(value);
   }

   /**
    * Patches the placeholder that sits 4 bytes before start with the payload size, then restores
    * the position. For example, start 108 and end 140 write 32 at position 104.
    */
   public static void finishObjectHeader(Parcel out, int start) {
      int end = out.dataPosition();
      out.setDataPosition(start - 4);
      out.writeInt(end - start);
      out.setDataPosition(end);
   }

      /**
       * The same layout as writeParcelableListField, except that the caller's flags are passed to
       * each element.
       */
      public static void writeParcelableArrayField(Parcel out, int id, Parcelable[] values,
                                                int parcelableFlags) {
      if (values == null) return;
      int listMark = beginObjectHeader(out, id);
      int N = values.length;
      out.writeInt(N);
      for (int i = 0; i < N; i++) {
         Parcelable item = values[i];
         if (item == null) {
            out.writeInt(0);
         } else {
            writeParcelableItem(out, item, parcelableFlags);
         }
      }
      finishObjectHeader(out, listMark);
   }

      /**
       * The object's own fields are written straight into the header-wrapped payload, with no
       * inner length prefix.
       */
      public static void writeParcelableField(Parcel out, int id, Parcelable value,
                                           int parcelableFlags) {
      if (value == null) return;
      int mark = beginObjectHeader(out, id);
      value.writeToParcel(out, parcelableFlags);
      finishObjectHeader(out, mark);
   }

      /**
       * Hashes the default-charset bytes and returns 64 lowercase hex characters, or null if
       * SHA-256 is unavailable.
       */
      public static String sha256Hex(String base)
   {
      try {
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         byte[] hash = digest.digest(base.getBytes());
         StringBuffer hexString = new StringBuffer();
         for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(0xff & hash[i]);
            // Integer.toHexString drops leading zeros, so a byte such as 0x0a yields "a" and is
            // padded here to "0a".
            if (hex.length() == 1) hexString.append('0');
            hexString.append(hex);
         }
         String hexStringLowerCase = hexString.toString();
         return hexStringLowerCase;
      } catch (NoSuchAlgorithmException ex) {
      }
      return null;
   }

   /**
    * Reads a Parcelable from the nested "map_state" Bundle. Returns null when that Bundle or the
    * key is missing.
    */
   public static Parcelable getParcelableFromMapState(Bundle mapState, String key) {
      ClassLoader classLoader = CryptoUtils.class.getClassLoader();
      Objects.requireNonNull(classLoader, "null reference");
      // Both the outer and the nested Bundle need a class loader that can resolve the stored
      // Parcelable types before any value is unparcelled.
      mapState.setClassLoader(classLoader);
      Bundle mapStateBundle = mapState.getBundle("map_state");
      if (mapStateBundle == null) {
         return null;
      } else {
         mapStateBundle.setClassLoader(classLoader);
         return mapStateBundle.getParcelable(key);
      }
   }

      /**
       * Creates the nested "map_state" Bundle on first use. The put at the end stores it back,
       * which a newly created Bundle needs.
       */
      public static void putParcelableIntoMapState(Bundle mapState, String key, Parcelable parcel) {
      ClassLoader classLoader = CryptoUtils.class.getClassLoader();
      Objects.requireNonNull(classLoader, "null reference");
      mapState.setClassLoader(classLoader);
      Bundle mapStateBundle = mapState.getBundle("map_state");
      if (mapStateBundle == null) {
         mapStateBundle = new Bundle();
      }

      mapStateBundle.setClassLoader(classLoader);
      mapStateBundle.putParcelable(key, parcel);
      mapState.putBundle("map_state", mapStateBundle);
   }

      /**
       * Does nothing unless both Bundles are non-null. Entries missing from the source are
       * skipped, so the target keeps whatever it already holds for them.
       */
      public static void copyMapOptions(Bundle source, Bundle target) {
      if (source != null && target != null) {
         Parcelable mapOptions = getParcelableFromMapState(source, "MapOptions");
         if (mapOptions != null) {
            putParcelableIntoMapState(target, "MapOptions", mapOptions);
         }

         Parcelable streetViewOptions = getParcelableFromMapState(source, "StreetViewPanoramaOptions");
         if (streetViewOptions != null) {
            putParcelableIntoMapState(target, "StreetViewPanoramaOptions", streetViewOptions);
         }

         Parcelable cameraPosition = getParcelableFromMapState(source, "camera");
         if (cameraPosition != null) {
            putParcelableIntoMapState(target, "camera", cameraPosition);
         }

         // "position" and the ambient flag live at the top level, not inside "map_state".
         if (source.containsKey("position")) {
            target.putString("position", source.getString("position"));
         }

         if (source.containsKey("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT")) {
            target.putBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", source.getBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", false));
         }
      }
   }

   /**
    * Calls onEnd at once and never calls onBegin, so a listener sees the operation as already
    * finished.
    */
   @Override
   public void onStart(Callback callback) {
      callback.onEnd();
   }

   /**
    * Stopping has no effect.
    */
   @Override
   public void onStop(Callback callback) {
   }

   /**
    * The map orders its keys by natural ordering, so keys must be mutually Comparable.
    */
   @Override
   public Object createSortedMap() {
      return new TreeMap<>();
   }
}
