/*
 * Seeds a user row and a saved login through the app's own DAOs. It then rebuilds the user table
 * by hand with one column fewer and runs DatabaseHelper.onUpgrade from version 1 to 2 on that
 * file. Last, it reads both back through the DAO session.
 */
package com.talvetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.talvetro.model.AvgLoginRetrunInfoModel;
import com.talvetro.model.UserInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.database.DatabaseHelper;
import com.talvetro.modelloader.database.DatabaseManager;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;

/** A schema upgrade keeps the rows of the tables DatabaseHelper migrates and rebuilds the rest empty. */
public class DatabaseUpgradeTest extends AppServerTest {

    @Test
    public void migratedTableIsReadBackAfterAnUpgrade() {
        DatabaseManager.getInstance().getDaoSession().getUserInfoModelDao()
                .insert(new UserInfoModel("p1", "g1", "o1", "s1", null, 1, 0, 0, "nick", "", "2"));
        AvgUtil.saveAvgLoginRetrunInfoModel(new AvgLoginRetrunInfoModel("sig", 1L, "token", 2L, "1001"));

        // The same name is passed to DatabaseHelper below, so the hand edit and the upgrade act on
        // one file.
        SQLiteDatabase db = app.openOrCreateDatabase("talvetro_avg", 0, null);
        // an older schema: the user table without its last column
        db.execSQL("ALTER TABLE USER_INFO_MODEL RENAME TO OLD");
        db.execSQL("CREATE TABLE USER_INFO_MODEL AS SELECT PLAYER_ID, GAME_ID, OPEN_ID, SESSION_ID, EXTRA_INFO,"
                + " HAS_MOBILE, HAS_CARD, HAS_THIRD_PLATFORM, NICK_NAME, AVATAR_URL FROM OLD");
        db.execSQL("DROP TABLE OLD");
        // The upgrade runs straight on the edited connection, wrapped as a greenDAO Database,
        // instead of through a reopen with a higher version.
        new DatabaseHelper(app, "talvetro_avg", null).onUpgrade(new StandardDatabase(db), 1, 2);
        // The session still holds the entity inserted above in its identity scope; without
        // clearing it, load would hand back that cached object and never read the upgraded table.
        DatabaseManager.getInstance().getDaoSession().clearAllIdentityScopes();

        UserInfoModel user = DatabaseManager.getInstance().getDaoSession().getUserInfoModelDao().load("p1");
        assertEquals("o1", user.getOpenId());
        assertEquals(1, user.getHasMobile());
        // A column the old table lacked reads back as null after the migration.
        assertNull(user.getGender());
        // single-row tables not listed for migration start empty, and read as "none"
        assertNull(AvgUtil.getAvgLoginRetrunInfoModel());
        // Saving again shows the rebuilt table is usable.
        AvgUtil.saveAvgLoginRetrunInfoModel(new AvgLoginRetrunInfoModel("sig", 1L, "token2", 2L, "1001"));
        assertEquals("token2", AvgUtil.getAvgLoginToken());
    }
}
