/*
 * A launcher screen for manual testing that opens other activities: each public handler starts one
 * activity with an explicit Intent, and only the game details handler adds an extra.
 */
package com.talvetro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.Logger;

/** 仅供测试页面跳转 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Logs a fixed marker once the layout is set, which shows in the log that this screen was
        // created.
        Logger.log("test");
    }

    /**
     * Every handler below has the public void (View) shape that an XML android:onClick attribute
     * needs, and nothing in this class calls them, so renaming one breaks any layout that refers
     * to it by name.
     */
    public void testHome(View view) {
        startActivity(new Intent(this, HomeActivity.class));
    }

    public void testGameDetails(View view) {
        Intent intent = new Intent(this, GameActivity.class);
        // A fixed id is sent under the "gameId" key, so this handler always opens the same game;
        // GameActivity must read that exact key.
        intent.putExtra("gameId", "1533895529246");
        startActivity(intent);
    }

    public void testLogin(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public void testDailySign(View view) {
        Intent intent = new Intent(this, DailySignActivity.class);
        startActivity(intent);
    }

    public void testSetting(View view) {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    public void testProfile(View view) {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    public void testProfileEdit(View view) {
        startActivity(new Intent(this, ProfileEditActivity.class));
    }

    public void testSubscribe(View view) {
        startActivity(new Intent(this, SubcribeActivity.class));
    }

    public void testFans(View view) {
        startActivity(new Intent(this, FansActivity.class));
    }

    public void testFriends(View view) {
        startActivity(new Intent(this, FriendsActivity.class));
    }

    public void testIm(View view) {
        startActivity(new Intent(this, ImActivity.class));
    }

    public void testChoosePhoto(View view) {
        startActivity(new Intent(this, ChoosePhotoActivity.class));
    }

    public void testDeposit(View view) {
        startActivity(new Intent(this, DepositActivity.class));
    }
}
