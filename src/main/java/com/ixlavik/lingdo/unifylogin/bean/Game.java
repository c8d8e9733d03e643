package com.ixlavik.lingdo.unifylogin.bean;

/**
 * The game part of a login result.
 */
public class Game {
    public String id;
    public String name;

    @Override
    public String toString() {
        return "Game{id='" + id + "', name='" + name + "'}";
    }
}
