package com.talvetro.baselibrary.glide;

/**
 * Empty subclass; all behaviour is inherited from com.bumptech.glide.module.AppGlideModule.
 */
public class MyGlideAppModule extends com.bumptech.glide.module.AppGlideModule {

}
