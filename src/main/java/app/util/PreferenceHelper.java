/*
 * Keeps the app's settings in the private SharedPreferences file spConfig. getInstance holds one
 * helper with a shared editor for plain values. saveObject and readObject store whole beans in the
 * same file as Base64 text of Java serialization, so a bean reads back only while its class stays
 * compatible with the stored form.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.telnemex.intelligencedevicecontrol.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings file "spConfig" ("privacy", "phoneNumber") and the beans stored in it.
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;

    private Context context;

    public SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    /**
     * Opened from the application context on first use, so no screen has to run first.
     */
    public static PreferenceHelper getInstance() {
        // Rebuilt when MyApplication.appContext is no longer the same object, so an old context is
        // not kept; the editor is then a new one too.
        if (instance == null || instance.context != MyApplication.appContext) {
            instance = new PreferenceHelper();
            instance.context = MyApplication.appContext;
            instance.preferences = instance.context.getSharedPreferences("spConfig", Context.MODE_PRIVATE);
            instance.editor = instance.preferences.edit();
        }
        return instance;
    }

    /**
     * Stores a Serializable bean under the key; null removes it.
     */
    public static void saveObject(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("spConfig", Context.MODE_PRIVATE).edit();
        if (value == null) {
            // commit writes before returning, so a readObject call right after sees the removal.
            editor.remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // A value that is not Serializable throws here; the exception is printed and the key
            // keeps its old content.
            out.writeObject(value);
            out.close();
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bean stored under the key, or null when there is none or it cannot be read back.
     */
    public static Object readObject(Context context, String key) {
        String value = context.getApplicationContext().getSharedPreferences("spConfig", Context.MODE_PRIVATE).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            // Text that is not valid Base64, a broken stream, or a class that can't be loaded all
            // end in the catch and give null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
