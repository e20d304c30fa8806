/*
 * Produces a stable device identifier. DeviceUuid reads a random UUID that was saved through
 * UuidStore, or creates and saves one on first use, and returns the hex form of its MD5 digest.
 * The constructor must run before getDeviceId, because it opens the preferences that UuidStore's
 * static methods read. encrypt and decrypt convert between the UUID text and its stored form,
 * according to mCipherMode.
 */
package com.b.a.identity;

import android.content.Context;

import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceUuid {
  private UuidStore mUuidStore = null;
  // 0: uuid stored as is, 1: uuid stored Blowfish-encrypted as hex
  private int mCipherMode = 0;
  private String mKey = "";

  public DeviceUuid(Context context) {
    mUuidStore = new UuidStore(context);
  }

  /**
   * Every call hashes the same stored UUID, so the result stays the same until the preference is
   * cleared. Checked exceptions from the digest or the failed save are rethrown unchecked through
   * sneakyThrow.
   */
  public final String getDeviceId() {
    try {
      String uuid = UuidStore.loadUuid();

      // loadUuid returns an empty string when no uuid key exists, so an empty value marks the
      // first run.
      if (!"".equals(uuid)) {
        uuid = decrypt(uuid);
      } else {
        uuid = UUID.randomUUID().toString();
        if (!UuidStore.saveUuid(encrypt(uuid))) {
          throw new Exception("uuid Saved error.");
        }
      }

      // MD5 gives 16 bytes, so the returned hex string is 32 characters.
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(uuid.getBytes());

      return HexUtils.toHex(md.digest());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private String encrypt(String uuid) {
    String ret = "";

    switch (mCipherMode) {
      case 0:
        ret = uuid;
        break;
      case 1:
        try {
          SecretKeySpec keySpec = new SecretKeySpec(mKey.getBytes(), "Blowfish");
          Cipher cipher = Cipher.getInstance("Blowfish");
          cipher.init(Cipher.ENCRYPT_MODE, keySpec);
          ret = HexUtils.toHex(cipher.doFinal(uuid.getBytes()));
        } catch (Exception e) {
        }
        break;
    }

    return ret;
  }

  private String decrypt(String uuid) {
    String ret = "";

    switch (mCipherMode) {
      case 0:
        ret = uuid;
        break;
      case 1:
        try {
          // Each stored byte is two hex digits, so a 64-character string gives 32 bytes; for
          // example, "0a" parses to 10.
          byte[] encrypted = new byte[uuid.length() / 2];
          for (int i = 0; i < encrypted.length; i++) {
            encrypted[i] = (byte) Integer.parseInt(uuid.substring(i * 2, (i + 1) * 2), 16);
          }
          SecretKeySpec keySpec = new SecretKeySpec(mKey.getBytes(), "Blowfish");
          Cipher cipher = Cipher.getInstance("Blowfish");
          cipher.init(Cipher.DECRYPT_MODE, keySpec);
          ret = new String(cipher.doFinal(encrypted));
        } catch (Exception e) {
          // A stored value that cannot be decrypted is wiped, so the next call creates a fresh
          // UUID; this call hashes the empty result.
          UuidStore.clear();
        }
        break;
    }

    return ret;
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
}
