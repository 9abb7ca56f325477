package com.bralavan.sackesmemakinesi.ui.preferences.main;

import e6.a_2;

import f6.m_2;

import settings.SettingsEvents;

/**
 * Holds no fields, so one shared instance serves every fragment; each call still builds a new
 * SettingsEvents.
 */
final class SettingsFactory extends m_2 implements a_2 {
    public static final SettingsFactory INSTANCE = new SettingsFactory();

    SettingsFactory() {
        super(0);
    }

    @Override // e6.a_2
    public final SettingsEvents c() {
        return new SettingsEvents();
    }
}
