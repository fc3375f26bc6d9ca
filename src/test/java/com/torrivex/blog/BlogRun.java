package com.torrivex.blog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.app.Activity;
import android.app.Dialog;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/** Shared steps of the blog tests: a logged-in member and a blog opened as the app opens one. */
final class BlogRun {

    private BlogRun() {
    }

    /** Starts the backend, adds a member and saves its login with a live session, as after sign-in. */
    static State.User loggedIn(String id) {
        AppRun.backend();
        AppRun.grantPermissions();
        State.User u = StubServer.state().addUser(id, "pass1234");
        AppRun.saveLogin(id, "pass1234", u.no);
        AppRun.context().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit()
                .putBoolean("settings.session", true).commit();
        return u;
    }

    /** The intent a profile tap (OpenTalkMain's friend and people lists) builds. */
    static Intent blogIntent(int blogno) {
        Intent intent = new Intent(AppRun.context(), BlogMainNew.class);
        intent.putExtra("blogno", String.valueOf(blogno));
        return intent;
    }

    /** Opens the blog and waits until the opcode (its first list) has been answered. */
    static BlogMainNew open(int blogno, String listOpcode) {
        BlogMainNew b = AppRun.start(blogIntent(blogno));
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains(listOpcode));
        AppRun.settle(800);
        return b;
    }

    /** The texts the screen shows after scrolling the blog's list down to its first row. */
    static List<String> rowTexts(Activity blog) {
        AbsListView list = blog.findViewById(R.id.listView);
        list.setSelection(1);
        AppRun.settle(300);
        return AppRun.texts(blog);
    }

    /** Presses OK on the dialog on top (CustomPopupDialog). */
    static void clickDialogOk() {
        AppRun.settle(200);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        d.findViewById(R.id.custompopup_btn_ok).performClick();
        AppRun.settle(200);
    }

    static void click(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        v.performClick();
    }
}
