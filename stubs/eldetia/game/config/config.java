/*
 * Stand-in for the script engine's config reader (the engine is not rebuilt here): it reads
 * key=value lines, skipping blank lines and lines starting with '#'.
 */
package eldetia.game.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class config {
    private static config instance;

    private final Map<String, String> values = new HashMap<>();

    public static synchronized config GetInstance() {
        if (instance == null) {
            instance = new config();
        }
        return instance;
    }

    public void init(InputStream in) {
        if (in == null) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.isEmpty() || line.startsWith("#") || eq < 0) {
                    continue;
                }
                values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getProperty(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }
}
