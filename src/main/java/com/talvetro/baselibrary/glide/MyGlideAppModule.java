package com.talvetro.baselibrary.glide;

/**
 * Empty subclass; all behaviour is inherited from com.bumptech.glide.c.a_2.
 */
public class MyGlideAppModule extends com.bumptech.glide.c.a_2 {

}
