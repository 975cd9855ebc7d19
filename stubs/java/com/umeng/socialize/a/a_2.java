// Stand-in for the umeng social SDK's exception (obfuscated name a.a_2), handed to UMAuthListener on an error.
package com.umeng.socialize.a;

public class a_2 extends Exception {
}
