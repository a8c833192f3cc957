/*
 * Loads one language's table of key/value strings once, on a single background thread, and uses it
 * to swap resource labels for localized text. init stores the context and queues loadStrings
 * unless an earlier load succeeded. loadStrings takes the lock, clears the shared map and fills it
 * through loadLanguageFile. translate and getString2 use the map only after the volatile loaded
 * flag is set; until then labels pass through unchanged.
 */
package com.amap.api.navi.core;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.col._3nsl.CommonUtil;
import com.amap.api.col._3nsl.ErrorReporter;
import com.amap.api.col._3nsl.ResourceUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DynamicStringManager {
    /**
     * The %1$s slot takes the code from CommonUtil.getLanguage, giving one file path per language.
     */
    private static final String LANGUAGE_STRING_FILE_NAME = "Localizable/strings/%1$s/Localizable.strings";
    private static volatile boolean loaded = false;
    /**
     * 后台加载
     */
    private final static ExecutorService executor = Executors.newSingleThreadExecutor();
    //加载动态文字
    private static final ConcurrentHashMap<String, String> strings = new ConcurrentHashMap<>();

    private static Context context = null;

    public static void init(Context context) {
        DynamicStringManager.context = context;
        // The context is replaced even when a load already succeeded; only the reload is skipped.
        if (loaded) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadStrings();
            }
        });
    }

    static void loadStrings() {
        String language = CommonUtil.getLanguage();
        if (TextUtils.isEmpty(language)) return;

        // The flag is checked again under the lock because loadStrings can also be called
        // directly. Clearing first removes entries left by an earlier failed parse.
        synchronized (DynamicStringManager.class) {
            if (loaded) return;
            strings.clear();

            try {
                if (loadLanguageFile(language)) loaded = true;
            } catch (Exception e) {
                ErrorReporter.reportException(e, "DynamicStringManager", "Initialization error)");
            }
        }
    }

    private static boolean loadLanguageFile(String language) {
        try {
            String fileName = String.format(LANGUAGE_STRING_FILE_NAME, language);
            String fileContent = CommonUtil.readFileContent(context, fileName);
            // Example: the entry "a"="b"; splits to "a"="b. The first quote is at 0 and the
            // quote-equals-quote at 2, so the key is substring(1,2), "a", and the value is
            // substring(5), "b". Text before the first quote, such as newlines, is skipped.
            String[] lines = fileContent.split("\";");
            for (String line : lines) {
                if (line.isEmpty()) continue;

                int delimiterKey = line.indexOf("\"");
                int delimiterKeyValue = line.indexOf("\"=\"");
                if (delimiterKey < 0 || delimiterKeyValue < 0) continue;

                String key = line.substring(delimiterKey + 1, delimiterKeyValue);
                String value = line.substring(delimiterKeyValue + 3);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) strings.put(key, value);
            }

            // Returns true even when no pair was parsed. Only an exception while reading or
            // parsing returns false and leaves loaded unset, so a later loadStrings call tries
            // again.
            return true;
        } catch (Exception e) {
            ErrorReporter.reportException(e, "DynamicStringManager", "loadLanguageFile error)");
            return false;
        }
    }

    /**
     * Translates a string resource
     */
    public static String getString2(int resId) {
        // Returns null until init has supplied a context.
        if (DynamicStringManager.context == null) {
            return null;
        }

        String label = ResourceUtil.getResources(DynamicStringManager.context).getString(resId);
        String text = translate(label);

        return text;
    }


    /**
     * Translates a string
     */
    public static String translate(String label) {
        if (TextUtils.isEmpty(label)) return null;
        // Once loaded, a label with no entry returns null rather than the label. A literal
        // backslash-n in a stored value becomes a real line break.
        if (!loaded) return label;

        String text = strings.get(label);
        if (!TextUtils.isEmpty(text) && text.contains("\\n")) text = text.replace("\\n", "\n");
        return text;
    }
}
