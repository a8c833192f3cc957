/*
 * Checks that each generated view-binding class can inflate its layout under the app theme, after
 * pinning a few generated resource ids to fixed values. The classes are found by listing the
 * binding source folder and loaded by reflection. Each failure is collected with its root cause,
 * so one run reports every broken layout at once.
 */
package com.alrinex.jfim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ResourcesTest extends AppTest {

    @Test
    public void everyBindingInflatesItsLayoutFromTheBuiltResources() throws Exception {
        assertEquals(0x7f0a095c, R.id.tv_title);
        assertEquals(0x7f010025, R.anim.fade_in);
        assertEquals(0x7f0400af, R.attr.canNav);
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Jfim));
        List<String> failed = new ArrayList<>();
        // The relative path only resolves when the tests run from the module folder; if it does
        // not resolve, list() returns null and the loop fails before any check.
        String[] names = new File("src/main/java/com/alrinex/jfim/databinding").list();
        for (String name : names) {
            Class<?> binding = Class.forName("com.alrinex.jfim.databinding." + name.replace(".java", ""));
            ViewGroup parent = new FrameLayout(inflater.getContext());
            try {
                try {
                    // Bindings of ordinary layouts have the three-argument inflate; a binding
                    // without it falls back to the two-argument form, which needs a parent to
                    // attach to.
                    binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class).invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException merge) {
                    binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
                }
            } catch (Exception e) {
                // Reflection wraps the layout's own exception in an InvocationTargetException, so
                // its cause is reported when there is one.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failed.add(name + ": " + cause);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
        // This count check comes after the failure report, so broken layouts show first; adding or
        // removing a binding means updating the number.
        assertEquals(205, names.length);
    }
}
