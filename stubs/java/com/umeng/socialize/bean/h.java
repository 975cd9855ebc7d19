// Stand-in for the umeng social SDK's platform enum (obfuscated name h): the sign-in platforms the app offers.
package com.umeng.socialize.bean;

public enum h {
    QQ, TENCENT, SINA
}
