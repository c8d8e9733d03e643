/*
 * Home starts with the stub server stopped, so its first list load fails. A server is then brought
 * back and a tap on the error text loads the list again, and each check polls with await until its
 * view state shows up.
 */
package com.talvetro.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvetro.activity.HomeActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;

import stubserver.StubServer;

/** When the recommend list cannot be loaded the tab says so, and a tap on the text loads it again. */
public class HomeListErrorTest extends AppStartTest {

    @Test
    public void aFailedLoadShowsTheErrorAndATapReloads() throws Exception {
        // The port is read before the stop so that the new server started below can take the same
        // one the app was set to call.
        int port = server.port();
        server.stop();
        HomeActivity home = open(HomeActivity.class, new Intent());
        View empty = home.findViewById(R.id.empty_view);
        await("the error view", () -> empty.getVisibility() == View.VISIBLE);
        TextView text = home.findViewById(R.id.empty_text);
        assertEquals(home.getString(R.string.net_error), text.getText().toString());

        server = StubServer.startOn(port);
        text.performClick();
        RecyclerView list = home.findViewById(R.id.rv);
        await("the list", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertEquals(View.GONE, empty.getVisibility());
    }
}
