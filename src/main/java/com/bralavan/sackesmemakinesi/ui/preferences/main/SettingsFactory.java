/*
 * Stateless Function0 singleton handed to lazy delegates; each invoke returns a new
 * SettingsEvents.
 */
package com.bralavan.sackesmemakinesi.ui.preferences.main;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import settings.SettingsEvents;

final class SettingsFactory extends Lambda implements Function0 {
    public static final SettingsFactory INSTANCE = new SettingsFactory();

    SettingsFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final SettingsEvents invoke() {
        // No caching here; reuse comes from the Lazy that wraps this factory.
        return new SettingsEvents();
    }
}
