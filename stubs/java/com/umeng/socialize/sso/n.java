// Stand-in for a umeng social SDK sign-in handler (obfuscated name n); the app only registers it with the service's config.
package com.umeng.socialize.sso;

public class n extends SignInHandler {
}
