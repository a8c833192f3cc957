package com.alrinex.jfim;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.alrinex.jfim.databinding.ActivityAboutBinding;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ResourcesTest extends AppTest {

    @Test
    public void appLayoutInflatesFromTheBuiltResourcesWithTheGivenIds() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Jfim));
        ActivityAboutBinding binding = ActivityAboutBinding.inflate(inflater);
        assertEquals(R.id.tv_title, 0x7f0a095c);
        assertEquals(R.anim.fade_in, 0x7f010025);
        assertEquals("activity_about", binding.getRoot().getResources().getResourceEntryName(R.layout.activity_about));
    }
}
