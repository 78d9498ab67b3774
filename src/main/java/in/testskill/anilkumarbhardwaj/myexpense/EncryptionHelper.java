package in.testskill.anilkumarbhardwaj.myexpense;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the JSON that HttpConnection sends in its "payload" header: AES/CBC with a key for each
 * service, a random IV in front of the cipher text, all in Base64 on one line.
 */
public class EncryptionHelper {
    private static EncryptionHelper ourInstance = new EncryptionHelper();
    private static final String AppServiceKey = "MyExp-AppSvc-K01";
    private static final String MyOtherAppsKey = "MyExp-OtherApp02";

    public static EncryptionHelper getInstance() {
        return ourInstance;
    }

    private EncryptionHelper() {
    }

    public String encrypt(String text) throws Exception {
        return encrypt(text, AppServiceKey);
    }

    public String encryptForMyOtherApps(String text) throws Exception {
        return encrypt(text, MyOtherAppsKey);
    }

    private String encrypt(String text, String key) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
        byte[] payload = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, payload, 0, iv.length);
        System.arraycopy(encrypted, 0, payload, iv.length, encrypted.length);
        return Base64.encodeToString(payload, Base64.NO_WRAP);
    }
}
