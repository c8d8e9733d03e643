package com.talvetro.baselibrary.path;

/** Folders under the app's cache directory. */
public final class FolderNames {

    /** Unzipped chapters, one folder per book (ChapterDownloadTask writes the same path). */
    public static final String ASSET_BUNDLE_DIR = "avg_game/assetBundle";

    private FolderNames() {
    }
}
