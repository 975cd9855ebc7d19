// Stand-in for the umeng social SDK's service factory (obfuscated name d): one service per descriptor.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.g;

import java.util.HashMap;
import java.util.Map;

public class d {
    private static final Map<String, UMSocialService> services = new HashMap<>();

    public static UMSocialService a(String descriptor) {
        return a(descriptor, g.SOCIAL);
    }

    public static synchronized UMSocialService a(String descriptor, g type) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            services.put(descriptor, service);
        }
        return service;
    }
}
