/*
 * Walks the invite screen opened from the home screen: opening and closing the share panel,
 * copying the invite link, and the QQ and WeChat share buttons. shown joins the visibility of the
 * share panel and its mask into one string to compare. WeChat is absent at first, then made
 * resolvable through the shadow package manager, so both paths are checked on the same screen.
 */
package cn.elnero.vmall1000000.my;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import cn.elnero.vmall1000000.AppTestBase;
import cn.elnero.vmall1000000.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestBase {
    private static String shown(MyShareUrlActivity a) {
        return a.llShare.getVisibility() + "," + a.zz.getVisibility();
    }

    @Test // Share panel opens/closes, the link with the phone is copied, QQ/WeChat opened or "not installed"
    public void shareInviteLink() throws Exception {
        MyShareUrlActivity a = openFrom(loginAndOpenHome("13900000021"), R.id.txt_invite, MyShareUrlActivity.class);
        assertEquals("邀请好友", a.tvTitle.getText().toString());
        click(a, R.id.btn_invite);
        // View.VISIBLE is 0 and View.GONE is 8, so the pair reads 0,0 when shown and 8,8 when
        // hidden.
        assertEquals(View.VISIBLE + "," + View.VISIBLE, shown(a));
        click(a, R.id.view_zz);
        assertEquals(View.GONE + "," + View.GONE, shown(a));
        click(a, R.id.btn_invite);
        click(a, R.id.txt_finish);
        assertEquals(View.GONE + "," + View.GONE, shown(a));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        click(a, R.id.btn_copy);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("referrer_phone=13900000021"));
        assertEquals("邀请链接已复制", ShadowToast.getTextOfLatestToast());
        // Empties the clipboard, so the next check proves the QQ button copied the link again.
        cm.setText("");
        click(a, R.id.copy_friends_qq);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().contains("13900000021"));
        click(a, R.id.copy_friends_cicle_zone);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        click(a, R.id.copy_friends_btn);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));
        ResolveInfo wx = new ResolveInfo();
        wx.activityInfo = new ActivityInfo();
        wx.activityInfo.packageName = "com.tencent.mm";
        wx.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        // Registers a launcher activity for the WeChat package, so its launch intent now resolves.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), wx);
        // Drops earlier toasts, so the assertion below sees one raised by this click.
        ShadowToast.reset();
        click(a, R.id.copy_friends_cicle_btn);
        assertEquals("com.tencent.mm", nextStarted(a).getComponent().getPackageName());
        assertEquals("邀请链接已复制", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_left);
        assertTrue(a.isFinishing());
    }
}
