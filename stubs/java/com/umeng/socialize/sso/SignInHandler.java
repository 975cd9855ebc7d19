// Stand-in for the umeng social SDK: common type of the platform sign-in handlers (s, n, e, u) the app registers.
package com.umeng.socialize.sso;

public abstract class SignInHandler {
}
