/*
 * Static accessors for the private "MyExpSettings" preferences file, holding the login email, user
 * id and a logged-in-once marker. Every method reads the static context field, so it must be
 * assigned before any call, or the call throws NullPointerException. Writes use commit, which
 * stores the change before returning.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.content.Context;
import android.content.SharedPreferences;

public class HelperSharedPreferences {
    private static String sharedPreferencesName = "MyExpSettings";
    public static Context context;
    public static void ClearPreferences()
    {
        SharedPreferences pref = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        pref.edit().clear().commit();
    }
    /**
     * Writes three separate commits: the email, removal of any stored password, then the user id;
     * GetUserDBID returns 0 until one is stored.
     */
    public static void SetLoginDetail(String EmailID,String Password,int UserID)
    {
        SharedPreferences pref = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        pref.edit().putString("EmailID", EmailID).commit();
        // The password is not kept; this also clears one that an earlier version stored.
        pref.edit().remove("Password").commit();
        pref.edit().putInt("UserID",UserID).commit();
    }
    public static int GetUserDBID()
    {
        SharedPreferences sp = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        return sp.getInt("UserID",0);
    }

    public static void SetEmailID(String EmailID)
    {
        SharedPreferences prefs = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        prefs.edit().putString("EmailID", EmailID).commit();
    }
    public static String GetEmailID()
    {
        SharedPreferences prefs = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        return prefs.getString("EmailID", "");
    }
    /**
     * Returns "" when no Password key exists, which is the case after SetLoginDetail.
     */
    public static String GetPassword()
    {
        SharedPreferences prefs = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        return prefs.getString("Password", "");
    }
    /**
     * Marks that a login happened; GetLoginOnce reads 1 after this call and 0 before it.
     */
    public static void SetLoginOnce()
    {
        SharedPreferences pref = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        pref.edit().putInt("LogedinOnce",1).commit();
    }
    public static int GetLoginOnce()
    {
        SharedPreferences sp = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        return sp.getInt("LogedinOnce",0);
    }

}
