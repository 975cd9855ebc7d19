// Stand-in for the umeng social SDK's request type (obfuscated name g), passed when the service is made.
package com.umeng.socialize.bean;

public enum g {
    SOCIAL
}
