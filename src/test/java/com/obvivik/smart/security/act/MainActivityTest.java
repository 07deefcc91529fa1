package com.obvivik.smart.security.act;

import static org.junit.Assert.assertNotNull;

import com.obvivik.smart.security.MyApp;
import com.obvivik.smart.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsWithItsCardContainer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.card_container));
        assertNotNull(MyApp.getContext());
    }
}
