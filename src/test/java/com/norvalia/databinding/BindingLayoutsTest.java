/*
 * Finds every generated binding class by listing the directory that holds ToolbarBinding's class
 * file, then calls each class's static inflate through reflection with a context themed with
 * AppTheme. Failures are collected instead of stopping at the first one, so a single run reports
 * every broken layout together, and the number of binding classes found is checked as well.
 */
package com.norvalia.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every binding class inflates its layout: a layout that lacks an id or gives it another view type fails. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // Wrapping the application in AppTheme lets theme attributes used by the layouts resolve
        // while they inflate.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.torlanix.R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        File dir = new File(ToolbarBinding.class.getResource("ToolbarBinding.class").toURI()).getParentFile();
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String name : dir.list()) {
            // Only names ending in Binding.class count, so other classes in the package, such as
            // this test or inner classes, are skipped.
            if (!name.endsWith("Binding.class")) continue;
            Class<?> type = Class.forName("com.norvalia.databinding." + name.replace(".class", ""));
            FrameLayout parent = new FrameLayout(context);
            try {
                ViewBinding binding;
                try {
                    Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    binding = (ViewBinding) inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException merge) {
                    binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
                }
                assertNotNull(binding.getRoot());
            } catch (Exception e) {
                // getCause unwraps the InvocationTargetException thrown by invoke, so the report
                // names the real inflation error.
                failures.add(type.getSimpleName() + ": " + (e.getCause() != null ? e.getCause() : e));
            }
            count++;
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Pins the number of binding classes at 30, so adding or removing a layout means changing
        // this number.
        assertEquals(30, count);
    }
}
