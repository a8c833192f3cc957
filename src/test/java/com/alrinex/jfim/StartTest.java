/*
 * Smoke test: a returning user signs in through the shared helper and the main screen ends up with
 * a window.
 */
package com.alrinex.jfim;

import static org.junit.Assert.assertNotNull;

import com.alrinex.jfim.main.MainActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void returningUserSignsInAndReachesTheMainScreen() throws Exception {
        MainActivity main = signIn("13800000001");
        assertNotNull(main.getWindow().getDecorView());
    }
}
