/*
 * Stand-in for the GISM (UC) analytics SDK's event builder (an ad SDK, not rebuilt here): each
 * event is a plain map of its name and values.
 */
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {
    private final Map<String, Object> event = new LinkedHashMap<>();

    private GismEventBuilder(String name) {
        event.put("event", name);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        event.put("success", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        event.put("type", type);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        event.put("success", success);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        event.put("amount", amount);
        return this;
    }

    public GismEventBuilder level(int level) {
        event.put("level", level);
        return this;
    }

    public Map<String, Object> build() {
        return event;
    }
}
