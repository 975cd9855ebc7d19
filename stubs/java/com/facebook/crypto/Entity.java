// Stand-in for Conceal's Entity: the name that binds encrypted data to its use (authenticated with it).
package com.facebook.crypto;

public class Entity {
    final String name;

    public Entity(String name) {
        this.name = name;
    }
}
