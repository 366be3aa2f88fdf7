// Stand-in for Firebase Remote Config, which is not served: values come from a settings file.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, which is not served here. It holds the members the app
 * calls; its values come from a properties file (stubs/remote-config.properties, or the path in
 * the system property "remoteconfig.file"), read again on every fetchAndActivate.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private volatile Properties values = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the settings file. The task succeeds once the values are active and fails with the
     * reason when the file cannot be read.
     */
    public Task<Boolean> fetchAndActivate() {
        String file = System.getProperty("remoteconfig.file", "stubs/remote-config.properties");
        Properties read = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            read.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        values = read;
        return Tasks.forResult(true);
    }

    /**
     * The active value of key, or "" when there is none.
     */
    public String getString(String key) {
        return values.getProperty(key, "");
    }
}
