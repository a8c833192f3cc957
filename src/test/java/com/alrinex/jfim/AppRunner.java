package com.alrinex.jfim;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric with the backend stand-in kept out of the sandboxes, so that one server serves them all. */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("jfim.backend")
                // shared with the backend, so that tests can read what it received
                .doNotAcquirePackage("okhttp3").doNotAcquirePackage("okio").doNotAcquirePackage("com.google.gson").build();
    }
}
